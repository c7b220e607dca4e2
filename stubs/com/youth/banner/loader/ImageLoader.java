package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for Banner 1.4's image loader base (library not served): the app's subclass shows each image. */
public abstract class ImageLoader {
    /**
     * This stub has no createImageView, unlike Banner's ImageLoader, which makes the ImageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
