/*
 * Shows a list of picture paths as square images sized to fit three across the screen, and reports
 * row clicks by position. Each bind sets the image size from the display width and loads the
 * picture through the shared ImageLoader with memory and disk caching. The item tag set at bind is
 * how the click handler learns the position.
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
import com.privavo.spokesman.common.widgets.view.CircleImageView;

import java.util.List;

public class ShopPicAdapter extends RecyclerView.Adapter<ShopPicAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * Held by reference. setData replaces it and redraws.
     */
    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    private int totalWidth;
    private DisplayImageOptions options;

    public ShopPicAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        totalWidth = App.getInstance().getDisplayWidth();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        String pic = getItem(position);

        ViewGroup.LayoutParams para;
        para = holder.imageView.getLayoutParams();
        // The width is (display width − 45 dp) / 3, and the height equals it. If the display is
        // 1080 px wide and dip2px(context, 45) returns 135, each image is 315 by 315.
        para.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 45)) / 3;
        para.height = para.width;
        holder.imageView.setLayoutParams(para);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Paths that do not start with "http" are relative and get the image server base in front.
        if (!pic.startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+pic,holder.imageView,options);
        }else {
            ImageLoader.getInstance().displayImage(pic,holder.imageView,options);
        }

        // The click handler reads this tag back as the position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * A position past the end gives null.
     */
    public String getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView;




        /**
         * The image view is looked up only when isItem is true. onCreateViewHolder always passes
         * true.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                imageView = (CircleImageView) view.findViewById(R.id.iv_img);
                imageView.setRoundRect(5);
                imageView.setIsCircle(false);

            }
        }
    }
}
