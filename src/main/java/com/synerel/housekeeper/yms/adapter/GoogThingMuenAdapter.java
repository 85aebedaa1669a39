/*
 * Shows each icon entry of dataInfo in a RecyclerView as a label and an image. onCreateViewHolder
 * inflates good_thing_rv_layout, and the inner ViewHolder looks up its two views once.
 * onBindViewHolder sizes the image, fills both views from the entry at the position and attaches a
 * click handler. That handler forwards to whatever listener was last given to
 * setOnItemClickListener. Because the handler reads the field when the click happens, the listener
 * can be set before or after rows are bound.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.GoodThingEntity1;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

public class GoogThingMuenAdapter extends RecyclerView.Adapter<GoogThingMuenAdapter.ViewHolder> {
    private List<GoodThingEntity1.IconlistBean> dataInfo;

    /**
     * Stays null until setOnItemClickListener is called; a null listener means clicks do nothing.
     */
    private GoogThingMuenAdapter.OnItemClickListener onItemClickListener;
    private GoogThingMuenAdapter.OnItemLongClickListener onItemLongClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param dataInfo
     */
    public GoogThingMuenAdapter(Context context, List<GoodThingEntity1.IconlistBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoogThingMuenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //创建ViewHolder
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.good_thing_rv_layout, viewGroup, false);
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // row still takes its layout params from the parent.
        return new GoogThingMuenAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GoogThingMuenAdapter.ViewHolder viewHolder, final int position) {
        int phoneWidth = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.recycle_iv.getLayoutParams();
        // The icon is a square 11.7% of the screen width, truncated: on a 1080-pixel screen, 1080
        // × 0.117 = 126.36, giving 126 × 126. The cast needs recycle_iv to sit in a LinearLayout.
        int width = (int) (phoneWidth * 0.117);
        layoutParams.width = width;
        layoutParams.height = width;
        viewHolder.recycle_iv.setLayoutParams(layoutParams);
        //绑定数据
        GoodThingEntity1.IconlistBean mapInfo = dataInfo.get(position);
        viewHolder.mText.setText(mapInfo.getName());
        //加载图片
        Glide.with(context)
                .load(mapInfo.getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.recycle_iv);

        //添加点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int postion, String sCardId);
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list itself, so any later change to that list shows only after a
        // notify call.
        return dataInfo.size();
    }

    /**
     * 内部类，绑定控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView recycle_iv;

        /**
         * The views are found once per holder, so each bind reuses them instead of searching the
         * layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.recycle_tv);
            recycle_iv = itemView.findViewById(R.id.recycle_iv);

        }
    }
}
