/*
 * Wraps the teacher-side HTTP endpoints in one singleton object, so screens get RxJava Observables
 * ready to subscribe to and don't build requests themselves. Bean arguments become JSON request
 * bodies in getBody, and a local file path becomes a multipart part in getFileBody. These are then
 * handed to one of two lazily created proxies of the api interface: uploadFile goes through
 * upApiService, and every other method goes through mediaApiService. Most methods choose between
 * two parallel endpoints by comparing the current user's orgCode from AppManager with the literal
 * "skdy_cd001": a match selects the plain endpoint, and any other value selects the endpoint whose
 * name ends in Nuy. The routing choice and any serialization happen when the wrapper is called,
 * not later when the Observable is subscribed.
 */
package com.miritix.skdy.android.teacher.api

import com.miritix.skdy.android.base.api.ApiService
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.teacher.mvp.model.AttendInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ContentInfo
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayInfo
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel
import com.miritix.skdy.android.teacher.mvp.model.FeedbackModel
import com.miritix.skdy.android.teacher.mvp.model.GrowUpInfo
import com.miritix.skdy.android.teacher.mvp.model.HolidayModel
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkDescModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.model.ListModel
import com.miritix.skdy.android.teacher.mvp.model.LoginModel
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationNoteModel
import com.miritix.skdy.android.teacher.mvp.model.MsgModel
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.model.RecipesDescInfo
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * As a Kotlin object this is one instance shared by the whole process, so each proxy below is
 * built at most once and reused by every caller. Results come wrapped in retrofit2.Response, so
 * callers get the HTTP status as well as the BaseRsps or BaseORsps envelope and must check both
 * themselves.
 */
object MainApiService {
    /**
     * Built from ApiService.service through its create method on first access. Kotlin's by lazy is
     * synchronized by default, so concurrent first calls still produce a single instance. Every
     * wrapper except uploadFile sends its request through this proxy.
     */
    private val mediaApiService: api by lazy {
        ApiService.service.create(api::class.java)
    }
    /**
     * A second proxy of the same api interface, created from ApiService.upService instead of
     * ApiService.service. Only uploadFile uses it, so the upload call runs with that separate
     * service object's setup while all other calls use the first one.
     */
    private val upApiService: api by lazy {
        ApiService.upService.create(api::class.java)
    }

