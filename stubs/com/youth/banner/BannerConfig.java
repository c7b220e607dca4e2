package com.youth.banner;

/** Stand-in for Banner 1.4's constants (library not served): the indicator gravity this app uses. */
public class BannerConfig {
    public static final int CENTER = 6;
}
