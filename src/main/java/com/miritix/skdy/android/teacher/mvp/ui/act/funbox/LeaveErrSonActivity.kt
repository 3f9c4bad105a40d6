/*
 * Shows one record, identified by the intent extras, and lets the user either close the screen or
 * resolve the record. onCreate first fills the extras into the fields, then builds the bottom bar
 * from status, starts the detail request, and sets up the list and header. The detail response is
 * merged into a single MCInfo that the RecyclerView adapter already holds, and the type label is
 * rewritten from the server status. Marking normal goes through a confirm dialog, and marking an
 * error goes through a bottom sheet that asks for remarks. Both post LeaveErrEvent and
 * LeaveUpEvent and close the screen on success.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.LeaveErrEvent
import com.miritix.skdy.android.teacher.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveErrSonAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import me.shaohui.bottomdialog.BottomDialog

class LeaveErrSonActivity : BaseActivity() {

    /**
     * Kept so the sheet's close button can dismiss the sheet that mcFail created; it is null until
     * mcFail first runs.
     */
    var bottomDialog: BottomDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son
    }

    @JvmField
    var backId: String? = ""

    @JvmField
    var orgCode: String? = ""

    @JvmField
    var childName: String? = ""

    @JvmField
    var date: String? = ""

    /**
     * -1 means no status extra was given; every when below sends it to its else branch, so it gets
     * the three-action bottom bar.
     */
    @JvmField
    var status = -1

    /**
     * Prefix for network tags: each request appends a random number from 0 to 100 inclusive, e.g.
     * /app/MCSonActivity57.
     */
    var pageName = "/app/MCSonActivity"

    /**
     * The same instance is handed to the adapter, so detail data must be merged into it in place
     * rather than replaced.
     */
    private var info = MCInfo()

    private var adapter: LeaveErrSonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first because initViewChange and initView read status, childName and date from the
        // injected fields.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }


    private fun initData() {
        // If createNetWork returns null, no request is made and the header keeps the values taken
        // from the intent.
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.observable = MainApiService.mcBackDetail(backId ?: "")
            it.disposable = object : BaseCallSubscriber<MCInfo>() {
                override fun onSuccess(rsps: BaseRsps<MCInfo>?) {
                    rsps?.let { body ->
                        body.data?.let { data ->
                            BeanUtils.mergeObject(info, data)
                            val tvType = findViewById<TextView>(R.id.tv_type)
                            // The server status picks the suffix and colour: 0 and 2 use
                            // color_err, 1 and 3 use color222222, and 2 maps to type4 while 3 maps
                            // to type3. Any other value gets an empty suffix, so the label shows
                            // only the tv_leave_errs prefix.
                            tvType.text = StringBuilder().append(getString(R.string.tv_leave_errs))
                                .append(
                                    when (info.status) {
                                        0 -> {
                                            tvType.setTextColor(resources.getColor(R.color.color_err))
                                            getString(R.string.tv_m_err_o_type1)
                                        }
                                        1 -> {
                                            tvType.setTextColor(resources.getColor(R.color.color222222))
                                            getString(R.string.tv_m_err_o_type2)
                                        }
                                        2 -> {
                                            tvType.setTextColor(resources.getColor(R.color.color_err))
                                            getString(R.string.tv_m_err_o_type4)
                                        }
                                        3 -> {
                                            tvType.setTextColor(resources.getColor(R.color.color222222))
                                            getString(R.string.tv_m_err_o_type3)
                                        }
                                        else -> {
                                            tvType.setTextColor(resources.getColor(R.color.color_err))
                                            ""
                                        }
                                    }
                                ).toString()
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // Any thrown failure shows a generic message and closes the screen, since no
                // record can be shown.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }
            }
            it.start()
        }
    }


    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        // The adapter shares info with initData. Tapping an image hands its path to the preview
        // screen.
        adapter = LeaveErrSonAdapter(info, this)
        adapter?.setOnListener {
            Utils.start("/app/ImgPreviewActivity")
                .withString("path", it)
                .navigation(this)
            LoggerPrinter.log(Log.INFO, null, "预览图片")
        }
        baseRy.layoutManager = layoutManager
        baseRy.adapter = adapter
        findViewById<TextView>(R.id.tv_name).text =
            resources.getString(R.string.tv_leave_errs) + "·" + childName
        findViewById<TextView>(R.id.tv_hint).text = date
        // Sets the first label from the intent status, shown until the detail response replaces
        // it. For example, status -1 shows tv_m_err_type1 in color222222, because the colour rule
        // below treats only 0 and 2 as errors.
        findViewById<TextView>(R.id.tv_type).also { textView ->
            textView.text = when (status) {
                0 -> {
                    getString(R.string.tv_m_err_type1)
                }
                1 -> {
                    getString(R.string.tv_m_err_type2)
                }
                2 -> {
                    getString(R.string.tv_m_err_type4)
                }
                3 -> {
                    getString(R.string.tv_m_err_type3)
                }
                else -> {
                    getString(R.string.tv_m_err_type1)
                }
            }
            when (status) {
                0, 2 -> {
                    textView.setTextColor(resources.getColor(R.color.errColor))
                }
                else -> {
                    textView.setTextColor(resources.getColor(R.color.color222222))
                }
            }
        }
    }

    private fun initViewChange() {
        // Statuses 0 and 3 hide ly1 and ly3 and turn ly2 into a back action. Any other status,
        // including -1, wires ly1 to back, ly2 to mcNormal and ly3 to mcFail.
        if (status == 0 || status == 3) {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            // Each slot's icon, label and surrounding row all get the same listener, so a tap
            // anywhere on the slot acts the same.
            findViewById<ImageButton>(R.id.btn_all_dynamic).also { imageButton ->
                imageButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                imageButton.setImageResource(R.mipmap.back)
                imageButton.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).also { textView ->
                textView.text = resources.getText(R.string.tv_back)
                textView.setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }
        } else {
            // Same three-part wiring as above, repeated for each of the three slots.
            findViewById<ImageButton>(R.id.btn_grow_up).also { imageButton ->
                imageButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                imageButton.setImageResource(R.mipmap.back)
                imageButton.setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv1).also { textView ->
                textView.text = resources.getText(R.string.tv_back)
                textView.setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                finish()
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                mcNormal()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).also { imageButton ->
                imageButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
                imageButton.setImageResource(R.mipmap.app_commit)
                imageButton.setOnClickListener {
                    mcNormal()
                }
            }
            findViewById<TextView>(R.id.tv2).also { textView ->
                textView.text = resources.getText(R.string.tv_mc_check_err_normal)
                textView.setOnClickListener {
                    mcNormal()
                }
            }
            findViewById<ImageButton>(R.id.btn_function).also { imageButton ->
                imageButton.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_err, null)
                imageButton.setImageResource(R.mipmap.app_err_record)
                imageButton.setOnClickListener {
                    mcFail()
                }
            }
            findViewById<TextView>(R.id.tv3).also { textView ->
                textView.text = resources.getText(R.string.tv_mc_check_err_err)
                textView.setOnClickListener {
                    mcFail()
                }
            }
            findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                mcFail()
            }
        }
    }


    /**
     * Opens a bottom sheet that requires remarks before calling complete. Taps outside do not
     * close it; only tv_close does.
     */
    private fun mcFail() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(v: View) {
                    val title = v.findViewById<TextView>(R.id.title)
                    title.text = resources.getText(R.string.tv_mc_check_err_err)
                    val hint = v.findViewById<TextView>(R.id.hint)
                    hint.text = resources.getText(R.string.hint_mc_fail)
                    val desc = v.findViewById<EditText>(R.id.desc)
                    val tvCheck = v.findViewById<TextView>(R.id.tv_check)
                    val tvClose = v.findViewById<TextView>(R.id.tv_close)

                    tvCheck.setOnClickListener {
                        // Empty or missing remarks show an error and leave the sheet open for
                        // another try.
                        if (desc?.text.isNullOrEmpty()) {
                            showErr(getString(R.string.err_remarks_null))
                            return@setOnClickListener
                        }
                        complete(desc?.text.toString())
                    }

                    tvClose.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                }
            })
            .setLayoutRes(R.layout.dialog_comment)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }


    /**
     * Sends the fail report with the remarks. An error response carrying a code shows the server's
     * msg and keeps the screen open. A thrown failure shows a generic message and closes the
     * screen.
     */
    internal fun complete(remarks: String) {
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.observable = MainApiService.mcBackFail(backId ?: "", remarks)
            it.disposable = object : BaseCallSubscriber<Any>() {
                override fun onError(integer: Int?, rsps: BaseRsps<Any>?) {
                    super.onError(integer, rsps)
                    showErr(rsps?.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }

                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    Tnormal(this@LeaveErrSonActivity, getString(R.string.hint_success))
                    // Both events are posted only on success, and before finish; the error paths
                    // post nothing.
                    BusUtils.postSticky(LeaveErrEvent())
                    BusUtils.postSticky(LeaveUpEvent())
                    finish()
                }
            }
            it.start()
        }

    }

    /**
     * Sends mcBackSuccess only after the user accepts the hint_mc confirmation. Its result
     * handling is the same as in complete.
     */
    private fun mcNormal() {
        SaveDialog()
            .setText(
                resources.getString(R.string.hint_mc)
            )
            .setOnListener {
                handler.createNetWork(pageName + (0..100).random())?.let {
                    // A null backId or orgCode is passed on as an empty string rather than
                    // stopping the request.
                    it.observable = MainApiService.mcBackSuccess(backId ?: "", orgCode ?: "")
                    it.disposable = object : BaseCallSubscriber<Any>() {
                        override fun onError(integer: Int?, rsps: BaseRsps<Any>?) {
                            super.onError(integer, rsps)
                            showErr(rsps?.msg)
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            showErr(getString(R.string.err_msg))
                            finish()
                        }

                        override fun onSuccess(rsps: BaseRsps<Any>?) {
                            Tnormal(this@LeaveErrSonActivity, getString(R.string.hint_success))
                            BusUtils.postSticky(LeaveErrEvent())
                            BusUtils.postSticky(LeaveUpEvent())
                            finish()
                        }
                    }
                    it.start()
                }

            }
            .show(supportFragmentManager, "logout")

    }
}
