/*
 * Shows one entrust record and, depending on pageType, lets the viewer acknowledge it, reject it
 * or just go back. onCreate injects the route extras, picks a layout from pageType, wires the
 * bottom buttons in initViewChange, starts the detail request in initPage and builds the list in
 * initView. The detail response is merged into the single model instance that EntrustSonAdapter
 * holds, and the header text and avatar are then filled from it. Acknowledging passes through a
 * confirm dialog into mKnow, which calls the know endpoint and, on success, posts an event and
 * moves to EntrustActivity; rejecting opens MedicationBackActivity with the same entrustId.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.mvp.model.EntrustREvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.EntrustSonAdapter
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils

class EntrustSonActivity : BaseActivity() {
    /**
     * Sent as the "pageName" extra when opening MedicationBackActivity from the reject buttons.
     */
    private var pageName = "/app/EntrustSonActivity"

    /**
     * Stays -1 when the intent carries no "pageType" extra. Values 0 to 3 choose the layout, the
     * button set, the header text and the adapter mode; any other value falls to the defaults.
     */
    @JvmField
    @Autowired(name = "pageType")
    var pageType = -1

    /**
     * May stay null; both requests then send an empty id.
     */
    @JvmField
    @Autowired(name = "entrustId")
    var entrustId: String? = null

    override fun getLayoutResource(): Int = R.layout.public_desc_title


    /**
     * A val shared by reference with the adapter, so fresh data must be written into this same
     * instance rather than replace it.
     */
    private val model = EntrustModel()

    private var adapter: EntrustSonAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageType is read right after this, so injection has to happen before the layout is
        // chosen.
        Utils.inject(this)

        when(pageType){
            // Types 2 and 3 use the _err layout; 0, 1 and anything else use the plain one.
            0,1 -> setContentView(R.layout.public_desc_title)
            2,3 -> setContentView(R.layout.public_desc_title_err)
            else -> setContentView(R.layout.public_desc_title)
        }

        // All three init calls use findViewById, so they must follow setContentView. initPage runs
        // before initView creates the adapter, which is why upView null-checks it.
        initViewChange()
        initPage()

        initView()
    }
    private fun initPage(){
        // The tag is the literal "pageName" plus a random number from 0 to 100, for example
        // "pageName42". The request is only set up when createNetWork returns non-null.
        handler.createNetWork("pageName" + (0..100).random())?.let { networks ->
            networks.observable = MainApiService.referralsEntrustDetail(entrustId?:"")
            networks.disposable = object : BaseCallSubscriber<EntrustModel?>(){
                override fun onSuccess(rsps: BaseRsps<EntrustModel?>?) {
                    // A null response or null data leaves the page as it was.
                    rsps?.data?.let {
                        upView(it)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            }
            networks.start()
        }
    }

    private fun upView(info: EntrustModel){
        // Copies the response into the shared model so the adapter, built with that object, sees
        // it; notifyDataSetChanged then redraws the rows.
        BeanUtils.mergeObject(model, info)
        adapter?.notifyDataSetChanged()

        when(pageType){
            2 -> findViewById<TextView>(R.id.tv_title_hint).text = resources.getString(R.string.tv_read_back)
            3 -> findViewById<TextView>(R.id.tv_title_hint).text = resources.getString(R.string.tv_cancel_read)
            else -> findViewById<TextView>(R.id.tv_hint).text = String.format(resources.getString(R.string.stv_leave_desc),FamilyRelationUtil.getFamilyRelationText(model.familyRelations.toString()) + "\u00b7" + (model.guardianName ?: model.guardName?:"--"),model.crtTime?:"--")
        }
        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(Glide.with(this),model.headPath,option = ImgOption.userOption)

    }

    private fun initView(){
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_exhortation)

        findViewById<RecyclerView>(R.id.baseRy).layoutManager = LinearLayoutManager(this)
        // Types 2 and 3 pass their number as the adapter mode. Every other type uses the
        // constructor without one.
        adapter = when(pageType){
            2 -> EntrustSonAdapter(model,this,2).also { findViewById<RecyclerView>(R.id.baseRy).adapter = it }
            3 -> EntrustSonAdapter(model,this,3).also { findViewById<RecyclerView>(R.id.baseRy).adapter = it }
            else -> EntrustSonAdapter(model,this).also { findViewById<RecyclerView>(R.id.baseRy).adapter = it }
        }

    }

    private fun initViewChange(){
        // Each action is a group of icon, label and container, and all three get the same listener
        // so a tap anywhere in the group works. Types outside 0 to 3 leave the layout's buttons as
        // they are.
        when(pageType){
            // Type 0 gets three actions: back on the left, accept in the middle, reject on the
            // right.
            0 -> {
                findViewById<ImageButton>(R.id.btn_grow_up).apply {
                    background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<TextView>(R.id.tv1).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<LinearLayout>(R.id.ly1).apply {
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    setImageResource(R.mipmap.check_true)
                    setOnClickListener {
                        // Accepting needs confirmation: mKnow runs only from the dialog's
                        // listener.
                        SaveDialog().setText(resources.getString(R.string.hint_entrust_know)).setOnListener {
                            mKnow()
                        }.show(supportFragmentManager,"entrust_know")
                    }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_accept)
                    setOnClickListener {
                        SaveDialog().setText(resources.getString(R.string.hint_entrust_know)).setOnListener {
                            mKnow()
                        }.show(supportFragmentManager,"entrust_know")
                    }
                }
                findViewById<LinearLayout>(R.id.ly2).apply {
                    setOnClickListener {
                        SaveDialog().setText(resources.getString(R.string.hint_entrust_know)).setOnListener {
                            mKnow()
                        }.show(supportFragmentManager,"entrust_know")
                    }
                }
                findViewById<ImageButton>(R.id.btn_function).apply {
                    background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg2,null)
                    setImageResource(R.mipmap.check_false)
                    setOnClickListener {
                        // Rejecting opens MedicationBackActivity with no confirm step, passing
                        // entrustId and this page's route.
                        Utils.start("/app/MedicationBackActivity").withString("entrustId",entrustId).withString("pageName",pageName).navigation(this@EntrustSonActivity)
                    }
                }
                findViewById<TextView>(R.id.tv3).apply {
                    text = resources.getText(R.string.tv_reject)
                    setOnClickListener {
                        Utils.start("/app/MedicationBackActivity").withString("entrustId",entrustId).withString("pageName",pageName).navigation(this@EntrustSonActivity)
                    }
                }
                findViewById<LinearLayout>(R.id.ly3).apply {
                    setOnClickListener {
                        Utils.start("/app/MedicationBackActivity").withString("entrustId",entrustId).withString("pageName",pageName).navigation(this@EntrustSonActivity)
                    }
                }
            }
            // Types 1 to 3 keep only the middle group, relabelled as back; the left and right
            // groups are hidden.
            1,2,3 -> {
                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<LinearLayout>(R.id.ly2).apply {
                    setOnClickListener {
                        finish()
                    }
                }
                findViewById<LinearLayout>(R.id.ly1).apply {
                    visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.ly3).apply {
                    visibility = View.GONE
                }
            }
        }

    }

    /**
     * Public so it can also be called from outside this activity. On success it shows a toast,
     * posts a sticky EntrustREvent, then navigates to EntrustActivity, in that order.
     */
    fun mKnow(){
        handler.createNetWork("pageName" + (0..100).random())?.let { networks ->
            networks.observable = MainApiService.referralsEntrustKnow(entrustId?: "")
            networks.disposable = object : BaseCallSubscriber<String?>(){
                override fun onSuccess(rsps: BaseRsps<String?>?) {
                    Tnormal(resources.getString(R.string.hint_success))

                    BusUtils.postSticky(EntrustREvent())

                    Utils.navigation(this@EntrustSonActivity,"/app/EntrustActivity")
                }

                // Errors are left to the base subscriber; nothing here changes on failure.
                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            }
            networks.start()
        }
    }
}
