/*
 * Shows picture thumbnails in a grid, one square ImageView per list entry, for the grids that
 * TopicAdapter builds. Each bound cell stores its 0-based position as a view tag. The adapter
 * itself is every cell's click listener and passes that position to the OnItemClickListener set by
 * the caller.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;

import java.util.List;

public class TopicPicsAdapter extends RecyclerView.Adapter<TopicPicsAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * Picture paths: entries starting with "http" are loaded directly and any others get IMG_SERVE
     * prepended.
     */
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private DisplayImageOptions options;

    public TopicPicsAdapter(List<String> list, Context context) {
        mOnItemClickListener = null;
        this.list = list;
        this.context = context;
        // Memory and disk caching with EXIF orientation applied, the same options as the post
        // adapter.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_small_pic_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        String iconStr = list.get(position);
        // A null or empty entry, such as the middle part of "a,,b", shows the default loading
        // drawable instead of starting a load.
        if(iconStr != null && iconStr.length() > 0){
            if (!iconStr.startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + iconStr, holder.iv_img, options);
            } else {
                ImageLoader.getInstance().displayImage(iconStr, holder.iv_img, options);
            }
        }else {
            holder.iv_img.setImageResource(R.drawable.default_loading_img);
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells: twelve pictures show only the first nine.
        if(list.size() > 9){
            return 9;
        }else {
            return list.size();
        }
    }

    public String getItem(int position) {
        // Returns null past the end rather than throwing.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public void onClick(View v) {
        // Ignored when no listener is set; the tag is the 0-based cell position from
        // onBindViewHolder.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_img_one;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                iv_img_one = (ImageView) view.findViewById(R.id.iv_img_one);
                ViewGroup.LayoutParams lp = iv_img.getLayoutParams();
                // Each thumbnail is a square with side (display width minus 60dp) / 3, the same
                // size as TopicAdapter's iv_img_station, so three cells fit side by side within
                // the margin.
                lp.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(TopicPicsAdapter.this.context,60.0F)) / 3;
                lp.height = lp.width;
                iv_img.setLayoutParams(lp);
            }
        }

    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
