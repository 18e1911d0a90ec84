/*
 * Lists a person's recharge records in a RecyclerView. Each row shows the NAME field followed by
 * "充值", the amount as a non-negative two-decimal figure after "¥", and the creation time.
 * onCreateViewHolder inflates each row and makes the adapter its click listener. onBindViewHolder
 * tags each row with its position, and onClick passes that position to the listener set through
 * setOnItemClickListener. setData replaces the list and addData appends to it in place.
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
import com.privavo.spokesman.module.main.bean.PersonRechargeListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人充值记录adapter
 */

public class PersonRechargeListAdapter extends RecyclerView.Adapter<PersonRechargeListAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * Replaced by setData and appended to by addData, which needs a list that accepts addAll.
     */
    private List<PersonRechargeListBean> list;

    private Context context;
    private final DisplayImageOptions options;

    public PersonRechargeListAdapter(List<PersonRechargeListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * The caller's list becomes the adapter's backing list and all rows redraw.
     */
    public void setData(List<PersonRechargeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Adds to the existing list object, so the caller's list changes too.
     */
    public void addData(List<PersonRechargeListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // The tag is the bound position, and clicks with no listener are ignored.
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
        // attachToRoot false, because RecyclerView adds the row itself; the parent still supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.person_recharge_list_item, parent, false
        );
        // Passing true is what makes the holder find its text views.
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(v, true);
        // The adapter listens for every row and reads each row's tag to tell them apart.
        v.setOnClickListener(PersonRechargeListAdapter.this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        PersonRechargeListBean bean = getItem(position);

        holder.tv_text.setText(bean.getNAME() + "充值");
        // The amount is parsed, passed through Math.abs and shown to two decimals, so "-50" shows
        // as "¥50.00"; a non-numeric amount throws NumberFormatException.
        holder.tv_money.setText("¥" +
                new DecimalFormat("0.00").format(Math.abs(Double.parseDouble(bean.getMoney()))));
        holder.tv_time.setText(bean.getCreateTime());
        // Read back as an int by the adapter's onClick.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Out-of-range positions at or past the end yield null rather than an exception.
     */
    public PersonRechargeListBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_text;
        public TextView tv_money;
        public TextView tv_time;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Views are found only for isItem true, which onCreateViewHolder always passes.
            if (isItem) {
                tv_text = (TextView) view.findViewById(R.id.tv_text);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
