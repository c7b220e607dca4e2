package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

/** Stand-in for TDialog's bind callback (library not served). */
public interface OnBindViewListener {
    void bindView(BindViewHolder holder);
}
