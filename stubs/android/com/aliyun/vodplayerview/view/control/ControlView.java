// Stand-in for the Aliyun player UI (com.aliyun.vodplayerview.view.control): the player's control bar with
// back, play/pause and download buttons.
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ControlView extends LinearLayout {
    public interface OnBackClickListener {
        void onClick();
    }

    private final TextView back;
    private final TextView playState;
    private final TextView download;
    private OnBackClickListener onBackClickListener;

    public ControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        back = addButton(context, "返回", 0f);
        playState = addButton(context, "播放", 0f);
        addView(new View(context), new LayoutParams(0, 1, 1f));
        download = addButton(context, "下载", 0f);
        back.setOnClickListener(v -> {
            if (onBackClickListener != null) {
                onBackClickListener.onClick();
            }
        });
    }

    private TextView addButton(Context context, String text, float weight) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return button;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public void setOnPlayStateClickListener(View.OnClickListener listener) {
        playState.setOnClickListener(listener);
    }

    public void setOnDownloadClickListener(View.OnClickListener listener) {
        download.setOnClickListener(listener);
    }

    /** Shows what a press of the play/pause button will do. */
    public void setPlaying(boolean playing) {
        playState.setText(playing ? "暂停" : "播放");
    }
}
