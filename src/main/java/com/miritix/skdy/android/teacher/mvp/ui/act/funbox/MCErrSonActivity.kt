/*
 * Shows one record identified by backId for a child and lets the user accept it as normal or
 * reject it with a written remark. onCreate fills the intent fields, sets up the bottom bar from
 * status, starts the detail request and builds the list, in that order. The detail response is
 * merged into info, the same object the MCheckErrSonAdapter holds, so notifyDataSetChanged
 * refreshes the list without a new adapter. Accepting goes through a SaveDialog to mcBackSuccess
 * and rejecting goes through a BottomDialog remark to mcBackFail; each posts MCErrEvent on success
 * and closes the screen on success and on error.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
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
import com.miritix.skdy.android.teacher.mvp.model.MCErrEvent
import com.miritix.skdy.android.teacher.mvp.model.MCInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MCheckErrSonAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

class MCErrSonActivity : BaseActivity() {
    @JvmField
    var backId: String? = ""

    @JvmField
    var orgCode: String? = ""

    @JvmField
    var childName: String? = ""

    @JvmField
    var date: String? = ""

    /**
     * Status from the intent. It stays -1 when no extra is given, and initViewChange treats 0 and
     * 3 as the view-only layout.
     */
    @JvmField
    var status = -1

    /**
     * Base of the key passed to handler.createNetWork for each request.
     */
    private var pageName = "/app/MCSonActivity"
    /**
     * One instance for the screen's lifetime: the adapter holds it, and initData merges server
     * data into it instead of replacing it.
     */
    private var info = MCInfo()

    private var adapter: MCheckErrSonAdapter? = null

    /* dialog */
    var bottomDialog: BottomDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first. initViewChange and initView branch on status and display
        // childName and date, and initData sends backId, so all of these would otherwise still
        // hold their defaults.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Loads the detail for backId, sending an empty string when it is null, merges it into info
     * and rewrites tv_type from server values. Whichever of this callback and initView sets
     * tv_type last decides what is shown.
     */
    private fun initData() {
        // The request key is pageName plus a random number from 0 to 100, for example
        // /app/MCSonActivity42.
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.setObservable(MainApiService.mcBackDetail(backId ?: ""))
            it.setDisposable(object : BaseCallSubscriber<MCInfo>() {
                override fun onSuccess(rsps: BaseRsps<MCInfo>?) {
                    rsps?.data?.let { res ->
                        BeanUtils.mergeObject(info, res)
                        val type = findViewById<TextView>(R.id.tv_type)
                        // Example: mcb.status 3 with info.status 1 gives tv_m_type5 followed by
                        // tv_m_err_o_type2. mcb.status 3 with info.status outside 0–3 gives
                        // tv_m_type5 alone, and a null mcb or unknown mcb.status gives tv_m_type2.
                        val typeStr = when (info.mcb?.status) {
                            0 -> getString(R.string.tv_m_type1)
                            1 -> getString(R.string.tv_m_type3)
                            2 -> getString(R.string.tv_m_type4)
                            3 -> getString(R.string.tv_m_type5) + when (info.status) {
                                0 -> getString(R.string.tv_m_err_o_type1)
                                1 -> getString(R.string.tv_m_err_o_type2)
                                2 -> getString(R.string.tv_m_err_o_type4)
                                3 -> getString(R.string.tv_m_err_o_type3)
                                else -> ""
                            }
                            else -> getString(R.string.tv_m_type2)
                        }
                        type.text = typeStr
                        // Red (color_err) for mcb.status 2, and for mcb.status 3 unless
                        // info.status is 1 or 3; every other case, including a null mcb, uses
                        // color222222.
                        when (info.mcb?.status) {
                            2 -> {
                                type.setTextColor(resources.getColor(R.color.color_err))
                            }
                            3 -> {
                                when (info.status) {
                                    0 -> {
                                        type.setTextColor(resources.getColor(R.color.color_err))
                                    }
                                    1 -> {
                                        type.setTextColor(resources.getColor(R.color.color222222))
                                    }
                                    2 -> {
                                        type.setTextColor(resources.getColor(R.color.color_err))
                                    }
                                    3 -> {
                                        type.setTextColor(resources.getColor(R.color.color222222))
                                    }
                                    else -> {
                                        type.setTextColor(resources.getColor(R.color.color_err))
                                    }
                                }
                            }
                            else -> {
                                type.setTextColor(resources.getColor(R.color.color222222))
                            }
                        }
                        // adapter is read with ?., so if initView has not run yet no refresh
                        // happens; an adapter created later still shows the data because it shares
                        // info.
                        adapter?.notifyDataSetChanged()
                    }
                }

                // A failed detail load shows err_msg and closes the screen.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }
            })
            it.start()
        }
    }

    /**
     * Builds the list over info, sends image taps to the preview screen and fills the header from
     * the intent fields.
     */
    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        val baseRyc: RecyclerView = findViewById(R.id.baseRy)
        adapter = MCheckErrSonAdapter(info, this)
        adapter?.run {
            // The listener receives an image path, which is passed to ImgPreviewActivity as the
            // "path" string.
            setOnListener {
                Utils.start("/app/ImgPreviewActivity")
                    .withString("path", it)
                    .navigation(this@MCErrSonActivity)
                LoggerPrinter.log(4, null, "预览图片")
            }
        }
        baseRyc.layoutManager = layoutManager
        baseRyc.adapter = adapter
        // The title is tv_mc_errs, a middle dot, then childName; a null childName shows as the
        // text "null".
        findViewById<TextView>(R.id.tv_name).text = "${resources.getString(R.string.tv_mc_errs)}·$childName"
        findViewById<TextView>(R.id.tv_hint).text = date
        findViewById<TextView>(R.id.tv_type).run {
            // Provisional label from the intent status. 1, 2 and 3 map to their own strings, while
            // anything else, including 0 and the -1 default, maps to tv_m_err_type1.
            text = when (status) {
                1 -> getString(R.string.tv_m_err_type2)
                2 -> getString(R.string.tv_m_err_type4)
                3 -> getString(R.string.tv_m_err_type3)
                else -> getString(R.string.tv_m_err_type1)
            }
            // Statuses 0 and 2 use errColor; all others, including -1, use color222222.
            if (status == 0 || status == 2) {
                setTextColor(resources.getColor(R.color.errColor))
            } else {
                setTextColor(resources.getColor(R.color.color222222))
            }
        }
    }

    /**
     * Sets up the bottom bar from status, which must already be injected. For 0 or 3, ly1 and ly3
     * are hidden, and the button, text and row of ly2 all just finish, leaving a single back
     * action.
     */
    private fun initViewChange() {
        if (status == 0 || status == 3) {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_all_dynamic).run {
                setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.btn_bg1, null
                    )
                )
                setImageResource(R.mipmap.back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).run {
                text = resources.getText(R.string.tv_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }
        } else {
            // Any other status, including -1, keeps three actions: ly1 goes back, ly2 accepts via
            // mcNormal and ly3 rejects via mcFail. Each action is wired on its row's button, text
            // and container.
            findViewById<ImageButton>(R.id.btn_grow_up).run {
                setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.btn_bg1, null
                    )
                )
                setImageResource(R.mipmap.back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv1).run {
                text = resources.getText(R.string.tv_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                finish()
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                mcNormal()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).run {
                setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.btn_bg2, null
                    )
                )
                setImageResource(R.mipmap.app_commit)
                setOnClickListener {
                    mcNormal()
                }
            }
            findViewById<TextView>(R.id.tv2).run {
                text = resources.getText(R.string.tv_mc_check_err_normal)
                setOnClickListener {
                    mcNormal()
                }
            }
            findViewById<ImageButton>(R.id.btn_function).run {
                setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.btn_bg_err, null
                    )
                )
                setImageResource(R.mipmap.app_err_record)
                setOnClickListener {
                    mcFail()
                }
            }
            findViewById<TextView>(R.id.tv3).run {
                text = resources.getText(R.string.tv_mc_check_err_err)
                setOnClickListener {
                    mcFail()
                }
            }
            findViewById<LinearLayout>(R.id.ly3).run {
                setOnClickListener {
                    mcFail()
                }
            }
        }
    }

    /**
     * Opens a bottom sheet asking for a rejection remark. setCancelOutside(false) stops taps
     * outside from closing it; tv_close dismisses it.
     */
    private fun mcFail() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(BottomDialog.ViewListener { v ->
                v.run {
                    val title = findViewById<TextView>(R.id.title)
                    title.text = resources.getText(R.string.tv_mc_check_err_err)
                    val hint = findViewById<TextView>(R.id.hint)
                    hint.text = resources.getText(R.string.hint_mc_fail)
                    val result = findViewById<EditText>(R.id.desc)
                    findViewById<TextView>(R.id.tv_check).setOnClickListener {
                        // An empty remark shows err_remarks_null and keeps the sheet open. Any
                        // non-empty text, even only spaces, is sent to complete.
                        if (result?.text.isNullOrEmpty()) {
                            showErr(getString(R.string.err_remarks_null))
                        } else {
                            complete(result?.text.toString())
                        }
                    }
                    findViewById<TextView>(R.id.tv_close).setOnClickListener {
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
     * Sends the remark as a rejection of backId through mcBackFail. On success it shows a toast,
     * posts a sticky MCErrEvent and closes; on error it shows err_msg and also closes.
     */
    fun complete(desc: String) {
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.setObservable(
                MainApiService.mcBackFail(
                    backId ?: "",
                    desc
                )
            )
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    Tnormal(this@MCErrSonActivity, getString(R.string.hint_success))
                    BusUtils.postSticky(MCErrEvent())
                    finish()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }
            })
            it.start()
        }
    }

    /**
     * Asks for confirmation with a SaveDialog. Only its listener sends mcBackSuccess with backId
     * and orgCode, each sent as an empty string when null.
     */
    private fun mcNormal() {
        SaveDialog().run {
            setText(this@MCErrSonActivity.resources.getString(R.string.hint_mc))
            setOnListener {
                handler.createNetWork(pageName + (0..100).random())?.let {
                    it.setObservable(MainApiService.mcBackSuccess(backId ?: "", orgCode ?: ""))
                    it.setDisposable(object : BaseCallSubscriber<Any>() {
                        // Handles the outcome the same way as complete: success shows a toast,
                        // posts MCErrEvent and closes, and errors show err_msg and close.
                        override fun onSuccess(rsps: BaseRsps<Any>?) {
                            Tnormal(this@MCErrSonActivity, this@MCErrSonActivity.getString(R.string.hint_success))
                            BusUtils.postSticky(MCErrEvent())
                            finish()
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            showErr(this@MCErrSonActivity.getString(R.string.err_msg))
                            finish()
                        }
                    })
                    it.start()
                }
            }
            show(supportFragmentManager, "logout")
        }
    }
}
