/*
 * Path strings for ARouter navigation, each a group prefix plus a screen or fragment name. ARouter
 * matches a navigation to its destination by this exact string, so every constant must equal the
 * path declared on its target. AppManager uses several of these paths to open screens when a push
 * notification is tapped.
 */
package com.miritix.skdy.android.base.core

object RouterHub {
    /**
     * 路由地址组
     */
    private const val APP = "/app"
    /**
     * By default ARouter takes the first path segment as the group, so paths that share a prefix
     * share a group.
     */
    private const val SERVICE = "/service"
    private const val OTHER = "/other"
    private const val CAMERA = "/camera"


    /**
     * 空白、异常与加载页 路由地址
     */
    const val OTHER_EMPTY_VIEW = "$OTHER/EmptyActivity"
    /**
     * Same string as OTHER_EMPTY_VIEW, so both constants lead to one destination.
     */
    const val OTHER_ERROR_VIEW = "$OTHER/EmptyActivity"
    /**
     * A fragment path: navigating to it returns the fragment object rather than starting a screen.
     */
    const val OTHER_LOADING_VIEW = "$OTHER/LoadingFragment"


    /**
     * 用于json转换服务器
     */
    const val SERVICE_JSON = "$SERVICE/json"
    /**
     * 降级处理
     */
    const val SERVICE_DEGRADE = "$SERVICE/degrade"

    //摄像
    const val CAMERA_RECORD = "$CAMERA/Camera2RecordActivity"

    /**
     * 拦截器
     */
    const val INTERCEPTOR_USER_LOGIN_NAME = "用户登陆鉴权拦截器"
    /**
     * Integer kept beside the interceptor name above; GROUP_NEED_LOGIN copies its value.
     */
    const val INTERCEPTOR_USER_LOGIN = 1
    /**
     * Private and equal to 1, copied from INTERCEPTOR_USER_LOGIN.
     */
    private const val GROUP_NEED_LOGIN = INTERCEPTOR_USER_LOGIN //需要登录访问的组


    /**
     * Screen paths in the /app group; changing a string here without changing the matching
     * destination path breaks navigation to that screen.
     */
    const val APP_RECIPES_ACTIVITY = "$APP/RecipesActivity"
    const val APP_RECIPES_SON_ACTIVITY = "$APP/RecipesSonActivity"
    const val APP_LOGIN_ACTIVITY = "$APP/LoginActivity"
    const val APP_MAINACTIVITY = "$APP/MainActivity"
    const val APP_SPLASHACTIVITY = "$APP/SplashActivity"
    const val APP_LISTDEMOACTIVITY = "$APP/ListDemoActivity"
    const val APP_DESCACTIVITY = "$APP/DescActivity"
    const val APP_IMGCHECKACTIVITY = "$APP/ImgCheckActivity"
    const val APP_CALENDACTIVITY = "$APP/CalendarActivity"
    const val APP_GROW_UPACTIVITY = "$APP/GrowUpActivity"
    const val APP_FUNBOXACTIVITY = "$APP/FunBoxActivity"
    const val APP_ADD_ACTIVITY = "$APP/AddActivity"
    const val APP_PRIVACY_ACTIVITY = "$APP/PrivacyActivity"
    const val APP_PRIVACY_POLICY_ACTIVITY = "$APP/PrivacyPolicyActivity"
    const val APP_SERVICE_AGREEMENT_ACTIVITY = "$APP/ServiceAgreementActivity"
    const val APP_DYNAMIC_ACTIVITY = "$APP/DynamicActivity"
    const val APP_PREVIEW_ACTIVITY = "$APP/ImgPreviewActivity"
    /**
     * Constant names and paths can differ; this one resolves to ImgPreviewListActivity, so go by
     * the string.
     */
    const val APP_IMG_CHECK_LIST_ACTIVITY = "$APP/ImgPreviewListActivity"
    const val APP_VIDEO_CHECK_ACTIVITY = "$APP/VideoCheckActivity"
    const val APP_MSG_ACTIVITY = "$APP/MsgActivity"
    const val APP_MSG_HIS_ACTIVITY = "$APP/MsgHisActivity"
    const val APP_TEMPORARY_TRANSFER_ACTIVITY = "$APP/TemporaryTransferActivity"
    const val APP_TEMPORARY_TRANSFER_DETAIL_ACTIVITY = "$APP/TemporaryTransferDetailActivity"

    /**
     * 首页
     */
    const val APP_GROW_UP = "$APP/DynamicFragment"//动态
    /**
     * Fragment paths; APP_GROW_UP above resolves to DynamicFragment.
     */
    const val APP_SCHOOL_CALENDAR = "$APP/SchoolCalenderFragment"//校历圈

