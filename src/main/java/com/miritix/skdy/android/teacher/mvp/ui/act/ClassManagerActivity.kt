/*
 * Shows the signed-in teacher's class as a four-column grid of children, opens a child's detail
 * page on tap, posts a class message and phones a teacher from bottom sheets. onCreate wires the
 * toolbar first, then builds the grid and asks the presenter for the day's children and for the
 * teacher list. The presenter answers through success, successTeacher, successMsg and error, which
 * refill the activity's lists or close dialogs. Both bottom sheets share the one bottomDialog
 * field, so successMsg dismisses whichever sheet was opened last.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.ClassContract
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.DateModel
import com.miritix.skdy.android.teacher.mvp.presenter.ClassPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ClassManagerAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.TeacherMailAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.rx.rxPermissions.RxPermissions

import java.util.Date

import me.shaohui.bottomdialog.BottomDialog

/**
 * 班级管理
 */
class ClassManagerActivity : BaseActivity(), ClassContract.View {
    /**
     * 显示弹出消息输入框
     */
    var bottomDialog: BottomDialog? = null
    /**
     * presenter对象
     */
    private val presenter: ClassContract.Presenter by lazy {
        // Created lazily on first use in initView and registered with this view and its handler,
        // so that the presenter can reach success, successTeacher, successMsg and error.
        ClassPresenter().apply { register(this@ClassManagerActivity, handler) }
    }
    /**
     * 显示数据集合
     */
    var mList: MutableList<ChildModel> = ArrayList()
    /**
     * list<老师>信息
     */
    var teacherList: MutableList<UserInfo> = ArrayList()
    /**
     * 适配器
     */
    private var adapter: ClassManagerAdapter? = null
    /**
     *  页面名称
     */
    var pageName = "/app/ClassManagerActivity"

