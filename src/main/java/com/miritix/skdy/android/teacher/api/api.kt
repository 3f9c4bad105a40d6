/*
 * Declares the teacher client's HTTP endpoints as a Retrofit interface: each method maps its
 * arguments onto one request, with the path coming from the annotation and the data going into
 * query values, a caller-built JSON body or a multipart part. Calls are lazy: nothing is sent
 * until the returned Observable is subscribed, and each subscription sends its own request. Every
 * result is wrapped in Response, so HTTP error statuses reach the subscriber as items whose status
 * must be checked, not as errors. The server's envelope, BaseRsps or BaseORsps for the upload, is
 * decoded from the body by whichever converter the Retrofit instance was built with. Many
 * endpoints come in pairs, a plain path and a nuy path with the same parameters and result type,
 * and the caller chooses one per call.
 */
package com.miritix.skdy.android.teacher.api

import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayInfo
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel
import com.miritix.skdy.android.teacher.mvp.model.HolidayModel
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkDescModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.model.ListModel
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationNoteModel
import com.miritix.skdy.android.teacher.mvp.model.MsgModel
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.model.RecipesDescInfo
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit's create() turns this interface into a working client, and each method needs exactly
 * one HTTP-method annotation. Paths without a leading slash are resolved against the base URL,
 * which Retrofit requires to end in a slash. Paths that start with a slash keep only the scheme
 * and host of the base URL and replace its whole path. The upload and the nuy holiday calendar are
 * the two methods declared that way here.
 */
interface api {

    @POST("t/signIn")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toLogin(@Body addr: RequestBody): Observable<Response<BaseRsps<BackUserInfo>>>

    /**
     * This POST has no parameters, so Retrofit sends an empty body, which POST requires, and still
     * labels it with the declared JSON content type.
     */
    @POST("t/signOut")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toLogout(): Observable<Response<BaseRsps<String>>>

