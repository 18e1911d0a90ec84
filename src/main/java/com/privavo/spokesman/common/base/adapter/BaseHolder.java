package com.privavo.spokesman.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder基类，处理条目点击事件
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public int position;
    public ViewGroup root_layout; // 条目根布局
    private BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener; // 接口

    /**
     * 初始化viewholder
     * @param view 加载过的View
     */
    public BaseHolder(View view) {
        super(view);
    }

    /**
     * 设置位置，并绑定接口
     * @param position 当前位置
     */
    public void setPosition(int position) {
        this.position = position;
        // The listener is fetched again on every bind. This replaces one given through
        // setOnRecyclerViewListener with whatever the subclass returns, which may be null.
        onRecyclerViewListener = getOnRecyclerViewListener();
        if (root_layout != null) {
            // Only root_layout gets the click and long-click handlers, so a subclass must assign
            // it before binding or clicks do nothing.
            root_layout.setOnClickListener(this);
            root_layout.setOnLongClickListener(this);
        }
    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View view) {
        if (onRecyclerViewListener != null) {
            onRecyclerViewListener.onItemClick(position);
        }
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onLongClick(View view) {
        if (onRecyclerViewListener != null) {
            return onRecyclerViewListener.onItemLongClick(position);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 需要外部类设置
     * @param onRecyclerViewListener 传入接口，需要回调
     */
    public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
        if (root_layout != null) {
            root_layout.setOnClickListener(this);
            root_layout.setOnLongClickListener(this);
        }
    }

    /**
     * 要求子类需要具备这个方法
     * @return 必须实现的接口
     */
    public abstract BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener();
}
