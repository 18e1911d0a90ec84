/*
 * Declares the adapter contract that BaseAdapter builds on and stores the item click listener.
 * Creating holders, binding them and counting items stay abstract for subclasses; the listener is
 * only kept in a public field, so holders must fetch it themselves, as BaseHolder does through
 * getOnRecyclerViewListener.
 */
package com.privavo.spokesman.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Base Recycler-Adapter
 */

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    public OnRecyclerViewListener onRecyclerViewListener; // 接口


    // 接口实现
    public interface OnRecyclerViewListener {
        // 条目点击时调用该方法
        void onItemClick(int position);

        // 条目长按时调用该方法
        boolean onItemLongClick(int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    // 设置好Adapter的三个方法就行

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract int getItemCount();

}
