/*
 * A ViewPager that hands attribute parsing and fragment adapter setup to a PViewPagerHelper built
 * in its constructor. Its setters return this so calls can be chained.
 */
package win.zwping.plib.natives.review;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import win.zwping.plib.natives.review.pi.PViewPagerHelper;

public class PViewPager extends ViewPager implements PViewPagerHelper.IPViewPager {
    /**
     * The helper is created once in the constructor and receives this pager and its attributes.
     * Every setAdapterFm variant and the banner setter forward to it.
     */
    private PViewPagerHelper helper;

    /**
     * Banner mode: position is the real page's index (the loop copies left out); realCount is
     * the count of real pages.
     */
    public interface OnBannerListener {
        void onPageSelected(int position, int realCount);
    }

    public PViewPager(@NonNull Context context) {
        this(context, null);
    }

    public PViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        helper = new PViewPagerHelper().initAttrs(this, attrs);
    }

    @Override
    public FragmentStatePagerAdapter getAdapterFm() {
        // The cast assumes the helper installed a FragmentStatePagerAdapter. It returns null if no
        // adapter is set.
        return (FragmentStatePagerAdapter) getAdapter();
    }

    @Override
    public PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> pages) {
        // The shorter overloads pass null for the TabLayout and titles, so the helper receives one
        // call shape.
        helper.setAdapterFm(fm, pages, null, null);
        return this;
    }

    @Override
    public PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> pages, @Nullable TabLayout tabLayout) {
        helper.setAdapterFm(fm, pages, tabLayout, null);
        return this;
    }

    @Override
    public PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> pages, @Nullable TabLayout tabLayout, @Nullable List<CharSequence> pageTitle) {
        helper.setAdapterFm(fm, pages, tabLayout, pageTitle);
        return this;
    }

    @Override
    public PViewPager setAdapterFmOfBanner(@NonNull FragmentManager fm, @NonNull List<Fragment> pages, @Nullable final OnBannerListener listener) {
        // The listener may be null and is passed to the helper unchanged.
        helper.setAdapterFmOfBanner(fm, pages, listener);
        return this;
    }
}
