/*
 * Binds money-detail rows into a RecyclerView from a private copy of the given list, and addData
 * appends further pages to that copy. Each bind derives the label, the signed amount and the
 * income or expense word from the bean's type and money.
 */
package com.privavo.spokesman.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.MineMoneyDetailBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail rows on WaitMoneyAdapter's row layout: what, amount, time, and income or withdrawal.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder> {
    private List<MineMoneyDetailBean> list;

    public DetailAdapter(List<MineMoneyDetailBean> list) {
        // Because of the copy, later changes to the caller's list do not reach the adapter, and
        // addData leaves the caller's list unchanged.
        this.list = new ArrayList<>(list);
    }

    /**
     * Appends a further page.
     */
    public void addData(List<MineMoneyDetailBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_detail_money_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MineMoneyDetailBean bean = list.get(position);
        // Type "1" is an order's payment, anything else a withdrawal.
        boolean income = "1".equals(bean.getType());
        holder.tv_order_number.setText(income ? "订单" + bean.getOrderId() + "货款" : "提现");
        // The amount carries its sign: a withdrawal is negative.
        holder.tv_money.setText(new DecimalFormat("+0.00;-0.00").format(Double.parseDouble(bean.getMoney())));
        holder.tv_time.setText(bean.getCreateTime());
        holder.tv_type.setText(income ? "收入" : "支出");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_order_number, tv_money, tv_time, tv_type;

        Holder(View view) {
            super(view);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            // The shared row layout has an order-status field that these rows do not use.
            view.findViewById(R.id.tv_order_status).setVisibility(View.GONE);
        }
    }
}
