/*
 * Binds picture paths into square thumbnails and reports taps through one OnItemClickListener. The
 * adapter itself is the click listener of every row it inflates. onBindViewHolder stores the
 * current position in the row's tag, and onClick reads it back and passes it on. Cell size is
 * computed once per holder from the display width.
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

/**
 * Thumbnail grid of a review's pictures, four a row. Clicks report the cell index.
 */
public class EvaluatePicsAdapter extends RecyclerView.Adapter<EvaluatePicsAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    private List<String> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public EvaluatePicsAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_pic_item, parent, false);
        // One listener serves all rows; each row is told apart by its tag, not by a captured
        // position.
        v.setOnClickListener(this);
        return new SimpleAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        String pic = list.get(position);
        if (pic != null && pic.length() > 0) {
            if (!pic.startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pic, holder.iv_img, options);
            } else {
                ImageLoader.getInstance().displayImage(pic, holder.iv_img, options);
            }
        } else {
            // Null or empty paths show the placeholder, which also clears a recycled cell.
            holder.iv_img.setImageResource(R.drawable.default_loading_img);
        }
        // Set on every bind, so a reused row reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            // Square cells: (screen width minus 60dp) / 4, so four fit a row.
            ViewGroup.LayoutParams lp = iv_img.getLayoutParams();
            // The holder is an inner class and reads the adapter's context, which the constructor
            // sets. With a 1080 px display and 60 dp coming to 180 px, each cell is (1080 - 180) /
            // 4 = 225 px wide and tall.
            lp.width = (App.getDisplayWidth() - DipToPx.dip2px(context, 60.0F)) / 4;
            lp.height = lp.width;
            iv_img.setLayoutParams(lp);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
