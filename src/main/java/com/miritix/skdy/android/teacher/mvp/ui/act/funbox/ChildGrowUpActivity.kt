/*
 * Shows the current user's class as a four-column grid of children and opens a detail screen when
 * a child is tapped. onCreate injects dependencies, sets up the header and then builds the grid.
 * The adapter is given mList, and success later refills that same list in place and notifies the
 * adapter, so no new adapter is created. The presenter is created lazily on its first use in
 * initView, registered with this view, and then asked to refresh with a date model and to load
 * teachers, both tagged with pageName.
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
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.ClassContract
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.DateModel
import com.miritix.skdy.android.teacher.mvp.presenter.ClassPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ClassManagerAdapter
import com.evdelia.utils.commons.logger.Linfo
import java.util.Date

class ChildGrowUpActivity : BaseActivity(), ClassContract.View {
    var mList: MutableList<ChildModel> = mutableListOf()
    /**
     * Created on first access, which happens in initView; register passes this activity as the
     * view together with handler.
     */
    private val presenter: ClassContract.Presenter by lazy {
        ClassPresenter().apply { register(this@ChildGrowUpActivity, handler) }
    }

    var pageName = "/app/ChildGrowUpActivity"

    private var adapter: ClassManagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initView()
    }

    private fun initViewChange() {
        // Uses fixed fallback text when className is null or empty; otherwise className is
        // formatted into the stv_child_grow_up string.
        findViewById<TextView>(R.id.title).text = if (AppManager.getInstance().userContract?.userData?.className.isNullOrEmpty())
            "未分配班级"
        else
            String.format(getString(R.string.stv_child_grow_up), AppManager.getInstance().userContract?.userData?.className)

        // ly1 and ly3 are hidden, while ly2, tv2 and btn_all_dynamic are each set to close this
        // screen.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager = GridLayoutManager(this, 4)
        // success mutates this same mList instance instead of reassigning it, so the adapter sees
        // new items after notifyDataSetChanged.
        adapter = ClassManagerAdapter(mList, 2)
        // The second and third listener arguments are forwarded as childId and childName; the
        // first is ignored.
        adapter?.setOnListener { _, s, s1 ->
            Utils.start("/app/DynamicActivity").withString("childId", s)
                .withString("childName", s1).navigation(this)
            Linfo("幼儿详情")
        }

        baseRy.adapter = adapter
        // The DateModel is built from TimeUtils.parseTime3 of the current Date and from
        // parseTime4.
        presenter.toRefresh(this, pageName, DateModel(TimeUtils.parseTime3(Date()), TimeUtils.parseTime4()))
        presenter.toTeachers(this, pageName)
    }

    override fun success(list: List<ChildModel>) {
        // Clearing before adding makes the grid show exactly the latest list, and an empty list
        // leaves the grid empty.
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun error() {
        // Only the progress dialog is dismissed, so the grid keeps whatever items it already
        // showed.
        proDialogDismiss()
    }

    override fun getLayoutResource(): Int {
        // This layout must contain baseRy, title and the header views looked up in this class.
        return R.layout.public_base_ry7
    }

    /**
     * Nothing happens on this callback or on successTeacher, so any teacher list that comes back
     * is dropped.
     */
    override fun successMsg() {

    }

    override fun successTeacher(list: List<UserInfo>) {

    }


}
