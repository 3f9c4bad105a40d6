/*
 * Shows a full-screen, endlessly swipeable pager of images and lets the user save the visible one.
 * The image list and the start position arrive through a sticky main-thread event handled by
 * getList. It wraps the list with a copy of each end image so the pager can loop, and the page
 * listener then swaps those edge copies for the real pages. The activity registers with BusUtils
 * in onStart and unregisters in onStop, and onCreate has already built the pager by then. The back
 * controls close the screen, and the download controls request storage and internet permission
 * before saving the current page's image.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest.permission.INTERNET
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ImgCheckListEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ImgCheckListAdapter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @detail： 图片预览
 */
class ImgPreviewListActivity : BaseActivity() {

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    var viewPager: ViewPager ?=null
    var adapter: ImgCheckListAdapter? = null
    /**
     * Holds the padded list, so it is two entries longer than the event's list. It is the same
     * instance handed to the adapter, which is why getList changes it in place instead of
     * replacing it.
     */
    var list : MutableList<String> = ArrayList()
    /**
     * Position in the padded list: real images sit at positions 1 through count, while positions 0
     * and count+1 are the wrap-around copies.
     */
    var currentIndex = 1
    var count = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun initView(){
        viewPager = findViewById(R.id.view_pager)
        adapter = ImgCheckListAdapter(list,this)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                // jump silently from the padded edge pages to the real ones for endless paging
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    if(currentIndex==0){
                        viewPager?.setCurrentItem(count,false)
                    }else if(currentIndex==count+1){
                        viewPager?.setCurrentItem(1,false)
                    }
                }else if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    // Makes the same jump when a drag begins while the pager is still on an edge
                    // copy.
                    if(currentIndex==count+1){
                        viewPager?.setCurrentItem(1,false)
                    }else if(currentIndex==0){
                        viewPager?.setCurrentItem(count,false)
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Only records the position; the jump itself happens in onPageScrollStateChanged
                // once the scroll goes idle or a drag starts.
                currentIndex=position
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgCheckListEvent) {
        BusUtils.removeStick(event)
        list.clear()
        list.addAll(event.mList)
        // pad with the last image in front and the first image at the end
        list.add(0,list[list.size-1])
        // After the insert, index 1 holds the original first image. Example: [A,B,C] becomes
        // [C,A,B,C] and then [C,A,B,C,A]; count is 3, and an event index of 0 gives currentIndex
        // 1, which shows A. Swiping back from A reaches position 0, and on idle the pager jumps to
        // position 3, the real C.
        list.add(list[1])
        count = event.mList.size
        currentIndex = event.index + 1
        viewPager?.setCurrentItem(currentIndex)
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_img_check
    }

    private fun initViewChange() {
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        ly1.visibility = View.GONE
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener {
            finish()
        }
        val view1 : ImageButton = findViewById(R.id.btn_all_dynamic)
        view1.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        view1.setImageResource(R.mipmap.app_back)
        view1.setOnClickListener { finish() }
        val view4 = findViewById<TextView>(R.id.tv2)
        view4.text = resources.getText(R.string.tv_back)
        view4.setOnClickListener { finish() }
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        ly3.setOnClickListener {
            RxPermissions(this).apply {
                this.request(WRITE_EXTERNAL_STORAGE,INTERNET).subscribe {
                    if(it){
                        // Indexes the padded list directly, and each edge copy holds the same
                        // entry as its real page, so the saved image matches the one shown. Uses
                        // position 0 if the pager is null.
                        DownloadSaveImg.downloadImg(this@ImgPreviewListActivity, list[viewPager?.currentItem ?:0])
                    }else{
                        Terror("没有获取能获取到权限")
                    }
                }
            }
        }
        // Same permission-then-download handling as ly3, attached here to the download button and
        // below to its text label.
        val view5 = findViewById<ImageButton>(R.id.btn_function)
        view5.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        view5.setImageResource(R.mipmap.img_download)
        view5.setOnClickListener {
            RxPermissions(this).apply {
                this.request(WRITE_EXTERNAL_STORAGE,INTERNET).subscribe {
                    if(it){
                        DownloadSaveImg.downloadImg(this@ImgPreviewListActivity, list[viewPager?.currentItem ?:0])
                    }else{
                        Terror("没有获取能获取到权限")
                    }
                }
            }
        }
        val view8 = findViewById<TextView>(R.id.tv3)
        view8.text = resources.getText(R.string.tv_download)
        view8.setOnClickListener {  RxPermissions(this).apply {
            this.request(WRITE_EXTERNAL_STORAGE,INTERNET).subscribe {
                if(it){
                    DownloadSaveImg.downloadImg(this@ImgPreviewListActivity, list[viewPager?.currentItem ?:0])
                }else{
                    Terror("没有获取能获取到权限")
                }
            }
        } }
    }

}
