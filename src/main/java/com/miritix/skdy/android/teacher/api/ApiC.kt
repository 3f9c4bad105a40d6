/*
 * Collects the request paths the teacher app calls as compile-time string constants, built by
 * string templates from three private prefixes. Most endpoints come in pairs: a plain path under
 * the "t" group and a NUY twin with "/nuy" spliced in, either right after "t" or after the module
 * segment, so the two differ only in that one segment. The object holds no logic to choose between
 * the twins. A few paths sit outside the plain "t/..." form: the upload path, the feedback path
 * under "app/", and the calendar holiday path.
 */
package com.miritix.skdy.android.teacher.api

/**
 * Holds only const vals, so each reference to a member is inlined at the use site when compiled.
 */
object ApiC {
    //////////////////////////////基础URL//////////////////////////////
    private const val NUY = "/nuy"
    /**
     * Group prefix with no leading or trailing slash, so paths built from it start "t/..." and
     * each template supplies the slash after it; changing this value moves every path except
     * UP_LOAD and NUY_HOLIDAY_ITEMS.
     */
    private const val API_GROUP = "t"
    /**
     * Used only by NUY_HOLIDAY_ITEMS; unlike API_GROUP it begins with a slash, so that path comes
     * out as "/skdy-api-app/calender/nuy/holidayItems".
     */
    private const val CALENDAR_GROUP = "/skdy-api-app/calender"

    //////////////////////////////登陆登出//////////////////////////////
    const val TO_LOGIN = "$API_GROUP/signIn"  //老师登陆
    /**
     * Login and logout have no NUY twin in this object, so both variants share these two paths.
     */
    const val TO_LOGOUT = "$API_GROUP/signOut"   //老师退出登陆

    //////////////////////////////上传文件//////////////////////////////
    const val UP_LOAD = "/skdy-api-res/upload"   //文件上传
    //////////////////////////////公用接口//////////////////////////////
    const val BIND_UMENG_TOKEN = "$API_GROUP/bindUmengToken"   //绑定友盟
    const val ACTIVE = "$API_GROUP/active"   //签到
    /**
     * Top-level endpoints put NUY straight after the group, so this is "t/nuy/active" next to the
     * plain "t/active".
     */
    const val NUY_ACTIVE = "$API_GROUP${NUY}/active"   //签到
    const val HOLIDAY_ITEMS = "$API_GROUP/holidayItems"   //节假日列表
    /**
     * Unlike HOLIDAY_ITEMS ("t/holidayItems"), this twin is built on the calendar prefix rather
     * than on API_GROUP, so the two holiday paths share only their last segment.
     */
    const val NUY_HOLIDAY_ITEMS = "$CALENDAR_GROUP${NUY}/holidayItems"   //节假日列表

    //////////////////////////////班群//////////////////////////////
    const val CLASS_MSG = "$API_GROUP/classMsg"   //班群信息
    const val NUY_CLASS_MSG = "$API_GROUP${NUY}/classMsg"   //班群信息
    const val MY_LIST = "$API_GROUP/list"   //我的/关于
    /**
     * Starts with "app/" before the group, giving "app/t/feedback"; it has no NUY twin.
     */
    const val FEED_BACK = "app/$API_GROUP/feedback"   //意见反馈

    //////////////////////////////老师//////////////////////////////
    const val TEACHERS = "$API_GROUP/teachers"   //老师列表
    const val NUY_TEACHERS = "$API_GROUP${NUY}/teachers"   //老师列表

    //////////////////////////////菜谱//////////////////////////////
    const val RECIPES_LIST = "$API_GROUP/recipes/recipesList"   //菜谱列表
    /**
     * Module endpoints put NUY after the module segment: this is "t/recipes/nuy/recipesList", not
     * "t/nuy/recipes/recipesList".
     */
    const val NUY_RECIPES_LIST = "$API_GROUP/recipes${NUY}/recipesList"   //菜谱列表
    const val RECIPES_RECIPES = "$API_GROUP/recipes/recipes"
    const val NUY_RECIPES_RECIPES = "$API_GROUP/recipes${NUY}/recipes"
    const val RECIPES_ALLERGY = "$API_GROUP/recipes/allergy"   //添加过敏
    const val NUY_RECIPES_ALLERGY = "$API_GROUP/recipes${NUY}/allergy"   //添加过敏

    //////////////////////////////留言//////////////////////////////
    const val MESSAGE_LIST = "$API_GROUP/message/list"   //获取留言列表
    /**
     * Of the message paths only the send-history list has a NUY twin; list, count and read exist
     * in the plain form alone.
     */
    const val NUY_MESSAGE_HIS_LIST = "$API_GROUP/message${NUY}/sendMsgList"
    const val MESSAGE_HIS_LIST = "$API_GROUP/message/sendMsgList"   //获取留言记录
    const val MESSAGE_COUNT = "$API_GROUP/message/count"   //获取留言数量
    const val MESSAGE_READ = "$API_GROUP/message/read"   //读取留言信息

