// Stand-in for the Aliyun player UI (com.aliyun.vodplayerview.widget): a FrameLayout playing its source in an
// android.widget.VideoView, with a ControlView bar (back, play/pause, download) on top.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

public class AliyunVodPlayerView extends FrameLayout {
    /** Colour of the control bar. */
    public enum Theme {
        Blue(0xCC1E88E5);

        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    /** Which control of the player was clicked. */
    public enum PlayViewType {
        Download
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    private final VideoView videoView;
    private final ControlView controlView;
    private MediaPlayer player;
    private SpeedValue speed;
    private boolean autoPlay;
    private boolean circlePlay;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private OnPlayerViewClickListener playerViewClickListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        videoView.setOnPreparedListener(mp -> {
            player = mp;
            mp.setLooping(circlePlay);
            if (autoPlay) {
                play();
            }
        });
        videoView.setOnCompletionListener(mp -> controlView.setPlaying(videoView.isPlaying()));
        controlView.setOnPlayStateClickListener(v -> {
            if (videoView.isPlaying()) {
                pause();
            } else {
                play();
            }
        });
        controlView.setOnDownloadClickListener(v -> {
            if (playerViewClickListener != null) {
                playerViewClickListener.onClick(screenMode, PlayViewType.Download);
            }
        });
    }

    private void play() {
        videoView.start();
        applySpeed();
        controlView.setPlaying(true);
    }

    private void pause() {
        videoView.pause();
        controlView.setPlaying(false);
    }

    private void applySpeed() {
        if (player == null || speed == null) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed.speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // the player is not in a state to change speed; it plays at normal speed
        }
    }

    public void changeSpeed(SpeedValue speedValue) {
        speed = speedValue;
        if (videoView.isPlaying()) {
            applySpeed();
        }
    }

    public void setTheme(Theme theme) {
        controlView.setBackgroundColor(theme.color);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Plays the video over and over. */
    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
        if (player != null) {
            try {
                player.setLooping(circlePlay);
            } catch (IllegalStateException e) {
                // released; the next source picks it up
            }
        }
    }

    /** Full hides the status and navigation bars while the player is shown; Small brings them back. */
    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
        // Only the system bars change here, whereas the Aliyun player view, for Full, also turns
        // the activity to landscape and stretches itself to fill the screen.
        setSystemUiVisibility(mode == AliyunScreenMode.Full
                ? SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : SYSTEM_UI_FLAG_VISIBLE);
    }

    public void changeOnBackClickListener(ControlView.OnBackClickListener listener) {
        controlView.setOnBackClickListener(listener);
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        playerViewClickListener = listener;
    }

    /** An empty or missing source plays nothing. */
    public void setLocalSource(AliyunLocalSource source) {
        String path = source == null ? null : source.getSource();
        if (path == null || path.isEmpty()) {
            return;
        }
        player = null;
        videoView.setVideoPath(path);
        if (autoPlay) {
            videoView.start();
            controlView.setPlaying(true);
        }
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
        player = null;
        controlView.setPlaying(false);
    }
}
