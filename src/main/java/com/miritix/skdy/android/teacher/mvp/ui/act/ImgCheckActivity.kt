/*
 * Shows a set of images in a swipeable ViewPager that wraps around at both ends, with download and
 * back controls above it and a horizontal row of child avatars. The images arrive as a sticky
 * ImgCheckEvent that is delivered once the activity registers with the bus in onStart, which is
 * after onCreate has built the pager and adapter. getList pads the list with one copy at each end,
 * and the page-change listener jumps silently off those copies to the matching real page. The
 * download handlers read the page the pager is showing from the same padded list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ImgCheckAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.UserChildAdapter
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//图片可滑动展示界面
class ImgCheckActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_img_check
    var baseRy: RecyclerView? = null
    var viewPager: ViewPager? = null
    var adapter: ImgCheckAdapter? = null
    /**
     * Pager data shared with ImgCheckAdapter; once filled it holds count + 2 entries, with copies
     * at index 0 and at the last index.
     */
    var list = mutableListOf<ImgModel>()
    /**
     * Fixed entries shown in the horizontal baseRy row.
     */
    var childList = mutableListOf( ChildModel("http://pic.qqtn.com/up/2017-11/2017112916595770173.jpg"),
        ChildModel("http://img.wxcha.com/file/201802/05/ccaedecda3.jpg"))

    override fun onStart() {
        super.onStart()
        // Registering again triggers delivery of any sticky ImgCheckEvent to getList.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * The event last loaded into list; lets getList ignore repeat deliveries and lets onDestroy
     * remove that sticky event.
     */
    private var shownEvent: ImgCheckEvent? = null

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change also destroys the activity but does not finish it, so the sticky
        // event stays for the new instance.
        if (isFinishing) {
            shownEvent?.let { BusUtils.removeStick(it) }
        }
    }

    /**
     * Position of the selected page within the padded list; 0 and count + 1 are the copy pages.
     */
    var currentIndex = 1
    @JvmField
    var pageName: String? = ""
    /**
     * Number of real images, without the two copies; set in getList.
     */
    var count = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pageName is read right after this call, so it must be set by then.
        Utils.inject(this)
        if (pageName == "/app/ClassPhotoActivity") {
            initViewChange1()
        } else {
            initViewChange()
        }
        initView()
    }

    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        //设置RecyclerView的布局
        findViewById<RecyclerView>(R.id.baseRy).layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.baseRy).adapter = UserChildAdapter(childList)
        viewPager = findViewById(R.id.view_pager)
        adapter = ImgCheckAdapter(list, this)
        viewPager?.adapter = adapter
        // Keeps the loop seamless: once a copy page is selected, the pager jumps without animation
        // to the real page it copies.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> { //静止不动的界面
                        // Example with three images [C,A,B,C,A]: resting on index 0 (the copy of
                        // C) jumps to index 3, and resting on index 4 (the copy of A) jumps to
                        // index 1.
                        if (currentIndex == 0) {
                            viewPager?.setCurrentItem(count, false)
                        } else if (currentIndex == count + 1) {
                            viewPager?.setCurrentItem(1, false)
                        }
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        //当前界面发生切换
                        if (currentIndex == count + 1) {
                            //跳回第一张
                            viewPager?.setCurrentItem(1, false)
                        } else if (currentIndex == 0) {
                            //向前滑动
                            viewPager?.setCurrentItem(count, false)
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    //获取存在eventbus中的数据列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgCheckEvent) {
        // Kept sticky until the activity finishes, so a recreated instance gets it again. onStart
        // registers again after every stop, so the event already shown is skipped.
        if (event === shownEvent) return
        shownEvent = event
        list.clear()
        list.addAll(event.mList)
        // For mList [A,B,C] this gives [C,A,B,C]; the next line appends list[1], which is A,
        // giving [C,A,B,C,A].
        list.add(0, list[list.size - 1])
        list.add(list[1])
        count = event.mList.size

        // event.index counts real images from 0, so it is shifted by one to skip the leading copy:
        // index 0 selects pager position 1.
        currentIndex = event.index + 1
        viewPager?.setCurrentItem(currentIndex)
        // Notified after the list is rebuilt, since the adapter reads the same list.
        adapter?.notifyDataSetChanged()
    }

    //初始化界面
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val backBtn = findViewById<ImageButton>(R.id.btn_all_dynamic)
        backBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        backBtn.setImageResource(R.mipmap.app_back)
        backBtn.setOnClickListener {
            finish()
        }
        val backTv = findViewById<TextView>(R.id.tv2)
        backTv.text = resources.getText(R.string.tv_back)
        backTv.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            // Each download control asks for the permissions and only then saves the image on the
            // current page. Position 0 is used when viewPager is null, and getOrNull skips the
            // download if the position is out of range.
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    // Shows a message when the permissions are refused.
                    Terror("没有获取能获取到权限")
                }
            }
        }
        val functionBtn = findViewById<ImageButton>(R.id.btn_function)
        functionBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        functionBtn.setImageResource(R.mipmap.img_download)
        functionBtn.setOnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    Terror("没有获取能获取到权限")
                }
            }
        }
        val functionTv = findViewById<TextView>(R.id.tv3)
        functionTv.text = resources.getText(R.string.tv_download)
        functionTv.setOnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    Terror("没有获取能获取到权限")
                }
            }
        }
    }
    //初始化界面1
    private fun initViewChange1() {
        findViewById<LinearLayout>(R.id.ly1).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val backBtn = findViewById<ImageButton>(R.id.btn_all_dynamic)
        backBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        backBtn.setImageResource(R.mipmap.app_back)
        backBtn.setOnClickListener {
            finish()
        }
        val backTv = findViewById<TextView>(R.id.tv2)
        backTv.text = resources.getText(R.string.tv_back)
        backTv.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    Terror("没有获取能获取到权限")
                }
            }
        }
        val functionBtn = findViewById<ImageButton>(R.id.btn_function)
        functionBtn.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        functionBtn.setImageResource(R.mipmap.img_download)
        functionBtn.setOnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    Terror("没有获取能获取到权限")
                }
            }
        }
        val functionTv = findViewById<TextView>(R.id.tv3)
        functionTv.text = resources.getText(R.string.tv_download)
        functionTv.setOnClickListener {
            RxPermissions(this).request(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.INTERNET).subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    list.getOrNull(viewPager?.currentItem ?: 0)?.let { DownloadSaveImg.downloadImg(this, it.path) }
                } else {
                    Terror("没有获取能获取到权限")
                }
            }
        }
    }
}
