/*
 * Shows a greeting, an avatar, a message-count label and a ViewPager of class dynamics loaded from
 * the server. onViewCreated starts the dynamics request, asks the presenter for the count and then
 * sets up the static views. Each sticky MsgEvent refreshes the greeting and avatar and repeats
 * both requests. Every outcome of the dynamics request refills the shared mFragmentInners list and
 * puts a fresh ViewPagerAdapter on the pager.
 */
package com.miritix.skdy.android.teacher.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.MsgContract
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo
import com.miritix.skdy.android.teacher.mvp.presenter.MsgPresenter
import com.miritix.skdy.android.teacher.mvp.ui.adapter.CustPagerTransformer
import com.miritix.skdy.android.teacher.mvp.ui.adapter.ViewPagerAdapter
import com.miritix.skdy.android.teacher.mvp.ui.fragment.dynamic.DynamicSonFragment
import com.miritix.skdy.android.teacher.mvp.ui.fragment.dynamic.ErrFragment
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicFragment : BaseFragment(), MsgContract.View {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.fragment_dynamic, container, false)
  }

  override fun onStart() {
    super.onStart()
    // Events are handled only between onStart and onStop.
    BusUtils.register(this)
  }

  override fun onStop() {
    super.onStop()
    BusUtils.unregister(this)
  }

  /**
   * Built on the first childMsgCount call and registered with this fragment and its handler; later
   * count requests reuse the same presenter.
   */
  private val presenter: MsgContract.Presenter by lazy {
    MsgPresenter().apply {
      register(this@DynamicFragment, this@DynamicFragment.handler)
    }
  }

  private fun initDataMsg() {
    // The view is looked up when the callback runs, so nothing is written if the fragment has no
    // view by then.
    presenter.childMsgCount(this, "/app/DynamicFragment") {
      view?.findViewById<TextView>(R.id.txt_msg)?.text = it.toString()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both requests start before initView, which resets txt_msg to "0" and makes it open the
    // message screen when clicked.
    initData()
    initDataMsg()
    initView(view)
  }


  /**
   * Shared with every ViewPagerAdapter this fragment creates, and cleared before each refill so
   * old and new pages never mix.
   */
  private val mFragmentInners: MutableList<Fragment> = mutableListOf()
  private fun initData() {
    // The name gets a random suffix from 0 to 100 inclusive. If createNetWork returns null, no
    // request is made. The request asks for page 1 with a size of 5.
    handler.createNetWork("pageName${(0..100).random()}")?.let {
      it.observable = MainApiService.classDynamicList(PostPagerBean(1, 5))
      it.disposable = object : BaseCallSubscriber<Any>() {
        override fun onSuccess(data: BaseRsps<Any>?) {
          // This is a plain let, not ?.let, so both a null response and a null data field reach
          // the null branch below.
          data?.data.let { obj ->
            if (obj == null) {
              mFragmentInners.clear()
              mFragmentInners.add(ErrFragment.newInstance())
              val pager = view?.findViewById<ViewPager>(R.id.viewPager)
              pager?.setPageTransformer(false, CustPagerTransformer(activity))
              adapter = ViewPagerAdapter(childFragmentManager, mFragmentInners)
              pager?.adapter = adapter
            }
            else {
              (obj as List<DynamicInfo>).let { list ->
                mFragmentInners.clear()
                // Example: three items give three DynamicSonFragment pages; an empty list gives a
                // single ErrFragment page.
                if (list.isEmpty()) {
                  mFragmentInners.add(ErrFragment.newInstance())
                }
                else {
                  list.forEach {
                    mFragmentInners.add(DynamicSonFragment.newInstance(it))
                  }
                }
                val pager = view?.findViewById<ViewPager>(R.id.viewPager)
                pager?.setPageTransformer(false, CustPagerTransformer(activity))
                // A new adapter is built each time instead of notifying the old one, so the pager
                // reads the refilled list again.
                adapter = ViewPagerAdapter(childFragmentManager, mFragmentInners)
                pager?.adapter = adapter
              }
            }

          }


        }

        override fun onError(code: Int?, data: BaseRsps<Any>?) {
          // On failure the pager gets one ErrFragment page instead of keeping its earlier content.
          super.onError(code, data)

          mFragmentInners.clear()
          mFragmentInners.add(ErrFragment.newInstance())
          val pager = view?.findViewById<ViewPager>(R.id.viewPager)
          pager?.setPageTransformer(false, CustPagerTransformer(activity))
          adapter = ViewPagerAdapter(childFragmentManager, mFragmentInners)
          pager?.adapter = adapter
        }
      }
      it.start()
    }
  }

  private var adapter: ViewPagerAdapter? = null
  private fun initView(view: View) {
    view.findViewById<TextView>(R.id.txt_play)?.visibility = View.GONE
    view.findViewById<TextView>(R.id.txt_msg)?.text = "0"
    view.findViewById<LinearLayout>(R.id.msg_ly)?.visibility = View.GONE
    view.findViewById<TextView>(R.id.txt_msg)?.setOnClickListener {
      Utils.navigation("/app/MsgActivity")
    }


  }

  /**
   * Runs on the main thread. The event is removed from the sticky store first, so it is handled
   * once and not delivered again at the next registration.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun getMsgEvent(event: MsgEvent) {
    BusUtils.removeStick(event)
    val userData = AppManager.getInstance().userContract?.getUserData()

    view?.findViewById<TextView>(R.id.txt_hello)?.let {
      val stv_hello_teacher = resources.getString(R.string.stv_hello_teacher)
      // The user's name is formatted into stv_hello_teacher; if there is no user data, null is
      // passed as the argument.
      it.text = String.format(stv_hello_teacher, userData?.name)
    }
    view?.findViewById<CircleImageView>(R.id.user_head)?.let {
      // headPath is used first; faceAttrs is used only when headPath is null or there is no user
      // data.
      it.loadImgUrlWithManager(Glide.with(this), userData?.headPath ?: userData?.faceAttrs, ImgOption.userOption)
    }
    // Both requests run again, so each MsgEvent refreshes the count and rebuilds the pager.
    initDataMsg()
    initData()

  }
}
