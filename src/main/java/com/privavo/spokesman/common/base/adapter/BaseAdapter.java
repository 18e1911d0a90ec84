package com.privavo.spokesman.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 *
 * @param <T> 数据类型
 */
public abstract class BaseAdapter<T> extends BaseRecyclerAdapter {
    private List<T> dataList; //数据源

    public BaseAdapter() {
        dataList = new ArrayList<>();
    }

    /**
     *  获取数据源
     * @return 数据源
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 设置数据源
     * @param dataList 数据源
     */
    public void setDataList(List<T> dataList) {
        // The list is kept by reference, not copied, so later addDataList calls append into the
        // caller's own list. A null list is accepted and getItemCount then reports zero.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 在数据源结尾添加数据
     * @param list 数据源
     */
    public void addDataList(List<T> list) {
        // Null or empty input returns before notifyDataSetChanged, so no pointless full refresh
        // happens.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     * @param parent    ViewGroup
     * @param viewType  viewType
     * @return          ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return setItemHolder(LayoutInflater.from(parent.getContext()).inflate(setItemLayout(), parent, false));
    }

    /**
     * 加载viewholder
     * @param holder   holder
     * @param position 当前位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a BaseHolder, which setItemHolder ensures. setPosition runs before
        // the subclass bind so clicks report the position being bound.
        BaseHolder baseHolder = (BaseHolder) holder;
        baseHolder.setPosition(position);
        onBindViewHolder(baseHolder, position);
    }

    /**
     * 设置item布局
     * @return 布局Id
     */
    public abstract int setItemLayout();

    /**
     * 设置viewholder
     * @param view 初始化的视图
     * @return ViewHolder
     */
    public abstract BaseHolder setItemHolder(View view);

    /**
     * 设置数据到viewholder中加载
     * @param holder holder
     * @param pos    当前位置
     */
    public abstract void onBindViewHolder(BaseHolder holder, int pos);

    /**
     * 获取item的数量
     * @return 数字
     */
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }
}
