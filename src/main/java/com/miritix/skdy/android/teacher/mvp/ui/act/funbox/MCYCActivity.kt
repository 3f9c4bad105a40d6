/*
 * Shows and submits one child's morning-check record, using the layout shared through
 * public_base_ry6 and restyling its two bottom actions. The record is a single MCSonInfo that the
 * list adapter shares. The sticky MCycEvent handler fills that record, and the adapter is then
 * redrawn. The submit action asks for confirmation, sends the record through
 * MainApiService.mcBadInfo, and on success posts refresh events and closes the screen. The bus
 * subscription only lasts from onStart to onStop.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.MCEvent
import com.miritix.skdy.android.teacher.mvp.model.MCSonEvent
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo
import com.miritix.skdy.android.teacher.mvp.model.MCycEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MCheckYCAdapter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/MCYCActivity")
class MCYCActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    /**
     * Prefix for the network request tag built in mcBadInfo.
     */
    private var pageName: String = "/app/MCYCActivity"

    private var adapter: MCheckYCAdapter? = null

    /**
     * Created once and passed by reference to the adapter, so getMsgEvent's in-place edits show up
     * after notifyDataSetChanged. Reassigning it would leave the adapter showing the old object.
     */
    private var info: MCSonInfo = MCSonInfo()

    /**
     * Filled from the "childName" intent extra and shown in the title.
     */
    @JvmField
    @Autowired
    var childName: String? = ""

    /**
     * Filled from the "date" intent extra. It is not read in this class.
     */
    @JvmField
    @Autowired
    var date: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initView, which builds the title from childName.
        Utils.inject(this)
        initViewChange()
        initView()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        adapter = MCheckYCAdapter(info)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val title = findViewById<TextView>(R.id.title)
        title.text = resources.getString(R.string.tv_morning_check) + "·" + childName
    }

    private fun initViewChange() {
        // Only two of the layout's three action slots are used here.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // The back icon, its label and its container all close the screen, so a tap anywhere in
        // that slot works.
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background =
                    ResourcesCompat.getDrawable(this@MCYCActivity.resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                this@MCYCActivity.finish()
            }
        }

        findViewById<TextView>(R.id.tv1).apply {
            text = this@MCYCActivity.resources.getText(R.string.tv_back)
            setOnClickListener {
                this@MCYCActivity.finish()
            }
        }

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            this@MCYCActivity.finish()
        }


        // The submit icon, its label and its container all open the same confirmation dialog.
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(
                    this@MCYCActivity.resources,
                    R.drawable.btn_bg_err,
                    null
            )
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                mcBadInfo()
            }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = this@MCYCActivity.resources.getText(R.string.tv_commit_record)
            setOnClickListener {
                mcBadInfo()
            }
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            mcBadInfo()
        }
    }

    /**
     * The request is only built and started once the dialog's listener fires. If createNetWork
     * returns null, the safe calls skip both setup and start.
     */
    private fun mcBadInfo() {
        SaveDialog().setText(this@MCYCActivity.resources.getString(R.string.hint_mc))
                .setOnListener {
                    // The tag is the page name plus a random number from 0 to 100 inclusive, for
                    // example "/app/MCYCActivity57".
                    handler.createNetWork(pageName + (0..100).random())?.apply {
                        setObservable(MainApiService.mcBadInfo(info))
                        setDisposable(object : BaseCallSubscriber<Any>() {
                            override fun onSuccess(baseRsps: BaseRsps<Any>) {
                                Tnormal(
                                        this@MCYCActivity,
                                        this@MCYCActivity.getString(R.string.hint_success)
                                )
                                // Both events are sticky, so subscribers that register after this
                                // screen closes still receive them.
                                BusUtils.postSticky(MCEvent())
                                BusUtils.postSticky(MCSonEvent())
                                this@MCYCActivity.finish()
                            }

                            override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                                super.onError(code, baseRsps)
                                // On failure the screen stays open with the record unchanged, so
                                // the user can submit again.
                                this@MCYCActivity.showErr(baseRsps?.msg)
                            }

                        })
                    }?.start()
                }
                .show(supportFragmentManager, "logout")
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any sticky MCycEvent posted before the screen started.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: MCycEvent) {
        // Removing the sticky copy stops it from being delivered again on the next onStart.
        BusUtils.removeStick(event)
        // Merges event.status with the shared record before the fixed values below are applied.
        BeanUtils.mergeObject(info, event.status)
        // Set after the merge so that this value wins over any merged one.
        info.status = 2
        // Checks left unset default to "true"
        if (info.ycBodyTempCheck.isNullOrEmpty()) info.ycBodyTempCheck = "true"
        if (info.ycHandInsp.isNullOrEmpty()) info.ycHandInsp = "true"
        if (info.ycNail.isNullOrEmpty()) info.ycNail = "true"
        if (info.ycCough.isNullOrEmpty()) info.ycCough = "true"
        if (info.ycHerpes.isNullOrEmpty()) info.ycHerpes = "true"
        if (info.ycOral.isNullOrEmpty()) info.ycOral = "true"
        // The adapter holds the same info object, so a full refresh is enough.
        adapter?.notifyDataSetChanged()
    }
}
