/*
 * Shows a month calendar that marks teacher holidays and make-up workdays for the visible month.
 * onCreate binds the views, then sets up the calendar and its change listener, then loads the
 * current month. Each page load (the first one and every page change) requests three months: the
 * shown month and the ones on either side. Replies fill the shared holidayList and workdayList and
 * are pushed to the calendar. pageSeq is stamped on each request so that replies for an earlier
 * page are dropped.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.CalendarDescModel
import com.miritix.skdy.android.teacher.mvp.model.HolidayModel
import com.necer.CustPagerTransformer
import com.necer.calendar.BaseCalendar
import com.necer.calendar.MonthCalendar
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener

import org.joda.time.LocalDate

class CalendarActivity : BaseActivity() {

    private var monthCalendar: MonthCalendar? = null

    private var titleLy: LinearLayout? = null

    private var pageName: String = "/app/CalendarActivity"

    var list: MutableList<CalendarDescModel> = mutableListOf()

    private var holidayList: MutableList<String> = mutableListOf()

    private var workdayList: MutableList<String> = mutableListOf()

    /**
     * Raised by each initPage call; each request keeps its own copy so that late replies can be
     * told apart from replies for the current page.
     */
    private var pageSeq: Int = 0

    override fun getLayoutResource(): Int {
        return R.layout.public_calendar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initPage(TimeUtils.parseTimeYear(), TimeUtils.parseTimeMonth())
    }

    private fun initData() {
        monthCalendar?.setLastNextMonthClickEnable(true)
        monthCalendar?.setPageTransformer(false, CustPagerTransformer(this))
        monthCalendar?.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)
        val width = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        // The cast fails if the calendar's parent is not a LinearLayout. Integer division drops
        // the remainder: with width 1080 and dp2px results of 144 and 108, the height is (936 / 7
        // = 133) * 6 + 108 = 906.
        val params = monthCalendar?.layoutParams as LinearLayout.LayoutParams
        // six rows of square day cells plus the week header
        params.height =
            ((width - Utils.dp2px(this, 48f)) / 7 * 6) + Utils.dp2px(this, 36f)
        monthCalendar?.layoutParams = params
        monthCalendar?.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(
                view: BaseCalendar?,
                year: Int,
                month: Int,
                localDate: LocalDate?,
                behavior: DateChangeBehavior?
            ) {
                // Fires on every page or date change, so the holiday data is refetched before the
                // title and day texts are updated.
                initPage(year, month)
                findViewById<TextView>(R.id.tv_result).text =
                    "${year}年${TimeUtils.changeMonth(month)}月"
                // localDate!! throws if the calendar reports a change without a date.
                findViewById<TextView>(R.id.check_day).text =
                    "${TimeUtils.changeWeek(localDate!!.dayOfWeek)} ${TimeUtils.changeMonth(month)}月${localDate.dayOfMonth}日 ${
                        TimeUtils.changeLunar(
                            localDate
                        )
                    }"
            }
        })
    }

    private fun initView() {
        monthCalendar = findViewById<MonthCalendar>(R.id.monthCalendar)!!
        titleLy = findViewById<LinearLayout>(R.id.ly_title)!!
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).let {
            it.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).let {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.leftBtn).setOnClickListener {
            // Targets the checked date one month earlier; the right button does the same one month
            // later.
            monthCalendar?.onClickLastMonthDate(monthCalendar?.checkDate?.minusMonths(1))
        }
        findViewById<ImageButton>(R.id.rightBtn).setOnClickListener {
            monthCalendar?.onClickLastMonthDate(monthCalendar?.checkDate?.plusMonths(1))
        }
    }

    // loads holidays for the given month and its neighbouring months
    private fun initPage(year: Int, month: Int) {
        // The lists are cleared and the sequence raised together, so replies still in flight for
        // the old page can't add dates to the new page.
        holidayList.clear()
        workdayList.clear()
        pageSeq++
        initUpDate(year.toString(), month.toString())
        // Months wrap across the year: month 12 loads next year's 1, and month 1 loads last year's
        // 12.
        if ((month + 1) > 12) {
            initUpDate((year + 1).toString(), "1")
        } else {
            initUpDate(year.toString(), (month + 1).toString())
        }
        if ((month - 1) < 1) {
            initUpDate((year - 1).toString(), "12")
        } else {
            initUpDate(year.toString(), (month - 1).toString())
        }
    }

    private fun initUpDate(year: String, month: String) {
        val seq = pageSeq
        // The request key is the page name plus a random number from 0 to 100 inclusive; the three
        // requests of one page each draw their own.
        handler.createNetWork("$pageName${(0..100).random()}")?.run {
            val observable = MainApiService.holidayItems(year, month)
            setObservable(observable)
            setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    // Drops a reply whose page has since changed.
                    if (seq != pageSeq) return
                    baseRsps?.let { baseData ->
                        val holidaysList =
                            baseData.data as List<HolidayModel>?
                        holidaysList?.let {
                            // teacherWork 0 adds the date as a holiday. teacherWork 1 adds it as a
                            // workday only when TimeUtils.isHoliday accepts the date. Any other
                            // value, and any null date, is skipped.
                            holidaysList.forEach { mHoliday ->
                                if (mHoliday.teacherWork == 0) {
                                    val mDateStr = mHoliday.date
                                    if (mDateStr != null) {
                                        holidayList.add(mDateStr)
                                    }
                                } else if (mHoliday.teacherWork == 1) {
                                    val mDateStr = mHoliday.date
                                    if (mDateStr != null) {
                                        if (TimeUtils.isHoliday(mDateStr)) {
                                            workdayList.add(mDateStr)
                                        }
                                    }
                                }
                            }
                            // Runs after each of the three replies with the lists built so far, so
                            // the calendar shows the dates of every reply that has arrived.
                            monthCalendar?.setLegalHolidayList(holidayList, workdayList)
                        }
                    }
                }
            })
            // Called only after the observable and the subscriber are set.
            start()
        }
    }

}
