/*
 * Binds a list of picture paths, one image per row, turning relative paths into picture-server
 * links before loading them with shared cache options. The rows have no click handling, and
 * InfoPicsTwoAdapter reuses this adapter unchanged for a second set of pictures.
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
import com.privavo.spokesman.common.data.mode.NetworkConstants;

import java.util.List;

/**
 * A factory's business-licence pictures, one full-width picture a row.
 */
public class InfoPicsAdapter extends RecyclerView.Adapter<InfoPicsAdapter.SimpleAdapterViewHolder> {

    /**
     * Held by reference; this adapter has no addData and never changes the list.
     */
    private List<String> list;
    private Context context;
    private DisplayImageOptions options;

    public InfoPicsAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // Built once and shared by every row; pictures are cached in memory and on disk, and EXIF
        // orientation is taken into account.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_pic_item, parent, false);
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Each path must be non-null, since startsWith is called on it with no check; there is no
        // placeholder for empty paths.
        String pic = list.get(position);
        // A path without "http" is relative to the picture server.
        if (!pic.startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + pic, holder.iv_img, options);
        } else {
            ImageLoader.getInstance().displayImage(pic, holder.iv_img, options);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
