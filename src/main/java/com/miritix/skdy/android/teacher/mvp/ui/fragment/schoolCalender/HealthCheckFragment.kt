/*
 * Shows a fixed morning/noon health check sheet of eight label and value rows in a RecyclerView
 * that uses a vlayout DelegateAdapter. newInstance puts a DynamicModel into the arguments.
 * onActivityCreated fills the row list first, then builds the adapter over that same list.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.DynamicModel
import com.miritix.skdy.android.teacher.mvp.model.HealthModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.HealthCheckAdapter

/**
 * des: 晨检、午检
 */
class HealthCheckFragment : BaseFragment() {
    companion object {
        val KEY_MODEL = "KEY_MODEL"

        /**
         * Use this factory rather than the constructor, because onActivityCreated reads KEY_MODEL
         * from the arguments.
         */
        fun newInstance(dynamicModel: DynamicModel): HealthCheckFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_MODEL, dynamicModel)
            val fragment = HealthCheckFragment()
            fragment.arguments = bundle
            return fragment
        }

    }


    private var mainAdapter: DelegateAdapter? = null
    var list: MutableList<HealthModel> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.public_base_ry3, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment was built without newInstance, because then arguments is null.
        val dynamicModel = arguments!!.getSerializable(KEY_MODEL) as DynamicModel
        initData()
        initView()
    }

    private fun initData() {
        // Clearing first keeps a second onActivityCreated on the same instance from doubling the
        // rows to sixteen.
        list.clear()
        list.add(HealthModel("体温","36.2℃"))
        list.add(HealthModel("出疹","无异常"))
        list.add(HealthModel("红眼","无异常"))
        list.add(HealthModel("腮腺肿大","无异常"))
        list.add(HealthModel("腹痛、腹泻","轻微腹泻"))
        list.add(HealthModel("头痛、全身酸痛","无异常"))
        list.add(HealthModel("咽痛、流涕、咳嗽","无异常"))
        list.add(HealthModel("其他健康症状","无异常"))
    }

    /**
     * Runs after initData, so the adapter gets a list that already holds all eight rows.
     */
    private fun initView() {
        val layoutManager = VirtualLayoutManager(activity!!)
        val baseRy: RecyclerView? = view?.findViewById(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager,false)
        // The adapter keeps the list by reference, so later changes to list show after a notify.
        mainAdapter?.addAdapter(HealthCheckAdapter(1,list))
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
    }


}
