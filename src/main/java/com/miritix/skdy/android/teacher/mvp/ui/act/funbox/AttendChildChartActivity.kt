/*
 * Shows one child's attendance chart for a month. onCreate reads keyValue and month from the
 * intent, reworks the shared title bar into a back bar, starts a childAttend request, and then
 * binds a RecyclerView. The adapter is given the model object itself, and model is never
 * reassigned. The success callback merges the response into that same instance through
 * BeanUtils.mergeObject, fills the header image and name, and notifies the adapter. initData runs
 * before initView, so the adapter may still be null when the request is set up.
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

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.AttendPartInfo
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AttendChartAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.utils.BeanUtils

class AttendChildChartActivity : BaseActivity() {
    /**
     * This stays null until initView runs, so callers must use safe calls.
     */
    private var adapter: AttendChartAdapter? = null
    /**
     * This is the base of the network tag passed to createNetWork.
     */
    private var pageName = "/app/AttendanceActivity"
    /**
     * The adapter holds this same instance. Because the field is never reassigned, data written
     * into it shows up in the list after notifyDataSetChanged.
     */
    private var model = AttendPartInfo()

    /**
     * This is filled from the "keyValue" extra and sent as the childAttend key. It stays empty
     * when the extra is missing.
     */
    @JvmField
    var keyValue: String = ""
    /**
     * This is filled from the "month" extra. It is used both as the request parameter and in the
     * title text.
     */
    @JvmField
    var month: String = ""
    override fun getLayoutResource(): Int {
        return R.layout.public_desc_title2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initData and initView, because both read keyValue and month.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // Random suffix gives each request its own network tag
        val netWorkContext = handler.createNetWork(pageName + (0..100).random())
        // When createNetWork returns null, no request is made and the screen stays on the empty
        // default model.
        if (netWorkContext != null) {
            netWorkContext.setObservable(MainApiService.childAttend(keyValue, month))
            netWorkContext.setDisposable(object : BaseCallSubscriber<AttendPartInfo>() {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure only the error message is shown, and model keeps whatever it held
                    // before.
                    showErr(getString(R.string.err_msg))
                }

                override fun onSuccess(rsps: BaseRsps<AttendPartInfo>?) {
                    // A null response or null data is ignored, so the header and list are left
                    // unchanged.
                    rsps?.data?.let {
                        // Merging into model, rather than replacing it, keeps the adapter pointing
                        // at the object it was given.
                        BeanUtils.mergeObject(model, it)
                        // Glide.with(this activity) ties the image load to the activity's
                        // lifecycle. A null child gives a null headPath to the loader.
                        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(
                            Glide.with(this@AttendChildChartActivity),
                            model.child?.headPath,
                            ImgOption.userOption
                        )
                        findViewById<TextView>(R.id.name).text =
                            model.child?.name
                        // This uses a safe call because the adapter exists only after initView.
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
            netWorkContext.start()
        }
    }

    private fun initView() {
        // month is substituted into the stv_attend_chart format string. An empty month leaves that
        // slot blank.
        findViewById<TextView>(R.id.title).text = String.format(resources.getString(R.string.stv_attend_chart), month)
        val mLayoutManager = LinearLayoutManager(this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.baseRy)
        // The adapter reads from model directly, so refreshing only needs notifyDataSetChanged.
        adapter = AttendChartAdapter(model, this)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = adapter
    }

    /**
     * Hides ly1 and ly3 and turns btn_all_dynamic into a back button. btn_all_dynamic, tv2 and ly2
     * each call finish, so all three tap targets close the screen.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        val btnBack = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnBack.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btnBack.setImageResource(R.mipmap.back)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val tvInit = findViewById<TextView>(R.id.tv2)
        tvInit.text = resources.getText(R.string.tv_back)
        tvInit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val btnInit = findViewById<LinearLayout>(R.id.ly2)
        btnInit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
