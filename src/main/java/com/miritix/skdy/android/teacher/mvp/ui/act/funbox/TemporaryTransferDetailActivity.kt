/*
 * Shows one temporary transfer record, lets the teacher mark it as seen or confirm it, and lets
 * them phone the child's parents. After Utils.inject, onCreate starts the detail request and draws
 * a provisional confirm-style title bar. It then binds the list adapter to the shared model object
 * and asks the presenter for the parent list; when status is 0 it also calls the know endpoint.
 * The detail response is merged into model and decides which title bar is finally shown.
 * parentSuccess fills parentList, which the bottom dialog reads each time it opens, and tapping a
 * parent asks for CALL_PHONE before dialling.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ChildContract
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.model.ParentModel
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel
import com.miritix.skdy.android.teacher.mvp.model.TmpEvent
import com.miritix.skdy.android.teacher.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ParentMailAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.TmpDetailAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.rx.rxPermissions.RxPermissions

import me.shaohui.bottomdialog.BottomDialog

import java.util.Date

/**
 * 临时转移界面详情
 */
class TemporaryTransferDetailActivity : BaseActivity(), ChildContract.View {

    /**
     * Record id sent to the detail, know and check endpoints; injection can set it to null when
     * the extra is absent, hence the ?: "" at each use.
     */
    @Autowired
    @JvmField
    var tmpId: String? = ""

    @Autowired
    @JvmField
    var childId: String? = ""

    /**
     * Injection keeps 0 when the extra is missing, so such a launch still calls know() in
     * onCreate.
     */
    @Autowired
    @JvmField
    var status: Int = 0//需要确认查看（0需要确认查看）

    private var adapter: TmpDetailAdapter? = null
    var bottomDialog: BottomDialog? = null
    /**
     * Single instance shared with TmpDetailAdapter; the detail response is merged into this object
     * instead of replacing it, so the adapter keeps reading current data.
     */
    private var model: TempTransferModel = TempTransferModel()
    /**
     * Passed to presenter.toParents together with childId.
     */
    private var pageName = "/app/TemporaryTransferDetailActivity"

    /**
     * Main guardian first, then the other guardians; stays empty until parentSuccess runs, and the
     * dialog then shows no rows.
     */
    var parentList: MutableList<ParentModel> = mutableListOf()

