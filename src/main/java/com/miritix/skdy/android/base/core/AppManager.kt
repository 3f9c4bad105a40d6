/*
 * Application subclass that, in onCreate, publishes itself as the static instance and then sets
 * up, in order, routing, network watching, Umeng push, the "up" preferences and the user contract.
 * A push click posts a sticky event and then opens a screen chosen by the message type. The
 * register callback keeps the device token. Share and player contracts are injected later through
 * initShare and initPlayer.
 */
package com.miritix.skdy.android.base.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.c.UserContractImpl
import com.miritix.skdy.android.base.contract.PlayerContract
import com.miritix.skdy.android.base.contract.ShareContract
import com.miritix.skdy.android.base.contract.UserContract
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UmengExtra
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.utils.listener.NetWatchdog
import com.bumptech.glide.request.target.ViewTarget
import com.evdelia.utils.base.DtbBaseApp
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UHandler
import com.umeng.message.entity.UMessage
import com.zhy.autolayout.utils.L
import kotlin.properties.Delegates

open class AppManager : DtbBaseApp() {
    /**
     * Writable only here, through initShare, which also starts the SDK.
     */
    var shareContract: ShareContract? = null
        private set
    var userContract: UserContract? = null
    private var playerContract: PlayerContract? = null
    private var netWatchdog: NetWatchdog? = null
    var mDeviceToken: String? = null
    var preferencesUp: SharedPreferences? = null
    var path: String? = null
    var up: Boolean? = false

    /**
     * Starts at nWifi and changes only through listeners installed by getNetWorkStatus.
     */
    private var netStatus = NetStatus.nWifi
    private var instances: AppManager? = null

    /**
     * Lazy, so the package manager is queried once, on first read.
     */
    val verName: String by lazy {
        val packageName = packageName
        packageManager.getPackageInfo(packageName, 0).versionName
    }

    companion object {
        /**
         * Delegates.notNull: reading this before onCreate assigns it throws IllegalStateException.
         */
        @JvmStatic
        var instance: AppManager by Delegates.notNull()

        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance(): AppManager = instance
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)

    }

    override fun onCreate() {
        super.onCreate()
        instances = this
        // Assigned before the init calls because initNetWork reads AppManager.instance; moving
        // this later would make that read throw.
        instance = this
        initRouter()
        initSize()
        initNetWork()
        initUmeng()
        // Set after the init steps; upSharePreferences throws a NullPointerException if read
        // before this line runs.
        preferencesUp = getSharedPreferences("up", MODE_PRIVATE)
        userContract = UserContractImpl
        // Glide keeps its request tag under this id instead of the view's plain tag, which leaves
        // setTag free for other use.
        ViewTarget.setTagId(R.id.glide_tag)
    }

    private fun initUmeng() {
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_MESSAGE_SECRET"
        )
        //注册推送服务 每次调用register方法都会回调该接口
        val mPushAgent = PushAgent.getInstance(this)
        //通知栏展示的数量
        mPushAgent.displayNotificationNumber = 10

        mPushAgent.notificationClickHandler = object : UHandler {
            override fun handleMessage(context: Context?, message: UMessage) {
                // Posted for every click, before routing; a type outside the cases below opens
                // nothing.
                BusUtils.postSticky(MsgEvent(0, 1))
                // Two types, LEAVE_BACK and LEAVE_USER, open the same leave screen.
                when (UmengExtra(message).type) {
                    "ENTRUST" ->
                        Utils.start(RouterHub.APP_ENTRUST_ACTIVITY).navigation(this@AppManager)
                    "LEAVE_BACK" ->
                        Utils.start(RouterHub.APP_LEAVEACTIVITY).navigation(this@AppManager)
                    "LEAVE_USER" ->
                        Utils.start(RouterHub.APP_LEAVEACTIVITY).navigation(this@AppManager)
                    "MEDCINE" ->
                        Utils.start(RouterHub.APP_MEDICATION_ACTIVITY).navigation(this@AppManager)
                    "MORNING_CHECK" ->
                        Utils.start(RouterHub.APP_MORNING_CHECK_ACTIVITY)
                            .navigation(this@AppManager)
                }
            }
        }
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回 device token
                mDeviceToken = deviceToken
                Log.v("thss", "注册成功：deviceToken：-------->  $deviceToken")
            }

            override fun onFailure(s: String, s1: String) {
                // On failure mDeviceToken is left unchanged; only the two error strings are
                // logged.
                Log.v("thss", "注册失败：-------->  s:$s,s1:$s1")
            }
        })
    }

    /**
     * Falls back to this when onCreate has not yet set instances.
     */
    fun getInstances() = instances ?: this

    private fun initRouter() {
        if (isApkInDebug(this)) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // The log and debug switches come before init so they apply to it; debug mode follows the
        // manifest's debuggable flag.
        ARouter.init(this)
    }

    val upSharePreferences: SharedPreferences
        get() = preferencesUp!!

    private fun initSize() {
        L.debug = isDebug()
    }

    private fun initNetWork() {
        netWatchdog = NetWatchdog(AppManager.instance)
        netWatchdog?.startWatch()
    }

    fun getNetWorkStatus() {

        // Each callback maps one transition to a status; for example, onNetDisconnected sets nNo.
        netWatchdog?.setNetChangeListener(object : NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                netStatus = NetStatus.n4G
            }

            override fun on4GToWifi() {
                netStatus = NetStatus.nWifi
            }

            override fun onNetDisconnected() {
                netStatus = NetStatus.nNo
            }
        })
        netWatchdog?.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
            }

            override fun onNetUnConnected() {
            }
        })
    }

    /**
     * 获取当前app是否为debug模式
     */
    private fun isApkInDebug(context: Context): Boolean {
        return try {
            val info = context.applicationInfo
            (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            // A thrown exception is treated as a release build.
            false
        }
    }

    enum class NetStatus {
        n4G, nWifi, nNo
    }

    fun initPlayer(playerContract: PlayerContract) {
        this.playerContract = playerContract
    }

    private fun isDebug(): Boolean {
        return true
    }

    fun initShare(shareContract: ShareContract) {
        this.shareContract = shareContract
        // initSdk runs on every call, so calling initShare twice initialises the SDK twice.
        this.shareContract?.initSdk()
    }
}
