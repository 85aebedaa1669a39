// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x library: a RecyclerView adapter over a
// data list, with header views, an empty view, a load-more footer (a failed page is asked again by a
// tap on the footer), and item and child clicks.
// Positions given to listeners count in the data list, not the header.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x7f000111, EMPTY_VIEW = 0x7f000222, FOOTER_VIEW = 0x7f000333;
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2, LOAD_END_GONE = 3, LOAD_FAIL = 4;

    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private int loadState = LOAD_IDLE;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        int oldSize = mData.size();
        mData.addAll(data);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerCount() + oldSize, data.size());
        }
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Shown in place of the rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    /** The listener fires when the footer after the last row is shown. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loadMoreEnable = true;
        notifyDataSetChanged();
    }

    /** The page asked for has arrived: the footer may ask for the next one. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** The page asked for failed: the footer says so and asks for it again when tapped. */
    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    /** No more pages: the footer says so, or is hidden when gone is true. */
    public void loadMoreEnd(boolean gone) {
        setLoadState(gone ? LOAD_END_GONE : LOAD_END);
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    int headerCount() {
        return headerLayout == null ? 0 : 1;
    }

    private boolean emptyShown() {
        return emptyLayout != null && mData.isEmpty();
    }

    private int footerCount() {
        boolean shown = loadMoreListener != null && loadMoreEnable && !mData.isEmpty() && loadState != LOAD_END_GONE;
        return shown ? 1 : 0;
    }

    private void setLoadState(int state) {
        int oldFooters = footerCount();
        loadState = state;
        if (oldFooters != footerCount()) {
            notifyDataSetChanged();
        } else if (oldFooters == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted even while the empty view is shown, unlike the library, whose
        // default hides headers in that case unless setHeaderAndEmpty(true) is called.
        return headerCount() + (emptyShown() ? 1 : mData.size()) + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER_VIEW;
        if (emptyShown()) return EMPTY_VIEW;
        int dataPos = position - headerCount();
        return dataPos < mData.size() ? getDefItemViewType(dataPos) : FOOTER_VIEW;
    }

    /** The view type of the data row at dataPosition. */
    protected int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /** The layout inflated for a data row of this view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    /** Binds one data row. */
    protected void bindItem(K helper, T item) {
        convert(helper, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            view = detach(headerLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(emptyLayout);
        } else if (viewType == FOOTER_VIEW) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        }
        // This stub always creates a plain BaseViewHolder cast to K, unlike the library, which
        // creates the adapter's own K subclass by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) return;
        if (viewType == FOOTER_VIEW) {
            bindFooter((TextView) holder.itemView);
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - headerCount());
                }
            });
        }
        bindItem(holder, mData.get(position - headerCount()));
    }

    private void bindFooter(TextView footer) {
        footer.setOnClickListener(loadState != LOAD_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadState(LOAD_IDLE);
            }
        });
        if (loadState == LOAD_IDLE) {
            loadState = LOAD_LOADING;
            // Asked after the layout pass, since the listener may change the data.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        footer.setText(loadState == LOAD_END ? "没有更多了" : loadState == LOAD_FAIL ? "加载失败，请点我重试" : "正在加载...");
    }
}
