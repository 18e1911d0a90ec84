/*
 * Shows order statistics in a RecyclerView. Each row names a storeroom or water station and shows
 * its total, sent and refund counts, next to the overall counts from a shared summary bean.
 * onCreateViewHolder inflates each row and registers the adapter itself as the row's click
 * listener. onBindViewHolder fills the row and stores its position as the view's tag, and onClick
 * reads that tag back and passes it to the listener set through setOnItemClickListener. A separate
 * tap target inside each row calls toDetail on the hosting OrderStatistics screen with that row's
 * bean and position.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.OrderStatistics;
import com.privavo.spokesman.module.main.bean.OrderStatisticsBean;

import java.util.List;

/**
 * 订单统计adapter
 */

public class OrderStatisticsAdapter extends RecyclerView.Adapter<OrderStatisticsAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * setData replaces this reference while addData appends into it, so the list handed in must
     * support addAll for addData to work.
     */
    private List<OrderStatisticsBean.ListBean> list;

    private Context context;
    private final DisplayImageOptions options;
    /**
     * Summary whose overall totals are written into every row on each bind.
     */
    private OrderStatisticsBean orderBean;

    public OrderStatisticsAdapter(List<OrderStatisticsBean.ListBean> list, Context context, OrderStatisticsBean orderBean) {
        this.list = list;
        this.context = context;
        this.orderBean = orderBean;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Swaps in the caller's list and redraws every row; later reads go straight to that list.
     */
    public void setData(List<OrderStatisticsBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list object the caller passed to the constructor or setData grows
     * as well.
     */
    public void addData(List<OrderStatisticsBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // The tag is the position stored in onBindViewHolder; clicks are dropped while no listener
        // is registered.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }

    }

    //define interface
    public static interface OnItemClickListener {
        /**
         * Receives the clicked row view and the position it was last bound to.
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // adding the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.order_statistics_item, parent, false
        );
        // Passing true makes the holder look up its views; with false every field would stay null
        // and binding would throw.
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(v, true);
        // One adapter instance listens for every row, and rows are told apart by their tags.
        v.setOnClickListener(OrderStatisticsAdapter.this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        OrderStatisticsBean.ListBean bean = getItem(position);
        // The header block shows only on the first row; both branches set visibility because a
        // recycled holder keeps its old state.
        if (position == 0) {
            holder.ll_top_hint.setVisibility(View.VISIBLE);

        } else {
            holder.ll_top_hint.setVisibility(View.GONE);
        }
        // Type "1" labels the row as a storeroom ("库房："); any other value labels it as a water
        // station ("水站：").
        if (bean.getType().equals("1")) {
            holder.tv_tip.setText("库房：" + bean.getName());
        } else {
            holder.tv_tip.setText("水站：" + bean.getName());
        }
        // The overall totals come from the summary bean and the next three lines write this row's
        // own counts.
        holder.tv_order_total_all.setText(orderBean.getAllNum());
        holder.tv_send_all.setText(orderBean.getSendNum());
        holder.tv_no_send_all.setText(orderBean.getRefundNum());
        holder.tv_order_total.setText(bean.getAllNum());
        holder.tv_send.setText(bean.getSendNum());
        holder.tv_no_send.setText(bean.getRefundNum());
        // A fresh listener on each bind captures the current bean and position, so a recycled
        // holder reports the item it now shows.
        holder.ll_tip.setOnClickListener(new ToStatisticsDetail(bean, position));
        // Read back by the adapter's onClick, which casts it to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public OrderStatisticsBean.ListBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 订单统计跳转详细界面
     */
    private class ToStatisticsDetail implements View.OnClickListener {
        /**
         * Captured when the row is bound and passed unchanged to toDetail.
         */
        private OrderStatisticsBean.ListBean bean;
        private int position;

        public ToStatisticsDetail(OrderStatisticsBean.ListBean bean, int position) {
            this.bean = bean;
            this.position = position;

        }

        /**
         * The adapter's context must be the OrderStatistics screen, or this cast throws
         * ClassCastException.
         */
        @Override
        public void onClick(View v) {
            ((OrderStatistics) context).toDetail(bean, position);

        }
    }


    /**
     * Holds the row's views, which are looked up once when the holder is created.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        /*订单总数*/
        public TextView tv_order_total;
        /*发货*/
        public TextView tv_send;
        public TextView tv_no_send;
        public TextView tv_tip;
        public TextView tv_order_total_all;
        public TextView tv_send_all;
        public TextView tv_no_send_all;
        private LinearLayout ll_tip;
        private LinearLayout ll_top_hint;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Views are looked up only when isItem is true, and every construction in this adapter
            // passes true.
            if (isItem) {
                tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                tv_order_total = (TextView) view.findViewById(R.id.tv_order_total);
                tv_send = (TextView) view.findViewById(R.id.tv_send);
                tv_no_send = (TextView) view.findViewById(R.id.tv_no_send);
                ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
                ll_top_hint = (LinearLayout) view.findViewById(R.id.ll_top_hint);
                tv_order_total_all = (TextView) view.findViewById(R.id.tv_order_total_all);
                tv_send_all = (TextView) view.findViewById(R.id.tv_send_all);
                tv_no_send_all = (TextView) view.findViewById(R.id.tv_no_send_all);

            }
        }
    }
}
