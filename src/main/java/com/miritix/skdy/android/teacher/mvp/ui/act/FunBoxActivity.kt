/*
 * Shows a menu of feature entries in two grids, each under its own title, with the title and grid
 * sections chained through a vlayout DelegateAdapter on a VirtualLayoutManager. Tapping an entry
 * routes to its `to` path with a "pageName" extra. The login path is the exception: it asks for
 * confirmation and then logs out. Logout first calls the presenter's bindUmengToken and then sends
 * the logout request, and it calls userContract.loginOut only if that request succeeds. The header
 * views are reused: some are hidden, and the rest finish the activity.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.c.Const
import com.miritix.skdy.android.teacher.mvp.contract.TeacherContract
import com.miritix.skdy.android.teacher.mvp.presenter.TeacherPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.FunBoxAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.IndexTitleAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter

class FunBoxActivity : BaseActivity(), TeacherContract.View {
    /**
     * The presenter is built lazily, so it is created and registered with this activity and its
     * handler on first use, which in this class happens inside logout().
     */
    private val teacherPresenter by lazy {
        TeacherPresenter().apply {
            register(this@FunBoxActivity, this@FunBoxActivity.handler)
        }
    }
    private var mainAdapter: DelegateAdapter? = null
    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    /**
     * This shared layout must contain baseRy, ly1, ly2, ly3, btn_all_dynamic, tv2 and title,
     * because the init methods look these up with non-null types and would throw if any were
     * missing.
     */
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry8
    }

    //endregion
    //region 初始化
    private fun initView() {
        val virtualLayoutManager = VirtualLayoutManager(this)
        val recycler = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)

        // The second argument becomes the adapter's count, and both grids get a 4-column
        // GridLayoutHelper whatever that count is.
        val adapter: DelegateAdapter.Adapter<*> = newGridAdapter(Const.INDEX_1,12)

        val adapter2: DelegateAdapter.Adapter<*> = newGridAdapter(Const.INDEX_2,8)
        // Sections show in the order they are added: a title, the first grid, a second title, then
        // the second grid.
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_quick_features),null))
        mainAdapter?.addAdapter(adapter)
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_account_security),null))
        mainAdapter?.addAdapter(adapter2)
        recycler.layoutManager = virtualLayoutManager
        recycler.adapter = mainAdapter
    }

    private fun newGridAdapter(list:Array<FunBoxBean>,count:Int = 4): FunBoxAdapter {
        return FunBoxAdapter(list,GridLayoutHelper(4),count).apply {
            setOnListener {
                // This is an exact string match, so only an entry whose `to` equals this path
                // takes the logout branch.
                when(it.to){
                    "/app/LoginActivity"//退出
                    -> {
                        // Logout runs only from the dialog's listener, so dismissing the dialog
                        // leaves the session untouched.
                        SaveDialog().setText(resources.getString(R.string.hint_logout)).setOnListener {
                            logout()
                        }.show((supportFragmentManager), "logout")
                    }
                    else -> {
                        // If Utils.start returns null, the safe-call chain skips navigation
                        // without any error, and a null extra is sent as an empty string.
                        Utils.start(it.to)?.withString("pageName", it.extra ?: "")?.navigation(this@FunBoxActivity)
                    }
                }
                // This log runs after every tap, including the logout branch, where it runs as
                // soon as the dialog is shown.
                LoggerPrinter.log(4, null, "跳转完成")
            }
        }
    }

    private fun initViewChange() {
        // ly1, ly3 and the title are hidden, while ly2, the back button and the close text all
        // finish the activity.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { this@FunBoxActivity.finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener { this@FunBoxActivity.finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_close)
            setOnClickListener { this@FunBoxActivity.finish() }
        }
        findViewById<TextView>(R.id.title).visibility = View.GONE
    }
    //endregion
    //region 接口请求
    fun logout() {
        // A missing user ID or device token is passed as an empty string, not null.
        val mSelfBean = AppManager.instance.userContract?.userData
        // The token call is issued before the logout request below, and the two do not wait on
        // each other.
        this.teacherPresenter.bindUmengToken(this, "/app/MainActivity",
            mSelfBean?.userId?:"",AppManager.instance.mDeviceToken?:"")
        // If createNetWork returns null, nothing is started, and because only onSuccess is
        // overridden, a failed request leaves the user logged in.
        handler.createNetWork("logout")?.apply {
            setObservable(MainApiService.toLogout())
            setDisposable(object : BaseCallSubscriber<String>() {
                override fun onSuccess(result: BaseRsps<String>) {
                    AppManager.instance.userContract?.loginOut(this@FunBoxActivity)
                }
            })
        }?.start()
    }

    //endregion
}
