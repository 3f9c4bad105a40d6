/*
 * Shows a one-item list driven by a single FaceAiModel. A radio group switches the model's type
 * between 1 and 2 and updates the name text to match. initData fills the only slot of modelList
 * with a type-1 model before initView builds PersonalSonAdapter over the array, so the list does
 * not start with a null element. The header controls reuse the same hide-and-finish setup as the
 * personal screen, with tv2 labelled tv_back.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.FaceAiModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.PersonalSonAdapter
import com.evdelia.utils.commons.utils.dip2px

class PersonalSonActivity : BaseActivity() {

    /**
     * The array has a fixed size of one; index 0 is the only element read or written, and it stays
     * null until initData runs.
     */
    private var modelList: Array<FaceAiModel?> = arrayOfNulls(1)
    private var adapter: PersonalSonAdapter? = null
    /**
     * Holds the last radio id handled; it is null until the first change, so the first event is
     * never skipped.
     */
    private var checkId: Int? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_son
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Type 1 is the same value the rb_rule branch sets, so the initial list matches the rule view.
     */
    private fun initData() {
        val faceAiModel = FaceAiModel()
        faceAiModel.setType(1)
        modelList[0] = faceAiModel
    }

    private fun initView() {
        val baseRy: RecyclerView = findViewById(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        adapter = PersonalSonAdapter(modelList)
        baseRy.addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        baseRy.adapter = adapter


        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup1)
        // Example: tapping rb_ex sets type 2 and tv_record_ex, and tapping rb_rule restores type 1
        // and tv_record_rule. An id that matches neither leaves the model unchanged but is still
        // stored in checkId.
        radioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _: RadioGroup?, i: Int ->
            // ignore re-selection of the already checked button
            if (checkId != null && checkId == i) {
                return@OnCheckedChangeListener
            }
            if (i == R.id.rb_ex) {
                val textView = findViewById<TextView>(R.id.name)
                textView.text = resources.getString(R.string.tv_record_ex)
                modelList[0]?.setType(2)
                adapter?.notifyDataSetChanged()
            } else if (i == R.id.rb_rule) {
                val textView = findViewById<TextView>(R.id.name)
                textView.text = resources.getString(R.string.tv_record_rule)
                modelList[0]?.setType(1)
                adapter?.notifyDataSetChanged()
            }
            checkId = i
        })


    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }

        val btn = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.btn_bg1, null
        )
        btn.setImageResource(R.mipmap.back)
        btn.setOnClickListener { finish() }
        val textView = findViewById<TextView>(R.id.tv2)
        textView.text = resources.getText(R.string.tv_back)
        textView.setOnClickListener { finish() }
    }
}
