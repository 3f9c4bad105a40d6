/*
 * Collects a categorized feedback message from a form and submits it to the server. onCreate first
 * wires the header controls, then looks up the radio group and text field into fields that
 * feedback() reads later. Every back control closes the screen, and every send control calls
 * feedback(). feedback() builds a FeedbackModel, rejects empty text, and starts a network call
 * through the base activity's handler. A successful call shows a toast and closes the screen.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.FeedbackModel
import com.evdelia.utils.commons.toast.Tnormal

class FeedbackActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    /**
     * Wires three parallel header controls: the ly1 layout, the left image button and tv1 close
     * the screen, while ly2, the right image button and tv2 send the feedback.
     */
    private fun initViewChange() {
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        ly1.setOnClickListener {
            finish()
        }
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener {
            feedback()
        }
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        // Only the back and send slots are used, so the third header slot is hidden but still
        // takes up its space.
        ly3.visibility = View.INVISIBLE
        val leftIbt = findViewById<ImageButton>(R.id.btn_grow_up)
        leftIbt.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        leftIbt.setImageResource(R.mipmap.app_back)
        leftIbt.setOnClickListener {
            finish()
        }
        val rightIbt = findViewById<ImageButton>(R.id.btn_all_dynamic)
        rightIbt.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        rightIbt.setImageResource(R.mipmap.app_publish)
        rightIbt.setOnClickListener {
            feedback()
        }

        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getString(R.string.tv_back)
        tv1.setOnClickListener{
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_feedback_send)
        tv2.setOnClickListener {
            feedback()
        }
    }

    /**
     * Both fields are null until initView runs at the end of onCreate, and feedback() reads them
     * when a send control is clicked.
     */
    private var radioGroup: RadioGroup? = null
    private var contentView: EditText? = null
    /**
     * 意见反馈请求
     */
    private fun feedback() {
        val feedbackModel = FeedbackModel()
        // The checked button picks the category: care gives 1, logistics 2 and synthesize 3. No
        // selection, which reports -1, falls to 0.
        when (radioGroup?.checkedRadioButtonId) {
            R.id.rb_feedback_type_care -> feedbackModel.category = 1
            R.id.rb_feedback_type_logistics -> feedbackModel.category = 2
            R.id.rb_feedback_type_synthesize -> feedbackModel.category = 3
            else -> feedbackModel.category = 0
        }
        feedbackModel.feedback = contentView?.text.toString()
        // Empty input shows an error and stops here, so no request is created.
        if(feedbackModel.feedback.isNullOrEmpty()){
            showErr("请输入反馈内容")
            return
        }
        // The request key gets a random suffix from 0 to 100 inclusive, for example "feedback42".
        val feedbackRequest = handler.createNetWork("feedback${(0..100).random()}")
        feedbackRequest?.apply {
            setObservable(MainApiService.feedback(feedbackModel))
            setDisposable(object : BaseCallSubscriber<String>() {
                // On success the activity shows the success string as a toast and closes.
                override fun onSuccess(t: BaseRsps<String?>?) {
                    val tip = resources.getString(R.string.hint_success)
                    Tnormal(this@FeedbackActivity,tip)
                    finish()
                }
                // The base error handling runs first, then the failure string is shown, and the
                // screen stays open so the user can retry.
                override fun onError(code: Int?, t: BaseRsps<String?>?) {
                    super.onError(code, t)
                    showErr(resources.getString(R.string.hint_fail))
                }
            })
            start()
        }
    }

    private fun initView() {
        radioGroup = findViewById(R.id.rg_feedback_type)
        contentView = findViewById(R.id.et_feedback_content)
    }

}
