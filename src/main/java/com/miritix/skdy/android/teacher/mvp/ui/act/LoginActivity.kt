/*
 * Login screen. initViewChange hides the three shared header layouts and restyles one button.
 * initView makes the login button pack the two text fields into a new LoginModel and send it to
 * the presenter along with this page's route name. The presenter answers through loginSuccess or
 * loginError. onCreate runs view setup first and then starts a version check through the shared
 * handler.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.ver.Ver
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.LoginContract
import com.miritix.skdy.android.teacher.mvp.model.LoginModel
import com.miritix.skdy.android.teacher.mvp.presenter.LoginPresenter

/***
 * 登录页
 */
class LoginActivity : BaseActivity(), LoginContract.View {
    override fun getLayoutResource(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
        // The version check starts only after all views are set up.
        Ver().upVer(handler, this)
    }

    /**
     * Both fields are assigned in initView and stay null until then. If one were null at tap time,
     * ?.text.toString() would give the text "null" rather than an empty string.
     */
    private var name: EditText? = null
    private var password: EditText? = null
    private var pageName: String = "/app/LoginActivity"
    /**
     * Created on first tap and registered with this view and the handler, so later results come
     * back to loginSuccess or loginError.
     */
    private val presenter: LoginContract.Presenter by lazy {
        LoginPresenter().also { it.register(this, handler) }
    }

    private fun initView() {
        name = findViewById(R.id.ed_name)
        password = findViewById(R.id.ed_pwd)
        val button: ImageButton = findViewById(R.id.btn_login)
        button.setOnClickListener {
            val loginModel = LoginModel()
            loginModel.setUserName(name?.text.toString())
            loginModel.setPwd(password?.text.toString())
            // Each tap builds a fresh model and sends a new request; nothing here blocks repeated
            // taps.
            presenter.toLogin(this, pageName, loginModel)
        }
    }

    private fun initViewChange() {
        var ly: LinearLayout = findViewById(R.id.ly1)
        ly.visibility = View.GONE
        ly = findViewById(R.id.ly2)
        ly.visibility = View.GONE
        ly = findViewById(R.id.ly3)
        ly.visibility = View.GONE
        ly = findViewById(R.id.ly2)
        ly.setOnClickListener {
            finish()
        }
        var button = findViewById<ImageButton>(R.id.btn_all_dynamic)
        // Replaces the shared button's look with the account icon on a circular background;
        // tapping it still closes the page.
        button.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        button.setImageResource(R.mipmap.app_account)
        button.setOnClickListener {
            finish()
        }
        var textView = findViewById<TextView>(R.id.tv2)
        textView.text = resources.getText(R.string.tv_remember_pwd)
        textView.setOnClickListener {
            finish()
        }
    }

    private fun initData() {}


    override fun loginSuccess() {
        Utils.navigation(this, "/app/MainActivity")
        // Posts a sticky MsgEvent(0, 1, null) through BusUtils after starting the main route.
        BusUtils.postSticky(MsgEvent(0, 1, null))
        // Finishing removes the login page, so Back from the main screen does not return here.
        finish()
    }

    override fun loginError() {
        // The failure message comes from a string resource and is shown through the base class's
        // showErr.
        showErr(resources.getString(R.string.tv_login_err))
    }

    override fun onBackPressed() {
        // super is not called, so Back never closes this page directly; the app manager's
        // double-back-to-exit handles it instead.
        AppManager.getInstance().doubleBackToExit()
    }

}
