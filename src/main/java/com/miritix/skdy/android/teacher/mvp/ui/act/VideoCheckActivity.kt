/*
 * Plays the video given by the intent's "path" extra full screen, looping and auto-playing, in the
 * Aliyun player view from the layout. onCreate injects path, binds the player and then configures
 * it. Every configuration call goes through the nullable mVodPlayer, so initPlayer has to run
 * after initView. Tapping the player asks for storage and internet permission, then stops playback
 * and downloads the video. Back, from either the key or the player's own back control, shrinks and
 * destroys the player, clears the field and finishes.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.teacher.R
import com.evdelia.utils.commons.toast.Terror
import com.evdelia.utils.rx.rxPermissions.RxPermissions
import io.reactivex.functions.Consumer

class VideoCheckActivity : BaseActivity() {

    var mVodPlayer: AliyunVodPlayerView? = null
    /**
     * Filled by Utils.inject from the intent. It becomes null when the intent has no "path" extra,
     * because getStringExtra returns null then.
     */
    @JvmField
    var path: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initPlayer, which reads path both for the player source and for the
        // download.
        Utils.inject(this)

        initView()
        initPlayer()
    }

    private fun initPlayer() {
        mVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
        mVodPlayer?.setTheme(AliyunVodPlayerView.Theme.Blue)
        mVodPlayer?.setAutoPlay(true)
        mVodPlayer?.setCirclePlay(true)
        mVodPlayer?.setVisibility(View.VISIBLE)
        mVodPlayer?.changeScreenMode(AliyunScreenMode.Full)
        mVodPlayer?.changeOnBackClickListener(object : ControlView.OnBackClickListener {
            override fun onClick() {
                mVodPlayer?.changeScreenMode(AliyunScreenMode.Small)
                mVodPlayer?.onDestroy()
                mVodPlayer = null
                finish()

            }
        })

        mVodPlayer?.setmOnPlayerViewClickListener(object : AliyunVodPlayerView.OnPlayerViewClickListener {
            override fun onClick(mode: AliyunScreenMode?, type: AliyunVodPlayerView.PlayViewType?) {
                RxPermissions(this@VideoCheckActivity)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET
                    )
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(b: Boolean) {
                            // On grant, playback is stopped before the download starts; on refusal
                            // only an error toast is shown.
                            if (b) {
                                mVodPlayer?.onStop()
                                DownloadSaveImg.downloadVideo(this@VideoCheckActivity, path)
                            } else {
                                // 未获取到权限
                                this@VideoCheckActivity.Terror("没有获取能获取到权限")
                            }
                        }
                    })

            }
        })

        val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
        // The source is set last, after autoplay, looping and the listeners are configured, so
        // playback starts with all of them in place.
        builder.setSource(checkUrl(path))
        mVodPlayer?.setLocalSource(builder.build())
    }

    private fun initView() {
        mVodPlayer = findViewById<AliyunVodPlayerView>(R.id.video_view)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_video_check
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once the player has been destroyed and nulled, this check fails and later back
            // presses are swallowed without finishing again.
            if (mVodPlayer != null && mVodPlayer!!.visibility == View.VISIBLE) {
                mVodPlayer?.changeScreenMode(AliyunScreenMode.Small)
                mVodPlayer?.onDestroy()
                mVodPlayer = null
                finish()
            }
            // Back is consumed whether or not the player was shown, so the base back handling
            // never runs for it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        mVodPlayer?.onStop()
    }

    /**
     * Releases the player before the base teardown; if a back path already cleared the field, the
     * safe call skips the second release.
     */
    override fun onDestroy() {
        mVodPlayer?.onDestroy()
        mVodPlayer = null
        super.onDestroy()
    }

}
