/*
 * Collects a written reason and submits it as a rejection, choosing the route by pageName. When
 * pageName equals "/app/EntrustSonActivity", the reason goes to referralsEntrustBack with
 * entrustId. Otherwise it goes to updateStatus with status 2 and medcineId. Each route first
 * refuses an empty reason, then asks for confirmation in a SaveDialog, and sends the request only
 * from the dialog's listener. On success it shows a toast, posts a sticky bus event and navigates
 * to a list screen, while a TextWatcher keeps a length counter in step with the input.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.EntrustREvent
import com.miritix.skdy.android.teacher.mvp.model.MedicationEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MedicationBackAdapter
import com.evdelia.utils.commons.toast.Tnormal

class MedicationBackActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_medication_back

    /**
     * Assigned in initView and read by both submit routes; if it stays null, every submit ends in
     * the hint_back error.
     */
    var etDesc: EditText? = null

    /**
     * Filled from the intent extra of the same name by the ARouter syringe; orEmpty() turns a
     * missing value into an empty id in the request.
     */
    @JvmField
    var entrustId: String? = null
    /**
     * Used only by mBack2; a missing extra is sent as an empty id.
     */
    @JvmField
    var medcineId: String? = null
    /**
     * Only an exact match with "/app/EntrustSonActivity" selects mBack; null or any other value
     * falls through to mBack2.
     */
    @JvmField
    var pageName: String? = null

    /**
     * Fixed strings handed to MedicationBackAdapter for the baseRy list.
     */
    var list:MutableList<String> = mutableListOf<String>(
        "亲爱的家长，您好！喂药申请需“上传具有医院盖章的处方单”，若您要重新申请，请重新上传符合要求的处方单。  " +
                "感谢您的配合！",
        "呵呵哒"
    )

    /**
     * Set inside initView, so it is null until then.
     */
    var adapter:MedicationBackAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initView()
    }

    //退回委托
    private fun mBack(){
        // takeIf yields null for empty text, so a null field, null text and an empty string all
        // land in the error branch; whitespace-only text passes.
        if (etDesc?.text?.takeIf { it.isNotEmpty() } == null){
            showErr(resources.getString(R.string.hint_back))
        }else{
            SaveDialog()
                .setText(resources.getString(R.string.hint_entrust_back))
                .setOnListener {
                    // The task key gets a random suffix from 0 to 100, e.g. "pageName42"; if
                    // createNetWork returns null, the ?. chain skips both setup and start.
                    handler.createNetWork("pageName${(0..100).random()}")
                        ?.apply {
                            // The reason is read when the confirm listener runs, not when the
                            // button was first tapped.
                            setObservable(
                                MainApiService.referralsEntrustBack(
                                    entrustId.orEmpty(),
                                    etDesc?.text.toString()
                                )
                            )
                            setDisposable(object : BaseCallSubscriber<String>() {
                                override fun onSuccess(rsps: BaseRsps<String?>?) {
                                    Tnormal(this@MedicationBackActivity,resources.getString(R.string.hint_success))
                                    BusUtils.postSticky(EntrustREvent())
                                    //跳转到委托委托
                                    Utils.navigation(this@MedicationBackActivity, "/app/EntrustActivity")
                                }
                                // Only delegates to the base subscriber; unlike mBack2, no
                                // hint_fail message is shown here.
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                }
                            })
                        }
                        ?.start()
                }.show(supportFragmentManager,"entrust_back")
        }
    }
    //拒绝喂药申请
    private fun mBack2(){
        if (etDesc?.text?.takeIf { it.isNotEmpty() } == null){
            showErr(resources.getString(R.string.hint_back))
        }else{
            SaveDialog()
                .setText(resources.getString(R.string.hint_entrust_back))
                .setOnListener {
                    // Same dialog-then-request pattern as mBack, but through updateStatus with the
                    // fixed status 2 and medcineId.
                    handler.createNetWork("pageName${(0..100).random()}")?.apply {
                        setObservable(
                            MainApiService.updateStatus(
                                2,
                                medcineId.orEmpty(),
                                etDesc?.text.toString()
                            )
                        )
                        setDisposable(object : BaseCallSubscriber<String>() {
                            override fun onSuccess(rsps: BaseRsps<String?>?) {
                                Tnormal(this@MedicationBackActivity,resources.getString(R.string.hint_success))
                                // finish() only schedules closing, so the event post and
                                // navigation below still run.
                                finish()
                                BusUtils.postSticky(MedicationEvent())
                                Utils.navigation(this@MedicationBackActivity, "/app/MedicationActivity")
                            }

                            // Handles failures reported with a code and response; the hint_fail
                            // message follows the base handling.
                            override fun onError(code: Int?, rsps: BaseRsps<String?>?) {
                                super.onError(code, rsps)
                                showErr(resources.getString(R.string.hint_fail))
                            }
                        })
                    }
                        ?.start()
                }
                .show(supportFragmentManager,"entrust_back")
        }
    }

    private fun initView() {
        etDesc = findViewById(R.id.et_desc)
        // Starts the counter at 0; stv_size is formatted with one integer argument.
        findViewById<TextView>(R.id.stv_size)?.apply {
            text = String.format(
                resources.getString(R.string.stv_size),0
            )
        }
        findViewById<TextView>(R.id.title)?.apply {
            text = resources.getString(R.string.tv_back_reason)
        }
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@MedicationBackActivity)
            // Inside apply the RecyclerView is the receiver, so this adapter is the list's own
            // property, not the activity field.
            adapter = MedicationBackAdapter(
                list
            ).apply {
                // The qualified this stores the same new adapter in the activity field.
                this@MedicationBackActivity.adapter = this
            }
        }
        etDesc?.addTextChangedListener(object :TextWatcher{
            // Shows the full current length, e.g. 3 after typing "abc", not the size of the
            // change; a null s resets the counter to 0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s==null){
                    findViewById<TextView>(R.id.stv_size)?.apply {
                        text = String.format(
                            resources.getString(R.string.stv_size),0
                        )
                    }
                    return
                }
                findViewById<TextView>(R.id.stv_size)?.apply {
                    text = String.format(
                        resources.getString(R.string.stv_size),s.length
                    )
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    private fun initViewChange() {

        // With ly3 hidden, ly1 acts as cancel and ly2 as confirm.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // ly1, btn_grow_up and tv1 all just close the screen without sending anything.
        findViewById<LinearLayout>(R.id.ly1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) = finish()
            })
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
            setImageResource(R.mipmap.back)
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) = finish()
            })
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        // ly2, btn_all_dynamic and tv2 repeat the same pageName choice, so a routing change must
        // be made in all three.
        findViewById<LinearLayout>(R.id.ly2)
            .setOnClickListener {
                when(pageName) {
                        "/app/EntrustSonActivity" -> { mBack()  }
                        else -> {mBack2() } }
            }

        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources,R.drawable.btn_bg2,null)
            setImageResource(R.mipmap.check_false)
            setOnClickListener(object : View.OnClickListener{ override fun onClick(v: View?) {
                when(pageName) {
                    "/app/EntrustSonActivity" -> { mBack()  }
                    else -> {mBack2() } }
            } })
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_true_back)
            setOnClickListener(object : View.OnClickListener{ override fun onClick(v: View?) {
                when(pageName) {
                    "/app/EntrustSonActivity" -> { mBack()  }
                    else -> {mBack2() } }
            } })
        }

    }
}
