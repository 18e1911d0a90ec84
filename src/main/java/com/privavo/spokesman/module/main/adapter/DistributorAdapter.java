/*
 * Lists DistributorBean entries with a name, house name, user name and a work-status label, and
 * reports row clicks by position. The list is held by reference and changed through setData,
 * addData and removeItem, each followed by notifyDataSetChanged. onBindViewHolder stores each
 * row's position as its tag, and onClick passes it to the registered listener. That listener's
 * type is StoreroomAdapter.OnItemClickListener, not the nested interface declared in this class.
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
import com.privavo.spokesman.module.main.bean.DistributorBean;

import java.util.List;

/**
 * 配送员列表
 */
public class DistributorAdapter extends RecyclerView.Adapter<DistributorAdapter.SimpleAdapterViewHolder> implements
        View.OnClickListener {
    private List<DistributorBean> list;
    private Context context;
    private DisplayImageOptions options;

    public DistributorAdapter(List<DistributorBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setData(List<DistributorBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<DistributorBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null until setOnItemClickListener runs; clicks that come before then are dropped.
     */
    private StoreroomAdapter.OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.distributor_item, viewGroup, false);
        SimpleAdapterViewHolder h = new SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return h;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        DistributorBean bean = getItem(position);

        // Views are filled by id: tv_storeroom shows getName, tv_address shows getHouseName and
        // tv_phone shows getUserName.
        holder.tv_storeroom.setText(bean.getName());
        holder.tv_address.setText(bean.getHouseName());
        holder.tv_phone.setText(bean.getUserName());

        // Status "0" sets the first label in main_text_color and "1" sets the second in
        // project_main_color. Any other value sets neither, so the label keeps the text and colour
        // the recycled view last had.
        if (bean.getStatus().equals("0")) {
            holder.tv_work_status.setText("已收工");
            holder.tv_work_status.setTextColor(context.getResources().getColor(R.color.main_text_color));
        } else if (bean.getStatus().equals("1")) {
            holder.tv_work_status.setText("开工中");
            holder.tv_work_status.setTextColor(context.getResources().getColor(R.color.project_main_color));
        }


        // Set again on each bind because holders move between positions; onClick casts it back to
        // int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null at or past the end instead of throwing.
     */
    public DistributorBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_storeroom, tv_address, tv_phone, tv_work_status;

        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            if (!isItem) {
                return;
            }
            tv_storeroom = (TextView) v.findViewById(R.id.tv_storeroom);
            tv_address = (TextView) v.findViewById(R.id.tv_address);
            tv_phone = (TextView) v.findViewById(R.id.tv_phone);
            tv_work_status = (TextView) v.findViewById(R.id.tv_work_status);
        }
    }

    public void setOnItemClickListener(StoreroomAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void removeItem(int position) {
        try {
            // An out-of-range index makes List.remove throw. The exception is caught and printed,
            // and nothing is notified.
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