    //////////////////////////////成员//////////////////////////////
    const val CHILD_MSG = "$API_GROUP/childMsg"   //当前班级所有孩子
    const val NUY_CHILD_MSG = "$API_GROUP${NUY}/childMsg"   //当前班级所有孩子
    const val CHILDREN = "$API_GROUP/children"   //孩子列表
    const val NUY_CHILDREN = "$API_GROUP${NUY}/children"   //孩子列表
    const val CHILD_DETAIL = "$API_GROUP/childDetail"   //孩子详情
    const val NUY_CHILD_DETAIL = "$API_GROUP${NUY}/childDetail"   //孩子详情
    /**
     * The guardian paths carry no module segment: "t/guardians" and "t/nuy/guardians".
     */
    const val CHILD_GUARDIANS = "$API_GROUP/guardians"   //孩子监护人
    const val NUY_CHILD_GUARDIANS = "$API_GROUP${NUY}/guardians"   //孩子监护人

    //////////////////////////////成长树//////////////////////////////
    const val UPDATE_GROW_TREE_LIST = "$API_GROUP/updateGrownTree"   //发表成长树
    const val NUY_UPDATE_GROW_TREE_LIST = "$API_GROUP${NUY}/updateGrownTree"   //发表成长树
    const val GROW_TREE_LIST = "$API_GROUP/grownTreeList"   //成长树列表
    const val NUY_GROW_TREE_LIST = "$API_GROUP${NUY}/grownTreeList"   //成长树列表
    const val ADD_GROW_TREE_LIST = "$API_GROUP/addGrownTreeList"   //添加成长树
    const val NUY_ADD_GROW_TREE_LIST = "$API_GROUP${NUY}/addGrownTreeList"   //添加成长树
    const val DELETE_GROW_TREE = "$API_GROUP/deleteGrownTree"   //删除成长树
    const val NUY_DELETE_GROW_TREE = "$API_GROUP${NUY}/deleteGrownTree"   //删除成长树

    //////////////////////////////晨检//////////////////////////////
    const val M_CHECK_DATE_LIST = "$API_GROUP/mc/dateList"   //时间列表
    /**
     * Within the morning-check group, the date list, normal mark, detail and fail reply have no
     * NUY twin, while today check, bad info, success reply, reply list and reply detail do.
     */
    const val M_CHECK_TODAY_CHECK = "$API_GROUP/mc/todayCheck"     //今日晨检
    const val NUY_M_CHECK_TODAY_CHECK = "$API_GROUP/mc${NUY}/todayCheck"     //今日晨检
    const val M_CHECK_MC_NORMAL = "$API_GROUP/mc/mcNormal"  //晨检正常
    const val M_CHECK_MC_DETAIL = "$API_GROUP/mc/mcDetail"  //晨检详情
    const val M_CHECK_MC_BAD_INFO = "$API_GROUP/mc/badInfo"  //晨检异常
    const val NUY_M_CHECK_MC_BAD_INFO = "$API_GROUP/mc${NUY}/badInfo"  //晨检异常
    const val M_CHECK_BACK_SUCCESS = "$API_GROUP/mc/backSuccess"   //异常家长回复
    const val NUY_M_CHECK_BACK_SUCCESS = "$API_GROUP/mc${NUY}/backSuccess"   //异常家长回复
    const val M_CHECK_BACK_FAIL = "$API_GROUP/mc/backFail"  //异常家长回复
    const val M_CHECK_BACK_LIST = "$API_GROUP/mc/backList"  //回复列表
    const val NUY_M_CHECK_BACK_LIST = "$API_GROUP/mc${NUY}/backList"  //回复列表
    const val M_CHECK_BACK_DETAIL = "$API_GROUP/mc/backDetail"  //回复详情
    const val NUY_M_CHECK_BACK_DETAIL = "$API_GROUP/mc${NUY}/backDetail"  //回复详情

