/*
 * Shows one leave record to a teacher and lets them confirm it, call the child's guardians, or
 * send the leave back with a written reason. onCreate sets a default bottom bar, then initPage
 * loads the record into model and picks which bar to show from the record's type and status.
 * initView then asks the presenter for parents, whose answer arrives in parentSuccess and fills
 * parentList for dialogParents. readInfo and leaveBack each post a LeaveUpEvent when their request
 * succeeds.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ChildContract
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import com.miritix.skdy.android.teacher.mvp.model.ParentModel
import com.miritix.skdy.android.teacher.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.LeaveDescAdapter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ParentMailAdapter
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.logger.Linfo
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.rx.rxPermissions.RxPermissions

import me.shaohui.bottomdialog.BottomDialog

/**
 * Gets guardian data back through the ChildContract.View callbacks; only parentSuccess does any
 * work.
 */
class LeaveSonActivity : BaseActivity(), ChildContract.View {

    private fun initView() {
        val baseRy = findViewById<VerticalRecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        // The adapter is built on the same model object that the merge just filled, and it is
        // rebuilt on every successful load.
        adapter = LeaveDescAdapter(model, this)
        baseRy.adapter = adapter
        // Asks for the guardians of childId, so the list is ready before the user opens the
        // parents dialog.
        presenter.toParents(this@LeaveSonActivity, pageName, childId)
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_desc_title
    }

