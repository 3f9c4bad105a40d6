/*
 * Shows one family-day activity, loaded by activityId, as header text plus a list of applications,
 * and lets each row mark its applicant as arrived. onCreate fills the fields from the intent,
 * rewires the header so every back control closes the screen, starts the detail request, then
 * builds the list. The list instance is shared with the adapter. Each request refills that list
 * and redraws the header. After a successful arrival call the whole screen reloads through
 * initData.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel
import com.miritix.skdy.android.teacher.mvp.model.FamilyModel
import com.miritix.skdy.android.teacher.mvp.ui.adapter.FamilyDaySonAdapter
import com.evdelia.utils.commons.toast.Tnormal

class FamilyDaySonActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_family_day_son

    /**
     * The adapter holds this same instance, so it is refilled in place and never reassigned.
     */
    var list = mutableListOf<FamilyModel>()
    var adapter: FamilyDaySonAdapter? = null
    /**
     * Set from the launch intent's pageType extra; -1 remains when the extra is absent.
     */
    @JvmField
    var pageType = -1
    @JvmField
    var activityId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData and initView, which read activityId and pageType.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // Without an id no request can be built, so an error message is shown and the screen
        // closes.
        if (activityId.isEmpty()) {
            showErr("数据加载错误")
            finish()
            return
        }
        // The tag gets a random suffix from 0 to 100 inclusive, such as "pageName42", so two calls
        // can draw the same tag.
        val netWork = getHandler()
            .createNetWork("pageName${(0..100).random()}")
        netWork?.let {
            it.setObservable(MainApiService.referralsActivityList(activityId))
            it.setDisposable(object : BaseCallSubscriber<FamilyDayModel>() {
                override fun onSuccess(rsps: BaseRsps<FamilyDayModel>?) {
                    rsps?.apply {
                        data?.let {
                            val model: FamilyDayModel = it
                            // A missing payment block or amount counts as 0.0, both for the
                            // adapter's statistics and for the fee text below.
                            val adultPayment = it.paymentAmount?.adultPayment ?: 0.0f
                            val childPayment = it.paymentAmount?.childPayment ?: 0.0f
                            adapter?.changeCostStatistics(adultPayment, childPayment)
                            // The list is emptied and refilled rather than replaced, so the
                            // adapter still points at the data it draws.
                            list.clear()
                            list.addAll(model.activityApplys)
                            adapter?.notifyDataSetChanged()
                            findViewById<TextView>(R.id.tv_name).text = it.activityName
                            findViewById<TextView>(R.id.tv_date).text =
                                TimeUtils.parseTime7(it.endTime ?: "")
                            findViewById<TextView>(R.id.tv_place).text = it.address
                            val mealText =
                                if (it.meal == 0) R.string.hint_activity_meal_no else R.string.hint_activity_meal_yes
                            findViewById<TextView>(R.id.tv_restaurant).text = resources.getString(mealText)
                            // Fee text depends on which of the adult and child fees are set
                            val costp = if (adultPayment > 0.0f && childPayment > 0.0f) {
                                String.format(
                                    resources.getString(R.string.stv_activity_pay1),
                                    adultPayment.toString(), childPayment.toString()
                                )
                            } else if (adultPayment > 0.0f && childPayment == 0.0f) {
                                String.format(
                                    resources.getString(R.string.stv_activity_pay2),
                                    adultPayment.toString()
                                )
                            } else if (adultPayment == 0.0f && childPayment > 0.0f) {
                                String.format(
                                    resources.getString(R.string.stv_activity_pay2),
                                    childPayment.toString()
                                )
                            } else {
                                resources.getString(R.string.stv_activity_pay4)
                            }
                            findViewById<TextView>(R.id.tv_cost).text = costp
                            findViewById<TextView>(R.id.num).text =
                                String.format(
                                    resources.getString(R.string.stv_family_num),
                                    it.applyed ?: "0"
                                )
                            findViewById<TextView>(R.id.estimate_num).text =
                                String.format(
                                    resources.getString(R.string.stv_family_estimate_num),
                                    it.applyNum ?: "0"
                                )
                        }
                    }
                }

                // Only the base handling runs, so the list and header keep whatever they showed
                // before.
                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            })
            it.start()
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).let {
            it.layoutManager = LinearLayoutManager(this)
            // The adapter is created after the first request has started; if data arrived earlier,
            // it already sits in the shared list.
            adapter = FamilyDaySonAdapter(list, this, pageType)
            // The three ids from a row are passed on in the same order.
            adapter?.setOnListener { id1, id2, id3 ->
                arrive(id1, id2, id3)
            }
            it.adapter = adapter
        }
    }

    private fun arrive(id1: String, id2: String, id3: String) {
        val netWork = getHandler()
            .createNetWork("pageName${(0..100).random()}")
        netWork?.let {
            // id3 goes in as the second argument and id2 as the third, followed by a fixed 1.
            it.setObservable(MainApiService.referralsActivityArrive(id1, id3, id2, 1))
            it.setDisposable(object : BaseCallSubscriber<String>() {
                override fun onSuccess(rsps: BaseRsps<String>?) {
                    Tnormal(this@FamilyDaySonActivity, resources.getString(R.string.hint_success))
                    // A full reload refreshes both the list and the applied count after the
                    // arrival is recorded.
                    initData()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            })
            it.start()
        }
    }

    private fun initViewChange() {
        // ly1 and ly3 are hidden; ly2 stays visible and serves as a back target.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // The image button, tv2 and ly2 all close the screen, so any of them acts as back.
        findViewById<ImageButton>(R.id.btn_all_dynamic).let {
            it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1,null)
            it.setImageResource(R.mipmap.back)
            it.setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).let {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener { finish() }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
    }
}
