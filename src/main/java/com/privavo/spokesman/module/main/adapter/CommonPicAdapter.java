/*
 * Shows up to nine pictures from a list of path strings in a RecyclerView and sizes each cell so
 * three fit across the screen. photoList is the shared state: it is public, getList returns the
 * same object, and the addPhoto overloads and removePhoto change it and then notify the adapter.
 * Each bind picks a loader by the string's prefix. It then gives the holder its position and the
 * listener inherited from BaseRecyclerAdapter.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.adapter.BaseHolder;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用语插入图片
 */
public class CommonPicAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    private static final int column = 4;
    public List<String> photoList=new ArrayList<>();

    ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    {
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public CommonPicAdapter(Context mContext) {
        this.mContext = mContext;

    }


    public List<String> getList() {
        return photoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's XML layout params are not applied; the next line
        // sets full-width, wrap-content params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_message_pic_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PhotoHolder holder = (PhotoHolder) viewHolder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.add_advert_phote_image.getLayoutParams();
        // Cells are square, each a third of the display width after 60 dp of spacing is taken off.
        // If the display is 1080 px wide and dip2px(mContext, 60) returns 180, each cell is (1080
        // - 180) / 3 = 300 px on both sides.
        params.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(mContext, 60)) / 3;
        params.height = params.width;

        // Columns 0 and 1 of each group of three get a 10 dp right margin and the last column gets
        // none; index 5 gives 5 % 3 = 2, so it has no right margin.
        if (i%3!=2){
            params.rightMargin=DipToPx.dip2px(mContext,10);
        }

        // Only the cell whose index equals the list size divided by three skips the bottom margin;
        // with six entries that is index 2.
        if (i != photoList.size()/ 3) {
            params.bottomMargin = DipToPx.dip2px(mContext, 10);
        }

        holder.add_advert_phote_image.setLayoutParams(params);

        // Values that start with NetworkConstants.PATH go to Glide with full disk caching.
        // Otherwise, http values load as given and any other value is prefixed with
        // NetworkConstants.IMG_SERVE. Both of these use options from
        // ImageLoaderUtils.createOptions for the add_branch_ic drawable.
        if (!photoList.get(i).startsWith(NetworkConstants.PATH)) {
            if (photoList.get(i).startsWith("http")) {
                imageloader.displayImage(photoList.get(i), holder.add_advert_phote_image, ImageLoaderUtils.createOptions(R.drawable.add_branch_ic));
            } else {
                imageloader.displayImage(NetworkConstants.IMG_SERVE + photoList.get(i), holder.add_advert_phote_image, ImageLoaderUtils.createOptions(R.drawable.add_branch_ic));
            }
        }else {
            Glide.with(mContext).load(photoList.get(i))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.add_advert_phote_image);
        }



        holder.setPosition(i);
        holder.setOnRecyclerViewListener(onRecyclerViewListener);
    }

    @Override
    public int getItemCount() {
        // Caps the shown count at nine without trimming the list: with twelve entries only indices
        // 0 to 8 are bound.
        if (photoList.size()>9){
            return 9;
        }else {
            return photoList.size();
        }

    }

    private class PhotoHolder extends BaseHolder {
        private ImageView add_advert_phote_image;

        public PhotoHolder(View itemView) {
            super(itemView);
            add_advert_phote_image = (ImageView) itemView.findViewById(R.id.add_advert_phote_image);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            return null;
        }
    }

    public void addPhoto() {
        // The old size is the index of the appended entry, so the insert is reported there.
        final int position = photoList.size();
        photoList.add(new String());
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void addPhoto(List<String> pathList) {
        photoList.addAll(pathList);
        notifyDataSetChanged();
    }

    public void addPhoto(String path) {
        // Inserts before the current last entry, so [a, b] becomes [a, path, b]. The list must
        // hold at least one entry: on an empty list the index is -1 and List.add throws.
        final int position = photoList.size() - 1;
        photoList.add(position, path);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void removePhoto(int position) {
        // An out-of-range position throws here before any notification; after a removal, the
        // closing notifyDataSetChanged binds every row again.
        photoList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
        notifyDataSetChanged();
    }
}
