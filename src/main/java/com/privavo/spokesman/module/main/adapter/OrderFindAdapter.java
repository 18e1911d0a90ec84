/*
 * Binds order rows into a RecyclerView from the caller's list, which addData grows. Each bind
 * writes the order number, a status label looked up in OrderFind.TITLE, the receiver's name with
 * mobile, the address, the price and the time.
 */
package com.privavo.spokesman.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.OrderFind;
import com.privavo.spokesman.module.main.bean.OrderFindBean;

import java.util.List;

/**
 * Order rows: number, status (named as OrderFind's tabs), receiver, address, price and time.
 */
public class OrderFindAdapter extends RecyclerView.Adapter<OrderFindAdapter.Holder> {
    /**
     * Status codes in the order of OrderFind.TITLE from index 1 on: the code at index i shows
     * TITLE[i + 1], so '1' shows TITLE[1] and '5' shows TITLE[4]. TITLE[0] is never used here.
     */
    private static final String[] STATUS = {"1", "2", "3", "5"};
    private List<OrderFindBean> list;

    public OrderFindAdapter(List<OrderFindBean> list) {
        this.list = list;
    }

    /**
     * Appends a further page.
     */
    public void addData(List<OrderFindBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_find_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderFindBean bean = list.get(position);
        holder.tv_order_id.setText("订单编号：" + bean.getOrderId());
        // Cleared first, so an unknown or null status such as '4' leaves the label empty instead
        // of showing a reused row's old status.
        holder.tv_status.setText("");
        // The codes are distinct, so at most one matches even though the loop does not stop early.
        for (int i = 0; i < STATUS.length; i++) {
            if (STATUS[i].equals(bean.getStatus())) {
                holder.tv_status.setText(OrderFind.TITLE[i + 1]);
            }
        }
        // Name and mobile share one line, split by two spaces.
        holder.tv_name.setText(bean.getName() + "  " + bean.getMobile());
        holder.tv_address.setText(bean.getAddress());
        holder.tv_price.setText("¥" + bean.getOrder_price());
        holder.tv_time.setText(bean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_order_id, tv_status, tv_name, tv_address, tv_price, tv_time;

        Holder(View view) {
            super(view);
            tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
