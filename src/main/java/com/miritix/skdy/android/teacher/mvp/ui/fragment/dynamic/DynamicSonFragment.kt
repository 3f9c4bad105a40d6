/*
 * Shows one dynamic card from the DynamicInfo stored in the fragment's arguments, choosing one of
 * two layouts by the model's type and filling in the publisher, first image, image count and
 * description views. newInstance has to create the fragment, because onCreateView,
 * onActivityCreated and initPage all read the model back from the arguments. On cards whose type
 * is not 1, a recommend button opens a confirmation dialog that calls initPage, and that request's
 * success handler sets the status and restyles the button. Tapping the card's ly_view opens a
 * detail route and then posts a sticky ClassPhotoModelEvent built from the same model.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModelEvent
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class DynamicSonFragment : BaseFragment() {
    companion object {
        /**
         * Bundle key under which newInstance stores the model and every later read looks it up.
         */
        var KEY_MODEL = "KEY_MODEL"
        /**
         * onActivityCreated uses arguments!! and a hard cast, so a fragment built with the bare
         * constructor and no model in its arguments would throw there.
         */
        fun newInstance(dynamicModel: DynamicInfo): DynamicSonFragment {
            val args = Bundle()
            args.putSerializable(KEY_MODEL, dynamicModel)
            val fragment = DynamicSonFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds 1 for type-1 cards and 2 for every other type, including a null type or a missing
     * model in onCreateView, where the null-safe comparison yields false.
     */
    private var type = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout depends on the card's type, so it is read here, before inflating.
        type = if ((arguments?.getSerializable(KEY_MODEL) as? DynamicInfo)?.type == 1) 1 else 2
        return if (type == 1) {
            inflater.inflate(R.layout.fragment_dynamic_son, container, false)
        } else {
            inflater.inflate(R.layout.fragment_dynamic_son1, container, false)
        }
    }

    /**
     * Each view lookup goes through view?. and findViewById?., so an id that the chosen layout
     * lacks is skipped, not an error.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val model =
            arguments!!.getSerializable(KEY_MODEL) as DynamicInfo
        // Uses the same mapping as onCreateView, so the branch below binds the layout that was
        // actually inflated.
        type = if (model.type == 1) {
            1
        } else {
            2
        }
        // Cards of type other than 1 use fragment_dynamic_son1, the only layout bound here with a
        // recommend button.
        if (type != 1) {
            view?.findViewById<CircleImageView>(R.id.publisherIcon)?.let {
                it.loadImgUrlWithManager(
                    Glide.with(context!!),
                    model.headPath,
                    ImgOption.userOption
                )
            }
            // Only the first path is loaded, and the fourth argument is always true here, whereas
            // the type-1 branch computes it from the file extension.
            model.content?.let {
                if (it.path.isNotEmpty()) {
                    view?.findViewById<YLCircleImageView>(R.id.imgYLC)?.let { its ->
                        its.loadImgUrlWithManager(
                            Glide.with(context!!),
                            it.path[0],
                            ImgOption.userOption,
                            true
                        )
                    }
                }
            }
            view?.findViewById<TextView>(R.id.imgSize)?.let {
                // A null content or a null path list shows "0".
                val size = model.content?.path?.size ?: 0
                it.text = "$size"
            }
            view?.findViewById<TextView>(R.id.desc)?.let {
                it.text = model.content?.des ?: ""
            }
            view?.findViewById<TextView>(R.id.publisherName)?.let {
                // A null or empty sender name shows "--". The type-1 branch assigns the name
                // without this fallback.
                it.text = if (model.senderName.isNullOrEmpty()) {
                    "--"
                } else model.senderName
            }
            view?.findViewById<TextView>(R.id.publisherTime)?.let {
                it.text = model.crtTime
            }
            // A status of 1 gets the recommended style (btn_bg2, white text). Any other value gets
            // the not-recommended style.
            if (model.status != 1) {
                view?.findViewById<TextView>(R.id.btn_recommend)?.let {
                    it.setBackgroundResource(R.drawable.btn_bg1)
                    it.text = context?.getString(R.string.tv_recommend_false)
                    it.setTextColor(context!!.getColor(R.color.color444444))
                }
            } else {
                view?.findViewById<TextView>(R.id.btn_recommend)?.let {
                    it.setBackgroundResource(R.drawable.btn_bg2)
                    it.text = context?.getString(R.string.tv_recommend_true)
                    it.setTextColor(context!!.getColor(R.color.white))
                }
            }
            view?.findViewById<TextView>(R.id.btn_recommend)?.let {
                it.setOnClickListener {
                    // The status is read when the button is clicked, so once it equals 1 a click
                    // does nothing.
                    if (model.status != 1) {
                        SaveDialog().setText(resources.getString(R.string.hint_referrals))
                            .setOnListener {
                                // A null classMomentsId sends an empty string to the request.
                                initPage(model.classMomentsId ?: "")
                            }.show(activity!!.supportFragmentManager, "logout")
                    }
                }
            }
        } else {
            view?.findViewById<CircleImageView>(R.id.publisherIcon)?.let {
                it.loadImgUrlWithManager(Glide.with(context!!), model.headPath, ImgOption.userOption)
            }
            model.content?.let {
                if (it.path.isNotEmpty()) {
                    view?.findViewById<YLCircleImageView>(R.id.imgYLC)?.let { its ->
                        val p = it.path[0]
                        its.loadImgUrlWithManager(
                            Glide.with(context!!),
                            p,
                            ImgOption.userOption,
                            !(p.contains(".jpg") || p.contains(".png") || p.contains(".jpeg"))
                        )
                    }
                }
            }

            view?.findViewById<TextView>(R.id.imgSize)?.let {
                val size = model.content?.path?.size ?: 0
                it.text = "$size"
            }
            view?.findViewById<TextView>(R.id.desc)?.let {
                it.text = model.content?.des ?: ""
            }
            view?.findViewById<TextView>(R.id.publisherName)?.let {
                it.text = model.senderName
            }
            view?.findViewById<TextView>(R.id.publisherTime)?.let {
                it.text = model.crtTime
            }
            view?.findViewById<TextView>(R.id.publisherSource)?.let {
                it.text = context?.getString(R.string.tv_class_dynamics)
            }
        }
        // The click navigates first and then posts the event. A sticky post stays available to
        // subscribers that register after the detail screen starts.
        view?.findViewById<LinearLayout>(R.id.ly_view)?.let {
            it.setOnClickListener {
                Utils.start("/app/DescActivity")
                    .withString(
                        "pageName",
                        "/app/GrowUpActivity"
                    ).withString(
                        "classMomentsId",
                        model.classMomentsId
                    )
                    .navigation(activity!!)
                // Copies the sender, description, time, creator id and avatar into a new
                // ClassPhotoModel for the event.
                val model1 = ClassPhotoModel().apply {
                    name = model.senderName
                    des = model.content?.des
                    time = model.crtTime
                    userId = model.crtBy
                    headPath = model.headPath
                }
                model.content?.let {
                    it.path?.let {
                        for (item in it) {
                            model1.imgPath.add(
                                ImgModel(
                                    item,
                                    if (item.contains(".jpg") || item.contains(".png") || item.contains(
                                            ".jpeg"
                                        )
                                    ) {
                                        1
                                    } else {
                                        2
                                    }
                                )
                            )
                        }
                    }
                }
                BusUtils.postSticky(ClassPhotoModelEvent(model1))
            }
        }
    }

    /**
     * Sends the recommend request for one moment id through the handler's network task
     * "classPhotoAdd". If createNetWork returns null, the ?.apply and ?.start calls skip the
     * request entirely. The observable and subscriber are set before start so that the response
     * reaches onSuccess.
     */
    fun initPage(classMomentsId: String) {
        handler.createNetWork("classPhotoAdd")?.apply {
            setObservable(MainApiService.referralsDynamicList(classMomentsId))
            setDisposable(object : BaseCallSubscriber<String>() {
                // On success the model's status is set to 1 and the button is restyled to the
                // recommended state.
                override fun onSuccess(data: BaseRsps<String>?) {
                    (arguments?.getSerializable(KEY_MODEL) as? DynamicInfo)?.status = 1
                    // Applies the same styling as the status-1 branch in onActivityCreated, so the
                    // button matches a reloaded card.
                    view?.findViewById<TextView>(R.id.btn_recommend)?.let {
                        it.setBackgroundResource(R.drawable.btn_bg2)
                        it.text = context?.getString(R.string.tv_recommend_true)
                        it.setTextColor(context!!.getColor(R.color.white))
                    }
                }
            })
        }?.start()
    }
}
