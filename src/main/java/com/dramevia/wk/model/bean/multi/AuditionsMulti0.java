/*
 * Header row of an expandable list that holds AuditionsMulti1 children through
 * AbstractExpandableItem. It reports item type 0 and level 0, so the adapter treats it as the top,
 * collapsible level.
 */
package com.dramevia.wk.model.bean.multi;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** 试听列表的章节行（可展开） */
public class AuditionsMulti0 extends AbstractExpandableItem<AuditionsMulti1> implements MultiItemEntity {
    private String title;

    public AuditionsMulti0(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Type 0 keeps this row apart from AuditionsMulti1, which returns 1. Changing either value
     * also changes which layout the adapter picks for the row.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