    /**
     * year and month go out as two separate query values, exactly as the caller formats them, and
     * nothing here checks their form. The nuy counterpart further down uses an absolute path, so
     * it reaches a different base path than this one.
     */
    @GET("t/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun holidayItems(@Query("year") year:String,@Query("month") month:String): Observable<Response<BaseRsps<List<HolidayModel>>>>

    /**
     * Both query values are non-null Strings, so a null is rejected at compile time. An empty
     * string is still sent, as an empty value such as date= in the URL.
     */
    @GET("t/children")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toRefreshChildren(@Query("date") date:String,@Query("week") week:String): Observable<Response<BaseRsps<List<ChildModel>>>>

    /**
     * Unlike most lookups here, this returns a single DayExModel for the date rather than a list.
     */
    @GET("t/entrust/todayList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayList(@Query("date") date:String): Observable<Response<BaseRsps<DayExModel>>>

    /**
     * The guardian lookup and the detail below are both keyed only by childId, and each returns
     * one object, not a list.
     */
    @GET("t/guardians")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toParent(@Query("childId") childId:String): Observable<Response<BaseRsps<ParentInfo>>>


    @GET("t/childDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toChildDetail(@Query("childId") childId:String): Observable<Response<BaseRsps<ChildDetailModel>>>

    /**
     * This change of state is issued as a GET. Retrofit writes the Int status in decimal, so 2
     * becomes status=2, and it percent-encodes the free-text content into the URL instead of
     * sending a body.
     */
    @GET("t/medcine/updateStatus")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateStatus(@Query("status") status:Int,@Query("medcineId") medcineId:String,@Query("content") content:String): Observable<Response<BaseRsps<String>>>

    @POST("t/medcine/supervisorSign")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun supervisorSign(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>


    /**
     * The query key on the wire is medcineId. The Kotlin parameter name entrustId has no effect on
     * the request; the value is simply sent under medcineId.
     */
    @GET("t/medcine/medcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medcineHistory(@Query("medcineId") entrustId:String): Observable<Response<BaseRsps<List<MedicationNoteModel>>>>

    /**
     * childId is nullable. When it is null, Retrofit leaves the childId parameter out entirely and
     * the request carries only message. A non-null value, even an empty one, is sent.
     */
    @GET("t/childMsg")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childMsg(@Query("message") message:String,@Query("childId") childId:String?): Observable<Response<BaseRsps<Any>>>

    /**
     * The class-wide message takes only the text. The text travels percent-encoded in the query
     * string, so very long messages are limited by URL length.
     */
    @GET("t/classMsg")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classMsg(@Query("message") message:String): Observable<Response<BaseRsps<Any>>>

    /**
     * All list criteria come from the caller-built JSON body, and the MsgModel list comes back
     * inside BaseRsps.
     */
    @POST("t/message/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MsgModel>>>>


    /**
     * The count sits inside BaseRsps, which sits inside Response. Reading it goes through body(),
     * which Retrofit returns as null for non-2xx statuses.
     */
    @GET("t/message/count")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgCount(): Observable<Response<BaseRsps<Int>>>

    @GET("t/message/read")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgRead(@Query("id") id:String): Observable<Response<BaseRsps<Any>>>

    /**
     * The plain and nuy teacher lists take no arguments and differ only in path, each returning
     * UserInfo entries.
     */
    @GET("t/teachers")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getTeachers(): Observable<Response<BaseRsps<List<UserInfo>>>>

    @GET("t/nuy/teachers")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun getTeachersNuy(): Observable<Response<BaseRsps<List<UserInfo>>>>

    /**
     * The sent-message history has the same body-in, MsgModel-list-out shape as msgList, but uses
     * its own path and has a nuy twin.
     */
    @POST("t/message/sendMsgList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgHisList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MsgModel>>>>

    @POST("t/message/nuy/sendMsgList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun msgHisListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MsgModel>>>>

   /**
    * The recipes list is posted with a JSON body. The per-date recipes and allergy lookups below
    * use GET with a date query instead.
    */
   @POST("t/recipes/recipesList")
   @Headers("Content-type:application/json;charset=UTF-8")
   fun recipesList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<RecipesInfo>>>>

    @GET("t/recipes/recipes")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipes(@Query("date") date:String): Observable<Response<BaseRsps<List<RecipesDescInfo>>>>

    /**
     * All three identifiers are sent as query values on a GET. Each is a non-null String, so the
     * caller must supply every one.
     */
    @GET("t/bindUmengToken")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun bindUmengToken(@Query("userId") userId:String,@Query("devName")devName:String,@Query("umengToken")umengToken:String): Observable<Response<BaseRsps<Any>>>


    @GET("t/recipes/allergy")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipesAllergy(@Query("date") date:String): Observable<Response<BaseRsps<List<DayRIModel>>>>

    /**
     * todayCheck returns MCInfo entries for a date. The backDetail endpoints below return a single
     * MCInfo, and mcDetail returns the separate MCSonInfo type.
     */
    @GET("t/mc/todayCheck")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayCheck(@Query("date") date:String): Observable<Response<BaseRsps<List<MCInfo>>>>

    @GET("t/mc/nuy/todayCheck")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayCheckNuy(@Query("date") date:String): Observable<Response<BaseRsps<List<MCInfo>>>>


    /**
     * This GET needs both ids. The entry is identified by morningCheckId together with childId,
     * not by either one alone.
     */
    @GET("t/mc/mcNormal")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcNormal(@Query("morningCheckId") morningCheckId:String,@Query("childId") childId:String): Observable<Response<BaseRsps<Any>>>


    /**
     * backSuccess and backFail act on the same backId. backFail also sends its text under the
     * query key reson. Only backSuccess and backDetail have nuy twins here.
     */
    @GET("t/mc/backSuccess")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackSuccess(@Query("backId") backId:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/mc/nuy/backSuccess")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackSuccessNuy(@Query("backId") backId:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/mc/backFail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackFail(@Query("backId") backId:String,@Query("reson") reson:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/mc/backDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackDetail(@Query("backId") backId:String): Observable<Response<BaseRsps<MCInfo>>>

    @GET("t/mc/nuy/backDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackDetailNuy(@Query("backId") backId:String): Observable<Response<BaseRsps<MCInfo>>>

    @GET("t/mc/mcDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcDetail(@Query("morningCheckId") morningCheckId:String): Observable<Response<BaseRsps<MCSonInfo>>>


    /**
     * The back list and its nuy twin post a JSON body and return MCInfo entries, the same element
     * type as todayCheck.
     */
    @POST("t/mc/backList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MCInfo>>>>

    @POST("t/mc/nuy/backList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBackListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MCInfo>>>>


    /**
     * This returns plain Strings rather than model objects, so any parsing of the entries is left
     * to the caller.
     */
    @POST("t/mc/dateList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcDataList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<String>>>>


    /**
     * The result type is Any, so the converter is given no model type for the payload, and callers
     * usually check only the envelope and status.
     */
    @POST("t/mc/badInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBadInfo(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    @POST("t/mc/nuy/badInfo")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun mcBadInfoNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>



    /**
     * The t/tmp endpoints are the list, detail, know and, further down, check. The first three
     * have nuy forms for list and detail only.
     */
    @POST("t/tmp/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun temporaryTransferList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<TempTransferModel>>>>


    @GET("t/tmp/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun tmpDetail(@Query("id") id:String): Observable<Response<BaseRsps<TempTransferModel>>>

    @GET("t/tmp/know")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun tmpKnow(@Query("id") id:String): Observable<Response<BaseRsps<Any>>>

    /**
     * Today's attendance takes no arguments, so the server decides which class and date are
     * returned.
     */
    @GET("t/attend/todayAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayAttend(): Observable<Response<BaseRsps<AttendInfo>>>

    /**
     * updateNormal needs only the attendance record id. updateAbsent below also needs a free-text
     * remark and an Int type, written in decimal into the query.
     */
    @GET("t/attend/updateNormal")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateNormal(@Query("childAttendantId") childAttendantId:String): Observable<Response<BaseRsps<String>>>

    @GET("t/attend/updateAbsent")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateAbsent(@Query("childAttendantId") childAttendantId:String,@Query("remark") remark:String,@Query("type")type:Int): Observable<Response<BaseRsps<String>>>


    /**
     * Per-child attendance for a month returns AttendPartInfo, the same type as the class-level
     * infoc and infod calls below.
     */
    @GET("t/attend/childAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childAttend(@Query("childId") childId:String,@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    /**
     * gHistory and history take the same date key but differ in shape: gHistory returns one
     * AttendanceModel, while history returns a list of AttendanceInfo.
     */
    @GET("t/attend/gHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendGHistory(@Query("date") date:String): Observable<Response<BaseRsps<AttendanceModel>>>

    @GET("t/attend/history")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendHistory(@Query("date") date:String): Observable<Response<BaseRsps<List<AttendanceInfo>>>>

    /**
     * infoc and infod have identical signatures and result types. Only the path tells them apart,
     * so swapping them still compiles.
     */
    @GET("t/attend/infoc")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendInfoc(@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    @GET("t/attend/infod")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendInfod(@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    /**
     * The entrust back, detail and know calls all key on entrustId. Only back carries a reason,
     * and among the three only detail has a nuy twin.
     */
    @GET("t/entrust/back")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsEntrustBack(@Query("entrustId") entrustId:String,@Query("reason") reason:String): Observable<Response<BaseRsps<String>>>

    @GET("t/entrust/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsEntrustDetail(@Query("entrustId") entrustId:String): Observable<Response<BaseRsps<EntrustModel>>>

    @GET("t/entrust/know")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsEntrustKnow(@Query("entrustId") entrustId:String): Observable<Response<BaseRsps<String>>>

    /**
     * Leave actions key on leaveUserId. back adds backReason as a query value, and every leave
     * call has a nuy twin.
     */
    @GET("t/leave/know")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveKnow(@Query("leaveUserId") leaveUserId:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/leave/back")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveBack(@Query("leaveUserId") leaveUserId:String,@Query("backReason") backReason:String): Observable<Response<BaseRsps<Any>>>


    @GET("t/leave/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsLeaveDetail(@Query("leaveUserId") leaveUserId:String): Observable<Response<BaseRsps<LeaveSonModel>>>

    /**
     * Despite the name, this takes one classMomentsId and returns a single String payload, not a
     * list.
     */
    @GET("t/referrals")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsDynamicList(@Query("classMomentsId") classMomentsId:String): Observable<Response<BaseRsps<String>>>

    /**
     * This takes a single activityId and returns one FamilyDayModel.
     */
    @GET("t/activity/activity")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsActivityList(@Query("activityId") activityId:String): Observable<Response<BaseRsps<FamilyDayModel>>>

    /**
     * Four required query values are sent: type and the two ids as Strings, and status as a
     * decimal Int. Its nuy twin has the same signature.
     */
    @GET("t/activity/arrive")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsActivityArrive(@Query("type") type:String,@Query("activityApplyId") activityApplyId:String,@Query("personId") personId:String,@Query("status") status:Int): Observable<Response<BaseRsps<String>>>

    /**
     * The class-moments list is posted with a body. Adding and updating moments also post bodies,
     * but deletion is a GET by classMomentsId.
     */
    @POST("t/classmomentsList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classDynamicList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<DynamicInfo>>>>

    /**
     * This returns a MutableList, so callers can edit the decoded list in place without copying
     * it.
     */
    @POST("t/active")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun calendarActive(@Body addr: RequestBody): Observable<Response<BaseRsps<MutableList<ExercistModel>>>>

    @POST("t/addClassmoments")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addDynamicList(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/update")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateDynamicList(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    /**
     * The grown-tree list, add and update calls post JSON bodies, while delete is a GET keyed by
     * grownTreeFamilyId. Each of these has a nuy twin.
     */
    @POST("t/grownTreeList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<DynamicDescInfo>>>>

    @POST("t/addGrownTreeList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addGrownTreeList(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    @POST("t/updateGrownTree")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateGrownTree(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    @GET("t/deleteGrownTree")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun deleteGrownTree(@Query("grownTreeFamilyId") grownTreeFamilyId:String): Observable<Response<BaseRsps<Any>>>

    /**
     * This shares the t/tmp prefix with the temporary-transfer calls and acts on the same id key.
     */
    @GET("t/tmp/check")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun check(@Query("id") id:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/delete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classMomentsDelete(@Query("classMomentsId") classMomentsId:String): Observable<Response<BaseRsps<Any>>>

    /**
     * This relative path starts with app/ instead of t/, but it is still resolved against the same
     * base URL as the rest.
     */
    @POST("app/t/feedback")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun feedback(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    /**
     * The activity list returns one FamilyDayInfo wrapper rather than a list.
     */
    @POST("t/activity/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activityList(@Body addr: RequestBody): Observable<Response<BaseRsps<FamilyDayInfo>>>

    /**
     * The leave back list and leave list share a signature and both return LeaveSonModel entries,
     * which is also the type leave detail returns.
     */
    @POST("t/leave/backList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveBackList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<LeaveSonModel>>>>

    @POST("t/leave/leaveList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<LeaveSonModel>>>>

    /**
     * This is posted to the bare path t/list and returns a MutableList of ListModel.
     */
    @POST("t/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun demoList(@Body addr: RequestBody): Observable<Response<BaseRsps<MutableList<ListModel>>>>

    @POST("t/medcine/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medcinetList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MedicationInfo>>>>

    /**
     * The homework list is posted with a body. childHomework and complete are GETs keyed by
     * homeworkId, and addHomework posts a body.
     */
    @POST("t/homework/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeWorkList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<HomeWorkModel>>>>

    @GET("t/homework/childHomework")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childHomework(@Query("homeworkId") homeworkId:String): Observable<Response<BaseRsps<List<ChildModel>>>>

    @GET("t/homework/complete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun completeHomework(@Query("homeworkId") homeworkId:String): Observable<Response<BaseRsps<String>>>

    @POST("t/homework/addHomework")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addHomework(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    /**
     * The entrust list returns EntrustModel entries, the same type that referralsEntrustDetail
     * returns for a single entrust.
     */
    @POST("t/entrust/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun entrustList(@Body addr: RequestBody): Observable<Response<BaseRsps<List<EntrustModel>>>>

    /**
     * Adding a medication history entry and adding a remark both post caller-built JSON bodies and
     * return String payloads. Their nuy twins have the same shape.
     */
    @POST("t/medcine/addMedcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addMedcineHistory(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/medcine/addHistoryRemark")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addHistoryRemark(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @Multipart
    @POST("/skdy-api-res/upload")
    fun uploadFile(@Query("userId") userId: String,@Part file: MultipartBody.Part): Observable<Response<BaseORsps<MutableList<String>>>>

    /**
     * The class photo add, list and update calls post JSON bodies, while delete is a GET by
     * classPhotoId. The list returns a MutableList of ClassPhotoModel.
     */
    @POST("t/clsphoto/add")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoAdd(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/clsphoto/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoList(@Body addr: RequestBody): Observable<Response<BaseRsps<MutableList<ClassPhotoModel>>>>

    @POST("t/clsphoto/update")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoUpDate(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @GET("t/clsphoto/delete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoDelete(@Query("classPhotoId") classPhotoId:String): Observable<Response<BaseRsps<Any>>>

    /**
     * From here on, most methods repeat an earlier endpoint under a nuy path segment, with the
     * same parameters and result type.
     */
    @GET("t/nuy/classMsg")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classMsgNuy(@Query("message") message:String): Observable<Response<BaseRsps<Any>>>

    /**
     * The leading slash makes this resolve to /skdy-api-app/... on the base URL's host, dropping
     * the base URL's path, unlike the relative t/holidayItems.
     */
    @GET("/skdy-api-app/calender/nuy/holidayItems")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun holidayItemsNuy(@Query("year") year:String,@Query("month") month:String): Observable<Response<BaseRsps<List<HolidayModel>>>>

    @GET("t/nuy/children")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toRefreshChildrenNuy(@Query("date") date:String,@Query("week") week:String): Observable<Response<BaseRsps<List<ChildModel>>>>

    @GET("t/nuy/guardians")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toParentNuy(@Query("childId") childId:String): Observable<Response<BaseRsps<ParentInfo>>>

    @GET("t/nuy/childDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun toChildDetailNuy(@Query("childId") childId:String): Observable<Response<BaseRsps<ChildDetailModel>>>

    /**
     * This mirrors updateStatus, with the Int status in decimal and the percent-encoded content in
     * the query, only on the nuy path.
     */
    @GET("t/medcine/nuy/updateStatus")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateStatusNuy(@Query("status") status:Int,@Query("medcineId") medcineId:String,@Query("content") content:String): Observable<Response<BaseRsps<String>>>

    @POST("t/medcine/nuy/supervisorSign")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun supervisorSignNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/medcine/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medcinetListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<MedicationInfo>>>>

    /**
     * As in medcineHistory, the value is sent under medcineId whatever the Kotlin parameter is
     * called.
     */
    @GET("t/medcine/nuy/medcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun medcineHistoryNuy(@Query("medcineId") entrustId:String): Observable<Response<BaseRsps<List<MedicationNoteModel>>>>

    @POST("t/medcine/nuy/addMedcineHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addMedcineHistoryNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/medcine/nuy/addHistoryRemark")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addHistoryRemarkNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/nuy/active")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun calendarActiveNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<MutableList<ExercistModel>>>>

    @POST("t/clsphoto/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<MutableList<ClassPhotoModel>>>>

    @POST("t/clsphoto/nuy/add")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoAddNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @POST("t/clsphoto/nuy/update")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun classPhotoUpDateNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<String>>>

    @GET("t/attend/nuy/gHistory")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendGHistoryNuy(@Query("date") date:String): Observable<Response<BaseRsps<AttendanceModel>>>

    @GET("t/attend/nuy/history")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendHistoryNuy(@Query("date") date:String): Observable<Response<BaseRsps<List<AttendanceInfo>>>>

    @GET("t/attend/nuy/todayAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayAttendNuy(): Observable<Response<BaseRsps<AttendInfo>>>

    @GET("t/attend/nuy/updateNormal")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateNormalNuy(@Query("childAttendantId") childAttendantId:String): Observable<Response<BaseRsps<String>>>

    /**
     * As in updateAbsent, the remark is percent-encoded into the query and type is sent as a
     * decimal Int.
     */
    @GET("t/attend/nuy/updateAbsent")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateAbsentNuy(@Query("childAttendantId") childAttendantId:String,@Query("remark") remark:String,@Query("type")type:Int): Observable<Response<BaseRsps<String>>>

    @GET("t/attend/nuy/childAttend")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childAttendNuy(@Query("childId") childId:String,@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    @GET("t/attend/nuy/infoc")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendInfocNuy(@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    @GET("t/attend/nuy/infod")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun attendInfodNuy(@Query("month") month:String): Observable<Response<BaseRsps<AttendPartInfo>>>

    @POST("t/recipes/nuy/recipesList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipesListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<RecipesInfo>>>>

    @GET("t/recipes/nuy/recipes")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipesNuy(@Query("date") date:String): Observable<Response<BaseRsps<List<RecipesDescInfo>>>>

    @GET("t/recipes/nuy/allergy")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun recipesAllergyNuy(@Query("date") date:String): Observable<Response<BaseRsps<List<DayRIModel>>>>

    /**
     * As with childMsg, a null childId drops that query parameter and leaves only message.
     */
    @GET("t/nuy/childMsg")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childMsgNuy(@Query("message") message:String,@Query("childId") childId:String?): Observable<Response<BaseRsps<Any>>>

    @POST("t/entrust/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun entrustListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<EntrustModel>>>>

    @POST("t/nuy/updateGrownTree")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun updateGrownTreeNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    /**
     * Parameters are identical to referralsActivityArrive, so swapping the plain and nuy calls
     * still compiles.
     */
    @GET("t/activity/nuy/arrive")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsActivityArriveNuy(@Query("type") type:String, @Query("activityApplyId") activityApplyId:String, @Query("personId") personId:String, @Query("status") status:Int): Observable<Response<BaseRsps<String>>>

    @GET("t/entrust/nuy/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsEntrustDetailNuy(@Query("entrustId") entrustId:String): Observable<Response<BaseRsps<EntrustModel>>>

    @GET("t/activity/nuy/activity")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsActivityListNuy(@Query("activityId") activityId:String): Observable<Response<BaseRsps<FamilyDayModel>>>

    @GET("t/entrust/nuy/todayList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun todayListNuy(@Query("date") date:String): Observable<Response<BaseRsps<DayExModel>>>

    @GET("t/leave/nuy/back")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveBackNuy(@Query("leaveUserId") leaveUserId:String,@Query("backReason") backReason:String): Observable<Response<BaseRsps<Any>>>

    @POST("t/leave/nuy/backList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveBackListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<LeaveSonModel>>>>

    @POST("t/leave/nuy/leaveList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<LeaveSonModel>>>>

    @GET("t/leave/nuy/know")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun leaveKnowNuy(@Query("leaveUserId") leaveUserId:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/leave/nuy/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun referralsLeaveDetailNuy(@Query("leaveUserId") leaveUserId:String): Observable<Response<BaseRsps<LeaveSonModel>>>

    @POST("t/nuy/grownTreeList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun grownTreeListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<DynamicDescInfo>>>>

    @POST("t/homework/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeWorkListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<HomeWorkModel>>>>

    /**
     * The homework-submission calls key on homeworkSubmitId, not homeworkId. comment sends its
     * text as a query value, subView returns a String, and subDetail returns a HomeworkDescModel.
     */
    @GET("t/homework/comment")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun commentHomework(@Query("homeworkSubmitId") homeworkSubmitId:String,@Query("comment") comment:String): Observable<Response<BaseRsps<String>>>

    @GET("t/homework/homeworkSubView")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeworkSubView(@Query("homeworkSubmitId") homeworkSubmitId:String): Observable<Response<BaseRsps<String>>>

    @GET("t/homework/homeworkSubDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeworkSubDetail(@Query("homeworkSubmitId") homeworkSubmitId:String): Observable<Response<BaseRsps<HomeworkDescModel>>>

    @GET("t/homework/nuy/comment")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun commentHomeworkNuy(@Query("homeworkSubmitId") homeworkSubmitId:String,@Query("comment") comment:String): Observable<Response<BaseRsps<String>>>

    @GET("t/homework/nuy/homeworkSubView")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeworkSubViewNuy(@Query("homeworkSubmitId") homeworkSubmitId:String): Observable<Response<BaseRsps<String>>>

    @GET("t/homework/nuy/homeworkSubDetail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun homeworkSubDetailNuy(@Query("homeworkSubmitId") homeworkSubmitId:String): Observable<Response<BaseRsps<HomeworkDescModel>>>

    /**
     * The nuy add, delete and update calls for grown-tree entries match the plain ones, with a
     * posted body for add and update and a GET key for delete.
     */
    @POST("t/nuy/addGrownTreeList")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addGrownTreeListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    @GET("t/nuy/deleteGrownTree")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun deleteGrownTreeNuy(@Query("grownTreeFamilyId") grownTreeFamilyId:String): Observable<Response<BaseRsps<Any>>>

    @GET("t/homework/nuy/complete")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun completeHomeworkNuy(@Query("homeworkId") homeworkId:String): Observable<Response<BaseRsps<String>>>

    /**
     * As in childHomework, this returns ChildModel entries keyed by homeworkId, the same element
     * type as the children list.
     */
    @GET("t/homework/nuy/childHomework")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun childHomeworkNuy(@Query("homeworkId") homeworkId:String): Observable<Response<BaseRsps<List<ChildModel>>>>

    @POST("t/homework/nuy/addHomework")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun addHomeworkNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<Any>>>

    /**
     * This mirrors tmpDetail on the nuy path and returns one TempTransferModel for the id.
     */
    @GET("t/tmp/nuy/detail")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun tmpDetailNuy(@Query("id") id:String): Observable<Response<BaseRsps<TempTransferModel>>>

    @POST("t/tmp/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun temporaryTransferListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<List<TempTransferModel>>>>

    /**
     * This mirrors activityList and returns a single FamilyDayInfo rather than a list.
     */
    @POST("t/activity/nuy/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    fun activityListNuy(@Body addr: RequestBody): Observable<Response<BaseRsps<FamilyDayInfo>>>

}
