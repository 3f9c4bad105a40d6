// Stand-in for the necer calendar's page transformer (com.necer): pages beside the current one are shrunk and faded.
package com.necer;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float SIDE_SCALE = 0.85f;
    private static final float SIDE_ALPHA = 0.5f;

    public CustPagerTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - SIDE_SCALE) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - SIDE_ALPHA) * away);
    }
}
