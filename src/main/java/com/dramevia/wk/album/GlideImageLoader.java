/*
 * Adapts the album picker's image loading to Glide, so the file-based and path-based load calls
 * both render the image into the given view.
 */
package com.dramevia.wk.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * <p>Use Glide image load album.</p>
 */
public class GlideImageLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }
}