    //////////////////////////////临时接送//////////////////////////////
    const val TMP_LIST = "$API_GROUP/tmp/list"   //老师临时接送列表
    const val NUY_TMP_LIST = "$API_GROUP/tmp${NUY}/list"   //老师临时接送列表
    const val TMP_DETAIL = "$API_GROUP/tmp/detail" //老师临时接送详情
    const val NUY_TMP_DETAIL = "$API_GROUP/tmp${NUY}/detail" //老师临时接送详情
    /**
     * Check and know for temporary pickup exist only in plain form, as do the entrust back and
     * know paths below.
     */
    const val TMP_CHECK = "$API_GROUP/tmp/check"   //老师临时接送审核
    const val TMP_KNOW = "$API_GROUP/tmp/know"   //老师临时接送知道
    const val ENTRUST_LIST = "$API_GROUP/entrust/list"  //老师委托接送列表
    const val NUY_ENTRUST_LIST = "$API_GROUP/entrust${NUY}/list"  //老师委托接送列表
    const val ENTRUST_TODAY_LIST = "$API_GROUP/entrust/todayList"  //老师委托接送列列表
    const val NUY_ENTRUST_TODAY_LIST = "$API_GROUP/entrust${NUY}/todayList"  //老师委托接送列列表
    const val ENTRUST_DETAIL = "$API_GROUP/entrust/detail"  //老师委托接送详情
    const val NUY_ENTRUST_DETAIL = "$API_GROUP/entrust${NUY}/detail"  //老师委托接送详情
    const val ENTRUST_BACK = "$API_GROUP/entrust/back"  //委托回复
    const val ENTRUST_KNOW = "$API_GROUP/entrust/know"  //委托知道了

    //////////////////////////////课程作业//////////////////////////////
    const val HOMEWORK_LIST = "$API_GROUP/homework/list"   //作业列表
    const val NUY_HOMEWORK_LIST = "$API_GROUP/homework${NUY}/list"   //作业列表
    const val HOMEWORK_ADD = "$API_GROUP/homework/addHomework"   //添加作业
    const val NUY_HOMEWORK_ADD = "$API_GROUP/homework${NUY}/addHomework"   //添加作业
    const val HOMEWORK_SUB_VIEW = "$API_GROUP/homework/homeworkSubView"   //查看作业
    const val NUY_HOMEWORK_SUB_VIEW = "$API_GROUP/homework${NUY}/homeworkSubView"   //查看作业
    const val HOMEWORK_SUB_DESC = "$API_GROUP/homework/homeworkSubDetail"   //孩子作业
    const val NUY_HOMEWORK_SUB_DESC = "$API_GROUP/homework${NUY}/homeworkSubDetail"   //孩子作业
    const val HOMEWORK_COMPLETE = "$API_GROUP/homework/complete"   //作业完成
    const val NUY_HOMEWORK_COMPLETE = "$API_GROUP/homework${NUY}/complete"   //作业完成
    const val HOMEWORK_COMMENT = "$API_GROUP/homework/comment"   //作业评论
    const val NUY_HOMEWORK_COMMENT = "$API_GROUP/homework${NUY}/comment"   //作业评论
    const val HOMEWORK_CHILD = "$API_GROUP/homework/childHomework"   //孩子作业详情
    const val NUY_HOMEWORK_CHILD = "$API_GROUP/homework${NUY}/childHomework"   //孩子作业详情

    //////////////////////////////假条//////////////////////////////
    const val LEAVE_LIST = "$API_GROUP/leave/leaveList"   //待审核列表
    const val NUY_LEAVE_LIST = "$API_GROUP/leave${NUY}/leaveList"   //待审核列表
    const val LEAVE_BACK_LIST = "$API_GROUP/leave/backList"   //待销假列表
    const val NUY_LEAVE_BACK_LIST = "$API_GROUP/leave${NUY}/backList"   //待销假列表
    const val LEAVE_DETAIL = "$API_GROUP/leave/detail"   //待审核详情
    const val NUY_LEAVE_DETAIL = "$API_GROUP/leave${NUY}/detail"   //待审核详情
    const val LEAVE_KNOW = "$API_GROUP/leave/know"   //知道
    const val NUY_LEAVE_KNOW = "$API_GROUP/leave${NUY}/know"   //知道
    const val LEAVE_BACK = "$API_GROUP/leave/back"   //销假
    const val NUY_LEAVE_BACK = "$API_GROUP/leave${NUY}/back"   //销假

    //////////////////////////////出勤//////////////////////////////
    const val CHILD_ATTEND_NORMAL = "$API_GROUP/attend/updateNormal"   //正常
    const val NUY_CHILD_ATTEND_NORMAL = "$API_GROUP/attend${NUY}/updateNormal"
    const val CHILD_ATTEND_ABSENT = "$API_GROUP/attend/updateAbsent"    //缺席
    const val NUY_CHILD_ATTEND_ABSENT = "$API_GROUP/attend${NUY}/updateAbsent"
    const val CHILD_ATTEND = "$API_GROUP/attend/childAttend" //班级出勤
    const val NUY_CHILD_ATTEND = "$API_GROUP/attend${NUY}/childAttend" //班级出勤
    const val CHILD_ATTEND_HIS = "$API_GROUP/attend/history"    //小孩历史记录
    const val NUY_CHILD_ATTEND_HIS = "$API_GROUP/attend${NUY}/history"
    const val CHILD_ATTEND_GHIS = "$API_GROUP/attend/gHistory"    //班级历史记录
    const val NUY_CHILD_ATTEND_GHIS = "$API_GROUP/attend${NUY}/gHistory"
    const val CHILD_ATTEND_TODAY = "$API_GROUP/attend/todayAttend"    //今日出勤
    const val NUY_CHILD_ATTEND_TODAY = "$API_GROUP/attend${NUY}/todayAttend"
    const val CHILD_ATTEND_INFOD = "$API_GROUP/attend/infod"  //今日出勤详情
    const val NUY_CHILD_ATTEND_INFOD = "$API_GROUP/attend${NUY}/infod"
    const val CHILD_ATTEND_INFOC = "$API_GROUP/attend/infoc"  //今日缺席详情
    const val NUY_CHILD_ATTEND_INFOC = "$API_GROUP/attend${NUY}/infoc"

