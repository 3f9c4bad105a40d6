/*
 * Converts between epoch-millisecond timestamps, Date and Calendar objects and date strings in a
 * few fixed patterns. It also maps weekday, month and meal-type numbers to Chinese text or Android
 * string resources. Every formatting or parsing helper builds its own SimpleDateFormat with the
 * default locale, so no formatter state is shared between calls. Many date-only results go through
 * parseTime72, and getWeekOfDate chains parseTime72, parseTime63 and the Context overload of
 * changeWeek. Three weekday numberings coexist: changeWeek2 takes Calendar's Sunday=1,
 * changeWeek(Int) takes Monday=1 to Sunday=7, and changeWeek(Int, Context) takes Monday=0 to
 * Sunday=6. Only isHoliday catches a ParseException; every other parser lets it escape.
 */
package com.miritix.skdy.android.base.utils

import android.content.Context
import android.text.TextUtils
import com.miritix.skdy.android.base.R
import com.necer.utils.CalendarUtil
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.joda.time.LocalDate

/**
 * Holds no fields, so each result depends only on the arguments, the clock, and the default locale
 * and time zone.
 */
object TimeUtils {


    /**
     * 将13位时间戳转0时区时间格式 HH:mm:ss
     */
    fun parseTime0(time: Long?): String {
        if (time == null) return ""
        // Adds a fixed 57,600,000 ms (16 hours) to the instant, then formats it in the device's
        // default time zone, so the printed clock depends on both; a null timestamp gives an empty
        // string.
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(time + (16 * 3600 * 1000).toLong()))
    }


    /**
     * 将13位时间戳转时间格式 yyyyMMdd_HHmmss
     */
    fun parseTime01(time: Long?): String {
        if (time == null) return ""
        // The output has no slashes, colons or spaces; for example, 12 Oct 2022 14:20:20 local
        // time becomes 20221012_142020.
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(time))
    }

    /**
     * 获取当前是星期几
     *
     * @return
     */
    fun stringData(): String {
        val mCalendar = Calendar.getInstance()
        // Setting the zone before reading DAY_OF_WEEK makes the weekday follow GMT+8 rather than
        // the device zone, which can differ near midnight.
        mCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        return changeWeek2(mCalendar.get(Calendar.DAY_OF_WEEK))
    }

    /**
     * 将数据类型转星期几
     */
    fun changeWeek2(time: Int): String {
        return when (time) {
            // Both 0 and Calendar.SUNDAY (1) map to Sunday, 2 to 7 map to Monday through Saturday,
            // and any other value comes back as its decimal text.
            0, Calendar.SUNDAY -> "星期日"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> time.toString()
        }
    }

    /**
     * 将13位时间戳转时间格式 yyyy/MM/dd HH:mm:ss
     */
    fun parseTime02(time: Long?): String {
        if (time == null) return ""
        return SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Date(time))
    }

    /**
     * 将13位时间戳转时间格式 yyyy/MM/dd HH:mm
     */
    fun parseTime(time: Long?): String {
        if (time == null) return ""
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 将13位时间戳转时间格式 yyyy-MM-dd HH:mm
     */
    fun parseTime2(time: Long?): String {
        if (time == null) return ""
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 将时间转时间格式 yyyy-MM-dd
     */
    fun parseTime3(date: Date?): String {
        if (date == null) return ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }

    /**
     * 返回星期几
     */
    fun parseTime4(): String {
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this Sunday-first
        // array within its bounds, using the default time zone.
        return arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")[Calendar.getInstance()
                .get(Calendar.DAY_OF_WEEK) - 1]

    }

    /**
     * 将字符串转时间格式做限制
     */
    @Throws(IOException::class)
    fun parseTime9(time: String): String {
        // Only text substitution, no parsing: "2022年10月" becomes "2022-10".
        return time.replace("年", "-").replace("月", "")

    }

    /**
     * 将字符串转时间格式
     */
    fun parseTime5(time: String): Calendar {
        val instance = Calendar.getInstance()
        // Any unparseable text already fails inside parseTime6 with a ParseException; the explicit
        // throw only covers a null result.
        val parse = parseTime6(time) ?: throw NullPointerException()
        instance.time = parse
        return instance

    }

    /**
     * 将字符串转时间格式 yyyy-MM-dd HH:mm:ss
     */
    fun parseTime6(time: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Input must start with yyyy-MM-dd HH:mm:ss; for example, "2022-10-12" alone fails with a
        // ParseException because the time part is missing.
        return sdf.parse(time)

    }

    /**
     * 将字符串转时间格式 yyyy-MM-dd
     */
    fun parseTime63(time: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.parse(time)

    }

    /**
     * 将字符串加天数
     *
     * time 格式 yyyy-MM-dd
     */
    fun parseTime10(time: String?, num: Int): String {
        if (time == null) return ""
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Empty or malformed text throws a ParseException here; only null is turned into an empty
        // string.
        val startDate1 = sdf1.parse(time)
        val time1 = GregorianCalendar()
        time1.time = startDate1
        // Calendar.add carries over months and years and accepts negative counts: ("2022-12-31",
        // 1) gives "2023-01-01" and ("2022-03-01", -1) gives "2022-02-28".
        time1.add(Calendar.DATE, num)
        return parseTime72(time1.time)
    }

    /**
     * 将字符串转日期格式 时间：2022-10-12 14:20:20  日期：2022-10-12
     */
    fun parseTime61(time: String): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Drops the time of day: "2022-10-12 14:20:20" becomes "2022-10-12".
        return parseTime72(sdf.parse(time))
    }

    /**
     * 将字符串转日期格式 日期：2022-10-12
     */
    fun parseTime62(time: String): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return parseTime72(sdf.parse(time))
    }

    /**
     * 将字符串转日期格式 时间：2022-10-12 14:20:20  日期：2022-10-12
     */
    fun parseTime65(time: String?): String {
        // Unlike parseTime61, null or empty input returns an empty string instead of failing in
        // the parser.
        if (time.isNullOrEmpty()) return ""
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return parseTime72(sdf.parse(time))
    }

    /**
     * 将字符串转日期格式 时间：2022年10月12日 14:20:20
     */
    fun parseTime7(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Only the presentation changes: "2022-10-12 14:20:20" becomes "2022年10月12日 14:20:20".
        return parseTime71(sdf.parse(time))
    }


    /**
     * 将date日期格式 = yyyy-MM-dd HH:mm:ss
     */
    fun parseTime7(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }


    /**
     * 将date日期格式 转 时间字符串 yyyy年MM月dd日 HH:mm:ss
     */
    fun parseTime71(time: Date?): String {
        if (time == null) return ""
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(time)
    }

    /**
     * 将date日期格式 转 时间字符串 yyyy-MM-dd
     */
    fun parseTime72(time: Date?): String {
        if (time == null) return ""
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
    }

    /**
     * date转换为整数 年
     *
     * @param time
     * @return
     */
    fun parseTime73(time: Date?): Int {
        // A null date yields 1900 rather than failing, so callers cannot tell a missing date from
        // a real year 1900.
        if (time == null) return 1900
        val instance = Calendar.getInstance()
        instance.time = time
        return instance.get(Calendar.YEAR)
    }

    /**
     * date转换为整数 月
     *
     * @param time
     * @return
     */
    fun parseTime74(time: Date?): Int {
        if (time == null) return 1
        val calendar = Calendar.getInstance()
        calendar.time = time
        // Calendar.MONTH is zero-based (January = 0), so adding 1 gives 1 to 12; a null date gives
        // 1 above.
        return 1 + calendar.get(Calendar.MONTH)
    }

    /**
     * 计算时间差
     * 即将开始  1分钟以内
     * 十分钟以内  10分钟以内
     * 一小时以内  60分钟以内
     * 一天以内  24小时以内
     * 一天后  48小时以内
     * 日期    > 48小时
     */
    fun parseTime8(newTime: Date?, endTime: Date?): String {


        if (newTime == null || endTime == null) return ""

        when {
            // Checks run from the smallest window up, so the first match wins; a negative
            // difference (endTime already past) also falls here and gives "即将".
            endTime.time - newTime.time < 60 * 1000 -> {
                return "即将"
            }
            endTime.time - newTime.time < 60 * 10 * 1000 -> {
                return "十分内"
            }
            endTime.time - newTime.time < 60 * 60 * 1000 -> {
                return "一小时内"
            }
            endTime.time - newTime.time < 60 * 60 * 24 * 1000 -> {
                return "一天内"
            }
            // Example: 30 hours is 108,000,000 ms, which is not below 86,400,000 but is below
            // 172,800,000, so it gives "一天后"; 48 hours or more falls to the date string.
            endTime.time - newTime.time < 60 * 60 * 24 * 2 * 1000 -> {
                return "一天后"
            }
            else -> {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                return sdf.format(endTime)
            }
        }

    }

    /**
     * 计算时间差 - 记录时间是否晚于当前时间
     */
    fun parseTime81(newTime: Date?, endTime: Date?): Boolean {

        // newTime = 当前时间
        // endTime = 记录时间
        if (newTime == null || endTime == null) return false

        // Strictly later only: equal instants return false.
        return endTime.time > newTime.time

    }

    /**
     * 将字符串转时间格式 yyyy-MM-dd
     */
    fun parseTime82(time: String): Date? {

        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time)

    }

    /**
     * 计算时间差 - 参数为空或 newTime 晚于 endTime 返回 2，newTime 晚于 date 返回 1，否则返回 0
     */
    fun parseTime9(newTime: Date?, endTime: Date?, date: Date?): Int {

        // Equal newTime and endTime do not trigger 2, because the comparison is strictly greater.
        if (newTime == null || endTime == null || date == null || newTime.time > endTime.time) {
            return 2
        }

        // Here newTime is no later than endTime; returning 1 needs it to be strictly after date,
        // so equal instants give 0.
        return if (newTime.time > date.time) 1 else 0
    }

    /**
     * 讲数字转月份
     *
     * @param time
     * @return
     */
    fun changeMonth(time: Int): String {
        return when (time) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            11 -> "十一"
            12 -> "十二"
            else -> time.toString()
        }
    }

    /**
     * 获取时间:星期几
     *
     * @return
     */
    fun getWeekOfDate(date: String?, context: Context): String {
        if (date.isNullOrEmpty()) return ""
        // Exact string match against today's yyyy-MM-dd, so today written without zero padding
        // (for example "2022-1-5") goes on to the weekday path.
        if (date == parseTime72(Date())) {
            return context.getString(R.string.tv_today)
        } else {
            val mCalendar: Calendar = Calendar.getInstance()
            mCalendar.time = parseTime63(date)
            // DAY_OF_WEEK 从周日 = 1 开始，转为周一 = 0 … 周日 = 6
            val mWeek: Int = (mCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
            // Example: Saturday gives (7 + 5) % 7 = 5, which the Context overload maps to
            // tv_saturday; Monday gives (2 + 5) % 7 = 0.
            return changeWeek(if (mWeek < 0) 0 else mWeek, context)
        }
    }

    /**
     *
     * 1、2、3、4、5、6、7
     */
    fun changeWeek(time: Int): String {

        // Monday-first numbering 1 to 7, unlike changeWeek2 where 1 means Sunday; other values are
        // echoed as digits.
        return when (time) {
            1 -> "星期一"
            2 -> "星期二"
            3 -> "星期三"
            4 -> "星期四"
            5 -> "星期五"
            6 -> "星期六"
            7 -> "星期日"
            else -> time.toString()
        }

    }

    /**
     *
     *  0、1、2、3、4、5、6
     */
    fun changeWeek(position: Int, context: Context): String {
        // Zero-based Monday-first positions, matching the value getWeekOfDate computes; anything
        // outside 0 to 6 gives an empty string.
        return when (position) {
            0 -> context.getString(R.string.tv_monday)
            1 -> context.getString(R.string.tv_tuesday)
            2 -> context.getString(R.string.tv_wednesday)
            3 -> context.getString(R.string.tv_thursday)
            4 -> context.getString(R.string.tv_friday)
            5 -> context.getString(R.string.tv_saturday)
            6 -> context.getString(R.string.tv_sunday)
            else -> ""
        }
    }

    /**
     * 将食谱类型转字符串
     */
    fun changeRecipes(index: Int, context: Context): String {
        // Meal types 1 to 5 map to resources mealType1 to mealType5; any other index, including 0,
        // gives an empty string.
        return when (index) {
            1 -> context.getString(R.string.mealType1)
            2 -> context.getString(R.string.mealType2)
            3 -> context.getString(R.string.mealType3)
            4 -> context.getString(R.string.mealType4)
            5 -> context.getString(R.string.mealType5)
            else -> ""
        }
    }

    /**
     * 获取年
     *
     * @return
     */
    fun parseTimeYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * 获取月
     *
     * @return
     */
    fun parseTimeMonth(): Int {
        // Calendar.MONTH starts at 0, so January returns 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    /**
     * 是否是休息日
     * 7 = 周六
     * 1 = 周日
     *
     * @param dateTime 格式 yyyy-MM-dd，为空时使用当前时间
     * @return
     */
    fun isHoliday(dateTime: String?): Boolean {
        val calendar = Calendar.getInstance()//拿到一个Calendar示例

        // Both null and "" use the current time.
        if (dateTime.isNullOrEmpty()) {
            calendar.time = Date(System.currentTimeMillis())//为Calendar设置当前时间
        } else {
            var time: Date? = null
            try {
                time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateTime)
            } catch (e: Exception) {
                // 解析失败时保持当前时间
            }
            // On a parse failure time stays null and the calendar keeps the current time from
            // getInstance, so bad input reports whether today is a weekend.
            if (time != null) {
                calendar.time = Date(time.time)//为Calendar设置传入的日期
            }
        }

        // Only Saturday and Sunday count; the weekday comes from the default time zone and no
        // holiday table is consulted.
        return calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY || calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY
    }

    /**
     * 获取农历显示文字：依次取农历节日、节气、公历节日，都没有时取农历日期
     */
    fun changeLunar(localDate: LocalDate): String? {
        var result: String?
        val map = HashMap<LocalDate, String>()
        var mCalendarDate = CalendarUtil.getCalendarDate(localDate)

        result = map[mCalendarDate.localDate]
        if (result == null) {
            result = ""
        }
        // TextUtils.isEmpty treats null and "" alike, so a null lunar or solar field from the
        // calendar date counts as absent and the next source is tried.
        if (TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(mCalendarDate.lunarHoliday)) {
                result = mCalendarDate.lunarHoliday
            } else if (!TextUtils.isEmpty(mCalendarDate.solarTerm)) {
                result = mCalendarDate.solarTerm
            } else if (!TextUtils.isEmpty(mCalendarDate.solarHoliday)) {
                result = mCalendarDate.solarHoliday
            } else {
                result = mCalendarDate.lunar.lunarOnDrawStr
            }
        }
        return result
    }
}