    //requestBody
    private fun getBody(b: Any): RequestBody {
        // Serializes any bean to a JSON string with a new Gson instance and wraps it as an
        // application/json UTF-8 body. Because toJson runs immediately, the body is a snapshot:
        // changing the bean after the wrapper returns does not change what is sent. By default
        // Gson leaves out null fields, so a bean with unset properties produces JSON without those
        // keys.
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(b)
        )
    }

    /**
     * Sends the PostStateBean as a JSON body. There is no orgCode branch, so every organization
     * uses the same endpoint.
     */
    fun demoList(bean: PostStateBean): Observable<Response<BaseRsps<MutableList<ListModel>>>> {
        return mediaApiService.demoList(getBody(bean))
    }

    private fun getFileBody(path: String): MultipartBody.Part {
        // This only creates a File handle; nothing here checks that the path exists or can be
        // read. The body below reads the file when the request is written, so a bad path fails at
        // send time, not inside this method.
        val file = File(path)
// 设置的文件类型 application/octet-stream
        val requestFile =
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        // The part is sent under the form field name "file", with the file's last path segment as
        // its filename. For example, the path "/sdcard/pics/a.jpg" gives the filename "a.jpg". The
        // bytes are labelled application/octet-stream whatever the real file type is.
        return MultipartBody.Part.createFormData(
            "file",
            file.name,
            requestFile
        )
    }

    //上传文件
    fun uploadFile(
        path: String,
        userId: String = "23ad2b9ffe184c9db8b963a8c8154c84"
    ): Observable<Response<BaseORsps<MutableList<String>>>> {
        // The only call routed through upApiService. The userId goes as its own argument next to
        // the multipart part, and callers that leave it out send the fixed default. The envelope
        // here is BaseORsps rather than BaseRsps, so result handling differs from every other
        // wrapper in this object.
        return upApiService.uploadFile(userId, getFileBody(path))
    }

    // 登录
    fun toLogin(bean: LoginModel): Observable<Response<BaseRsps<BackUserInfo>>> {
        // Neither toLogin nor toLogout reads orgCode, so both reach the same endpoint whatever
        // user, if any, is stored in AppManager. The LoginModel is serialized to JSON once, at
        // call time.
        return mediaApiService.toLogin(getBody(bean))
    }

    // 退出
    fun toLogout(): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.toLogout()
    }

    //幼儿列表
    fun toRefreshChildren(
        date: String,
        week: String
    ): Observable<Response<BaseRsps<List<ChildModel>>>> {
        // orgCode is read from AppManager on every call, not cached. If userContract is null, the
        // ?. operator yields null, and null != "skdy_cd001" is true, so a missing contract routes
        // to the Nuy endpoint. Example: orgCode "skdy_cd001" selects toRefreshChildren, while any
        // other value, or none, selects toRefreshChildrenNuy. The date and week strings are passed
        // unchanged to whichever endpoint is chosen.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.toRefreshChildrenNuy(date, week)
        } else {
            mediaApiService.toRefreshChildren(date, week)
        }
    }

    //转园申请
    fun tmpKnow(id: String): Observable<Response<BaseRsps<Any>>> {
        // tmpKnow, and check just below, both pass the id straight through with no orgCode branch,
        // unlike tmpDetail and temporaryTransferList.
        return mediaApiService.tmpKnow(id)
    }

    //转园申请
    fun check(id: String): Observable<Response<BaseRsps<Any>>> {
        return mediaApiService.check(id)
    }

    //updae token
    fun bindUmengToken(
        userId: String, umengToken: String = ""
    ): Observable<Response<BaseRsps<Any>>> {
        // The platform argument is always the literal "Android"; only userId and the token change
        // from call to call. This call is not routed by orgCode.
        return mediaApiService.bindUmengToken(userId, "Android", umengToken)
    }

    //转园详情
    fun tmpDetail(id: String): Observable<Response<BaseRsps<TempTransferModel>>> {
        // Uses the same routing as toRefreshChildren. Because orgCode is read again here, a user
        // change between the list call and this detail call can send the two requests to different
        // endpoint families.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.tmpDetailNuy(id)
        } else {
            mediaApiService.tmpDetail(id)
        }
    }

    //幼儿详情
    fun toChildDetail(childId: String): Observable<Response<BaseRsps<ChildDetailModel>>> {
        // The child detail, parent info and transfer detail lookups each repeat the orgCode test
        // on their own, so each one re-reads the AppManager user state at the moment it is called.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.toChildDetailNuy(childId)
        } else {
            mediaApiService.toChildDetail(childId)
        }
    }


    //家长信息
    fun toParent(childId: String): Observable<Response<BaseRsps<ParentInfo>>> {

        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.toParentNuy(childId)
        } else {
            mediaApiService.toParent(childId)
        }
    }

    //信息数量
    fun msgCount(): Observable<Response<BaseRsps<Int>>> {
        // The unread count and the message list have no orgCode branch; only msgHisList below is
        // routed.
        return mediaApiService.msgCount()
    }

    //信息列表
    fun msgList(bean: PostPagerBean): Observable<Response<BaseRsps<List<MsgModel>>>> {
        return mediaApiService.msgList(getBody(bean))
    }

    //信息历史列表
    fun msgHisList(bean: PostPagerBean): Observable<Response<BaseRsps<List<MsgModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            // getBody is called inside each branch, so whichever endpoint is chosen, the bean is
            // serialized exactly once.
            mediaApiService.msgHisListNuy(getBody(bean))
        } else {
            mediaApiService.msgHisList(getBody(bean))
        }
    }

    //阅读
    fun msgRead(messageId: String): Observable<Response<BaseRsps<Any>>> {
        // Marks a message as read by its id, with no orgCode branch.
        return mediaApiService.msgRead(messageId)
    }

    //获取老师
    fun getTeachers(): Observable<Response<BaseRsps<List<UserInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            // Takes no arguments: the choice of endpoint is the only input to the teacher list
            // request.
            mediaApiService.getTeachersNuy()
        } else {
            mediaApiService.getTeachers()
        }
    }

    //班级失败通知
    fun getClassMsg(message: String): Observable<Response<BaseRsps<Any>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            // The class-wide notice is routed by orgCode, while getChildMsg below always calls
            // childMsg, whatever the organization.
            mediaApiService.classMsgNuy(message)
        } else {
            mediaApiService.classMsg(message)
        }
    }

    //个人失败通知
    fun getChildMsg(message: String, childId: String): Observable<Response<BaseRsps<Any>>> {
        return mediaApiService.childMsg(message, childId)
    }

    //班级相册 list
    fun classPhotoList(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<ClassPhotoModel>>>> {
        // Paged list: the PostPagerBean is serialized as the JSON body for whichever endpoint is
        // chosen. The result is a MutableList, so callers may change the returned list in place.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.classPhotoListNuy(getBody(bean))
        } else {
            mediaApiService.classPhotoList(getBody(bean))
        }
    }

    //转园 list
    fun temporaryTransferList(bean: PostPagerBean): Observable<Response<BaseRsps<List<TempTransferModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.temporaryTransferListNuy(getBody(bean))
        } else {
            mediaApiService.temporaryTransferList(getBody(bean))
        }
    }

    //爱乐叫确认
    fun leaveKnow(leaveUserId: String): Observable<Response<BaseRsps<Any>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.leaveKnowNuy(leaveUserId)
        } else {
            mediaApiService.leaveKnow(leaveUserId)
        }
    }

    //班级相册删除
    fun classPhotoDelete(classPhotoId: String): Observable<Response<BaseRsps<Any>>> {
        // classPhotoDelete and classMomentsDelete take only an id and are not routed by orgCode.
        return mediaApiService.classPhotoDelete(classPhotoId)
    }

    //班级动态删除
    fun classMomentsDelete(classMomentsId: String): Observable<Response<BaseRsps<Any>>> {
        return mediaApiService.classMomentsDelete(classMomentsId)
    }

    //班级更新
    fun classPhotoUpDate(bean: ClassPhotoModel): Observable<Response<BaseRsps<String>>> {
        // The photo update here and classPhotoAdd below both send a ClassPhotoModel and return a
        // String payload. Each one runs its own orgCode test.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.classPhotoUpDateNuy(getBody(bean))
        } else {
            mediaApiService.classPhotoUpDate(getBody(bean))
        }
    }

    //服药历史
    fun addMedcineHistory(bean: MedicationNoteModel): Observable<Response<BaseRsps<String>>> {
        // addMedcineHistory, supervisorSign and addHistoryRemark all serialize the same
        // MedicationNoteModel type, and each sends it to its own routed endpoint.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.addMedcineHistoryNuy(getBody(bean))
        } else {
            mediaApiService.addMedcineHistory(getBody(bean))
        }
    }

    //监护人签名
    fun supervisorSign(bean: MedicationNoteModel): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.supervisorSignNuy(getBody(bean))
        } else {
            mediaApiService.supervisorSign(getBody(bean))
        }
    }

    //发布班级
    fun classPhotoAdd(bean: ClassPhotoModel): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.classPhotoAddNuy(getBody(bean))
        } else {
            mediaApiService.classPhotoAdd(getBody(bean))
        }
    }

    //添加管家指导
    fun addHistoryRemark(bean: MedicationNoteModel): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.addHistoryRemarkNuy(getBody(bean))
        } else {
            mediaApiService.addHistoryRemark(getBody(bean))
        }
    }

    //班级动态list
    fun classDynamicList(bean: PostPagerBean): Observable<Response<BaseRsps<List<DynamicInfo>>>> {
        // classDynamicList, addDynamicList, updateDynamicList, feedback and referralsDynamicList
        // have no orgCode branch, so every organization uses the same endpoints for them.
        return mediaApiService.classDynamicList(getBody(bean))
    }

    //班级（家园）栏目
    fun grownTreeList(bean: PostPagerBean): Observable<Response<BaseRsps<List<DynamicDescInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.grownTreeListNuy(getBody(bean))
        } else {
            mediaApiService.grownTreeList(getBody(bean))
        }
    }

    //新增树
    fun addGrownTreeList(bean: GrowUpInfo): Observable<Response<BaseRsps<Any>>> {
        // Adding and updating a tree both send a GrowUpInfo body; deleteGrownTree sends only the
        // grownTreeFamilyId. All three are routed by orgCode.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.addGrownTreeListNuy(getBody(bean))
        } else {
            mediaApiService.addGrownTreeList(getBody(bean))
        }
    }

    //更新树
    fun updateGrownTree(bean: GrowUpInfo): Observable<Response<BaseRsps<Any>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.updateGrownTreeNuy(getBody(bean))
        } else {
            mediaApiService.updateGrownTree(getBody(bean))
        }
    }

    //删除树
    fun deleteGrownTree(grownTreeFamilyId: String): Observable<Response<BaseRsps<Any>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.deleteGrownTreeNuy(grownTreeFamilyId)
        } else {
            mediaApiService.deleteGrownTree(grownTreeFamilyId)
        }
    }

    //活动日历
    fun calendarActive(bean: PostPagerBean): Observable<Response<BaseRsps<MutableList<ExercistModel>>>> {
        // The payload is a MutableList of ExercistModel, so callers may add to or reorder the
        // result in place.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.calendarActiveNuy(getBody(bean))
        } else {
            mediaApiService.calendarActive(getBody(bean))
        }
    }

    //活动列表
    fun activityList(bean: PostPagerBean): Observable<Response<BaseRsps<FamilyDayInfo>>> {
        // Unlike the other paged lists, the payload here is a single FamilyDayInfo, not a list.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.activityListNuy(getBody(bean))
        } else {
            mediaApiService.activityList(getBody(bean))
        }
    }

    //家庭作业列表
    fun homeWorkList(bean: PostPagerBean): Observable<Response<BaseRsps<List<HomeWorkModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.homeWorkListNuy(getBody(bean))
        } else {
            mediaApiService.homeWorkList(getBody(bean))
        }
    }

    //爱乐叫
    fun leaveList(bean: PostPagerBean): Observable<Response<BaseRsps<List<LeaveSonModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.leaveListNuy(getBody(bean))
        } else {
            mediaApiService.leaveList(getBody(bean))
        }
    }

    //食谱
    fun recipesList(bean: PostPagerBean): Observable<Response<BaseRsps<List<RecipesInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.recipesListNuy(getBody(bean))
        } else {
            mediaApiService.recipesList(getBody(bean))
        }
    }

    //服药列表
    fun entrustList(bean: PostPagerBean): Observable<Response<BaseRsps<List<EntrustModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.entrustListNuy(getBody(bean))
        } else {
            mediaApiService.entrustList(getBody(bean))
        }
    }

    //早检
    fun mcDataList(bean: PostPagerBean): Observable<Response<BaseRsps<List<String>>>> {
        // mcDataList returns plain strings and is not routed, while mcBackList just below is
        // routed by orgCode.
        return mediaApiService.mcDataList(getBody(bean))
    }

    //早检
    fun mcBackList(bean: PostPagerBean): Observable<Response<BaseRsps<List<MCInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.mcBackListNuy(getBody(bean))
        } else {
            mediaApiService.mcBackList(getBody(bean))
        }
    }

    //爱叫补偿
    fun leaveBackList(bean: PostPagerBean): Observable<Response<BaseRsps<List<LeaveSonModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.leaveBackListNuy(getBody(bean))
        } else {
            mediaApiService.leaveBackList(getBody(bean))
        }
    }

    //add班级动态
    fun addDynamicList(bean: ContentInfo): Observable<Response<BaseRsps<String>>> {
        // addDynamicList and updateDynamicList both serialize a ContentInfo and differ only in the
        // endpoint they call.
        return mediaApiService.addDynamicList(getBody(bean))
    }

    //update班级动态
    fun updateDynamicList(bean: ContentInfo): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.updateDynamicList(getBody(bean))
    }

    //提交反馈
    fun feedback(bean: FeedbackModel): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.feedback(getBody(bean))
    }

    //班级动态推荐
    fun referralsDynamicList(classMomentsId: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.referralsDynamicList(classMomentsId)
    }

    //活动详情
    fun referralsActivityList(activityId: String): Observable<Response<BaseRsps<FamilyDayModel>>> {
        // The activityId is forwarded unchanged to whichever detail endpoint the orgCode test
        // selects.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.referralsActivityListNuy(activityId)
        } else {
            mediaApiService.referralsActivityList(activityId)
        }
    }

    //实际参加活动
    fun referralsActivityArrive(
        type: String,
        activityApplyId: String,
        personId: String,
        status: Int
    ): Observable<Response<BaseRsps<String>>> {
        // All four arguments, including the Int status, are forwarded as given; this wrapper does
        // no range check on status or type.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.referralsActivityArriveNuy(type, activityApplyId, personId, status)
        } else {
            mediaApiService.referralsActivityArrive(type, activityApplyId, personId, status)
        }

    }

    //服药推送
    fun referralsEntrustDetail(leaveUserId: String): Observable<Response<BaseRsps<EntrustModel>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.referralsEntrustDetailNuy(leaveUserId)
        } else {
            mediaApiService.referralsEntrustDetail(leaveUserId)
        }
    }

    //爱乐叫推送
    fun referralsLeaveDetail(leaveUserId: String): Observable<Response<BaseRsps<LeaveSonModel>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.referralsLeaveDetailNuy(leaveUserId)
        } else {
            mediaApiService.referralsLeaveDetail(leaveUserId)
        }
    }

    //爱乐叫补偿
    fun leaveBack(leaveUserId: String, backReason: String): Observable<Response<BaseRsps<Any>>> {
        // leaveBack is routed by orgCode, yet referralsEntrustBack and referralsEntrustKnow just
        // below always use a single endpoint.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.leaveBackNuy(leaveUserId, backReason)
        } else {
            mediaApiService.leaveBack(leaveUserId, backReason)
        }
    }

    //服药退回
    fun referralsEntrustBack(entrustId: String, reason: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.referralsEntrustBack(entrustId, reason)
    }

    //服药确认
    fun referralsEntrustKnow(entrustId: String): Observable<Response<BaseRsps<String>>> {
        return mediaApiService.referralsEntrustKnow(entrustId)
    }

    //药物记录
    fun medcinetList(bean: PostPagerBean): Observable<Response<BaseRsps<List<MedicationInfo>>>> {
        // Medication records are paged through a serialized PostPagerBean, like the other routed
        // lists.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.medcinetListNuy(getBody(bean))
        } else {
            mediaApiService.medcinetList(getBody(bean))
        }
    }

    //服药历史
    fun medcineHistory(medcineId: String): Observable<Response<BaseRsps<List<MedicationNoteModel>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.medcineHistoryNuy(medcineId)
        } else {
            mediaApiService.medcineHistory(medcineId)
        }
    }

    //更新服药状态
    fun updateStatus(status: Int, medcineId: String, content: String = ""): Observable<Response<BaseRsps<String>>> {
        // Callers may leave out content and use its default; status is forwarded as an Int with no
        // check, together with medcineId.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.updateStatusNuy(status, medcineId, content)
        } else {
            mediaApiService.updateStatus(status, medcineId, content)
        }
    }

    //作业详情
    fun childHomework(homeworkId: String): Observable<Response<BaseRsps<List<ChildModel>>>> {
        // childHomework, commentHomework, completeHomework, homeworkSubDetail and homeworkSubView
        // are all routed by orgCode. Each passes its single id, plus the comment text for
        // commentHomework, straight through.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.childHomeworkNuy(homeworkId)
        } else {
            mediaApiService.childHomework(homeworkId)
        }
    }

    // 批改
    fun commentHomework(homeworkSubmitId: String, comment: String): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.commentHomeworkNuy(homeworkSubmitId, comment)
        } else {
            mediaApiService.commentHomework(homeworkSubmitId, comment)
        }
    }

    //全部批阅
    fun completeHomework(homeworkId: String): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.completeHomeworkNuy(homeworkId)
        } else {
            mediaApiService.completeHomework(homeworkId)
        }
    }

    //详情
    fun homeworkSubDetail(homeworkSubmitId: String): Observable<Response<BaseRsps<HomeworkDescModel>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.homeworkSubDetailNuy(homeworkSubmitId)
        } else {
            mediaApiService.homeworkSubDetail(homeworkSubmitId)
        }
    }

    //查看
    fun homeworkSubView(homeworkSubmitId: String): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.homeworkSubViewNuy(homeworkSubmitId)
        } else {
            mediaApiService.homeworkSubView(homeworkSubmitId)
        }
    }

    //幼儿的考勤
    fun childAttend(childId: String, month: String): Observable<Response<BaseRsps<AttendPartInfo>>> {
        // childId and month are forwarded as given; no date parsing or formatting happens here.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.childAttendNuy(childId, month)
        } else {
            mediaApiService.childAttend(childId, month)
        }
    }

    //班级考勤 历史
    fun attendHistory(date: String): Observable<Response<BaseRsps<List<AttendanceInfo>>>> {
        // attendHistory returns a list of AttendanceInfo, while attendGHistory below returns a
        // single AttendanceModel for the same kind of date argument.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.attendHistoryNuy(date)
        } else {
            mediaApiService.attendHistory(date)
        }
    }

    //班级 考勤
    fun attendGHistory(date: String): Observable<Response<BaseRsps<AttendanceModel>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.attendGHistoryNuy(date)
        } else {
            mediaApiService.attendGHistory(date)
        }
    }

    // 当天爱乐叫 服药 体检
    fun todayList(date: String): Observable<Response<BaseRsps<DayExModel>>> {
        // The date string is passed unchanged; the single DayExModel payload comes from whichever
        // endpoint is chosen.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.todayListNuy(date)
        } else {
            mediaApiService.todayList(date)
        }
    }

    //班级实习分析
    fun attendInfoc(month: String): Observable<Response<BaseRsps<AttendPartInfo>>> {
        // attendInfoc and attendInfod both take only a month string and return an AttendPartInfo,
        // the same payload type as childAttend.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.attendInfocNuy(month)
        } else {
            mediaApiService.attendInfoc(month)
        }
    }

    //个人考勤报表
    fun attendInfod(month: String): Observable<Response<BaseRsps<AttendPartInfo>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.attendInfodNuy(month)
        } else {
            mediaApiService.attendInfod(month)
        }
    }

    //考勤 饭票
    fun todayAttend(): Observable<Response<BaseRsps<AttendInfo>>> {
        // Takes no arguments, so the request carries nothing except the routing choice made from
        // orgCode.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.todayAttendNuy()
        } else {
            mediaApiService.todayAttend()
        }
    }

    //今天的早检列表
    fun todayCheck(date: String): Observable<Response<BaseRsps<List<MCInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.todayCheckNuy(date)
        } else {
            mediaApiService.todayCheck(date)
        }
    }

    //早检详情
    fun mcDetail(morningCheckId: String): Observable<Response<BaseRsps<MCSonInfo>>> {
        // mcDetail, mcNormal and mcBackFail are not routed by orgCode, unlike mcBackDetail and
        // mcBackSuccess around them.
        return mediaApiService.mcDetail(morningCheckId)
    }

    //缺检详情
    fun mcBackDetail(backId: String): Observable<Response<BaseRsps<MCInfo>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.mcBackDetailNuy(backId)
        } else {
            mediaApiService.mcBackDetail(backId)
        }
    }

    //确认无异常
    fun mcNormal(morningCheckId: String, childId: String): Observable<Response<BaseRsps<Any>>> {
        return mediaApiService.mcNormal(morningCheckId, childId)
    }

    //确认无异常 缺检
    fun mcBackSuccess(backId: String, orgCode: String): Observable<Response<BaseRsps<Any>>> {
        // Unlike the other wrappers, the organization code here is a parameter, not read from
        // AppManager, so the caller decides the route. Passing "skdy_cd001" selects mcBackSuccess,
        // and any other string selects mcBackSuccessNuy. Because the parameter is a non-null
        // String, it cannot express a missing user contract the way the ?. checks elsewhere do.
        return if (orgCode != "skdy_cd001") {
            mediaApiService.mcBackSuccessNuy(backId)
        } else {
            mediaApiService.mcBackSuccess(backId)
        }
    }

    //缺检 不通过
    fun mcBackFail(backId: String, reson: String): Observable<Response<BaseRsps<Any>>> {
        return mediaApiService.mcBackFail(backId, reson)
    }


    //晨检异常
    fun mcBadInfo(bean: MCSonInfo): Observable<Response<BaseRsps<Any>>> {
        // Sends an MCSonInfo bean as JSON, the same type that mcDetail returns.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.mcBadInfoNuy(getBody(bean))
        } else {
            mediaApiService.mcBadInfo(getBody(bean))
        }
    }

    //布置家庭作业
    fun addHomework(bean: HomeWorkModel): Observable<Response<BaseRsps<Any>>> {
        // The HomeWorkModel is serialized once, inside the branch chosen by orgCode.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.addHomeworkNuy(getBody(bean))
        } else {
            mediaApiService.addHomework(getBody(bean))
        }
    }

    //修改考勤状态
    fun updateAbsent(childAttendantId: String, remark: String, type: Int): Observable<Response<BaseRsps<String>>> {
        // The Int type is forwarded with no check, alongside the remark; updateNormal below sends
        // only the childAttendantId.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.updateAbsentNuy(childAttendantId, remark, type)
        } else {
            mediaApiService.updateAbsent(childAttendantId, remark, type)
        }
    }

    //正常出勤
    fun updateNormal(childAttendantId: String): Observable<Response<BaseRsps<String>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.updateNormalNuy(childAttendantId)
        } else {
            mediaApiService.updateNormal(childAttendantId)
        }
    }

    //过敏信息
    fun recipesAllergy(date: String): Observable<Response<BaseRsps<List<DayRIModel>>>> {
        // recipesAllergy and recipes take the same date string and differ only in the endpoint
        // called and the payload type.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.recipesAllergyNuy(date)
        } else {
            mediaApiService.recipesAllergy(date)
        }
    }

    //食谱
    fun recipes(date: String): Observable<Response<BaseRsps<List<RecipesDescInfo>>>> {
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.recipesNuy(date)
        } else {
            mediaApiService.recipes(date)
        }
    }

    //holiday list
    fun holidayItems(year: String, month: String):
            Observable<Response<BaseRsps<List<HolidayModel>>>> {
        // year and month are sent as separate strings and forwarded unchanged, using the same
        // orgCode routing as the other date-based calls.
        return if (AppManager.getInstance().userContract?.orgCode != "skdy_cd001") {
            mediaApiService.holidayItemsNuy(year, month)
        } else {
            mediaApiService.holidayItems(year, month)
        }
    }

}
