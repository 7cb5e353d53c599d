// Stand-in for Banner 1.4 (library not served): images paged in a ViewPager, played in turn every delay, with a row
// of dots marking the current one.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int gravity = BannerConfig.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    /**
     * Play goes on while the user drags a page, unlike Banner 1.4, which stops auto play on a
     * touch down and starts it again when the touch ends.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1 && autoPlay) {
                // After the last image the pager scrolls back across every page to the first (3
                // images, at page 2: (2 + 1) % 3 = 0), whereas Banner 1.4 pads both ends with
                // copies so play keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { markDot(position); }
        });
    }

    public Banner setBannerStyle(int bannerStyle) { this.bannerStyle = bannerStyle; return this; }

    public Banner setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            // A transformer that can't be created throws here, while Banner 1.4 only logs the
            // failure and carries on.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) { this.autoPlay = isAutoPlay; return this; }

    public Banner setDelayTime(int delayTime) { this.delayTime = delayTime; return this; }

    public Banner setIndicatorGravity(int type) { this.gravity = type; return this; }

    public Banner setOnBannerListener(OnBannerListener listener) { this.listener = listener; return this; }

    public Banner start() {
        stopAutoPlay();
        imageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView view = imageLoader.createImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            view.setOnClickListener(v -> { if (listener != null) listener.OnBannerClick(position); });
            imageLoader.displayImage(getContext(), images.get(i), view);
            imageViews.add(view);
        }
        indicator.removeAllViews();
        indicator.setGravity(gravity == BannerConfig.LEFT ? Gravity.START
                : gravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        // Only CIRCLE_INDICATOR gets a row of dots, so the number and title indicator styles of
        // Banner 1.4 show nothing in this stub.
        boolean dots = bannerStyle == BannerConfig.CIRCLE_INDICATOR && imageViews.size() > 1;
        indicator.setVisibility(dots ? VISIBLE : GONE);
        for (int i = 0; dots && i < imageViews.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(new View(getContext()), lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return imageViews.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        markDot(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(task);
        if (autoPlay) postDelayed(task, delayTime);
    }

    public void stopAutoPlay() { removeCallbacks(task); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88888888);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }
}
