package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Stand-in for Banner 1.4's page transformers (library not served): the one this app uses. */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> ForegroundToBackground = ForegroundToBackgroundTransformer.class;

    /** The page leaving to the left shrinks into the background while the next one slides over it. */
    public static class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = position < 0 ? Math.max(0f, 1f + position) : 1f;
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight() / 2f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(position < 0 ? -page.getWidth() * position : 0f);
        }
    }
}
