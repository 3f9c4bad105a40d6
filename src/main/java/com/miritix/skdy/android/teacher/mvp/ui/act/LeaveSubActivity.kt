/*
 * Builds the leave-request screen. initViewChange wires the shared header and footer controls to
 * close the page or open the description route. initView then fills one RecyclerView from stacked
 * sub-adapters inside a DelegateAdapter, in this order: an optional child-picker section, then a
 * leave-type section. The child list is a property with an initializer, so it is filled when the
 * object is constructed, before onCreate runs, even though it is declared below the methods.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveCheckChildAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveCheckTypeAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.TvAdapter

/**
 * 请假
 */
class LeaveSubActivity : BaseActivity() {
    var list: MutableList<LeaveModel> = ArrayList()
    /**
     * Sub-adapters are shown on screen in the order they are added to this adapter, so the order
     * of the addAdapter calls in initView sets the layout.
     */
    private var mainAdapter: DelegateAdapter? = null
    private var childAdapter: LeaveCheckChildAdapter? = null
    private var type = 1
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Control wiring runs first, then initData, then the list; initView reads child, which
        // already holds its initial entries.
        initViewChange()
        initData()
        initView()
    }

    private fun initView() {
        val title = findViewById<TextView>(R.id.title)
        title.text = resources.getString(R.string.tv_leave)
        val layoutManager = VirtualLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // The child picker and its header appear only when there are at least two children; with
        // the three entries here the section shows, and with one entry it is skipped and no entry
        // is checked.
        if (child.size>1){
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_leave_child)))
            // Preselects the first child, so one child is always checked when the picker first
            // appears.
            child[0]?.isCheck = true
            childAdapter =  LeaveCheckChildAdapter(child)
            // The id is used directly as an index into child, so it must be in 0 until child.size.
            // For example, tapping id 2 clears entries 0, 1 and 2 and then checks entry 2, which
            // leaves exactly one checked.
            childAdapter?.setOnListener { id: Int ->
                for (model in child) {
                    model?.isCheck = false
                }
                child[id]?.isCheck = true
                // A full refresh is used because two rows change on each tap: the row that was
                // checked and the row just tapped.
                childAdapter?.notifyDataSetChanged()
            }
            mainAdapter?.addAdapter(childAdapter)
        }
        // The leave-type header and picker are always added, after the child section if there is
        // one.
        mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_leave_type)))
        mainAdapter?.addAdapter(LeaveCheckTypeAdapter())
        // This must be the same layout manager instance that was handed to the DelegateAdapter.
        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    private fun initViewChange() {
        // One variable is reused for three layouts: ly1 and ly2 close the page, and ly3 opens the
        // description route.
        var ly: LinearLayout = findViewById(R.id.ly1)
        ly.setOnClickListener {
            finish()
        }
        ly = findViewById(R.id.ly2)
        ly.setOnClickListener {
            finish()
        }
        ly = findViewById(R.id.ly3)
        ly.setOnClickListener {
            Utils.navigation(this, "/app/DescActivity")
        }
        var button = findViewById<ImageButton>(R.id.btn_grow_up)
        button.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        button.setImageResource(R.mipmap.back)
        button.setOnClickListener {
            finish()
        }
        button = findViewById(R.id.btn_all_dynamic)
        button.setOnClickListener {
            finish()
        }
        button = findViewById(R.id.btn_function)
        button.setOnClickListener {
            Utils.navigation(this, "/app/DescActivity")
        }
        // tv3, btn_function and ly3 all open the same description route, while the other controls
        // all call finish.
        var textView = findViewById<TextView>(R.id.tv3)
        textView.text = resources.getString(R.string.tv_leave_note)
        textView.setOnClickListener {
            Utils.navigation(this, "/app/DescActivity")
        }
        textView = findViewById(R.id.tv2)
        textView.text = resources.getString(R.string.tv_check_leave)
        textView.setOnClickListener {
            finish()
        }
        textView = findViewById(R.id.tv1)
        textView.text = resources.getText(R.string.tv_back)
        textView.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs between initViewChange and initView and does nothing.
     */
    private fun initData() {}
    /**
     * The entries are nullable, which is why every access uses ?. . The second and third calls
     * pass five arguments instead of six, so ChildModel either gives its last parameter a default
     * value or has an overload that takes five.
     */
    private var child: MutableList<ChildModel?> = mutableListOf(
        ChildModel(
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2626220075,3060584915&fm=26&gp=0.jpg",
            "西瓜",
            "6",
            2,
            "苹果班",
            "2020年5月3日"
        ),
        ChildModel(
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591956319863&di=43ab55dbe5457e476bbc8b331967dc49&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2Fe%2F539a6f50d8285.jpg",
            "樱桃",
            "3",
            1,
            "菠萝班"
        ),
        ChildModel(
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591956288667&di=d19b7f569137950e0c28e4b7467b6ece&imgtype=0&src=http%3A%2F%2Fi0.hdslb.com%2Fbfs%2Farticle%2Fbb7390927d33e27477bc8b4f5be0ea84a3f8b3fc.jpg",
            "英雄",
            "5",
            2,
            "香蕉班"
        )
    )
}
