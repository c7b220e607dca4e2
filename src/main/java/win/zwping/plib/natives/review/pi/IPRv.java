/*
 * Declares the chained API of a recycler view wrapper built on BaseQuickAdapter. Rows are bound
 * through an OnConvertListener, optionally with a given layout resource. The API can replace,
 * clear or append data, and can pick a linear or grid layout manager that blocks scrolling on
 * either axis. It also adds dividers or a stick mode tied to a TextView, and drives paged loading
 * through a load-more listener and its fail, complete and end signals. Most methods return the
 * PRecyclerView so calls can be chained.
 */
package win.zwping.plib.natives.review.pi;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import win.zwping.plib.natives.review.PRecyclerView;
import win.zwping.plib.natives.review.lis.OnConvertListener;

@SuppressWarnings({"ALL", "unchecked"})
public interface IPRv {

    // Raw type, because the row type is fixed only per setAdapterSup call.
    BaseQuickAdapter getAdapterSup();

    <B> BaseQuickAdapter<B, BaseViewHolder> setAdapterSup(B bean, OnConvertListener<B> onConvertListener);

    <B> BaseQuickAdapter<B, BaseViewHolder> setAdapterSup(B bean, int layout, OnConvertListener<B> onConvertListener);

    <B> PRecyclerView setNewData(@Nullable List<B> data);

    PRecyclerView setNullData();

    <B> PRecyclerView addData(@NonNull List<B> data);

    // The two ban flags are separate, so vertical and horizontal scrolling can be blocked
    // independently.
    PRecyclerView setGridLayoutManager(int orientation, int spanCount, boolean banScrollVertically, boolean banScrollHorizontally);

    PRecyclerView setLinearLayoutManager(int orientation, boolean banScrollVertically, boolean banScrollHorizontally);

    PRecyclerView setSimpleItemDecoration();

    PRecyclerView setSimpleItemDecoration(int decorationWidth, int decorationColor, Drawable decorationDrawable);

    PRecyclerView setStickMode(TextView stickTextView);

    PRecyclerView setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener onRequestLoadMoreListener);

    PRecyclerView setOnLoadMoreListener(int threshold, BaseQuickAdapter.RequestLoadMoreListener onRequestLoadMoreListener);

    PRecyclerView loadMoreFail();

    PRecyclerView loadMoreComplete();

    PRecyclerView loadMoreEnd();

    PRecyclerView removeFocus();
}
