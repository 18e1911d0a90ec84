/*
 * Shows a list of logistics tracking entries as a vertical timeline in a RecyclerView. Each row's
 * connector lines, dot image and text colours come only from the row's position: the first row is
 * styled as the current step and later rows are greyed. Each entry's time string is split into two
 * labels. Every row view is tagged with its position and uses the adapter as its click listener,
 * which forwards the view and that position to an optional OnItemClickListener. setData swaps in a
 * new list and addData appends to the current one; both redraw every row.
 */
package com.privavo.spokesman.module.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.order.bean.LogisticsBean;

import java.util.List;

/**
 * Simple RecyclerView Adapter
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {


    private Context context;

    private DisplayImageOptions options;

    /**
     * May be null, and getItemCount then reports zero rows. addData appends to this same list
     * object, so by then it must be non-null and allow addAll.
     */
    private List<LogisticsBean.WuLiuContent> list;

    public LogisticsAdapter(List<LogisticsBean.WuLiuContent> list, Context context) {
        super();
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
     * Keeps the caller's list itself, so later changes the caller makes to it appear on the next
     * bind.
     */
    public void setData(List<LogisticsBean.WuLiuContent>  list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends in place and redraws every row; a null argument or a null backing list throws
     * NullPointerException.
     */
    public void addData(List<LogisticsBean.WuLiuContent>  list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Reads the position that onBindViewHolder stored as the row's tag and unboxes it to int; with
     * no listener registered the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener !=null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.send_flash_logistics_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // One adapter instance serves as the listener for all rows, which are told apart only by
        // their tag.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {

        // Row 0 is drawn as the latest step: no line above, active dot, dark text. The last row
        // has no line below. Middle rows show lines at both ends. With one item, the row 0 branch
        // wins and, that row being also the last, hides its bottom line.
        if (position == 0) {
            holder.top.setVisibility(View.INVISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link);
            // GONE, unlike the INVISIBLE top line, also frees the space the bottom line would
            // take.
            holder.bottom.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
            holder.content.setTextColor(Color.parseColor("#000000"));
            holder.time.setTextColor(Color.parseColor("#000000"));
            holder.timeDetail.setTextColor(Color.parseColor("#353535"));
        }else if(position != 0 && position == getItemCount() - 1) {
            holder.top.setVisibility(View.VISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link_old);
            holder.bottom.setVisibility(View.GONE);
            holder.content.setTextColor(Color.parseColor("#888888"));
            holder.time.setTextColor(Color.parseColor("#888888"));
            holder.timeDetail.setTextColor(Color.parseColor("#888888"));
        }else {
            holder.top.setVisibility(View.VISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link_old);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.content.setTextColor(Color.parseColor("#888888"));
            holder.time.setTextColor(Color.parseColor("#888888"));
            holder.timeDetail.setTextColor(Color.parseColor("#888888"));
        }
        LogisticsBean.WuLiuContent item = getItem(position);
        holder.content.setText(item.getContext());
        // The time string must have at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException. The first ten go to time, index 10 is skipped and the
        // rest goes to timeDetail, so a 19-character value splits into indices 0–9 and 11–18.
        holder.time.setText(item.getTime().substring(0,10));
        holder.timeDetail.setText(item.getTime().substring(11,item.getTime().length()));
        // Reset on every bind because holders are recycled across positions; onClick reads it
        // back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list ==null?0: list.size();
    }

    public LogisticsBean.WuLiuContent getItem(int position) {
        if (position < list.size()) {
            return  list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView time;
        TextView timeDetail;
        View bottom;
        View top;
        ImageView dian;

        /**
         * With bindViews false no views are looked up and every field stays null;
         * onCreateViewHolder always passes true.
         */
        public SimpleAdapterViewHolder(View itemView, boolean bindViews) {
            super(itemView);
            if (bindViews) {
                bottom = itemView.findViewById(R.id.v_bottom);
                top = itemView.findViewById(R.id.v_top);
                content = (TextView) itemView.findViewById(R.id.tv_content);
                time = (TextView) itemView.findViewById(R.id.tv_time);
                timeDetail = (TextView) itemView.findViewById(R.id.tv_time_detail);
                dian = (ImageView) itemView.findViewById(R.id.img_dian);

            }
        }
    }

    public static interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
