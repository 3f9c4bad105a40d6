/*
 * Shows one remark's description and a three-column grid of its attachments, which arrive as a
 * sticky RemarkEvent on the event bus. onCreate builds the grid on mDataList and makes the
 * header's ly2 slot a back control. The subscriber is active only between onStart and onStop. It
 * removes the event, fills the description and sorts each path into images (type 1) or other files
 * (type 2). Tapping an image opens the image viewer at its index within mImgList and hands over
 * that list as a sticky ImgCheckEvent. Tapping anything else opens the video viewer with its path.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.RemarkEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LookGrowUpAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用药 - 查看备注信息
 */
@Route(path = "/app/MedicationLookRemarkActivity")
class MedicationLookRemarkActivity : BaseActivity() {

    /**
     * Assigned in initView; every other use goes through a null-safe call.
     */
    private var adapter: LookGrowUpAdapter? = null
    /**
     * Every attachment shown in the grid, in path order. It is handed to the adapter in initView,
     * then refilled in place by getList and followed by notifyDataSetChanged.
     */
    private val mDataList: MutableList<ImgModel> = mutableListOf()
    /**
     * Holds only the type-1 images, so its indexes can differ from grid positions. For example,
     * with paths [a.mp4, b.jpg], b.jpg is grid position 1 but index 0 here.
     */
    private val mImgList: MutableList<ImgModel> = mutableListOf()

    /**
     * Sent to the image viewer as its "pageName" extra.
     */
    var pageName: String = "/app/MedicationLookRemarkActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        initData()
        // onStart, and with it delivery of the sticky RemarkEvent, comes after onCreate. So the
        // adapter already exists when getList fills the list.
        initView()
        initViewChange()
    }

    private fun initView() {
        val iv = findViewById<RecyclerView>(R.id.baseRy)
        iv.layoutManager = GridLayoutManager(this, 3)
        adapter = LookGrowUpAdapter(mDataList)
        adapter?.setOnListener { position, type, model ->
            when (type) {
                "gallery" -> {
                    // getList sets type 1 for image extensions; every other type, or a null model,
                    // takes the video path.
                    if (model?.type == 1) {
                        // falls back to the adapter position when the image is not in mImgList
                        var index = position
                        // The loop never stops early, so if a path appears twice the last match
                        // wins.
                        mImgList.forEachIndexed { i, img ->
                            if (img.path == model.path) {
                                index = i
                            }
                        }
                        Utils.start("/app/ImgCheckActivity")
                            .withInt("index", index)
                            .withString("pageName", pageName)
                            .navigation(this)
                        // Sticky, so the viewer still receives the list when it registers after
                        // this navigation call returns.
                        BusUtils.postSticky(ImgCheckEvent(index, mImgList))
                    } else {
                        Utils.start("/app/VideoCheckActivity")
                            .withString("path", model?.path)
                            .navigation(this)
                        LoggerPrinter.log(4, null, Unit.toString())
                    }
                }
                else -> {
                }
            }
        }
        iv.addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        iv.adapter = adapter
    }

    private fun initViewChange() {
        // Only the ly2 slot stays visible; its container, button and text all close the screen.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val button = findViewById<ImageButton>(R.id.btn_all_dynamic)
        button.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        button.setImageResource(R.mipmap.back)
        button.setOnClickListener {
            finish()
        }
        val textView = findViewById<TextView>(R.id.tv2)
        textView.text = resources.getText(R.string.tv_back)
        textView.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: RemarkEvent) {
        // Without removal, the same remark would be delivered again on each later onStart, for
        // example when returning from a viewer.
        BusUtils.removeStick(event)
        // A null description shows as empty text.
        findViewById<TextView>(R.id.et_desc).text = event.data.des ?: ""
        mDataList.clear()
        // A null path list leaves the grid empty.
        event.data.path?.forEach {
            // Substring match, case-sensitive: "photo.JPG" becomes type 2, while "a.png.mp4"
            // becomes type 1.
            if (it.contains(".jpg") || it.contains(".png") || it.contains(".jpeg")) {
                mDataList.add(ImgModel(it, 1))
                mImgList.add(ImgModel(it, 1))
            } else
                mDataList.add(ImgModel(it, 2))
        }
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int = R.layout.activity_add_medication_look_remark

    private fun initData() {

    }
}
