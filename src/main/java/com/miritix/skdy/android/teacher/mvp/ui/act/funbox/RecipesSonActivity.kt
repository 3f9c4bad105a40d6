/*
 * Shows the recipes for one date, with header buttons that close the screen, open a
 * nutrition-analysis bottom sheet and open an allergy bottom sheet. onCreate injects first so that
 * date and weekDay are set before initViewChange writes the header and initData requests the
 * recipes for date. A successful response refills mList in place, refreshes the list adapter and
 * lets updateAnalysis rebuild mAnalysisList, which the analysis sheet shows when opened. The
 * allergy sheet opens only after the presenter returns allergy rows for the current day, which
 * replace mRList when not empty.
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
import com.miritix.skdy.android.teacher.mvp.contract.CalendarContract
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.model.NutritionInfo
import com.miritix.skdy.android.teacher.mvp.model.RecipesDescInfo
import com.miritix.skdy.android.teacher.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.AnalysisAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.RAllergyAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.RecipesDescAdapter
import com.evdelia.utils.commons.logger.LoggerPrinter

import java.util.Date

import kotlin.ranges.IntRange

import me.shaohui.bottomdialog.BottomDialog

class RecipesSonActivity: BaseActivity(),CalendarContract.View {
    /**
     * RecipesDescAdapter holds this same list object, so it is refilled with clear/addAll and
     * never reassigned.
     */
    var mList: MutableList<RecipesDescInfo> = mutableListOf()
    /**
     * RAllergyAdapter receives this list each time the allergy sheet binds.
     */
    var mRList: MutableList<DayRIModel> = mutableListOf()
    var mAnalysisList: MutableList<NutritionInfo> = mutableListOf()

    /**
     * Working map for updateAnalysis, keyed by nutrient name.
     */
    var mMap: MutableMap<String,NutritionInfo> = mutableMapOf()

    /**
     * Prefix of the network request tag built in initData.
     */
    private var pageName = "/app/RecipesSonActivity"

    /**
     * Written by the router injector from the "date" extra and sent to MainApiService.recipes.
     */
    @JvmField
    var date: String = ""

    private var analysisDialog: BottomDialog? = null
    private var allergyDialog: BottomDialog? = null

    private var adapter: RecipesDescAdapter?= null

    @JvmField
    var weekDay: String = ""

    /**
     * Collapses every nutrient of every formula into one entry per name, for example Protein 2.5
     * in one formula and 1.5 in another gives a single Protein entry of 4.0. Entries with a null
     * name are skipped, and null content counts as 0. mutableMapOf keeps insertion order, so
     * mAnalysisList lists nutrients in the order they first appear.
     */
    private fun updateAnalysis() {
        mMap.clear()
        mAnalysisList.clear()
        mList.forEach { dsl ->
            dsl.allList().forEach { ds ->
                ds.formula.forEach { fo ->
                    fo.nutritionInfo.forEach { no ->
                        no.name?.let {
                            if (mMap.containsKey(it)) {
                                mMap[it]?.content = (mMap[it]?.content?:0f).plus((no.content?:0f))
                            } else {
                                // The first entry with a name becomes the stored value, and later
                                // entries with that name add their content to it.
                                mMap[it] = no
                            }
                        }
                    }
                }
            }
        }
        mMap.forEach { (_, value) ->
            mAnalysisList.add(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewChange and initData both read date and weekDay, so they must run after this
        // injection.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    override fun onError() {

    }

    private fun initData() {
        // The tag is pageName plus a random number from 0 to 100 inclusive. If createNetWork
        // returns null, no request is set up or started.
        handler.createNetWork(pageName + IntRange(0,100).random().toString())?.apply {
            setObservable(MainApiService.recipes(date))
            setDisposable(object : BaseCallSubscriber<MutableList<RecipesDescInfo>?>(){
                override fun onSuccess(rsps: BaseRsps<MutableList<RecipesDescInfo>?>?) {
                    // A null response or null data leaves the current list and analysis unchanged.
                    rsps?.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        // If the response arrives before initView has created the adapter, this
                        // call is skipped. The adapter still shows mList, because it is built on
                        // that same list.
                        adapter?.notifyDataSetChanged()
                        updateAnalysis()
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                }

            })
        }?.start()
    }

    private fun initViewChange() {
        // weekDay fills the placeholder in the stv_week_recipes format string.
        findViewById<TextView>(R.id.tv_name).text = String.format(getString(R.string.stv_week_recipes), weekDay)

        findViewById<TextView>(R.id.tv_hint).text = date

        // Each of the three header groups wires its layout, button and label to the same action,
        // so a tap anywhere in a group behaves the same.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv1).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            analysisDialogShow()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            setImageResource(R.mipmap.recipes_fenxi)
            setOnClickListener {
                analysisDialogShow()
            }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_nutrition_analysis)
            setOnClickListener {
                analysisDialogShow()
            }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            // This group fetches allergy data first, and initPage opens the sheet from the
            // presenter's callback.
            initPage()
        }
        findViewById<ImageButton>(R.id.btn_function).run {
            setImageResource(R.mipmap.recipes_allergy)
            setOnClickListener {
                initPage()
            }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = resources.getText(R.string.tv_childhood_allergy)
            setOnClickListener {
                initPage()
            }
        }
    }

    private fun initView() {
        val baseR = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = LinearLayoutManager(this)
        baseR.layoutManager = layoutManager
        adapter = RecipesDescAdapter(mList,this).apply {
            // it is the image path, passed to the preview screen as the "path" extra.
            setOnListener {
                Utils.start("/app/ImgPreviewActivity")
                        .withString("path",it)
                        .navigation(this@RecipesSonActivity)

                LoggerPrinter.log(4, null, "预览图片")
            }
        }
        baseR.adapter = adapter

    }

    /**
     * Each call builds a new sheet and replaces analysisDialog, and the back button dismisses
     * whichever sheet the field holds at that moment. Opened before the recipes arrive, the sheet
     * shows an empty list.
     */
    private fun analysisDialogShow() {
        analysisDialog = BottomDialog.create(supportFragmentManager)
                .setViewListener(object : BottomDialog.ViewListener {
                    override fun bindView(v: View) {
                        val rv = v.findViewById<RecyclerView>(R.id.baseRy)
                        val layoutManager = LinearLayoutManager(this@RecipesSonActivity)
                        rv.layoutManager = layoutManager
                        rv.adapter = AnalysisAdapter(mAnalysisList, this@RecipesSonActivity)

                        v.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                            analysisDialog?.dismiss()
                        }

                    }
                })
                .setLayoutRes(R.layout.item_analysis)
                .setDimAmount(0.5f) //设置灰色背景的浓度
                .setCancelOutside(false)//点击灰色背景是否消失
        analysisDialog?.show()
    }

    /**
     * Built like analysisDialogShow, but for the allergy list and item_allergy layout.
     */
    private fun allergyDialogShow() {
        allergyDialog = BottomDialog.create(supportFragmentManager)
                .setViewListener(object : BottomDialog.ViewListener {
                    override fun bindView(v: View) {
                        val rv = v.findViewById<RecyclerView>(R.id.baseRy)
                        val layoutManager = LinearLayoutManager(this@RecipesSonActivity)
                        rv.layoutManager = layoutManager
                        rv.adapter = RAllergyAdapter(mRList, this@RecipesSonActivity)

                        v.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                            allergyDialog?.dismiss()
                        }

                    }
                })
                .setLayoutRes(R.layout.item_allergy)
                .setDimAmount(0.5f) //设置灰色背景的浓度
                .setCancelOutside(false)//点击灰色背景是否消失
        allergyDialog?.show()
    }

    private fun initPage() {
        // The request uses the current date formatted by TimeUtils.parseTime3, not the date extra.
        presenter.recipesAllergy(this,"/app/MainActivity",TimeUtils.parseTime3(Date())){
            // An empty result keeps the previous rows, but the sheet is still shown.
            if (it.isNotEmpty()){
                mRList.clear()
                mRList.addAll(it)
            }
            allergyDialogShow()
        }
    }
    override fun getLayoutResource():Int = R.layout.public_base_ry_son1

    /**
     * Created and registered with this activity and handler on first use, which is the first tap
     * on the allergy group.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().apply { register(this@RecipesSonActivity,handler) }
    }

}
