/*
 * Header row of an expandable list that holds LiveMulti1 children through AbstractExpandableItem.
 * Its item type is 0, which selects the header layout, and its level is 0, which places it at the
 * top of the expand hierarchy.
 */
package com.dramevia.wk.model.bean.multi.live;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/** 直播回放列表的分组行（可展开） */
public class LiveMulti0 extends AbstractExpandableItem<LiveMulti1> implements MultiItemEntity {
    private String title;

    public LiveMulti0(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks this as the outermost row. Expand and collapse act on the children attached
     * under it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