    val pageName: String = "/app/LeaveSonActivity"
    /**
     * Fields from each server response are merged into this one instance; readInfo later reads its
     * type.
     */
    val model: LeaveSonModel = LeaveSonModel()
    var adapter: LeaveDescAdapter? = null
    var bottomDialog: BottomDialog? = null
    /**
     * Filled only by parentSuccess; it stays empty until the presenter answers, so an early
     * dialogParents shows no entries.
     */
    var parentList: MutableList<ParentModel> = mutableListOf()

    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@LeaveSonActivity, handler) }
    }

    @JvmField
    var leaveUserId: String = ""

    @JvmField
    var childId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Sets the default bar, with ly1 and ly3 hidden, before the request starts, so the network
        // result only has to reveal or swap parts of it.
        initViewChange()
        initPage()
    }

    private fun initPage() {
        // The tag gets a random suffix from 0 to 100, so it never equals the plain pageName tag
        // that readInfo uses.
        handler.createNetWork(pageName + (0..100).random())?.apply {
            setObservable(MainApiService.referralsLeaveDetail(leaveUserId))
            setDisposable(object : BaseCallSubscriber<LeaveSonModel>() {
                override fun onSuccess(baseRsps: BaseRsps<LeaveSonModel>?) {
                    val data = baseRsps?.data
                    // Copies the response into model instead of replacing it, so references to
                    // model stay valid.
                    BeanUtils.mergeObject(model, data)
                    initView()
                    Glide.with(this@LeaveSonActivity).run {
                        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(
                            this, data?.headPath, ImgOption.userOption
                        )
                    }
                    // Example: with familyRelations null the relation code 0 is used, and with
                    // guardianName null but guardName set to Li the text reads relation·Li. A
                    // missing crtTime shows as --.
                    findViewById<TextView>(R.id.tv_hint).text = String.format(
                        resources.getString(R.string.stv_leave_desc),
                        "${FamilyRelationUtil.getFamilyRelationText(data?.familyRelations ?: 0)}·${data?.guardianName ?: data?.guardName ?: "--"}",
                        data?.crtTime ?: "--"
                    )
                    adapter?.notifyDataSetChanged()

                    // A null data gives a null type and falls into the else branch. There a null
                    // status matches nothing, so ly3 stays hidden from initViewChange.
                    when (data?.type) {
                        // Type 4 has three states: status 0 shows the confirm button, status 1
                        // switches to the three-action bar, and status 2 hides the action slot.
                        // Any other status leaves the bar unchanged.
                        4 -> {
                            when (data.status) {
                                0 -> findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                                1 -> {
                                    findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                                    initViewChange2()
                                }
                                2 -> findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                            }
                        }
                        else -> {
                            // Other types only track read or unread, so status 1 hides the confirm
                            // slot.
                            when (data?.status) {
                                0 -> findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                                1 -> findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }?.start()
    }

    /**
     * Default bar: ly2 and its button and text close the screen, and ly3 and its button and text
     * call readInfo. ly1 starts hidden.
     */
    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_leave_desc)

        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            readInfo()
        }
        findViewById<ImageButton>(R.id.btn_function).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
            setImageResource(R.mipmap.app_commit)
            setOnClickListener { readInfo() }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = resources.getText(R.string.tv_read_true)
            setOnClickListener { readInfo() }
        }
    }

    /**
     * Rebinds the same views. ly1 becomes the back action, ly2 opens the parent contacts, and ly3
     * opens the send-back dialog. btn_all_dynamic keeps the background that initViewChange gave
     * it.
     */
    private fun initViewChange2() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_leave_desc)

        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv1).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            dialogParents()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            setImageResource(R.mipmap.parent_msg)
            setOnClickListener { dialogParents() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getString(R.string.tv_parent)
            setOnClickListener { dialogParents() }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            leaveBackDialog()
        }
        findViewById<ImageButton>(R.id.btn_function).run {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_err, null)
            setImageResource(R.mipmap.sick_img)
            setOnClickListener { leaveBackDialog() }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = resources.getString(R.string.tv_attend_type3)
            setOnClickListener { leaveBackDialog() }
        }
    }

    /**
     * Confirms the leave has been read. On success a type 4 record switches the bar directly to the
     * second layout and other types hide ly3, without reloading the detail.
     */
    private fun readInfo() {
        showProgressDialog("请稍后...")
        handler.createNetWork(pageName)?.apply {
            setObservable(MainApiService.leaveKnow(leaveUserId))
            setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    proDialogDismiss()
                    // Reads model.type, which initPage filled earlier. The bar is changed in
                    // place, without loading the record again.
                    if (model.type == 4) {
                        initViewChange2()
                    } else {
                        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                    }
                    // Lets other screens learn that this leave changed.
                    BusUtils.postSticky(LeaveUpEvent())
                }

                // On failure only the progress dialog goes away. The bar is left as it was, so the
                // user can confirm again.
                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    proDialogDismiss()
                }
            })
        }?.start()
    }


    /**
     * Touching outside does not close the sheet; button_back dismisses it. The adapter shows the
     * parentList known at the moment the sheet opens.
     */
    private fun dialogParents() {
        bottomDialog = BottomDialog
            .create(supportFragmentManager)
            .setViewListener {
                it.findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.tv_parent_mail_list)
                it.findViewById<RecyclerView>(R.id.baseRy).run {
                    layoutManager = LinearLayoutManager(this@LeaveSonActivity)
                    adapter = ParentMailAdapter(parentList, this@LeaveSonActivity).apply {
                        // A null or empty phone number stops here with an error toast. Otherwise
                        // CALL_PHONE is requested first, and the call is placed only if it is
                        // granted.
                        setOnListener { _, phone ->
                            if (!phone.isNullOrEmpty()) {
                                RxPermissions(this@LeaveSonActivity).request(Manifest.permission.CALL_PHONE)
                                    .subscribe {
                                        if (it) {
                                            this@LeaveSonActivity.call(phone)
                                        } else {
                                            Terror("未获取拨号授权")
                                        }

                                    }
                            } else {
                                Terror("家长电话号码未获取到")
                            }
                            Linfo("")
                        }
                    }
                }
                it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    bottomDialog?.dismiss()
                }
            }
            .setLayoutRes(R.layout.item_teacher_mail_list)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    /**
     * ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE grant
     * that dialogParents asks for first.
     */
    fun call(number: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data: Uri = Uri.parse("tel:$number")
        intent.data = data
        startActivity(intent)
    }

    override fun successMsg() {

    }

    override fun parentSuccess(data: ParentInfo) {
        // Clearing first keeps repeated presenter answers from adding the same guardians twice.
        // The main guardian always comes first, followed by the other guardians.
        parentList.clear()
        data.mainGuardian?.let { parentList.add(it) }
        parentList.addAll(data.guardians)
    }

    override fun childSuccess(child: ChildDetailModel) {

    }

    override fun childError() {

    }

    /**
     * The reason is read from the EditText when tv_check is tapped, not when the sheet opens.
     */
    private fun leaveBackDialog() {
        bottomDialog = BottomDialog
            .create(supportFragmentManager)
            .setViewListener {
                it.findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.tv_read_sick)
                val text = it.findViewById<EditText>(R.id.desc)
                it.findViewById<ImageButton>(R.id.tv_check).setOnClickListener {
                    leaveBack(text.text.toString())
                }
                it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    bottomDialog?.dismiss()
                }
            }
            .setLayoutRes(R.layout.item_leave_back)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    fun leaveBack(desc: String) {
        // Only a fully empty string is rejected; text made only of spaces still passes.
        if (desc.isEmpty()) {
            showErr("居家观察原因还未填写！")
            return
        }
        // A confirmation dialog must be accepted before any request is sent.
        SaveDialog().setText(resources.getString(R.string.hint_sick_know)).setOnListener {
            showProgressDialog("请稍后...")
            handler.createNetWork(pageName + (0..100).random())?.apply {
                setObservable(MainApiService.leaveBack(leaveUserId, desc))
                setDisposable(object : BaseCallSubscriber<Any>() {
                    // On success the sheet is dismissed and the screen closes, then the update
                    // event is posted.
                    override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                        bottomDialog?.dismiss()
                        proDialogDismiss()
                        finish()
                        BusUtils.postSticky(LeaveUpEvent())
                    }

                    // Shows the server's message and keeps the sheet open, so the reason can be
                    // edited and sent again.
                    override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                        super.onError(code, baseRsps)
                        showErr(baseRsps?.msg)
                        proDialogDismiss()
                    }
                })
            }?.start()
        }.show(supportFragmentManager, "entrust_know")
    }
}
