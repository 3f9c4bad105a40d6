/*
 * Shows one submitted homework to a teacher: the avatar and name come from intent fields, and the
 * detail fetched by homeworkSubmitId is merged into model, which the list adapter reads. status
 * picks the layout: 1 offers only a back button, while any other value also sends a
 * homeworkSubView request and offers a bottom-sheet comment box. onCreate runs initViewChange,
 * then initData, then initView, so requests start before the adapter exists and callbacks must
 * tolerate a null adapter. A posted comment goes through complete, which posts refresh events and
 * closes the screen.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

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
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkDescModel
import com.miritix.skdy.android.teacher.mvp.model.HomeworkEvent
import com.miritix.skdy.android.teacher.mvp.model.HomeworkUpEvent
import com.miritix.skdy.android.teacher.mvp.ui.adapter.HomeworkDescAdapter
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Tnormal
import com.evdelia.utils.commons.utils.BeanUtils
import com.evdelia.utils.commons.utils.dip2px
import me.shaohui.bottomdialog.BottomDialog

class HomeWorkDescActivity : BaseActivity() {
    var adapter: HomeworkDescAdapter? = null
    var bottomDialog: BottomDialog? = null
    /**
     * The same instance is filled by BeanUtils.mergeObject in initData and handed to the adapter
     * in initView, so notifyDataSetChanged is enough to show fetched data.
     */
    var model = HomeworkDescModel()
    var list: List<ChildModel> = mutableListOf()
    val pageName: String = "/app/HomeWorkSonActivity"

    /**
     * Stays -1 when no status extra is given; only the value 1 selects the read-only layout and
     * adapter type 2.
     */
    @JvmField
    var status: Int = -1

    @JvmField
    var headPath: String? = ""
    @JvmField
    var name: String? = ""
    @JvmField
    var homeworkSubmitId:String? = ""

    override fun getLayoutResource(): Int {
        return R.layout.public_desc_title1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the init calls because they read status, homeworkSubmitId, headPath and
        // name.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // finish() does not end onCreate, so initView still runs after this return; the return
        // only skips the request.
        if (homeworkSubmitId.isNullOrEmpty()){
            showErr("数据加载错误")
            finish()
            return
        }
        // Each request is named pageName plus a random integer from 0 to 100 inclusive, e.g.
        // "/app/HomeWorkSonActivity42"; if createNetWork returns null, nothing is sent.
        handler.createNetWork(pageName+(0..100).random())?.apply {
            setObservable(MainApiService.homeworkSubDetail(this@HomeWorkDescActivity.homeworkSubmitId!!))
            setDisposable(object : BaseCallSubscriber<HomeworkDescModel>() {
                override fun onSuccess(rsps: BaseRsps<HomeworkDescModel>?) {
                    rsps?.apply {
                        data?.apply {
                            BeanUtils.mergeObject(this@HomeWorkDescActivity.model, this)
                            findViewById<TextView>(R.id.tv_hint).text =
                                String.format(
                                    getString(R.string.stv_leave_desc),
                                    FamilyRelationUtil.getFamilyRelationText(familyRelations.toString()) + "·" + (guardianName?:guardName ?: "--"),
                                    submitTime?:"--"
                                )
                            // Null-safe because the response may arrive before initView has set
                            // the adapter.
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                }
            })
        }?.start()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@HomeWorkDescActivity)
            adapter = HomeworkDescAdapter(model,
                this@HomeWorkDescActivity,
                this@HomeWorkDescActivity.resources.displayMetrics.widthPixels - 40f.dip2px(),
                type = if (status == 1) 2 else 1).apply {
                this@HomeWorkDescActivity.adapter = this
            }
        }
        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(
            Glide.with(this),
            headPath,
            ImgOption.userOption
        )
        findViewById<TextView>(R.id.tv_name).text = name?:""
    }

    private fun initPage(){
        // Called only when status is not 1; an empty id skips the request without any message.
        if (homeworkSubmitId.isNullOrEmpty()) return
        handler.createNetWork(pageName+(0..100).random())?.apply {
            setObservable(MainApiService.homeworkSubView(homeworkSubmitId!!))
            setDisposable(object : BaseCallSubscriber<String>() {

                // Ask the homework lists to refresh
                override fun onSuccess(rsps: BaseRsps<String>?) {
                    BusUtils.postSticky(HomeworkEvent(HomeWorkModel(),2))
                    BusUtils.postSticky(HomeworkUpEvent())
                }
                // Failures go only to the base handler; no message is shown to the user.
                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            })
        }?.start()
    }

    /**
     * Called from the dialog's confirm button with non-empty text. On success it posts the same
     * two sticky refresh events as initPage and finishes; on failure the dialog stays open so the
     * comment can be sent again.
     */
    internal fun complete(comment: String) {
        handler.createNetWork(pageName+(0..100).random())?.apply {
            setObservable(MainApiService.commentHomework(homeworkSubmitId!!, comment))
            setDisposable(object : BaseCallSubscriber<String>() {

                override fun onSuccess(rsps: BaseRsps<String>?) {
                    this@HomeWorkDescActivity.Tnormal(resources.getString(R.string.hint_success))
                    bottomDialog?.dismiss()
                    BusUtils.postSticky(HomeworkEvent(HomeWorkModel(),2))
                    BusUtils.postSticky(HomeworkUpEvent())
                    finish()
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.hint_fail))
                }
            })
        }?.start()
    }

    private fun initViewChange() {
        // Any status but 1, including the default -1, gets a back action on the left group and a
        // comment action on the right group; ly3 is hidden in both branches.
        if (status != 1) {
            initPage()
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_grow_up).apply {
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.btn_bg1,
                    null
                )
                setImageResource(R.mipmap.back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv1).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                finish()
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener {
                homeworkDetail()
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_homework_comment)
                setOnClickListener {
                    homeworkDetail()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                homeworkDetail()
            }
        } else {
            // Read-only layout: the left group is hidden and the right group's button, label and
            // container all become back actions.
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.btn_bg1,
                    null
                )
                setImageResource(R.mipmap.back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                finish()
            }

        }
    }

    private fun homeworkDetail(){
        // Each call builds a new dialog and overwrites bottomDialog, the reference that complete
        // and the close button dismiss.
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener(object : BottomDialog.ViewListener {
                override fun bindView(v: View?) {
                    v!!.findViewById<TextView>(R.id.title).apply {
                        text = getString(R.string.tv_homework_comment)
                    }
                    val text = v.findViewById<EditText>(R.id.desc)
                    v.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                        // isNullOrEmpty does not trim, so whitespace-only text passes this check
                        // and is sent as a comment.
                        if (text?.text.isNullOrEmpty()) showErr(getString(R.string.err_photo_desc_null))
                        else complete(text?.text.toString())
                    }
                    v.findViewById<TextView>(R.id.tv_close).apply {
                        setOnClickListener {
                            bottomDialog?.dismiss()
                        }
                    }
                }
            })
            .setLayoutRes(R.layout.dialog_comment)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()

    }
}
