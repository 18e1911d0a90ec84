/*
 * Shows people in a RecyclerView, each row with a nickname and a picture loaded through Universal
 * Image Loader. onCreateViewHolder inflates each row and makes the adapter its click listener.
 * onBindViewHolder fills the row and tags it with its position, and onClick passes that position
 * to the listener set through setOnItemClickListener. setData replaces the list, addData appends
 * to it in place, and removeItem drops one entry by index and redraws.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.bean.PersonStatisticsBean;

import java.util.List;

/**
 * 个人统计adapter
 */

public class PersonStatisticsAdapter extends RecyclerView.Adapter<PersonStatisticsAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * setData replaces it, while addData and removeItem change it in place, so it must be a
     * mutable list.
     */
    private List<PersonStatisticsBean> list;

    private Context context;
    /**
     * Caching and EXIF options used for every picture load in onBindViewHolder.
     */
    private final DisplayImageOptions options;

    public PersonStatisticsAdapter(List<PersonStatisticsBean> list, Context context) {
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
     * Uses the caller's list from now on and redraws all rows.
     */
    public void setData(List<PersonStatisticsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list object, which the caller also holds.
     */
    public void addData(List<PersonStatisticsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // The tag holds the bound position, and a missing listener makes the click a no-op.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.person_statistics_item, parent, false
        );
        // true tells the holder to look up its views and shape the picture.
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(v, true);
        // Every row shares the adapter as listener, and the rows differ only by their tags.
        v.setOnClickListener(PersonStatisticsAdapter.this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        PersonStatisticsBean bean = getItem(position);
        holder.tv_storeroom.setText(bean.getNickName());

        // Paths not starting with "http" are appended to NetworkConstants.IMG_SERVE, and full URLs
        // load as given.
        if (!bean.getPic().startsWith("http")) {
            ImageLoader.getInstance()
                    .displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),
                            holder.iv_img, options);
        } else {
            ImageLoader.getInstance().displayImage(bean.getPic(),
                    holder.iv_img, options);
        }

        // Position tag that the adapter's onClick casts back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    public PersonStatisticsBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Removes by index because position is an int, then redraws every row; an out-of-range index
     * makes remove throw, and the exception is caught and printed, leaving the list unchanged.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            //adapter的数据发生改变 , 告诉adapter刷新视图
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_storeroom;
        private CircleImageView iv_img;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Runs only for isItem true, which onCreateViewHolder always passes.
            if (isItem) {
                iv_img = (CircleImageView) view.findViewById(R.id.iv_img);
                // Shapes the picture once per holder as a rectangle with corner radius 5 rather
                // than a circle.
                iv_img.setIsCircle(false);
                iv_img.setRoundRect(5f);
                tv_storeroom = (TextView) view.findViewById(R.id.tv_storeroom);
            }
        }
    }
}
