/*
 * Extends RecyclerView so XML attributes can choose a linear or grid layout manager, block
 * scrolling on an axis, add a divider decoration and name a default item layout. It also wraps a
 * BaseQuickAdapter so callers can fill lists, page them and pin section headers through chained
 * calls. The constructors lead into initView, which stores the attributes in fields that
 * setSimpleItemDecoration and setAdapterSup read later. The data and paging methods go through
 * getAdapterSup, so a BaseQuickAdapter must be set first, usually through setAdapterSup. The
 * smart-fill methods replace or append data, end paging when a page comes back short, and can
 * drive a SmartRefreshLayout.
 */
package win.zwping.plib.natives.review;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import win.zwping.plib.R;
import win.zwping.plib.natives.review.lis.ConvertSupBean;
import win.zwping.plib.natives.review.lis.OnConvertListener;
import win.zwping.plib.natives.review.pi.IPRv;
import win.zwping.plib.natives.utils.ConversionUtil;
import win.zwping.plib.natives.utils.EmptyUtil;

public class PRecyclerView extends RecyclerView implements IPRv {
    /**
     * Layout manager code from XML: 1 gives a LinearLayoutManager and 2 a GridLayoutManager. It
     * stays 0 when there are no attributes, so initView sets no layout manager, and
     * setSimpleItemDecoration then adds no grid decoration.
     */
    private int mLayoutManger;
    private int mDecorationColor, mDecorationWidth;
    private int adapterLayoutId;
    private Drawable mDecorationDrawable;
    /**
     * mCanScroll code: 1 blocks vertical scrolling, 2 blocks horizontal, 3 blocks both, and the
     * default -1 blocks neither. mOrientation 1 means vertical and any other value means
     * horizontal.
     */
    private int mCanScroll, mOrientation, mSpanCount;

    public PRecyclerView(Context context) {
        this(context, null);
    }

