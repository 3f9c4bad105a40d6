/*
 * Main teacher screen: on creation it shows the first of two tab fragments, wires radio-group tab
 * changes to swap fragments and relabel a shared action button, wires three image buttons to
 * navigation routes, binds the push token through the presenter and runs a version check. lastNum
 * is the shared state: switchFragment reads it to skip reselection and to find the fragment to
 * hide, and the dynamic button reads it to pick its route.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.ver.Ver
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.TeacherContract
import com.miritix.skdy.android.teacher.mvp.presenter.TeacherPresenter
import com.evdelia.utils.rx.bindview.checkedChanges
import com.evdelia.utils.rx.lifecycle.ActivityEvent

class MainActivity : BaseActivity(), TeacherContract.View {

    /**
     * -1 means no fragment is shown yet, so the first switchFragment(0) is never skipped and finds
     * no "main-1" fragment to hide.
     */
    private var lastNum = -1

    /**
     * Routes indexed by switchFragment position; 0 and 1 match the two radio buttons' branches.
     */
    private val fragNameList = arrayOf(
        "/app/DynamicFragment",
        "/app/SchoolCalenderFragment"
    )

    override fun getLayoutResource(): Int = R.layout.public_base_ry_index

    /**
     * Lazy, so the presenter is created and registered with this view and handler on first use in
     * initPage.
     */
    private val teacherPresenter: TeacherContract.Presenter by lazy {
        TeacherPresenter().apply {
            register(this@MainActivity, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAfter()
        initData()
        initPage()
        //检测新版本
        Ver().upVer(handler, this)
    }

    private fun initPage() {
        // A missing user id or device token is passed as an empty string instead of null.
        teacherPresenter.bindUmengToken(
            this, "/app/MainActivity",
            AppManager.instance.userContract?.userData?.userId
                ?: "", AppManager.instance.mDeviceToken ?: ""
        )
    }

    //初始化点击事件
    private fun initData() {
        findViewById<ImageButton>(R.id.btn_grow_up).setOnClickListener {
            //成长相册
            Utils.navigation(this, "/app/ClassManagerActivity")
        }
        findViewById<ImageButton>(R.id.btn_function).setOnClickListener {
            //功能盒子
            Utils.navigation(this, "/app/FunBoxActivity")
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener {
            // lastNum 1 means the school calendar tab is showing, so the button opens the
            // calendar; any other value opens the growth page.
            if (lastNum == 1) {
                Utils.navigation(this, "/app/CalendarActivity")
            } else {
                Utils.navigation(this, "/app/GrowUpActivity")
            }
        }
    }

    private fun initAfter() {
        switchFragment(0)
        // Binding to DESTROY ends the subscription with the activity; the null-safe calls skip
        // wiring if the group is absent.
        findViewById<RadioGroup>(R.id.radioGroup1)?.checkedChanges()?.compose(bindUntilEvent(ActivityEvent.DESTROY))?.subscribe {
            when (it) {
                R.id.grow_up -> {
                    //动态
                    findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.img_all_dynamic)
                    findViewById<TextView>(R.id.tv2).text = resources.getString(R.string.tv_all_dynamic)
                    switchFragment(0)
                    //通知Frag更换新的
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                }
                R.id.school_calendar -> {
                    //校历
                    findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.img_calendar)
                    findViewById<TextView>(R.id.tv2).text = resources.getString(R.string.tv_change_calendar)
                    switchFragment(1)
                    //通知Frag更换新的
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                }
            }
        }
    }

    private fun switchFragment(position: Int) {
        // Reselecting the current tab does nothing.
        if (position == lastNum)
            return
        val transaction = supportFragmentManager.beginTransaction()
        val last = supportFragmentManager.findFragmentByTag("main$lastNum")
        //新的Fragment
        var now = supportFragmentManager.findFragmentByTag("main$position")
        if (now == null) {
            // If the route yields no fragment, nothing is committed and lastNum stays unchanged.
            now = Utils.navigationFra(this, fragNameList[position]) ?: return
            transaction.add(R.id.fragment, now, "main$position")
        } else if (!now.isAdded) {
            transaction.add(R.id.fragment, now)
        }

        if (last != null) {
            // Fragments are hidden, not removed, so each keeps its state and is found again by
            // tag.
            transaction.hide(last)
        }
        transaction.show(now)
        transaction.commitAllowingStateLoss()
        // Example: switching 0 to 1 hides main0, shows main1, then lastNum becomes 1.
        lastNum = position
    }

    override fun onBackPressed() {
        // Back goes to the app manager's double-back exit instead of the default finish.
        AppManager.instance.doubleBackToExit()
    }
}
