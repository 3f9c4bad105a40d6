/*
 * Shows one medication request in one of four modes chosen by pageType (0 to 3), and each mode has
 * its own layout, list adapter, bottom buttons and header text. The request details arrive as a
 * sticky MedicationSonEvent and are merged into model, which modelEnd also references.
 * medcineHistory fills modelEnd.list with history notes, and upData then refreshes the headers and
 * the active adapter. Signing runs through four steps in order: dialogParents captures a drawing,
 * upFile uploads it, sign submits the returned URL, and medcineHistory reloads the notes.
 * Accepting calls updateStatus, which posts MedicationEvent and closes the screen, while rejecting
 * opens MedicationBackActivity.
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
import com.miritix.skdy.android.base.utils.FileUtil
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MsgDialog
import com.miritix.skdy.android.base.widget.signaturepad.views.SignaturePad
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.BaseCallOSubscriber
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.miritix.skdy.android.teacher.mvp.model.MedicationEndModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationEvent
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.miritix.skdy.android.teacher.mvp.model.MedicationNoteModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationSonEvent
import com.miritix.skdy.android.teacher.mvp.model.MedicationSonUpEvent
import com.miritix.skdy.android.teacher.mvp.model.RemarkEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MedicationSonAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MedicationSonEndAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils

import io.reactivex.Observable

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

@Route(path = "/app/MedicationSonActivity")
class MedicationSonActivity : BaseActivity() {
    /**
     * Mode selector read by onCreate, initView, initViewChange and upData. Values 0 to 3 each have
     * their own branches. Any other value, including the default -1, gets the public_base_ry_son1
     * layout but no adapter, no button handlers and no mode-specific header text.
     */
    @Autowired
    @JvmField
    var pageType: Int = -1
    val pageName = "/app/MedicationSonActivity"
    override fun getLayoutResource(): Int = R.layout.public_base_ry_son1

    var baseRy: RecyclerView? = null
    /**
     * Only the adapter for the current pageType is created. The others stay null, and the safe
     * calls in upData skip them.
     */
    var adapter0: MedicationSonAdapter? = null
    var adapter1: MedicationSonEndAdapter? = null
    var adapter2: MedicationSonAdapter? = null
    var adapter3: MedicationSonEndAdapter? = null
    /**
     * Request details shared with adapter0 and adapter2, and with the end adapters through
     * modelEnd.medicationModel. It is filled from MedicationSonEvent and never reassigned, so
     * every adapter keeps seeing this same instance.
     */
    var model: MedicationInfo = MedicationInfo()
    /**
     * History notes used by modes 1 and 3. medcineHistory clears and refills its list in place, so
     * the adapters built over it see the new content.
     */
    var modelEnd: MedicationEndModel = MedicationEndModel()
    @Autowired
    @JvmField
    var medcineId: String? = ""
    /**
     * Kept in a field so that the dialog's own close button and a successful sign can dismiss it.
     * Each dialogParents call replaces it.
     */
    var bottomDialog: BottomDialog? = null

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop bracket the time when the @Subscribe
        // handlers below can run, including delivery of sticky events posted before this screen
        // started.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 传参入口
        Utils.inject(this)
        // The layout must be set before initViewChange and initView look up its views.
        // medcineHistory comes last because its callback calls upData, which needs the adapter
        // that initView creates.
        when (pageType) {
            0 -> {
                setContentView(R.layout.public_base_ry_son1)
            }
            1 -> {
                setContentView(R.layout.public_base_ry_son4)
            }
            2 -> {
                setContentView(R.layout.public_base_ry_son2)
            }
            3 -> {
                setContentView(R.layout.public_base_ry_son3)
            }
            else -> {
                setContentView(R.layout.public_base_ry_son1)
            }
        }
        initViewChange()
        initView()
        medcineHistory()
    }

    /**
     * Loads the history notes for medcineId (a blank string when it is null) into modelEnd.list
     * and then calls upData. It runs at creation, on each MedicationSonUpEvent and after each
     * successful sign.
     */
    private fun medcineHistory() {
        // When no network object is returned, the method ends with no request and no upData call.
        val net = handler.createNetWork("pageName" + (0..100).random()) ?: return
        net.apply {
            observable = MainApiService.medcineHistory(medcineId ?: "")
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    baseRsps?.data?.let {
                        // Data that is not a list leaves the previous notes untouched. For a list,
                        // elements that are not MedicationNoteModel are dropped, so a list of four
                        // with one other item leaves three notes.
                        if (it is List<*>) {
                            modelEnd.list.clear()
                            modelEnd.list.addAll(it.filterIsInstance<MedicationNoteModel>())
                        }
                    }
                    // Runs after success even when data is null, so the header is still refreshed.
                    upData()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Errors still refresh the header and redraw the list with whatever notes are
                    // already held.
                    upData()
                }
            }
        }.start()
    }

    private fun initView() {
        baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val linearLayoutManager = LinearLayoutManager(this)
        baseRy?.layoutManager = linearLayoutManager
        // Modes 0 and 2 list model's entries and handle only image preview and message actions.
        // Modes 1 and 3 list modelEnd's notes and also handle remark and signature actions.
        when (pageType) {
            0 -> {
                adapter0 = MedicationSonAdapter(model, this)
                // type selects the action: img opens the preview with desc as the path, and msg
                // shows desc as text. Any other type only logs.
                adapter0?.setOnListener({ type, desc ->
                    when (type) {
                        "img" ->
                            Utils.start("/app/ImgPreviewActivity")
                                .withString("path", desc)
                                .navigation(this@MedicationSonActivity)
                        "msg" -> {
                            MsgDialog().setText(desc).show(supportFragmentManager, "desc")
                        }
                    }
                    Linfo("跳转页面")
                })
                baseRy?.adapter = adapter0
            }
            1 -> {
                // Unlike mode 3, mode 1 passes a third constructor argument, 2.
                adapter1 = MedicationSonEndAdapter(modelEnd, this, 2)
                adapter1?.setOnListener({ type, desc, medcineHistoryId, remarkModel ->
                    when (type) {
                        "img" ->
                            Utils.start("/app/ImgPreviewActivity")
                                .withString("path", desc)
                                .navigation(this@MedicationSonActivity)
                        "msg" -> {
                            MsgDialog().setText(desc).show(supportFragmentManager, "desc")
                        }
                        "remarks" -> {
                            // Opens the remark editor for one history entry, passing this screen's
                            // route string as pageName.
                            Utils.start("/app/MedicationRemarkActivity")
                                .withString("medcineHistoryId", medcineHistoryId)
                                .withString("pageName", pageName)
                                .navigation(this@MedicationSonActivity)
                        }
                        "supervisorSign" -> {
                            // The signature is tied to this history entry through
                            // medcineHistoryId.
                            dialogParents("supervisorSign", medcineHistoryId)
                        }
                        "upRemarks" -> {
                            Utils.start("/app/MedicationRemarkActivity")
                                .withString("medcineHistoryId", medcineHistoryId)
                                .withString("pageName", pageName)
                                .navigation(this@MedicationSonActivity)
                            // Posted sticky after navigation starts, so the existing remark
                            // remains available when the remark screen subscribes. Nothing is
                            // posted when the adapter supplies no remark.
                            remarkModel?.let {
                                BusUtils.postSticky(RemarkEvent(it))
                            }
                        }
                        "lookRemarks" -> {//查看备注
                            // When the adapter supplies no remark, the viewer is not opened.
                            remarkModel?.let {
                                Utils.start("/app/MedicationLookRemarkActivity")
                                    .navigation(this@MedicationSonActivity)
                                BusUtils.postSticky(RemarkEvent(it))
                            }
                        }
                        "teacherSign" -> {
                            // For teacherSign, sign does not use medcineHistoryId, so this submits
                            // the same request as the bottom-bar signature button.
                            dialogParents("teacherSign", medcineHistoryId)
                        }
                    }
                    Linfo("跳转页面")
                })
                baseRy?.adapter = adapter1
            }
            2 -> {
                adapter2 = MedicationSonAdapter(model, this)
                adapter2?.setOnListener({ type, desc ->
                    when (type) {
                        "img" ->
                            Utils.start("/app/ImgPreviewActivity")
                                .withString("path", desc)
                                .navigation(this@MedicationSonActivity)
                        "msg" -> {
                            MsgDialog().setText(desc).show(supportFragmentManager, "desc")
                        }
                    }
                    Linfo("跳转页面")
                })
                baseRy?.adapter = adapter2
            }
            3 -> {
                adapter3 = MedicationSonEndAdapter(modelEnd, this)
                // Mode 3 handles the same listener actions as mode 1.
                adapter3?.setOnListener({ type, desc, medcineHistoryId, remarkModel ->
                    when (type) {
                        "img" ->
                            Utils.start("/app/ImgPreviewActivity")
                                .withString("path", desc)
                                .navigation(this@MedicationSonActivity)
                        "msg" -> {
                            MsgDialog().setText(desc).show(supportFragmentManager, "desc")
                        }
                        "remarks" -> {
                            Utils.start("/app/MedicationRemarkActivity")
                                .withString("medcineHistoryId", medcineHistoryId)
                                .withString("pageName", pageName)
                                .navigation(this@MedicationSonActivity)
                        }
                        "supervisorSign" -> {
                            dialogParents("supervisorSign", medcineHistoryId)
                        }
                        "upRemarks" -> {
                            Utils.start("/app/MedicationRemarkActivity")
                                .withString("medcineHistoryId", medcineHistoryId)
                                .withString("pageName", pageName)
                                .navigation(this@MedicationSonActivity)
                            remarkModel?.let {
                                BusUtils.postSticky(RemarkEvent(it))
                            }
                        }
                        "lookRemarks" -> {//查看备注
                            remarkModel?.let {
                                Utils.start("/app/MedicationLookRemarkActivity")
                                    .navigation(this@MedicationSonActivity)
                                BusUtils.postSticky(RemarkEvent(it))
                            }
                        }
                        "teacherSign" -> {
                            dialogParents("teacherSign", medcineHistoryId)
                        }
                    }
                    Linfo("跳转页面")
                })
                baseRy?.adapter = adapter3
            }
        }

    }

    /**
     * Fills the header texts for the current mode and then redraws the list. It runs after every
     * history fetch, whether the fetch succeeded or not.
     */
    private fun upData() {
        val tvName = findViewById<TextView>(R.id.tv_name)
        // childName fills the stv_medication format in every mode.
        val desc = String.format(resources.getString(R.string.stv_medication), model.childName);
        tvName.text = desc
        when (pageType) {
            0 -> {
                val tvHint = findViewById<TextView>(R.id.tv_hint)
                // Count example: three items in model.medicineInfo put "3" into
                // stv_medication_num.
                val desc = String.format(
                    resources.getString(R.string.stv_medication_num),
                    model.medicineInfo.size.toString()
                )
                tvHint.text = desc
                adapter0?.notifyDataSetChanged()
            }
            1 -> {
                val tvHint = findViewById<TextView>(R.id.tv_hint)
                val desc = String.format(
                    resources.getString(R.string.stv_medication_num),
                    model.medicineInfo.size.toString()
                )
                tvHint.text = desc
                adapter1?.notifyDataSetChanged()
            }
            2 -> {
                val tvHint = findViewById<TextView>(R.id.tv_hint)
                val desc = String.format(
                    resources.getString(R.string.stv_medication_num),
                    model.medicineInfo.size.toString()
                )
                tvHint.text = desc

                val tvReason = findViewById<TextView>(R.id.tv_reason)
                // Mode 2 shows the request's statusRemark as the reason text and labels tv_type
                // with the reject string.
                tvReason.text = model.statusRemark


                val tvType = findViewById<TextView>(R.id.tv_type)
                tvType.text = resources.getString(R.string.tv_reject);


                adapter2?.notifyDataSetChanged()
            }
            3 -> {
                // Mode 3 labels tv_type with the reject string and tv_end_reason with the
                // parent-reject string, and shows the request's mdfyTime as the end date.
                val tvReason = findViewById<TextView>(R.id.tv_type)
                tvReason.text = resources.getString(R.string.tv_reject)

                val tvEndReason = findViewById<TextView>(R.id.tv_end_reason)
                tvEndReason.text = resources.getString(R.string.tv_parent_reject)

                val tvEndDate = findViewById<TextView>(R.id.tv_end_date)
                tvEndDate.text = model.mdfyTime

                adapter3?.notifyDataSetChanged()
            }
        }
    }

    private fun initViewChange() {
        /*底部按钮监听*/
        when (pageType) {
            0 -> {
                findViewById<ImageButton>(R.id.btn_grow_up).apply {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener { finish() }
                }
                findViewById<TextView>(R.id.tv1).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener { finish() }
                }
                findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }

                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    setImageResource(R.mipmap.check_true)
                    // Accept runs updateStatus, which closes this screen only when the request
                    // succeeds.
                    setOnClickListener { updateStatus() }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_accept)
                    setOnClickListener { updateStatus() }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener { updateStatus() }
                findViewById<ImageButton>(R.id.btn_function).apply {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
                    setImageResource(R.mipmap.check_false)
                    // Reject opens MedicationBackActivity with this medcineId, and this screen
                    // stays open beneath it.
                    setOnClickListener {
                        Utils.start("/app/MedicationBackActivity")
                            .withString("medcineId", medcineId)
                            .navigation(this@MedicationSonActivity)
                    }
                }
                findViewById<TextView>(R.id.tv3).apply {
                    text = resources.getText(R.string.tv_reject)
                    setOnClickListener {
                        Utils.start("/app/MedicationBackActivity")
                            .withString("medcineId", medcineId)
                            .navigation(this@MedicationSonActivity)
                    }
                }
                findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                    Utils.start("/app/MedicationBackActivity")
                        .withString("medcineId", medcineId)
                        .navigation(this@MedicationSonActivity)
                }
            }
            1 -> {
                // Mode 1 keeps the back cell plus a middle cell that opens the signature dialog as
                // teacherSign with no history id.
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    setImageResource(R.mipmap.check_true)
                    setOnClickListener { dialogParents("teacherSign") }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_note)
                    setOnClickListener { dialogParents("teacherSign") }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener { dialogParents("teacherSign") }
                findViewById<ImageButton>(R.id.btn_grow_up).apply {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener { finish() }
                }
                findViewById<TextView>(R.id.tv1).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener { finish() }
                }
                findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
            }
            2 -> {
                // Modes 2 and 3 hide the outer cells and turn the middle one into a back button.
                findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener { finish() }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener { finish() }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                    setImageResource(R.mipmap.back)
                    setOnClickListener { finish() }
                }
                findViewById<TextView>(R.id.tv2).apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener { finish() }
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
            }
        }
    }

    /**
     * Opens a bottom sheet with a signature pad. type and medcineHistoryId are only passed through
     * to upFile and then to sign.
     */
    private fun dialogParents(
        type: String,
        medcineHistoryId: String = ""
    ) {//弹出底部弹窗签名
        // Because setCancelOutside is false, an outside tap does not close the sheet. Only
        // btn_clear or a successful sign dismisses it.
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { v ->
                val mSignaturePad = v.findViewById<SignaturePad>(R.id.mSignaturePad)
                v.findViewById<ImageButton>(R.id.btn_clear).setOnClickListener {
                    bottomDialog?.dismiss()
                }
                v.findViewById<ImageButton>(R.id.btn_signature_again).setOnClickListener {
                    // Starts the drawing over without closing the dialog.
                    mSignaturePad.clear()
                }
                v.findViewById<ImageButton>(R.id.btn_s_medication).setOnClickListener {
                    // 获取签名图片
                    val path: String =
                        FileUtil.saveBitmap(mSignaturePad.transparentSignatureBitmap)
                    // Each tap saves the current drawing and starts another upload. The dialog
                    // stays open until sign succeeds.
                    upFile(type, path, medcineHistoryId)
                }
            }
            .setLayoutRes(R.layout.item_signature)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    //接收事件 黏性
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getLeaveEvent(event: MedicationSonEvent) {
        // Removing the sticky event stops it from being delivered again when onStart registers
        // this activity once more.
        BusUtils.removeStick(event)
        // model is not reassigned here, so the adapters built over it in initView stay attached.
        // The next line gives modelEnd this same instance for the end adapters.
        BeanUtils.mergeObject(model, event.model)
        modelEnd.medicationModel = model
    }

    //接收事件 黏性
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUpEvent(event: MedicationSonUpEvent) {
        BusUtils.removeStick(event)
        // Reloads the history notes. Removing the event above means each posted event triggers
        // only one reload.
        medcineHistory()
    }

    private fun updateStatus() {
        val net = handler.createNetWork("updateStatus") ?: return
        net.apply {
            // Sends status 1 for this medcineId, or for a blank string when medcineId is null.
            observable = MainApiService.updateStatus(1, medcineId ?: "")
            disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseRsps: BaseRsps<String>?) {
                    Tnormal(this@MedicationSonActivity, resources.getString(R.string.hint_success))
                    // Posted sticky before finish, so a screen that registers later still receives
                    // it.
                    BusUtils.postSticky(MedicationEvent())
                    finish()
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                    super.onError(code, baseRsps)
                    showErr(resources.getString(R.string.hint_fail))
                }
            }
        }.start()
    }

    /**
     * Uploads the signature file at path and passes the returned URL, together with type and
     * medcineHistoryId, to sign.
     */
    fun upFile(
        type: String,
        path: String,
        medcineHistoryId: String = ""
    ) {
        val net = handler.createNetWork("pageName" + (0..100).random()) ?: return
        net.apply {
            observable = MainApiService.uploadFile(path)
            disposable = object : BaseCallOSubscriber<MutableList<String>>() {
                override fun onSuccess(baseRsps: BaseORsps<MutableList<String>>?) {
                    baseRsps?.data?.let {
                        // At least three entries are required, and the third is taken as the
                        // uploaded file's URL. A three-element list passes its element at index 2
                        // to sign, while a two-element list shows hint_fail.
                        val allDatas = it as List<*>
                        if (allDatas.size >= 3) {
                            val url = allDatas[2] as String
                            // The local path is passed along so that the saved bitmap is deleted
                            // only after signing succeeds.
                            sign(type, url, medcineHistoryId, localPath = path)
                        } else {
                            showErr(resources.getString(R.string.hint_fail))
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseORsps<MutableList<String>>?) {
                    super.onError(code, baseRsps)
                    showErr(resources.getString(R.string.hint_fail))
                }
            }
        }.start()
    }

    private fun sign(
        type: String,
        path: String,
        medcineHistoryId: String = "",
        localPath: String = ""
    ) {
        val net = handler.createNetWork("sign") ?: return
        net.apply {
            // supervisorSign sends the history id with the URL as the third argument. teacherSign
            // leaves the history id empty and puts the URL fourth. Any other type yields null, so
            // no observable or subscriber is assigned here.
            val temp: Observable<Response<BaseRsps<String>>>? = when (type) {
                "supervisorSign" -> {
                    MainApiService.supervisorSign(
                        MedicationNoteModel(
                            medcineHistoryId,
                            medcineId,
                            path,
                            ""
                        )
                    )
                }
                "teacherSign" -> {
                    MainApiService.addMedcineHistory(
                        MedicationNoteModel(
                            "",
                            medcineId,
                            "",
                            path
                        )
                    )
                }
                else -> {
                    null
                }
            }
            temp?.let {
                observable = it
                disposable = object : BaseCallSubscriber<String>() {
                    override fun onSuccess(baseRsps: BaseRsps<String>?) {
                        // Removes the local signature file that dialogParents saved.
                        FileUtil.deleteFile(localPath)
                        Tnormal(
                            this@MedicationSonActivity,
                            resources.getString(R.string.hint_success)
                        )
                        // Reloads the notes so the new signature appears, then closes the
                        // signature dialog.
                        medcineHistory()
                        bottomDialog?.dismiss()
                    }

                    override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                        // On failure the dialog stays open and the local file is kept, so the user
                        // can submit again.
                        super.onError(code, baseRsps)
                        showErr(resources.getString(R.string.hint_fail))
                    }
                }
            }
        }.start()
    }
}
