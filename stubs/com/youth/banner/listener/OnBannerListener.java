package com.youth.banner.listener;

/** Stand-in for Banner 1.4's click callback (library not served). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
