package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseQuickAdapter (library not served): only what this app calls. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x10001, FOOTER_VIEW = 0x10002, LOAD_MORE_VIEW = 0x10003;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;
    private final int mLayoutResId;
    protected List<T> mData;
    private View mEmptyView;
    private LinearLayout mFooterLayout;
    private TextView mLoadMoreView;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable, mNextLoadEnable, mLoading;
    private int mLoadMoreStatus = LOAD_DEFAULT, mPreLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mNextLoadEnable = mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // Redraws the whole list with notifyDataSetChanged; the library notifies only the inserted
        // range, so here no insert animation runs.
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return mEmptyView != null && mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    // ---- load more: a last row that asks for the next page when bound, and shows loading / failed / end

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mNextLoadEnable = mLoadMoreEnable = true;
        mLoading = false;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) mPreLoadNumber = preLoadNumber;
    }

    /** Turns load more off, and on again once the rows fill the list. */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        setEnableLoadMore(false);
        // Any other layout manager leaves load more off here; the library also handles
        // StaggeredGridLayoutManager.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        final LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (llm.findLastCompletelyVisibleItemPosition() + 1 != getItemCount() || llm.findFirstCompletelyVisibleItemPosition() != 0)
                    setEnableLoadMore(true);
            }
        });
    }

    private void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        // Turning load more back on keeps the old status here; the library resets the status to
        // its default when the load-more row comes back.
        if (old != getLoadMoreViewCount()) notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(true, LOAD_DEFAULT);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(mNextLoadEnable, LOAD_FAIL);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(false, LOAD_END);
    }

    private void setLoadMoreStatus(boolean nextLoadEnable, int status) {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = nextLoadEnable;
        mLoadMoreStatus = status;
        notifyItemChanged(getItemCount() - 1);
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber || mLoadMoreStatus != LOAD_DEFAULT) return;
        mLoadMoreStatus = LOAD_LOADING;
        if (mLoading) return;
        mLoading = true;
        if (mRecyclerView == null) mLoadMoreListener.onLoadMoreRequested();
        else mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreListener.onLoadMoreRequested();
            }
        });
    }

    // ---- expandable rows: an IExpandable's sub items are inserted right after it

    public int expand(int position) {
        return expand(position, false);
    }

    private int expand(int position, boolean all) {
        IExpandable item = getExpandableItem(position);
        if (item == null) return 0;
        int count = 0;
        if (!item.isExpanded()) {
            item.setExpanded(true);
            List subs = item.getSubItems();
            if (subs != null) {
                mData.addAll(position + 1, subs);
                count = subs.size();
            }
        }
        if (all) for (int i = position + count; i > position; i--) count += expand(i, true);
        notifyDataSetChanged();
        return count;
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) expand(i, true);
    }

    public int collapse(int position) {
        IExpandable item = getExpandableItem(position);
        if (item == null || !item.isExpanded()) return 0;
        int count = 0;
        List subs = item.getSubItems();
        if (subs != null) for (int i = subs.size() - 1; i >= 0; i--) {
            int at = mData.indexOf(subs.get(i));
            if (at < 0) continue;
            // Each sub item is collapsed in turn, so nested items end up marked not expanded. The
            // library's collapse removes the nested rows but leaves those items marked expanded,
            // and its expand then brings their sub items back.
            count += collapse(at) + 1;
            mData.remove(at);
        }
        item.setExpanded(false);
        notifyDataSetChanged();
        return count;
    }

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return 1;
        return mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) return EMPTY_VIEW;
        if (position < mData.size()) return getDefItemViewType(position);
        return position < mData.size() + getFooterLayoutCount() ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    private static boolean isSpecial(int viewType) {
        return viewType == EMPTY_VIEW || viewType == FOOTER_VIEW || viewType == LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isSpecial(viewType)) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == EMPTY_VIEW ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType == LOAD_MORE_VIEW && mLoadMoreView == null) {
                mLoadMoreView = new TextView(parent.getContext());
                mLoadMoreView.setGravity(Gravity.CENTER);
                mLoadMoreView.setMinHeight((int) (40 * parent.getResources().getDisplayMetrics().density));
                mLoadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreStatus != LOAD_FAIL) return;
                        mLoadMoreStatus = LOAD_DEFAULT;
                        notifyItemChanged(getItemCount() - 1);
                    }
                });
            }
            return createBaseViewHolder(row);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        // The click listener goes on every row and reads mOnItemClickListener at click time, so a
        // listener set after the rows exist still works; the library sets it only on rows created
        // while a listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size())
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (isSpecial(viewType)) {
            // the empty view, the footers and the load-more view are single views: the row being bound takes them over
            View content = viewType == EMPTY_VIEW ? mEmptyView : viewType == FOOTER_VIEW ? mFooterLayout : mLoadMoreView;
            ViewGroup row = (ViewGroup) holder.itemView;
            if (content.getParent() != row) {
                row.removeAllViews();
                if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
                row.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().height));
            }
            if (viewType != LOAD_MORE_VIEW) return;
            autoLoadMore(position);
            mLoadMoreView.setText(mLoadMoreStatus == LOAD_FAIL ? "加载失败，请点我重试" : mLoadMoreStatus == LOAD_END ? "没有更多数据" : "正在加载中...");
            return;
        }
        autoLoadMore(position);
        convert(holder, getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecial(getItemViewType(position)) ? glm.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }
}
