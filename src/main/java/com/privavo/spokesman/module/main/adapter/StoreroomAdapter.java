/*
 * Shows a list of StoreroomBean entries as rows built from storeroom_item, each with a name, an
 * address and an arrow. The type passed to the constructor decides, for the whole adapter, whether
 * the arrows show. setData swaps in a new list, while addData and removeItem change the list
 * already held, and each of them then refreshes the whole view. Each bound row stores its position
 * in its view tag, and the shared onClick passes that position to the listener set through
 * setOnItemClickListener.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

import java.util.List;

public class StoreroomAdapter extends RecyclerView.Adapter<StoreroomAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private List<StoreroomBean> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Display mode, fixed at construction. Only the value 2 changes rendering, by hiding every
     * row's arrow.
     */
    private int type=0;
    public StoreroomAdapter(List<StoreroomBean> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())// 原图
                .build();
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to it
     * show up on the next refresh.
     */
    public void setData(List<StoreroomBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends into the list currently held, which is the caller's own object from the constructor
     * or from setData.
     */
    public void addData(List<StoreroomBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    private OnItemClickListener mOnItemClickListener = null;
    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_storeroom, tv_address;
        public TextView tv_arrow;

        public SimpleAdapterViewHolder(View view, boolean needItem) {
            super(view);
            if (needItem) {
                tv_storeroom = view.findViewById(R.id.tv_storeroom);
                tv_address = view.findViewById(R.id.tv_address);
                tv_arrow=view.findViewById(R.id.tv_arrow);
            }
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeroom_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // This one adapter is the click listener for every row, and rows are told apart only by
        // their tags.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        final StoreroomBean imageBean = getItem(position);
        holder.tv_storeroom.setText(imageBean.getName());
        holder.tv_address.setText(imageBean.getAddress());
        // Both branches set visibility because recycled holders keep the previous row's state;
        // with type 2 the arrow is gone, and with any other type it shows.
        if(type==2){
            holder.tv_arrow.setVisibility(View.GONE);
        }else{
            holder.tv_arrow.setVisibility(View.VISIBLE);
        }
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Positions at or past the end give null instead of throwing; with 3 items, getItem(3) returns
     * null.
     */
    public StoreroomBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void removeItem(int position){
        // An out-of-range position is caught and printed, leaving the list and the view unchanged.
        try {
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
