/*
 * Lists view records, each showing a nickname, a creation time and an image, and reports row taps
 * to an optional listener by index. The held list is the caller's own object. setData replaces it,
 * addData appends to it and freshList removes from it, and each of them then rebinds every row.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.module.main.bean.SeeBean;

import java.util.List;

public class BrowseRecordAdapter extends RecyclerView.Adapter<BrowseRecordAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;
    private List<SeeBean> list;
    private Context context;
    private DisplayImageOptions options;

    public BrowseRecordAdapter(List<SeeBean> list,Context context){
        this.list = list;
        this.context = context;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setData(List<SeeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which is the caller's own list object.
     */
    public void addData(List<SeeBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_record_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(view,true);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // The position is always below getItemCount, so the bean is not null.
        final SeeBean bean = getItem(position);

        holder.tv_content.setText(bean.getNickName());
        holder.tv_time.setText(bean.getCreateTime());
        // pic must be non-null; a value without an http prefix is relative and gets IMG_SERVE
        // prepended.
        if (!bean.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +bean.getPic(), holder.iv_image, options);
        }else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.iv_image, options);
        }

        // onClick unboxes this tag as the row index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    public SeeBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_content;
        private ImageView iv_image;

        /**
         * Always called with true here, so all three views are looked up.
         */
        public SimpleAdapterViewHolder(View itemView, boolean holdView) {
            super(itemView);
            if (holdView) {
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Forwards a row tap with its tagged index when a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Removes one entry and rebinds all rows; an out-of-range index throws
     * IndexOutOfBoundsException from List.remove.
     */
    public void freshList(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

}
