/*
 * Holds a list row's view holder together with the data item bound to it, so a convert callback
 * gets both as one argument; either field can be replaced after construction.
 */
package win.zwping.plib.natives.review.lis;

import com.chad.library.adapter.base.BaseViewHolder;

public class ConvertSupBean<T> {
    private BaseViewHolder helper;
    private T item;
    public ConvertSupBean() {
    }

    public ConvertSupBean(BaseViewHolder helper, T item) {
        this.helper = helper;
        this.item = item;
    }

    public BaseViewHolder getHelper() {
        return helper;
    }

    public T getItem() {
        return item;
    }

    public void setHelper(BaseViewHolder helper) {
        this.helper = helper;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
