/*
 * Lists pending order money as rows showing an order label, a status label, an amount with two
 * decimals, a creation time and a fixed frozen type. Status and amount arrive as strings and are
 * parsed to numbers during binding, so bad text fails at bind time. setData replaces the list and
 * addData appends to the one already held. Clicks go to a registered listener using the position
 * stored as each row's tag.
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
import com.privavo.spokesman.module.main.bean.WaitMoneyBean;

import java.text.DecimalFormat;
import java.util.List;

public class WaitMoneyAdapter extends RecyclerView.Adapter<WaitMoneyAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private List<WaitMoneyBean.ListBean> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public WaitMoneyAdapter(List<WaitMoneyBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setData(List<WaitMoneyBean.ListBean> list) {
        // Keeps the caller's list itself; later addData calls append into that same object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<WaitMoneyBean.ListBean> list) {
        // Mutates the list currently held rather than building a new one, then redraws all rows.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mine_detail_money_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        //这里为item布局对象设置点击事件。
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Binding positions stay below list.size(), so this lookup never returns the null branch.
        WaitMoneyBean.ListBean bean = getItem(position);
        // The order id is placed between fixed Chinese text that forms the order payment label.
        holder.tv_order_number.setText("订单" + bean.getOrderId() + "货款");
        // Status arrives as a string and is parsed as a number, so "1" and "1.0" both match. A
        // non-numeric status throws NumberFormatException. Only codes 1, 2, 6 and 7 have a label;
        // any other code shows none.
        if (Double.parseDouble(bean.getStatus()) == 1){  //待发货
            holder.tv_order_status.setText("待发货");
        }else if (Double.parseDouble(bean.getStatus()) == 2){  //待收货
            holder.tv_order_status.setText("待收货");
        }else if (Double.parseDouble(bean.getStatus()) == 6){  //退款中
            holder.tv_order_status.setText("退款中");
        }else if (Double.parseDouble(bean.getStatus()) == 7){  //驳回
            holder.tv_order_status.setText("退款驳回");
        }else {
            // Clearing is needed because holders are recycled, and a row with an unlisted status
            // would otherwise keep the previous row's label.
            holder.tv_order_status.setText("");
        }
        // Parses the amount string and formats it with two fixed decimals, so "12.5" shows as
        // "12.50" and "7" shows as "7.00". Text that is not numeric throws NumberFormatException,
        // and null throws NullPointerException.
        holder.tv_money.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getOutMoney())));
        holder.tv_time.setText(bean.getCreateTime());
        // Every row gets the same frozen type label, whatever its status.
        holder.tv_type.setText("冻结中");
        // Stored on each bind so onClick reports this row's current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public WaitMoneyBean.ListBean getItem(int position) {
        // A position at or beyond the list size gives null.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time,tv_order_number,tv_money,tv_type,tv_order_status;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_order_number = (TextView)view.findViewById(R.id.tv_order_number);
                tv_money = (TextView)view.findViewById(R.id.tv_money);
                tv_time = (TextView)view.findViewById(R.id.tv_time);
                tv_type = (TextView)view.findViewById(R.id.tv_type);
                tv_order_status = (TextView)view.findViewById(R.id.tv_order_status);
                // The status view is made visible here for every holder, regardless of its default
                // in the layout.
                tv_order_status.setVisibility(View.VISIBLE);
            }
        }

    }

}
