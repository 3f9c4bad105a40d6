// Stand-in for Banner 1.x (com.youth.banner): a FrameLayout with a ViewPager of images put in by the ImageLoader,
// the current title (and "n/N") along the bottom, and automatic paging every delay time.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings are only stored until start(), which builds a fresh adapter of ImageViews filled by the
 * ImageLoader and shows the title of page 0. Automatic paging runs only while the banner is
 * attached and has more than one image.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private Class<? extends ViewPager.PageTransformer> animation;
    private int bannerStyle = 1;
    private int indicatorGravity;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // After the last page this stub smooth-scrolls back across all pages to the first,
                // while the library pads its pager with extra pages so the loop keeps moving
                // forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        titleView.setPadding(2 * pad, pad, 2 * pad, pad);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /** 0 shows no title line; any other style shows the titles when there are any. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        animation = transformer;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Kept only: the "n/N" count always follows the title. */
    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner start() {
        removeCallbacks(nextPage);
        if (animation != null) {
            try {
                pager.setPageTransformer(true, animation.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                pager.setPageTransformer(false, null);
            }
        }
        pager.setAdapter(new ImagePages());
        if (!images.isEmpty()) {
            pager.setCurrentItem(0, false);
        }
        showTitle(0);
        started = true;
        scheduleNext();
        return this;
    }

    private void scheduleNext() {
        removeCallbacks(nextPage);
        if (started && autoPlay && images.size() > 1 && isAttachedToWindow()) {
            postDelayed(nextPage, delayTime);
        }
    }

    private void showTitle(int position) {
        // Any non-zero style gives this text line of title and n/N; the library's default style 1
        // shows dot indicators instead.
        if (bannerStyle == 0 || images.isEmpty()) {
            titleView.setVisibility(GONE);
            return;
        }
        String title = position < titles.size() && titles.get(position) != null ? titles.get(position) : "";
        String count = (position + 1) + "/" + images.size();
        titleView.setText(title.isEmpty() ? count : title + "    " + count);
        titleView.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagePages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