    override fun getLayoutResource()= R.layout.public_base_ry7


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // Toolbar wiring runs before initView, which builds the grid and starts both requests.
        initViewChange()
        initView()
    }

    private fun initView() {
        val mRv = findViewById<RecyclerView>(R.id.baseRy)
        val gridLayoutManager = GridLayoutManager(this, 4)
        mRv.layoutManager = gridLayoutManager
        // success refills this same list object and then notifies the adapter. Assigning a new
        // list to mList would leave the adapter holding the old one.
        adapter = ClassManagerAdapter(mList)
        // The position argument is ignored. The child's id and name go to the detail route as the
        // extras childId and childName.
        adapter?.setOnListener { _: Int, id: String, name: String ->
            Utils.start("/app/ChildDescActivity")
                .withString("childId", id)
                .withString("childName", name)
                .navigation(this)
            Linfo("幼儿详情")
        }
        mRv.adapter = adapter
        // The request date comes from the current Date through parseTime3, plus the value returned
        // by parseTime4.
        presenter.toRefresh(this, pageName, DateModel(TimeUtils.parseTime3(Date()), TimeUtils.parseTime4()))
        // The teacher list is fetched up front because dialogTeachers reads teacherList only at
        // the moment the sheet is built.
        presenter.toTeachers(this, pageName)
    }

    //界面跳转
    private fun initViewChange() {
    	val t = findViewById<TextView>(R.id.title)
		// Falls back to "未分配班级" when the user contract, its user data or the class name is null.
		t.text = AppManager.instance.userContract?.getUserData()?.className ?: "未分配班级"
        // The layout, the back text and the back image button all close the activity in the same
        // way.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { this.finish() }
        val b1 = findViewById<TextView>(R.id.tv1)
        b1.text = this.resources.getText(R.string.tv_back)
        b1.setOnClickListener { this.finish() }
        val imageButton = findViewById<ImageButton>(R.id.btn_grow_up)
        imageButton.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        imageButton.setImageResource(R.mipmap.back)
        imageButton.setOnClickListener { this.finish() }
        //发布班级信息
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { dialogMsg() }
        val p2 = findViewById<TextView>(R.id.tv2)
        p2.text = this.resources.getText(R.string.tv_class_msg)
        p2.setOnClickListener{
            dialogMsg()
        }
        val bClassMsg = findViewById<ImageButton>(R.id.btn_all_dynamic)
        bClassMsg.setImageResource(R.mipmap.class_msg)
        bClassMsg.setOnClickListener { dialogMsg() }
        //老师信息
        val bTeacher = findViewById<ImageButton>(R.id.btn_function)
        bTeacher.setImageResource(R.mipmap.teacher_msg)
        bTeacher.setOnClickListener { dialogTeachers() }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { dialogTeachers() }
        val p3 = findViewById<TextView>(R.id.tv3)
        p3.text = this.resources.getText(R.string.tv_teacher)
        p3.setOnClickListener {
        	dialogTeachers()
        }
    }

    //班级说说对话框
    private fun dialogMsg() {
        // Each call builds a new dialog and overwrites bottomDialog, so later dismiss calls reach
        // only the most recent sheet.
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { view ->
                (view.findViewById<View>(R.id.title) as TextView).text = this@ClassManagerActivity.resources.getText(R.string.tv_class_msg)
                (view.findViewById<View>(R.id.hint) as TextView).text = this@ClassManagerActivity.resources.getText(R.string.hint_class_msg)
                val desc = view.findViewById<EditText>(R.id.desc)
                view.findViewById<TextView>(R.id.tv_close).setOnClickListener { bottomDialog?.dismiss() }
                view.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    // isNullOrEmpty does not trim, so text made only of spaces, such as " ",
                    // passes this check and is sent.
                    if (desc.text.isNullOrEmpty()) {
                        showErr("您还未填写要发送的信息")
                        return@setOnClickListener
                    }
                    // The progress dialog stays up until the presenter calls successMsg or error,
                    // both of which call proDialogDismiss.
                    showProgressDialog("加载中...")
                    presenter.toMsg(this@ClassManagerActivity, pageName, desc.text.toString())
                }
            }
            .setLayoutRes(R.layout.dialog_comment)
            .setDimAmount(0.5f)
            .setCancelOutside(false)

        bottomDialog?.show()
    }

    //老师信息
    private fun dialogTeachers() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { v5 ->
                val mRy = v5.findViewById<RecyclerView>(R.id.baseRy)
                val layoutManager = LinearLayoutManager(this@ClassManagerActivity)
                mRy.layoutManager = layoutManager
                val adapter = TeacherMailAdapter(teacherList)
                // A null or empty number shows an error toast. Otherwise CALL_PHONE is requested
                // at run time, and the call is placed only if the permission is granted.
                adapter.setOnListener { _: Int, number: String? ->
                    if (number.isNullOrEmpty()) {
                        Terror("教师电话号码未获取到")
                    } else {
                        val rxPermissions = RxPermissions(this@ClassManagerActivity)
                        rxPermissions
                            .request("android.permission.CALL_PHONE")
                            .subscribe { flag ->
                                if (flag) run { call(number) }
                                else {
                                    Terror("未获取拨号授权")
                                }
                            }
                    }
                    Linfo("")
                }
                mRy.adapter = adapter
                v5.findViewById<ImageButton>(R.id.button_back).setOnClickListener { bottomDialog?.dismiss() }
            }
            .setLayoutRes(R.layout.item_teacher_mail_list)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    //拨打电话
    private fun call(number: String) = Intent(Intent.ACTION_CALL).run {
        data = Uri.parse("tel:$number")
        startActivity(this)
    }

    override fun success(list: List<ChildModel>) {
        mList.clear()
        mList.addAll(list)
        // Redraws the whole grid, because the entire contents were replaced.
        adapter?.notifyDataSetChanged()
    }

    /**
     * No adapter is notified here. A teacher sheet that is already open keeps the list it had, and
     * the new data appears the next time the sheet is opened.
     */
    override fun successTeacher(list: List<UserInfo>) {
        teacherList.clear()
        teacherList.addAll(list)
    }

    /**
     * Closes the message sheet only after a successful send, so the entered text is kept if the
     * send fails.
     */
    override fun successMsg() {
        Tnormal(getString(R.string.hint_success))
        bottomDialog?.dismiss()
        proDialogDismiss()
    }

    /**
     * Only the progress dialog is closed. The message sheet stays open, so the same text can be
     * sent again.
     */
    override fun error() {
        proDialogDismiss()
    }
}
