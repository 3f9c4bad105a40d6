/*
 * Presents the current user's profile as a list: user data is read from AppManager and handed to
 * PersonalAdapter, and the header image is loaded with Glide. The shared public_desc_no_title
 * layout is adapted by hiding ly1, ly3 and tv_hint and by turning several controls into ways to
 * finish the screen. onCreate runs initViewChange, then initData, then initView. initView must
 * follow initData because the adapter and the image load read userInfo at that moment.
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

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.ui.adapter.PersonalAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.utils.dip2px

class PersonalActivity : BaseActivity() {

    /**
     * Null when AppManager has no userContract or that contract has no userData; the adapter and
     * the image load then receive null.
     */
    private var userInfo: UserInfo? = null
    private var adapter: PersonalAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_desc_no_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        userInfo = AppManager.getInstance().userContract?.userData
    }

    private fun initView() {
        val baseRy: RecyclerView = findViewById(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        adapter = PersonalAdapter(userInfo)
        // Only an item reported with key face_ai opens PersonalSonActivity; other keys and the
        // first argument are ignored.
        adapter?.setOnListener { _, key -> if (key == "face_ai") Utils.navigation(this, "/app/PersonalSonActivity") }
        baseRy.addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        baseRy.adapter = adapter

        val headerIv: ImageView = findViewById(R.id.img)
        // headPath is used when it is non-null, otherwise faceAttrs; a null userInfo makes both
        // null, so the load receives null.
        headerIv.loadImgUrlWithManager(
            Glide.with(this),
            userInfo?.headPath ?: userInfo?.faceAttrs,
            ImgOption.userOption
        )
        (findViewById<View>(R.id.tv_hint) as TextView).visibility = View.GONE

    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        // ly2, btn_all_dynamic and tv2 all finish the activity, so each acts as a back control.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }

        val btn = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.btn_bg1, null
        )
        btn.setImageResource(R.mipmap.back)
        btn.setOnClickListener { finish() }
        val textView = findViewById<TextView>(R.id.tv2)
        textView.text = resources.getText(R.string.tv_close)
        textView.setOnClickListener { finish() }
    }
}
