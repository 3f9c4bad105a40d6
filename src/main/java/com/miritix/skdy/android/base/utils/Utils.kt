/*
 * Stateless helpers for ARouter routing and injection, dp/px conversion, soft keyboard control
 * through InputMethodManager, and packing a string list into one string. Routing helpers fall back
 * to the "/other/EmptyActivity" route when a path is blank or when a route does not yield a
 * Fragment. The two list methods work as a pair: they join and split on the literal "&&&".
 */
package com.miritix.skdy.android.base.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.util.UUID

/**
 * @describe 工具类
 */
object Utils {
    //用于ARouter代码注入
    fun inject(objects: Any) {
        // Lets ARouter fill the object's @Autowired fields, so call it before reading those
        // fields.
        ARouter.getInstance().inject(objects)
    }
    /**
     * 通过路径打开页面，路径为空时打开空页面
     *
     * @param path 跳转路径
     * @return 跳转用的Postcard
     */
    fun start(path: String): Postcard {
        // Blank covers both "" and whitespace, so "  " builds the empty page route. The Postcard
        // is only built here, and the caller still calls navigation().
        if (path.isBlank()) return ARouter.getInstance().build("/other/EmptyActivity")
        return ARouter.getInstance().build(path)
    }
    fun genUUID(): String {
        return UUID.randomUUID().toString().replace("-".toRegex(), "")
    }

    /**
     * 去掉小数点及其后的数据
     *
     * @param age 要过滤的数据
     * @return 最终数据
     */
    fun changeAge(age: String?): String {
        var age = age
        if (age.isNullOrEmpty()) return ""
        // Keeps only the text before the first dot: "23.5" gives "23", "1.2.3" gives "1" and ".5"
        // gives "".
        if (age.contains(".")) {
            age = age.split(".")[0]
        }
        return age
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before the truncating toInt rounds to the nearest value: 10dp at density 2.75
        // is 27.5 + 0.5, which gives 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2Px(context: Context?, dipValue: Int): Float {
        // A null context falls back to density 1, so 10 gives 10.5f.
        val scale = context?.resources?.displayMetrics?.density ?:1f
        // The Float result keeps the 0.5 offset instead of rounding: 10 at density 2 returns
        // 20.5f.
        return dipValue * scale + 0.5f
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
    /**
     * 页面跳转
     */
    fun navigation(path:String){
        ARouter.getInstance().build(path).navigation()
    }
    /**
     * 页面跳转
     */
    fun navigation(context: Context,path:String){
        ARouter.getInstance().build(path).navigation(context)
    }
    /**
     * 查询获取fragment
     */
    fun navigationFra(context: Context,path:String?):Fragment?{

        // A null or blank path opens the empty page with this context and returns null without
        // building a route.
        if (path.isNullOrBlank()) {
            navigation(context,"/other/EmptyActivity")
            return null
        }
        // Any result that is not a Fragment, such as an activity route or null, opens the empty
        // page through the context-free overload and yields null.
        return  ARouter.getInstance().build(path).navigation(context) as? Fragment ?: kotlin.run { navigation("/other/EmptyActivity")
            null
        }
    }

    /**
     * 关闭软键盘
     * @param context Context
     * @param editText EditText
     */
    fun hideSoftInputFromWindow(context: Context, editText: View) {
        val systemService =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The view's windowToken names the window to act on. HIDE_NOT_ALWAYS leaves a keyboard
        // open if it was shown with SHOW_FORCED.
        systemService.hideSoftInputFromWindow(
            editText.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 关闭软键盘
     * @param context Context
     * @param editText EditText
     */
    fun hideSoftInputFromWindow2(context: Context, editText: View) {
        val systemService =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard however it was shown, unlike HIDE_NOT_ALWAYS above.
        systemService.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 强制显示键盘
     * @param context Context
     * @param editText EditText
     */
    fun showSoftInputFromWindow(context: Context, editText: View) {
        val systemService =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 当键盘未显示时显示键盘
     * @param context Context
     * @param editText EditText
     */
    fun showChangeInputFromWindow(context: Context, editText: View) {
        val systemService =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 依据当前键盘的显示状态显示键盘
     * @param context Context
     * @param editText EditText
     */
    fun showInputFromWindow(context: Context, editText: View) {
        val systemService =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        systemService.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS)
        systemService.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT)
    }
    /**
     * 将list<String> 转为字符串
     */
    fun arrrylistStringSerialization(arrayList: ArrayList<String>):String
    {
        var list = StringBuilder()
        for (i in arrayList.indices)
        {
            // Every item, the last one included, is followed by "&&&": ["a","b"] gives "a&&&b&&&",
            // and an empty list gives "".
            list.append(arrayList[i]+"&&&")
        }
        return list.toString()
    }
    /**
     * 将字符串转为list，去掉末尾的空项
     */
    fun arraylistStringUnserialization(s:String):ArrayList<String>
    {
        val arr = ArrayList<String>()
        // The & character is not special in a regex, so this splits on the literal text.
        // dropLastWhile removes trailing empty pieces: "a&&&b&&&" gives [a, b], and "" gives an
        // empty list.
        val subStr = s.split("&&&".toRegex()).dropLastWhile { it.isEmpty() }
        arr.addAll(subStr)
        return arr
    }
}
