package win.zwping.plib.natives.review.lis;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page listener where only onPageSelected must be written.
 */
public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    /**
     * With both of these empty, onPageSelected is the only abstract method, so a lambda can
     * implement it.
     */
    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
