/*
 * Shows per-person delivery statistics in a RecyclerView. Each row shows a person's name, the user
 * name (in tv_send_phone) and that person's total, sent and refund counts, next to the overall
 * counts from a shared summary bean. onCreateViewHolder inflates each row and registers the
 * adapter as its click listener. onBindViewHolder fills the row and tags it with its position, and
 * onClick passes that position to the listener set through setOnItemClickListener. setData
 * replaces the row list, while addData appends to it in place.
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
import com.privavo.spokesman.module.main.bean.OrderStatisticsDetailsBean;

import java.util.List;

/**
 * 详细订单统计adapter
 */

public class OrderStatisticsDetailAdapter extends RecyclerView.Adapter<OrderStatisticsDetailAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * setData replaces this reference and addData calls addAll on it, so the list given must
     * accept additions.
     */
    private List<OrderStatisticsDetailsBean.ListBean> list;

    private Context context;
    private final DisplayImageOptions options;
    /**
     * Summary whose totals are copied into every row on each bind.
     */
    private OrderStatisticsDetailsBean orderBean;

    public OrderStatisticsDetailAdapter(List<OrderStatisticsDetailsBean.ListBean> list, Context context, OrderStatisticsDetailsBean orderBean) {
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
     * Uses the caller's list directly from now on and redraws every row.
     */
    public void setData(List<OrderStatisticsDetailsBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Grows the current list object in place, which the caller still holds.
     */
    public void addData(List<OrderStatisticsDetailsBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // The tag carries the position set at bind time; with no listener registered the click
        // does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }

    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false keeps the parent's layout params without adding the view, since
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.order_statistics_detail_item, parent, false
        );
        // true makes the holder find its views; otherwise onBindViewHolder would hit null fields.
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(v, true);
        // A single listener, the adapter, covers all rows and reads each row's position from its
        // tag.
        v.setOnClickListener(OrderStatisticsDetailAdapter.this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        OrderStatisticsDetailsBean.ListBean bean = getItem(position);
        // Only the first row shows the header block; every bind sets visibility because recycled
        // holders keep the previous value.
        if (position == 0) {
            holder.ll_top_hint.setVisibility(View.VISIBLE);
        } else {
            holder.ll_top_hint.setVisibility(View.GONE);
        }
        // Overall counts from the summary bean are written on every row, followed by this person's
        // own figures.
        holder.tv_order_total.setText(orderBean.getAllNum());
        holder.tv_send.setText(orderBean.getSendNum());
        holder.tv_no_send.setText(orderBean.getRefundNum());

        holder.tv_send_name.setText(bean.getName());
        holder.tv_person_total_order.setText(bean.getAllNum());
        holder.tv_person_send.setText(bean.getSendNum());
        holder.tv_person_no_send.setText(bean.getRefundNum());
        // The user name is what goes into tv_send_phone.
        holder.tv_send_phone.setText(bean.getUserName());
        // Position tag consumed by the adapter-level onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for positions at or beyond the list size rather than throwing.
     */
    public OrderStatisticsDetailsBean.ListBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Caches the row's views so each bind skips the lookups.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        /*订单总数*/
        public TextView tv_order_total;
        public TextView tv_send;
        public TextView tv_no_send;
        public TextView tv_send_name;
        public TextView tv_person_total_order;
        public TextView tv_person_send;
        public TextView tv_person_no_send;
        public TextView tv_send_phone;
        private LinearLayout ll_top_hint;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Lookups happen only for isItem true, which is what onCreateViewHolder always passes.
            if (isItem) {
                tv_send_name = (TextView) view.findViewById(R.id.tv_send_name);
                tv_order_total = (TextView) view.findViewById(R.id.tv_order_total);
                tv_send = (TextView) view.findViewById(R.id.tv_send);
                tv_no_send = (TextView) view.findViewById(R.id.tv_no_send);
                tv_send_phone = (TextView) view.findViewById(R.id.tv_send_phone);
                tv_person_total_order = (TextView) view.findViewById(R.id.tv_person_total_order);
                tv_person_send = (TextView) view.findViewById(R.id.tv_person_send);
                tv_person_no_send = (TextView) view.findViewById(R.id.tv_person_no_send);
                ll_top_hint = (LinearLayout) view.findViewById(R.id.ll_top_hint);

            }
        }
    }
}
