/*
 * Lists StoreroomBean names as single text rows built from storeroom_search_item. setData replaces
 * the held list and addData appends to it, and each is followed by a full refresh.
 * onBindViewHolder writes each row's position into its view tag, and the one onClick shared by all
 * rows reads it back to call the listener given to setOnItemClickListener, if one is set.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

import java.util.List;

public class StoreroomSearchAdapter extends RecyclerView.Adapter<StoreroomSearchAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private List<StoreroomBean> list;
    private Context context;

    public StoreroomSearchAdapter(List<StoreroomBean> list, Context context) {
        this.list = list;
        this.context = context;

    }

    /**
     * Keeps the caller's list object itself, not a copy, so addData later appends into that same
     * object.
     */
    public void setData(List<StoreroomBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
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
        public TextView tv_text;

        public SimpleAdapterViewHolder(View view, boolean needItem) {
            super(view);
            if (needItem) {
                tv_text = view.findViewById(R.id.tv_text);
            }

        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeroom_search_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // Every row shares this adapter as its click listener, so the tag set in onBindViewHolder
        // is the only thing that identifies the row.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Only the name is shown; the other StoreroomBean fields do not appear in this row.
        final StoreroomBean imageBean = getItem(position);
        holder.tv_text.setText(imageBean.getName());
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Positions at or past the list size give null rather than an exception.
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

}
