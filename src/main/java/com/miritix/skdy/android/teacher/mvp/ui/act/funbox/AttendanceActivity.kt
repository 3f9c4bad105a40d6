/*
 * Shows today's attendance list and lets the teacher mark each entry normal or absent. onCreate
 * sets up the header buttons, starts the fetch and then builds the RecyclerView. The adapter
 * reports row actions through a single listener. "updateNormal" goes straight to upData, while
 * "updateAbsent" first opens a bottom dialog that collects a reason code and a remark. A
 * successful update calls initData again, which refills the shared mList and notifies the adapter;
 * bottomDialog is shared between the dialog path and upData's callbacks.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MultiLineRadioGroup
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.AttendInfo
import com.miritix.skdy.android.teacher.mvp.model.AttendanceInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AttendanceFunAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.base.RxHandler
import com.evdelia.utils.commons.toast.Tnormal

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observable

import kotlin.jvm.internal.Ref

import me.shaohui.bottomdialog.BottomDialog

import retrofit2.Response

/**
 * AttendanceActivity
 *
 * 出勤界面
 */
class AttendanceActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.public_base_ry6

    private var mList = mutableListOf<AttendanceInfo>()
    private var adapter: AttendanceFunAdapter? = null
    var bottomDialog: BottomDialog? = null
    private var pageName = "/app/AttendanceActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * 数据请求
     */
    private fun initData() {
        // Each request is keyed by pageName plus a random suffix from 0 to 100 inclusive, such as
        // "/app/AttendanceActivity42". If createNetWork returns null, no request is made and the
        // screen stays as it is.
        val networkContext: RxHandler.NetWorkContext? = handler.createNetWork(pageName + (0..100).random())
        if (networkContext != null) {
            networkContext.setObservable(MainApiService.todayAttend())
            networkContext.setDisposable(object : BaseCallSubscriber<AttendInfo>() {
                override fun onSuccess(rsps: BaseRsps<AttendInfo>?) {
                    // mList is cleared and refilled rather than reassigned, so the list object
                    // handed to the adapter in initView stays the same. A null response or null
                    // data leaves the current rows untouched.
                    rsps?.data?.let { bean ->
                        mList.clear()
                        mList.addAll(bean.attend)
                        // A null childStudy falls back to 1 before it reaches the adapter's
                        // setType.
                        adapter?.setType(bean.childStudy ?: 1)
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    // A failed load shows the error and then closes the screen, so the user never
                    // sees an empty list.
                    finish()
                }

            })
            networkContext.start()
        }
    }

    /**
     * 初始化列表和标题
     */
    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        val mRecyclerView = findViewById<View>(R.id.baseRy) as RecyclerView
        adapter = AttendanceFunAdapter(mList, this)
        // The adapter passes a row's status, id, avatar path and type; rows with any other status
        // are ignored. The type becomes the dialog's initial reason code.
        adapter?.setOnListener { status, childAttendantId, headPath, type ->
            when (status) {
                "updateAbsent" -> attendDetail(status, childAttendantId, headPath, type)
                "updateNormal" -> upData(status, childAttendantId)
            }
        }

        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter

        val title: TextView = findViewById(R.id.title)
        title.text = resources.getString(R.string.tv_attendance)
    }

    /**
     * 界面
     */
    private fun initViewChange() {
        // The header has three slots. The third is hidden, the first (button, text and container)
        // closes the screen, and the second opens the attendance chart route.
        val ly3: LinearLayout = findViewById(R.id.ly3)
        ly3.visibility = View.GONE
        val imgBtn: ImageButton = findViewById(R.id.btn_grow_up)
        imgBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imgBtn.setImageResource(R.mipmap.back)
        imgBtn.setOnClickListener { finish() }
        val tv1: TextView = findViewById(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }
        val ly1: LinearLayout = findViewById(R.id.ly1)
        ly1.setOnClickListener { finish() }


        val imgBtn2: ImageButton = findViewById(R.id.btn_all_dynamic)
        imgBtn2.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imgBtn2.setImageResource(R.mipmap.fun_attendance)
        imgBtn2.setOnClickListener { Utils.navigation(this, "/app/AttendChartActivity") }
        val tv2: TextView = findViewById(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_attend_chart)
        tv2.setOnClickListener { Utils.navigation(this, "/app/AttendChartActivity") }
        val ly2: LinearLayout = findViewById(R.id.ly2)
        ly2.setOnClickListener { Utils.navigation(this, "/app/AttendChartActivity") }
    }

    /**
     * 考勤设置
     * @param status updateAbsent 设置缺勤  updateNormal 设置正常
     * @param childAttendantId id
     */
    internal fun upData(
        status: String,
        childAttendantId: String,
        remark: String = "",
        type: Int = 1
    ) {
        val networkContext: RxHandler.NetWorkContext? = handler.createNetWork(pageName + (0..100).random())
        if (networkContext != null) {
            // Only the two known statuses map to an API call; remark and type are used only by
            // updateAbsent.
            val observable: Observable<Response<BaseRsps<String>>>? = when (status) {
                "updateAbsent" -> MainApiService.updateAbsent(
                    childAttendantId, remark, type
                )
                "updateNormal" -> MainApiService.updateNormal(
                    childAttendantId
                )
                else -> null
            }
            if (observable != null) {
                networkContext.setObservable(observable)
                networkContext.setDisposable(object : BaseCallSubscriber<String>() {
                    // On success the list is reloaded from the server rather than patched locally.
                    // bottomDialog is null until attendDetail first runs, hence the null-safe
                    // dismiss.
                    override fun onSuccess(rsps: BaseRsps<String>?) {
                        Tnormal(this@AttendanceActivity, resources.getString(R.string.hint_success))
                        initData()
                        bottomDialog?.dismiss()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        showErr(getString(R.string.hint_fail))
                        // On failure the dialog closes as well, so the user has to reopen it to
                        // try again.
                        bottomDialog?.dismiss()
                    }

                })
            }
            networkContext.start()
        }
    }


    /**
     * 点击缺勤后弹框备注
     * @param status updateAbsent 设置缺勤  updateNormal 设置正常
     * @param childAttendantId id
     */
    private fun attendDetail(
        status: String,
        childAttendantId: String,
        headPath: String = "",
        type: Int = 1
    ) {
        // A mutable int box lets the radio-group listener and the confirm-button closure share and
        // update one selected reason code.
        val entrustType = Ref.IntRef()
        // Only type 2 is kept; every other value, including 3 or 4, starts at 1. For example, type
        // 3 opens with the first option preselected.
        entrustType.element = when (type) {
            1 -> 1
            2 -> 2
            else -> 1
        }
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { v ->
                v.findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.tv_remarks_hint)

                // This preselects the radio button that matches the current code when the dialog
                // view is built.
                when (entrustType.element) {
                    1 -> run { v.findViewById<RadioButton>(R.id.rb_entrust_type1).isChecked = true }
                    2 -> run { v.findViewById<RadioButton>(R.id.rb_entrust_type2).isChecked = true }
                    3 -> run { v.findViewById<RadioButton>(R.id.rb_entrust_type3).isChecked = true }
                    else -> run { v.findViewById<RadioButton>(R.id.rb_entrust_type_other).isChecked = true }
                }

                val imgIv = v.findViewById<CircleImageView>(R.id.img)
                // This loads the child's avatar into the dialog header. headPath defaults to an
                // empty string when none is given.
                imgIv?.loadImgUrlWithManager(
                    Glide.with(this@AttendanceActivity),
                    headPath,
                    ImgOption.userOption
                )

                val etDesc = v.findViewById<EditText>(R.id.desc)

                val rgEntrustType = v.findViewById<MultiLineRadioGroup?>(R.id.rg_entrust_type)
                rgEntrustType?.setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int) {
                        // Checked ids map to codes 1 to 3. The "other" button, or any unknown id,
                        // maps to 4.
                        entrustType.element = when (checkedId) {
                            R.id.rb_entrust_type_other -> {
                                4
                            }
                            R.id.rb_entrust_type1 -> {
                                1
                            }
                            R.id.rb_entrust_type2 -> {
                                2
                            }
                            R.id.rb_entrust_type3 -> {
                                3
                            }
                            else -> 4
                        }
                    }
                })

                v.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    // A remark is required only for code 4. For example, code 2 with an empty
                    // remark is sent with an empty string.
                    if (etDesc?.text.isNullOrEmpty() && entrustType.element == 4)
                        showErr(getString(R.string.err_remarks_null))
                    else {
                        // The dialog stays open during the request; upData's success or error
                        // callback dismisses it.
                        upData(
                            status, childAttendantId, etDesc?.text.toString(),
                            entrustType.element
                        )
                    }
                }

                // The close button only dismisses the dialog, so no update is sent.
                v.findViewById<TextView>(R.id.tv_close).setOnClickListener { bottomDialog?.dismiss() }
            }
            .setLayoutRes(R.layout.dialog_attend)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }
}