    /**
     * Registered with this view and handler on first access, which happens in initView.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@TemporaryTransferDetailActivity, handler) }
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initPage()
        // With flag false and status 0 this falls into the last branch, the confirm bar, until the
        // detail response picks the final layout.
        initViewChange(0, false)
        initView()
        if (status==0){
            know()
        }
    }

    /**
     * 标题栏切换
     */
    private fun initViewChange(status: Int = 0, flag: Boolean = true) {
        // flag true gives the read-only bar: ly1 hidden, back and parent-list actions only, no
        // check button; initViewChange() with its defaults lands here.
        if (flag) {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).let {
                it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                it.setImageResource(R.mipmap.app_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).let {
                it.text = resources.getText(R.string.tv_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv3).let {
                it.text = resources.getString(R.string.tv_parent)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<ImageButton>(R.id.btn_function).let {
                it.setImageResource(R.mipmap.parent_msg)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                dialogParents()
            }
        } else if (status == 2) {//查看
            // Same read-only bar as the flag branch, but the title also gets the cancel-read
            // suffix.
            findViewById<TextView>(R.id.tv_name).text = String.format(getString(R.string.stv_title), getString(R.string.hint_tmp_desc), getString(R.string.tv_cancel_read))
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {//返回
                finish()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).let {
                it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                it.setImageResource(R.mipmap.app_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).let {
                it.text = resources.getText(R.string.tv_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv3).let {
                it.text = resources.getString(R.string.tv_parent)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<ImageButton>(R.id.btn_function).let {
                it.setImageResource(R.mipmap.parent_msg)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                dialogParents()
            }
        } else {//需要确认查看
            // Any other status, e.g. 0 or 1: ly1 becomes the back button and ly2, btn_all_dynamic
            // and tv2 all call check().
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                finish()
            }
            findViewById<ImageButton>(R.id.btn_grow_up).let {
                it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                it.setImageResource(R.mipmap.app_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv1).let {
                it.text = resources.getText(R.string.tv_back)
                it.setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                check()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).let {
                it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
                it.setImageResource(R.mipmap.person_true)
                it.setOnClickListener {
                    check()
                }
            }
            findViewById<TextView>(R.id.tv2).let {
                it.text = resources.getText(R.string.tv_t_check)
                it.setOnClickListener {
                    check()
                }
            }
            findViewById<TextView>(R.id.tv3).let {
                it.text = resources.getString(R.string.tv_parent)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<ImageButton>(R.id.btn_function).let {
                it.setImageResource(R.mipmap.parent_msg)
                it.setOnClickListener {
                    dialogParents()
                }
            }
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                dialogParents()
            }
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).run {
            layoutManager = LinearLayoutManager(this@TemporaryTransferDetailActivity)
            // The adapter reads the shared model, which is still empty here and is filled when the
            // detail request succeeds.
            this@TemporaryTransferDetailActivity.adapter = TmpDetailAdapter(model, this@TemporaryTransferDetailActivity)
            // Only key "img" opens the preview, with value as the image path; every key is logged.
            this@TemporaryTransferDetailActivity.adapter?.setOnListener { key, value ->
                when(key){
                    "img"->{
                        Utils
                            .start("/app/ImgPreviewActivity")
                            .withString("path",value)
                            .navigation(this@TemporaryTransferDetailActivity)
                    }
                }
                Linfo("跳转页面")
            }
            // Inside run, adapter is the RecyclerView property, assigned from the activity field
            // of the same name.
            adapter = this@TemporaryTransferDetailActivity.adapter
        }
        //自动请求查询家长列表信息
        presenter.toParents(this, pageName, childId ?: "")
    }

    /**
     * 加载详情数据
     */
    private fun initPage() {
        // If createNetWork returns null, no request is made and the page keeps its empty model.
        handler.createNetWork("tmpDetail")?.let { network ->
            network.setObservable(MainApiService.tmpDetail(tmpId ?: ""))
            network.setDisposable(object : BaseCallSubscriber<TempTransferModel>() {
                override fun onSuccess(rsps: BaseRsps<TempTransferModel>?) {
                    BeanUtils.mergeObject(model, rsps?.data)
                    findViewById<TextView>(R.id.tv_name).text = getString(R.string.hint_tmp_desc)
                    findViewById<TextView>(R.id.tv_type).text = String.format(getString(R.string.stv_leave_desc), model.guardianName, model.crtTime)
                    // A null teacherCheck means not yet checked: the bar follows model.status (2
                    // gives view-only, anything else the confirm bar). The date test below,
                    // commented as expired, overrides this with a time-out title and the read-only
                    // bar. E.g. status 1 and not expired shows the confirm bar; status 1 and
                    // expired shows the read-only one.
                    if (model.teacherCheck==null){
                        initViewChange(model.status?:0, false)
                        if (TimeUtils.parseTime81(TimeUtils.parseTime82(model.date?:""), Date())) {//已过期时显示过期标题
                            findViewById<TextView>(R.id.tv_name).text = String.format(getString(R.string.stv_title), getString(R.string.hint_tmp_desc), getString(R.string.tv_time_out))
                            initViewChange()
                        }
                    }else{
                        // Already checked by the teacher, so only the read-only bar is shown.
                        initViewChange()
                    }
                    // Redraws the list from the merged model.
                    adapter?.notifyDataSetChanged()
                }
                override fun onError(integer: Int?, rsps: BaseRsps<TempTransferModel>?) {
                    super.onError(integer, rsps)
                    // Both error paths close the page, since there is no detail to show.
                    showErr(rsps?.msg)
                    finish()
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(resources.getString(R.string.err_msg))
                    finish()
                }
            })
            network.start()
        }
    }

    /**
     * Reports the record as seen; success posts the same TmpEvent(0, 1, null) as check(). Failures
     * get only the base subscriber handling and leave the page open.
     */
    private fun know() {
        handler.createNetWork("know")?.let { network ->
            network.setObservable(MainApiService.tmpKnow(tmpId ?: ""))
            network.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    BusUtils.postSticky(TmpEvent(0, 1, null))
                }
            })
            network.start()
        }
    }

    /**
     * 确认查看
     */
    private fun check() {
        // Progress is shown first; success toasts, posts TmpEvent(0, 1, null) and closes, and both
        // error paths show a message and close too.
        showProgressDialog("加载中...")
        handler.createNetWork("check")?.let { network ->
            network.setObservable(MainApiService.check(tmpId ?: ""))
            network.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    Tnormal(getString(R.string.hint_success))
                    BusUtils.postSticky(TmpEvent(0, 1, null))
                    finish()
                }
                override fun onError(integer: Int?, rsps: BaseRsps<Any>?) {
                    super.onError(integer, rsps)
                    showErr(rsps?.msg)
                    finish()
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(resources.getString(R.string.err_msg))
                    finish()
                }
            })
            network.start()
        }
    }

    /**
     * 查看家长列表
     */
    private fun dialogParents() {
        // Each call builds a new dialog and adapter over the current parentList, so parents loaded
        // after an earlier opening appear the next time.
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(view: View?) {
                    view?.run {
                        findViewById<TextView>(R.id.title).text = this@TemporaryTransferDetailActivity.resources.getString(R.string.tv_parent_mail_list)
                        findViewById<RecyclerView>(R.id.baseRy).run {
                            val linearLayoutManager = LinearLayoutManager(this@TemporaryTransferDetailActivity)
                            layoutManager = linearLayoutManager
                            val adapter = ParentMailAdapter(parentList, this@TemporaryTransferDetailActivity)
                            adapter.setOnListener { key, value ->
                                if (value.isNullOrEmpty()){
                                    Terror("家长电话号码未获取到")
                                }else{
                                    // ACTION_CALL in call() needs CALL_PHONE, so the grant is
                                    // checked before dialling.
                                    RxPermissions(this@TemporaryTransferDetailActivity)
                                        .request(Manifest.permission.CALL_PHONE)
                                        .subscribe { granted ->
                                            if (granted)
                                                call(value?:"")
                                                else
                                                    Terror("未获取拨号授权")
                                        }
                                }
                                Linfo("")
                            }
                            setAdapter(adapter)
                        }
                        findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                            bottomDialog?.dismiss()
                        }
                    }
                }
            }).setLayoutRes(R.layout.item_teacher_mail_list)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    /**
     * 启动电话
     */
    internal fun call(number: String) {
        // ACTION_CALL places the call directly instead of opening the dialer with the number
        // filled in.
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)
    }

    /**
     * Required by ChildContract.View; this screen needs no action here.
     */
    override fun successMsg() {
    }

    override fun parentSuccess(data: ParentInfo) {
        // Clearing first keeps a repeated response from duplicating rows; the adapter is not
        // notified, as the dialog reads the list when it opens.
        parentList.clear()
        data.mainGuardian?.let {
            parentList.add(it)
        }
        parentList.addAll(data.guardians)
    }

    override fun childError() {
        // Also clears any progress dialog before showing the generic error.
        proDialogDismiss()
        showErr(resources.getString(R.string.err_msg))
    }

    /**
     * Required by ChildContract.View; child details are not shown on this screen.
     */
    override fun childSuccess(child: ChildDetailModel) {
    }
}
