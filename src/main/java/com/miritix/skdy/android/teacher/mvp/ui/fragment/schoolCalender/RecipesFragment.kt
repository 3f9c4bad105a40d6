/*
 * Loads today's recipe entries through CalendarPresenter and shows them in a RecipesIndexAdapter
 * list. It also writes the sum of every entry's num into the tv_name title. The presenter is
 * created and registered with this fragment and its handler on its first use. initData starts the
 * request before initView runs, and the result callback relies on the adapter, tips and baseRy
 * fields that initView sets. An empty result or onError hides the list and shows the tips layout.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.CalendarContract
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.RecipesIndexAdapter

import java.util.ArrayList
import java.util.Date

class RecipesFragment : BaseFragment(), CalendarContract.View {
    /**
     * lazy means register runs once, on the first getPresenter call from initData.
     */
    private val presenterInstance by lazy {
        CalendarPresenter().apply {
            register(this@RecipesFragment, this@RecipesFragment.handler)
        }
    }
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * reassigned.
     */
    var mList: MutableList<DayRIModel> = ArrayList()
    private var adapter: RecipesIndexAdapter? = null
    companion object {
        fun newInstance(): RecipesFragment {
            return RecipesFragment()
        }
    }

    private var baseRy: RecyclerView? = null
    private var tips: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_tv_recycle1, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        // The request is keyed by today's date, formatted by TimeUtils.parseTime3.
        getPresenter().recipesAllergy(
            this,
            "/app/MainActivity",
            TimeUtils.parseTime3(Date())
        ) {it->
            var num = 0
            // A non-empty result replaces the old entries, and num sums their counts; for example,
            // entries with num 2 and 3 give a title of "5".
            if (it.isNotEmpty()) {
                mList.clear()
                mList.addAll(it)
                mList.forEach {
                    num += it.num
                }
                adapter?.notifyDataSetChanged()
            } else {
                tips?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
            }
            // The title is written in both branches, so it always matches the latest response.
            view?.findViewById<TextView>(R.id.tv_name)?.text =
                String.format(resources.getString(R.string.stv_recipes_title), "$num")
        }
    }

    private fun initView() {
        baseRy = view?.findViewById<RecyclerView>(R.id.baseRy)
        tips = view?.findViewById<LinearLayout>(R.id.tips)
        val layoutManager = LinearLayoutManager(context)
        baseRy?.layoutManager= layoutManager
        adapter = RecipesIndexAdapter(mList)
        baseRy?.adapter = adapter
        // This sums whatever mList holds at setup, which gives 0 on a first creation unless the
        // callback has already filled the list.
        var num = 0
        mList.forEach {
            num += it.num
        }
        view?.findViewById<TextView>(R.id.tv_name)?.text =
            String.format(resources.getString(R.string.stv_recipes_title), "$num")
    }

    /**
     * A failed request uses the same fallback as an empty result but leaves the title text
     * unchanged.
     */
    override fun onError() {
        tips?.visibility = View.VISIBLE
        baseRy?.visibility = View.GONE
    }
    private fun getPresenter(): CalendarContract.Presenter = presenterInstance
}