    public PRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain into this one, so initView runs once for every
     * construction path.
     */
    public PRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PRecyclerView);
            try {
                if (ta.getBoolean(R.styleable.PRecyclerView_p_removeFocus, false)) removeFocus();
                // These fields are read before the simple-decoration flag below, because
                // setSimpleItemDecoration uses the decoration fields and mLayoutManger when it is
                // called.
                mLayoutManger = ta.getInt(R.styleable.PRecyclerView_p_layout_manager, 1);
                mOrientation = ta.getInt(R.styleable.PRecyclerView_p_orientation, 1);
                mSpanCount = ta.getInt(R.styleable.PRecyclerView_p_spanCount, 1);
                mCanScroll = ta.getInt(R.styleable.PRecyclerView_p_canScroll, -1);
                adapterLayoutId = ta.getResourceId(R.styleable.PRecyclerView_p_item_layout_id, 0);
                mDecorationColor = ta.getColor(R.styleable.PRecyclerView_p_decoration_color, Color.GRAY);
                mDecorationWidth = ta.getDimensionPixelSize(R.styleable
                        .PRecyclerView_p_decoration_width, ConversionUtil.dp2px(getContext(), 1));
                mDecorationDrawable = ta.getDrawable(R.styleable.PRecyclerView_p_decoration_drawable);
                if (ta.getBoolean(R.styleable.PRecyclerView_p_simple_decoration_enable, false))
                    setSimpleItemDecoration();
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                ta.recycle();
            }
        }
        ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator != null) // 刷新不闪动
            itemAnimator.setChangeDuration(0);
        // Example: p_canScroll 3 makes both ban flags true, so the layout manager reports that it
        // cannot scroll on either axis.
        if (mLayoutManger == 1)
            setLinearLayoutManager(mOrientation == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, mCanScroll == 1 || mCanScroll == 3, mCanScroll == 2 || mCanScroll == 3);
        if (mLayoutManger == 2)
            setGridLayoutManager(mOrientation == 1 ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, mSpanCount, mCanScroll == 1 || mCanScroll == 3, mCanScroll == 2 || mCanScroll == 3);
    }

    /**
     * 取消焦点
     */
    @Override
    public PRecyclerView removeFocus() {
        // Focus in touch mode is turned off before requestFocus, so this view does not take focus
        // when it is touched.
        setFocusableInTouchMode(false);
        requestFocus();
        return this;
    }

    @Deprecated
    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public BaseQuickAdapter getAdapterSup() {
        // The cast throws ClassCastException if the current adapter is not a BaseQuickAdapter, and
        // the method returns null if no adapter is set.
        return (BaseQuickAdapter) super.getAdapter();
    }

    /**
     * The bean argument is never read. It only lets the compiler infer B so that callers get a
     * typed adapter.
     */
    public <B> BaseQuickAdapter<B, BaseViewHolder> getAdapterSup(B bean) {
        return (BaseQuickAdapter<B, BaseViewHolder>) super.getAdapter();
    }

    @Override
    public <B> BaseQuickAdapter<B, BaseViewHolder> setAdapterSup(B bean, int layoutId, OnConvertListener<B> convertListener) {
        // The adapter starts with null data. Each bind hands the holder and item to
        // convertListener, so the listener must not be null by the time rows are bound.
        setAdapter(new BaseQuickAdapter<B, BaseViewHolder>(layoutId, null) {
            @Override
            protected void convert(BaseViewHolder helper, B item) {
                convertListener.convert(new ConvertSupBean<B>(helper, item));
            }
        });
        return getAdapterSup(bean);
    }

    /**
     * 需先手动指定 R.styleable.PRecyclerView_p_item_layout_id
     */
    @Override
    public <B> BaseQuickAdapter<B, BaseViewHolder> setAdapterSup(B bean, OnConvertListener<B> convertListener) {
        // adapterLayoutId is 0 when the XML attribute was absent, and the adapter is then built
        // with that id.
        setAdapterSup(bean, adapterLayoutId, convertListener);
        return getAdapterSup(bean);
    }

    @Override
    public <B> PRecyclerView setNewData(@Nullable List<B> beans) {
        // setNewData, addData, setNullData and the loadMore methods all assume an adapter has been
        // set. Without one, getAdapterSup returns null and the call throws NullPointerException.
        getAdapterSup().setNewData(beans);
        return this;
    }

    public int getCurPage(Boolean refresh, int pageSize) {
        // Pages are counted from 1 here. A null refresh throws NullPointerException when it is
        // unboxed.
        return getCurPage(1, refresh, pageSize);
    }

    public int getCurPage(int firstPage, Boolean refresh, int pageSize) {
        // Page number is firstPage plus how many full pages of pageSize items are loaded; a refresh
        // or empty list restarts at firstPage. Example: firstPage 1, 25 items, pageSize 10 gives 1 + 2
        // = 3. pageSize of zero throws ArithmeticException when data is present.
        return (refresh || EmptyUtil.isEmpty(getAdapterSup().getData()) ? firstPage : firstPage + (getAdapterSup().getData().size() / pageSize));
    }

    @Override
    public <B> PRecyclerView addData(@NonNull List<B> data) {
        getAdapterSup().addData(data);
        return this;
    }

    @Override
    public PRecyclerView setNullData() {
        getAdapterSup().setNewData(null);
        return this;
    }

    @Override
    public PRecyclerView loadMoreEnd() {
        getAdapterSup().loadMoreEnd();
        return this;
    }

    @Override
    public PRecyclerView loadMoreComplete() {
        getAdapterSup().loadMoreComplete();
        return this;
    }

    @Override
    public PRecyclerView loadMoreFail() {
        getAdapterSup().loadMoreFail();
        return this;
    }

    @Override
    public PRecyclerView setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        // By default load-more fires when 2 items are left before the end of the list.
        setOnLoadMoreListener(2, requestLoadMoreListener);
        return this;
    }

    @Override
    public PRecyclerView setOnLoadMoreListener(int preLoadNumber, BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        // The preload count is set before the listener is attached. disableLoadMoreIfNotFullPage
        // is given this view so the adapter can measure it against the current data.
        getAdapterSup().setPreLoadNumber(preLoadNumber);
        getAdapterSup().disableLoadMoreIfNotFullPage(this);
        getAdapterSup().setOnLoadMoreListener(requestLoadMoreListener, this);
        return this;
    }

    @Override
    public PRecyclerView setGridLayoutManager(int orientation, int spanCount, final boolean banScrollVertically, final boolean banScrollHorizontally) {
        // The anonymous subclass keeps the two ban flags. A ban only stops scrolling on its axis
        // and leaves the other axis as GridLayoutManager decides.
        setLayoutManager(new GridLayoutManager(getContext(), spanCount, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                if (banScrollVertically) return false;
                return super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                if (banScrollHorizontally) return false;
                return super.canScrollHorizontally();
            }
        });
        return this;
    }

    @Override
    public PRecyclerView setLinearLayoutManager(int orientation, final boolean banScrollVertically, final boolean banScrollHorizontally) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false) {
            @Override
            public boolean canScrollVertically() {
                if (banScrollVertically) return false;
                return super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                if (banScrollHorizontally) return false;
                return super.canScrollHorizontally();
            }
        });
        return this;
    }

    @Override
    public PRecyclerView setSimpleItemDecoration() {
        setSimpleItemDecoration(mDecorationWidth, mDecorationColor, mDecorationDrawable);
        return this;
    }

    @Override
    public PRecyclerView setSimpleItemDecoration(int decorationWidth, int decorationColor, Drawable decorationDrawable) {
        // Decorations are removed from the highest index down, so each removal leaves the lower
        // indexes still valid. Calling this method twice therefore never stacks dividers.
        for (int i = getItemDecorationCount() - 1; i >= 0; i--) removeItemDecoration(getItemDecorationAt(i));
        addItemDecoration(new win.zwping.plib.natives.review.rv.ItemDecoration(LinearLayoutManager.VERTICAL, decorationWidth, decorationColor, decorationDrawable));
        if (mLayoutManger == 2)
            addItemDecoration(new win.zwping.plib.natives.review.rv.ItemDecoration(2, decorationWidth, decorationColor, decorationDrawable));
        return this;
    }

    @Override
    public PRecyclerView setStickMode(@Nullable TextView stickTextView) {
        // A null view leaves the list without a scroll listener. Each non-null call adds another
        // listener.
        if (stickTextView == null) return this;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = null;
                if (getLayoutManager() instanceof LinearLayoutManager)
                    layoutManager = (LinearLayoutManager) getLayoutManager();
                // This requires a BaseSectionQuickAdapter whose items are SectionEntity, and a
                // LinearLayoutManager (GridLayoutManager extends it). Any other adapter type
                // throws ClassCastException at this cast.
                BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) getAdapter();
                if (layoutManager == null || adapter == null || adapter.getData().size() == 0)
                    return;
                // findFirstCompletelyVisibleItemPosition returns NO_POSITION (-1) when no item is
                // fully visible (one taller than the list): the sticky view stays as it is.
                int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (topPosition == NO_POSITION) return;
                boolean isHeader = ((SectionEntity) adapter.getData().get(topPosition)).isHeader;
                View view = layoutManager.findViewByPosition(topPosition);
                // The text comes from the first item that is even partly visible, while the push
                // test below uses the first item that is fully visible.
                String header = ((SectionEntity) adapter.getData().get(layoutManager.findFirstVisibleItemPosition())).header;
                if (view == null)
                    stickTextView.setVisibility(GONE);
                else {
                    stickTextView.setVisibility(VISIBLE);
                    if (isHeader) {
                        int top = view.getTop();
                        // A header rising into the pinned bar pushes the bar up. Example: bar
                        // height 40 and header top 15 give translationY -25, so the next header
                        // seems to shove the old one out.
                        if (top <= stickTextView.getMeasuredHeight()) {
                            stickTextView.setTranslationY(-(stickTextView.getMeasuredHeight() - top));
                            stickTextView.setText(header);
                        } else {
                            stickTextView.setTranslationY(0f);
                            stickTextView.setText(header);
                        }
                    } else {
                        stickTextView.setTranslationY(0f);
                        stickTextView.setText(header);
                    }
                }
            }
        });
        return this;
    }

    public <B> void setSucDataSmartFill(Boolean success, @Nullable List<B> data, int pageSize, @Nullable SmartRefreshLayout smartRefreshLayout) {
        Boolean allEmpty = EmptyUtil.isEmpty(data);
        // A true flag replaces the list with the result, as for a refresh. A false flag appends it
        // as the next page. A full replacement page calls neither loadMoreEnd nor
        // loadMoreComplete.
        if (success) {
            if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh();
            if (allEmpty)
                setNullData();
            else {
                setNewData(data);
                // A result count that is not a multiple of pageSize is taken as the last, partial
                // page. Example: pageSize 10, 7 items ends paging; exactly 20 does not. pageSize of zero
                // throws.
                if ((data.size() % pageSize != 0))  // 不完整第页后，就没有分页了
                    loadMoreEnd();
            }
        } else {
            // An empty appended page means nothing more to load, so paging ends.
            if (allEmpty)
                loadMoreEnd();
            else {
                addData(data);
                // A full appended page, for example 10 items when pageSize is 10, calls
                // loadMoreComplete so the adapter can ask for the next page.
                if ((data.size() % pageSize != 0))  // 不完整第页后，就没有分页了
                    loadMoreEnd();
                else
                    loadMoreComplete();
            }
        }
    }

    public <B> void setSucDataSmartFill(Boolean success, @Nullable List<B> data, int pageSize) {
        setSucDataSmartFill(success, data, pageSize, null);
    }

    /**
     * Works like setSucDataSmartFill, but also drives the SmartRefreshLayout's own load-more. On
     * replace it turns load-more on, then turns it off again if the result is empty or short. On
     * append it finishes a running load-more and turns load-more off under the same conditions.
     */
    public <B> void setSucDataSmartFillOfRefreshLayout(Boolean success, @Nullable List<B> data, int pageSize, @Nullable SmartRefreshLayout smartRefreshLayout) {
        Boolean allEmpty = EmptyUtil.isEmpty(data);
        if (success) {
            if (smartRefreshLayout != null) {
                if (smartRefreshLayout.isRefreshing())
                    smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setEnableLoadMore(true);
            }
            if (allEmpty) {
                setNullData();
                if (smartRefreshLayout != null)
                    smartRefreshLayout.setEnableLoadMore(false);
            } else {
                setNewData(data);
                if ((data.size() % pageSize != 0)) {  // 不完整第页后，就没有分页了
                    loadMoreEnd();
                    if (smartRefreshLayout != null)
                        smartRefreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // The append branch stops a running footer load before deciding whether paging
            // continues.
            if (smartRefreshLayout != null && smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadMore();
            if (allEmpty) {
                loadMoreEnd();
                if (smartRefreshLayout != null)
                    smartRefreshLayout.setEnableLoadMore(false);
            } else {
                addData(data);
                if ((data.size() % pageSize != 0)) {  // 不完整第页后，就没有分页了
                    loadMoreEnd();
                    if (smartRefreshLayout != null)
                        smartRefreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }
}
