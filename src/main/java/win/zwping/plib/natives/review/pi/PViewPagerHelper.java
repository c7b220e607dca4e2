/*
 * Sets up a PViewPager with fragment pages, either as a plain pager with an optional TabLayout and
 * titles, or as a looping banner. initAttrs must run first, because both setup methods use the
 * stored pager. Invalid input is logged, and the call then returns without touching the pager. In
 * banner mode, index 0 is treated as a copy of the last real page and the final index as a copy of
 * the first. Pager positions are mapped back to real ones for the listener.
 */
package win.zwping.plib.natives.review.pi;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import win.zwping.plib.basis.IHelper;
import win.zwping.plib.natives.review.PViewPager;
import win.zwping.plib.natives.review.lis.OnPageChangeListener;
import win.zwping.plib.natives.utils.EmptyUtil;
import win.zwping.plib.natives.utils.LogUtil;

@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class PViewPagerHelper extends IHelper<PViewPagerHelper, PViewPager> {

    @Override
    public PViewPagerHelper initAttrs(PViewPager v, @Nullable AttributeSet attributeSet) {
        // Only stores the pager that later setup calls work on; attributes are ignored.
        this.v = v;
        return this;
    }

    public void setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> fms, @Nullable TabLayout tab, @Nullable List<CharSequence> titles) {
        if (EmptyUtil.isEmptysII(fm, fms)) {
            LogUtil.i("参数有误");
            return;
        }

        // Titles are checked only when given, and they must match the fragments one to one, so
        // getPageTitle never reads past the list.
        if (EmptyUtil.isNotEmpty(titles))
            if (EmptyUtil.isEmptysII(fm, fms, titles) || fms.size() != titles.size()) {
                LogUtil.i("参数有误");
                return;
            }
        if (tab != null) tab.setupWithViewPager(v);

        v.setAdapter(new FragmentStatePagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fms.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Without titles the base adapter's default title is used, which is null.
                if (EmptyUtil.isNotEmpty(titles)) return titles.get(position);
                return super.getPageTitle(position);
            }

            @Override
            public int getCount() {
                return fms.size();
            }
        });
    }

    public void setAdapterFmOfBanner(@NonNull FragmentManager fm, @NonNull List<Fragment> fms, @Nullable PViewPager.OnBannerListener onBannerListener) {
        final int max = fms.size();
        // At least three pages are required: two loop copies plus one real page.
        if (EmptyUtil.isEmptysII(fm, fms) || max < 3) {
            LogUtil.i("参数有误");
            return;
        }
        v.setAdapter(new FragmentStatePagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fms.get(i);
            }

            @Override
            public int getCount() {
                return max;
            }
        });
        // Real index of the last real page. With 5 pages (copy, A, B, C, copy) it is 2, which is
        // C.
        final int maxIndex = max - 3;
        // Keeps every page alive, so jumping between a copy and its real twin does not rebuild
        // fragments.
        v.setOffscreenPageLimit(max);
        // Starts on the first real page rather than the leading copy.
        v.setCurrentItem(1);
        // the first and last pages are loop copies; jump to the real page once scrolling stops
        v.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int realPosition;
                // With 5 pages, position 0 maps to 2 and position 4 maps to 0. Positions 1 to 3
                // map to 0 to 2, and the listener also gets the real count, max - 2 = 3.
                if (position == 0) realPosition = maxIndex;
                else if (position == max - 1) realPosition = 0;
                else realPosition = position - 1;
                if (onBannerListener != null)
                    onBannerListener.onPageSelected(realPosition, max - 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                OnPageChangeListener.super.onPageScrollStateChanged(state);
                // The jump waits until scrolling is idle and is not animated, so a swipe is not
                // cut off and the user does not see the switch. Landing on a copy moves to its
                // real twin.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (v.getCurrentItem() == 0) v.setCurrentItem(max - 2, false);
                    else if (v.getCurrentItem() == max - 1) v.setCurrentItem(1, false);
                }
            }
        });
    }


    // Chained setup methods declared for PViewPager, each returning the pager.
    public interface IPViewPager {
        PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> fms);

        PViewPager setAdapterFmOfBanner(@NonNull FragmentManager fm, @NonNull List<Fragment> fms, @Nullable PViewPager.OnBannerListener onBannerListener);

        PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> fms, @Nullable TabLayout tab);

        PViewPager setAdapterFm(@NonNull FragmentManager fm, @NonNull List<Fragment> fms, @Nullable TabLayout tab, @Nullable List<CharSequence> titles);

        android.support.v4.app.FragmentStatePagerAdapter getAdapterFm();
    }
}