    //////////////////////////////用药//////////////////////////////
    const val MEDCINE_LIST = "$API_GROUP/medcine/list"    //用药列表
    const val NUY_MEDCINE_LIST = "$API_GROUP/medcine${NUY}/list"    //用药列表
    const val MEDCINE_SUPERVISOR_SIGN = "$API_GROUP/medcine/supervisorSign"   //监护人户签字
    const val NUY_MEDCINE_SUPERVISOR_SIGN = "$API_GROUP/medcine${NUY}/supervisorSign"
    const val MEDCINE_HISTORY = "$API_GROUP/medcine/medcineHistory"    //历史用药记录
    const val NUY_MEDCINE_HISTORY = "$API_GROUP/medcine${NUY}/medcineHistory"
    const val MEDCINE_UP_DATE_STATUS = "$API_GROUP/medcine/updateStatus"    //已进行用药
    const val NUY_MEDCINE_UP_DATE_STATUS = "$API_GROUP/medcine${NUY}/updateStatus"
    const val MEDCINE_ADD_REMARK = "$API_GROUP/medcine/addHistoryRemark"  //添加备注
    const val NUY_MEDCINE_ADD_REMARK = "$API_GROUP/medcine${NUY}/addHistoryRemark"
    const val MEDCINE_ADD_MEDCINE_HISTORY = "$API_GROUP/medcine/addMedcineHistory"  //添加历史用药信息
    const val NUY_MEDCINE_ADD_MEDCINE_HISTORY = "$API_GROUP/medcine${NUY}/addMedcineHistory"  //添加历史用药信息

    //////////////////////////////活动//////////////////////////////
    const val ACTIVITY_LIST = "$API_GROUP/activity/list"     //活动列表
    const val NUY_ACTIVITY_LIST = "$API_GROUP/activity${NUY}/list"     //活动列表
    const val ACTIVITY_ARRIVE = "$API_GROUP/activity/arrive"  //活动签到
    const val NUY_ACTIVITY_ARRIVE = "$API_GROUP/activity${NUY}/arrive"  //活动签到
    const val ACTIVITY_ACTIVITY = "$API_GROUP/activity/activity"     //活动详情
    const val NUY_ACTIVITY_ACTIVITY = "$API_GROUP/activity${NUY}/activity"     //活动详情

    //////////////////////////////班级相册//////////////////////////////
    const val CLASS_PHOTO_LIST = "$API_GROUP/clsphoto/list"     //班级相册列表
    const val NUY_CLASS_PHOTO_LIST = "$API_GROUP/clsphoto${NUY}/list"     //班级相册列表
    const val CLASS_PHOTO_ADD = "$API_GROUP/clsphoto/add"    //添加班级相册
    const val NUY_CLASS_PHOTO_ADD = "$API_GROUP/clsphoto${NUY}/add"    //添加班级相册
    const val CLASS_PHOTO_UP_DATE = "$API_GROUP/clsphoto/update"     //更新班级相册
    const val NUY_CLASS_PHOTO_UP_DATE = "$API_GROUP/clsphoto${NUY}/update"     //更新班级相册
    /**
     * Album delete has no NUY twin, unlike list, add and update.
     */
    const val CLASS_PHOTO_DELETE = "$API_GROUP/clsphoto/delete"     //删除班级相册
    /**
     * The class-moment paths from here to the end sit directly under the group, with no module
     * segment and no NUY twin.
     */
    const val CLASS_DYNAMIC_LIST = "$API_GROUP/classmomentsList"    //班级动态列表
    const val CLASS_ADD_DYNAMIC_LIST = "$API_GROUP/addClassmoments"  //班级动态添加
    /**
     * This resolves to "t/update" and the next to "t/delete", the only update and delete paths
     * here with no module segment.
     */
    const val CLASS_ADD_DYNAMIC_UPDATE = "$API_GROUP/update"      //班级动态更新
    const val CLASS_MOMENT_DELETE = "$API_GROUP/delete"      //班级动态删除
    const val CLASS_REFERRALS_DYNAMIC_LIST = "$API_GROUP/referrals"       //班级动态转交
}
