package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Banner 1.4 (library not served): a looping ViewPager of images with dots, auto play and clicks; only what this app calls. */
public class Banner extends FrameLayout {
    // The pages are [last, 0..n-1, first], so that going past either end wraps round.
    private static final long DELAY = 2000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader loader;
    private OnBannerListener listener;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = images.size(), cur = pager.getCurrentItem();
            if (pages.size() > 1) {
                if (cur == n + 1) pager.setCurrentItem(cur = 1, false);
                pager.setCurrentItem(cur + 1);
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(10);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setIndicatorGravity(BannerConfig.CENTER);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++)
                    indicator.getChildAt(i).setSelected(i == toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = images.size(), cur = pager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && n > 1 && (cur == 0 || cur == n + 1))
                    pager.setCurrentItem(cur == 0 ? n : 1, false);
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicator.setGravity(gravity == BannerConfig.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(false, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** Builds the pages and the dots for the images set. */
    public Banner start() {
        int n = images.size();
        pages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < (n > 1 ? n + 2 : n); i++) {
            final int real = toReal(i);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(real);
            });
            loader.displayImage(getContext(), images.get(real), iv);
            pages.add(iv);
        }
        for (int i = 0; n > 1 && i < n; i++) {
            View dot = new View(getContext());
            dot.setBackground(dot());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Auto play starts only when startAutoPlay is called, unlike the library, whose start()
        // begins it by itself because its auto play is on by default.
        pager.setCurrentItem(n > 1 ? 1 : 0, false);
        if (indicator.getChildCount() > 0) indicator.getChildAt(0).setSelected(true);
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(next);
        postDelayed(next, DELAY);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(next);
    }

    /** A finger on the banner holds auto play until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (autoPlay && action == MotionEvent.ACTION_DOWN) removeCallbacks(next);
        else if (autoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) startAutoPlay();
        return super.dispatchTouchEvent(ev);
    }

    private int toReal(int position) {
        int n = images.size();
        return n > 1 ? (position + n - 1) % n : position;
    }

    private static Drawable dot() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_selected}, oval(0xFFFFFFFF));
        d.addState(new int[0], oval(0x88FFFFFF));
        return d;
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.OVAL);
        g.setColor(color);
        return g;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