    /**
     * 班级管理
     */
    const val APP_CHILD_DESC_ACTIVITY = "$APP/ChildDescActivity"//学生详情
    const val APP_ATTENDANCE_ACTIVITY = "$APP/AttendanceActivity"//出勤
    const val APP_HOMEWORK_ACTIVITY = "$APP/HomeWorkActivity"//作业
    const val APP_HOMEWORK_SON_ACTIVITY = "$APP/HomeWorkSonActivity"//作业
    const val APP_HOMEWORK_DESC_ACTIVITY = "$APP/HomeWorkDescActivity"//作业详情

    const val APP_MC_SON_ACTIVITY = "$APP/MCSonActivity"//健康晨检-填写
    const val APP_MC_ERR_SON_ACTIVITY = "$APP/MCErrSonActivity"//补录补签-填写
    const val APP_MC_HIS_ACTIVITY = "$APP/MCHisActivity"//健康晨检-详情
    const val APP_MC_ERR_ACTIVITY = "$APP/MCErrActivity"//补录补签-详情
    const val APP_FAMILY_DAY_ACTIVITY = "$APP/FamilyDayActivity"//家庭日
    const val APP_FAMILY_DAY_SON_ACTIVITY = "$APP/FamilyDaySonActivity"//家庭日

    const val APP_MC_YC_ACTIVITY = "$APP/MCYCActivity"//健康晨早检异常
    const val APP_HOMEWORK_CREATE_ACTIVITY = "$APP/HomeWorkCreateActivity"//创建作业
    const val APP_PSA_ACTIVITY = "$APP/PSAActivity"//PSA
    /**
     * Opened by AppManager for both the LEAVE_BACK and LEAVE_USER push types.
     */
    const val APP_LEAVEACTIVITY = "$APP/LeaveActivity"//请假
    const val APP_LEAVE_ERR_ACTIVITY = "$APP/LeaveErrActivity"//补录补假
    const val APP_LEAVE_ERR_SON_ACTIVITY = "$APP/LeaveErrSonActivity"//补录补假
    const val APP_LEAVE_SON_ACTIVITY = "$APP/LeaveSonActivity"//请假-填写
    const val APP_LEAVE_SUBACTIVITY = "$APP/LeaveSubActivity"//请假-填写-提交后
    /**
     * Target of the MEDCINE push type in AppManager.
     */
    const val APP_MEDICATION_ACTIVITY = "$APP/MedicationActivity"//用药
    const val APP_MEDICATION_BACK_ACTIVITY = "$APP/MedicationBackActivity"//用药
    const val APP_MEDICATION_SON_ACTIVITY = "$APP/MedicationSonActivity"//用药
    const val APP_MEDICATION_LOOK_REMARK_ACTIVITY = "$APP/MedicationLookRemarkActivity"//用药-看备注
    const val APP_MEDICATION_REMARK_ACTIVITY = "$APP/MedicationRemarkActivity"//用药-备注
    /**
     * Target of the MORNING_CHECK push type in AppManager.
     */
    const val APP_MORNING_CHECK_ACTIVITY = "$APP/MorningCheckActivity"//晨检
    /**
     * Three distinct chart paths share one inline note; each still needs its own destination.
     */
    const val APP_ATTENDANCE_CHART_ACTIVITY = "$APP/AttendChartActivity"//全勤统计图
    const val APP_ATTENDANCE_CHILD_CHART_ACTIVITY = "$APP/AttendChildChartActivity"//全勤统计图
    const val APP_ATTENDANCE_DAY_CHART_ACTIVITY = "$APP/AttendDayChartActivity"//全勤统计图

    /**
     * 动态
     */
    const val APP_ADD_GROW_UP_ACTIVITY = "$APP/AddGrowUpActivity"//发布动态
    const val APP_DYNAMIC_DESC_ACTIVITY = "$APP/DynamicDescActivity"//动态详情


    /**
     * 个人中心
     */
    const val APP_PERSONAL_ACTIVITY = "$APP/PersonalActivity"//个人中心
    const val APP_PERSONAL_SON_ACTIVITY = "$APP/PersonalSonActivity"
    const val APP_CHILD_GROW_UP_ACTIVITY = "$APP/ChildGrowUpActivity"//成长信息
    /**
     * Target of the ENTRUST push type in AppManager.
     */
    const val APP_ENTRUST_ACTIVITY = "$APP/EntrustActivity"//委托
    const val APP_ENTRUST_SON_ACTIVITY = "$APP/EntrustSonActivity"//委托-填写
    const val APP_FEEDBACK_ACTIVITY = "$APP/FeedbackActivity"//反馈
    const val APP_CLASS_MANAGER_ACTIVITY = "$APP/ClassManagerActivity"//班级管理

    /**
     * 班级相册
     */
    const val APP_CLASS_PHOTO_ACTIVITY = "$APP/ClassPhotoActivity"//相册
    const val APP_CLASS_PHOTO_SON_ACTIVITY = "$APP/ClassPhotoSonActivity"//相册
}
