/*
 * Shows one child's details to a teacher and lets the teacher send a message or phone a parent.
 * onCreate wires the buttons, then initView builds a header list and a stacked list of medication,
 * leave and entrust sections and asks the presenter for child and parent data. The presenter
 * answers through the ChildContract.View callbacks, which fill the shared lists and refresh the
 * adapters. Both bottom dialogs are stored in the single bottomDialog field, so successMsg and the
 * close buttons dismiss whichever dialog was opened last.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.ChildContract
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.model.ParentModel
import com.miritix.skdy.android.teacher.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ChildHeadAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.EntrustAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveSonAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.MedicationAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ParentMailAdapter
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.rx.rxPermissions.RxPermissions
import me.shaohui.bottomdialog.BottomDialog

class ChildDescActivity : BaseActivity(), ChildContract.View {
    private var dHeadAdapter: ChildHeadAdapter? = null
    private var mainAdapter: DelegateAdapter? = null
    private var entrustAdapter: EntrustAdapter? = null
    private var leaveAdapter: LeaveSonAdapter? = null
    /**
     * These lists are owned here and handed by reference to their adapters, so the callbacks must
     * change them in place rather than replace them, or the adapters would keep showing the old
     * lists.
     */
    private val entrustList: MutableList<EntrustModel> = mutableListOf()
    private val leavetList: MutableList<LeaveSonModel> = mutableListOf()
    private val medicationList: MutableList<MedicationInfo> = mutableListOf()
    private var medicationAdapter: MedicationAdapter? = null
    private var bottomDialog: BottomDialog? = null
    /**
     * Filled by parentSuccess and read each time dialogParents builds a new ParentMailAdapter.
     */
    private var parentList: MutableList<ParentModel> = mutableListOf()
    override fun getLayoutResource() = R.layout.activity_dynamic
    private var pageName: String = "/app/ChildDescActivity"
    /**
     * Never reassigned: the same instance goes to ChildHeadAdapter and MedicationAdapter and is
     * the target that childSuccess merges into, which is how those adapters see loaded data.
     */
    private var child: ChildModel = ChildModel()
    /**
     * Lazy, so the presenter is created and registered with this view and handler on first access,
     * which is the toRefresh call in initView.
     */
    private val presenter: ChildContract.Presenter by lazy {
        val chatPresenter = ChildPresenter()
        chatPresenter.register(this, this.handler)
        chatPresenter
    }

    /**
     * The ARouter injector class reads these from the "childName" and "childId" extras and sets
     * null when an extra is absent, hence the ?: "" fallbacks where they are used.
     */
    @JvmField
    var childName: String? = ""

    @JvmField
    var childId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initView, which reads childId and childName to build adapters and send
        // requests.
        Utils.inject(this)
        this.initViewChange()
        this.initView()
    }

    private fun initView() {
        val headRy = this.findViewById<RecyclerView>(R.id.headRy)
        headRy.layoutManager = LinearLayoutManager(this)
        this.dHeadAdapter = ChildHeadAdapter(this.child)
        headRy.adapter = this.dHeadAdapter

        // main ry
        val baseRv = this.findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager2 = VirtualLayoutManager(this)
        // DelegateAdapter stacks its sections in the order they are added, so medication shows
        // first, then leave, then entrust.
        this.mainAdapter = DelegateAdapter(layoutManager2, false)
        // childName is passed as a value, so the adapter keeps whatever it held at this point.
        this.entrustAdapter = EntrustAdapter(this.entrustList, this, this.childName ?: "")
        this.leaveAdapter = LeaveSonAdapter(this.leavetList, this)
        this.medicationAdapter = MedicationAdapter(this.medicationList, this, this.child)
        this.mainAdapter?.addAdapter(this.medicationAdapter)
        this.mainAdapter?.addAdapter(this.leaveAdapter)
        this.mainAdapter?.addAdapter(this.entrustAdapter)
        baseRv.layoutManager = layoutManager2
        baseRv.adapter = this.mainAdapter


        // Two separate requests; their results come back through childSuccess and parentSuccess.
        this.presenter.toRefresh(this, pageName, childId ?: "")
        this.presenter.toParents(this, pageName, childId ?: "")
    }


    private fun initViewChange() {
        // ly1, btn_grow_up and tv1 all close the screen; ly2, btn_all_dynamic and tv2 open the
        // message dialog; ly3, btn_function and tv3 open the parent list.
        this.findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        this.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            dialogMsg()
        }
        this.findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            dialogParents()
        }
        this.findViewById<TextView>(R.id.title).visibility = View.GONE

        this.findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ResourcesCompat.getDrawable(this@ChildDescActivity.resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener {
                finish()
            }
        }
        // 家长
        this.findViewById<ImageButton>(R.id.btn_function).apply {
            setImageResource(R.mipmap.parent_msg)
            setOnClickListener {
                dialogParents()
            }
        }
        // 消息
        this.findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.child_msg)
            setOnClickListener {
                dialogMsg()
            }
        }

        this.findViewById<TextView>(R.id.tv3).apply {
            text = this@ChildDescActivity.resources.getString(R.string.tv_parent)
            setOnClickListener {
                dialogParents()
            }
        }
        this.findViewById<TextView>(R.id.tv2).apply {
            text = this@ChildDescActivity.resources.getString(R.string.tv_child_msg)
            setOnClickListener {
                dialogMsg()
            }
        }
        this.findViewById<TextView>(R.id.tv1).apply {
            text = this@ChildDescActivity.resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
    }

    private fun dialogMsg() {
        // Each call builds a new dialog and overwrites bottomDialog.
        this.bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(view: View) {
                    view.let {
                        it.findViewById<TextView>(R.id.title).apply {
                            text = this@ChildDescActivity.resources.getString(R.string.tv_child_msg)
                        }
                        it.findViewById<TextView>(R.id.hint).apply {
                            text = this@ChildDescActivity.resources.getText(R.string.hint_class_msg)
                        }
                        val content: EditText = it.findViewById(R.id.desc)
                        it.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                            bottomDialog?.dismiss()
                        }
                        it.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                            // Only a truly empty field is rejected; text made only of spaces is
                            // still sent.
                            if (content.text.isNullOrEmpty()) {
                                showErr("您还未填写要发送的信息")
                            } else {
                                // The progress dialog stays up until successMsg or childError
                                // dismisses it.
                                showProgressDialog("加载中...")
                                presenter.toMsg(this@ChildDescActivity, pageName, childId ?: "", content.text.toString())
                            }
                        }
                    }
                }
            })
            .setLayoutRes(R.layout.dialog_comment)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    private fun dialogParents() {
        this.bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(view: View) {
                    view.let {
                        it.findViewById<TextView>(R.id.title).apply {
                            text = this@ChildDescActivity.resources.getString(R.string.tv_parent_mail_list)
                        }
                        val list: RecyclerView = it.findViewById(R.id.baseRy)
                        list.layoutManager = LinearLayoutManager(this@ChildDescActivity)
                        val parentAdapter = ParentMailAdapter(parentList, this@ChildDescActivity)
                        // The listener gets a position, which is ignored, and the parent's phone
                        // number.
                        parentAdapter.setOnListener { _: Int, s: String? ->
                            if (s.isNullOrEmpty()) {
                                this@ChildDescActivity.Terror("家长电话号码未获取到")
                            } else {
                                // CALL_PHONE is requested on every tap, and call runs only when it
                                // is granted, because ACTION_CALL dials straight away.
                                RxPermissions(this@ChildDescActivity)
                                    .request(Manifest.permission.CALL_PHONE)
                                    .subscribe { granted ->
                                        if (granted) {
                                            this@ChildDescActivity.call(s)
                                        } else {
                                            this@ChildDescActivity.Terror("未获取拨号授权")
                                        }
                                    }
                            }
                            Linfo("")
                        }
                        list.adapter = parentAdapter
                        it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                            bottomDialog?.dismiss()
                        }
                    }
                }
            })
            .setLayoutRes(R.layout.item_teacher_mail_list)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }



    /**
     * Builds a tel: URI from the raw number, for example "12345" becomes tel:12345, and starts the
     * call.
     */
    fun call(number: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$number")
        this.startActivity(intent)
    }

    override fun childSuccess(child: ChildDetailModel) {
        // Merges into the existing child object instead of replacing it, so adapters holding that
        // object stay in sync.
        BeanUtils.mergeObject(this.child, child.child)
        entrustList.clear()
        entrustList.addAll(child.entrust)
        leavetList.addAll(child.leaveUser)
        medicationList.addAll(child.medcines)
        // Each adapter is notified because its list or object was changed in place.
        this.dHeadAdapter?.notifyDataSetChanged()
        this.entrustAdapter?.notifyDataSetChanged()
        this.leaveAdapter?.notifyDataSetChanged()
        this.medicationAdapter?.notifyDataSetChanged()
    }

    /**
     * The main guardian, when present, is put first and the other guardians follow. No adapter is
     * notified here, because dialogParents reads the current list each time it opens.
     */
    override fun parentSuccess(data: ParentInfo) {
        this.parentList.clear()
        data.mainGuardian?.let {
            this.parentList.add(it)
        }
        this.parentList.addAll(data.guardians)
    }

    /**
     * Dismisses the progress dialog and the bottom dialog that was opened last.
     */
    override fun successMsg() {
        this.Tnormal(this.getString(R.string.hint_success))
        proDialogDismiss()
        this.bottomDialog?.dismiss()
    }

    /**
     * Only the progress dialog is dismissed; an open message dialog stays, so the typed text is
     * kept for another try.
     */
    override fun childError() {
        proDialogDismiss()
        this.showErr(this.resources.getString(R.string.err_msg))
    }
}
