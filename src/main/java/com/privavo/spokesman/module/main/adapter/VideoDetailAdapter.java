/*
 * Lists a lesson's pictures in a RecyclerView, one row per entry, each with an image and a
 * caption. Image paths that do not begin with "http" are treated as relative and prefixed with the
 * image server base from NetworkConstants before loading. Loading goes through ImageLoader with
 * memory and disk caching. setData replaces the list and addData appends to it. Row clicks reach a
 * registered listener through the position tag set during binding.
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
import com.privavo.spokesman.module.main.bean.LessonDetailBean;

import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{

    private List<LessonDetailBean.PicListBean> list;
    private Context context;
    /**
     * Built once and shared by every image load so the cache settings stay the same for all rows.
     */
    private DisplayImageOptions options;

    public VideoDetailAdapter(List<LessonDetailBean.PicListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }
    public void setData(List<LessonDetailBean.PicListBean> list) {
        // Keeps the caller's list object itself, so later addData calls grow that same object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData( List<LessonDetailBean.PicListBean> list){
        // Appends into the list currently held, which is the object passed to the constructor or
        // to setData, and then redraws all rows.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Null until set; onClick then ignores taps.
     */
    private OnItemClickListener mOnItemClickListener = null;
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The cast relies on onBindViewHolder having stored an Integer position on the row
            // before it can be tapped.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_detail_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        //这里为item布局对象设置点击事件。
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Bind positions are always below getItemCount, which equals the list size, so this lookup
        // never takes the null branch.
        LessonDetailBean.PicListBean bean = getItem(position);
        holder.title.setText(bean.getContent());
        // For example, a pic of "a.jpg" loads from IMG_SERVE + "a.jpg". A pic starting with
        // "https" also begins with "http" and is used as it is.
        if (!bean.getPic().startsWith("http")){   //相对路径，拼接图片服务器地址
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +bean.getPic(), holder.iv_pic, options);
        } else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.iv_pic, options);
        }

        // Set on every bind so a recycled row reports its new position when tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
            return list.size();
    }

    public LessonDetailBean.PicListBean getItem(int position) {
        // Returns null rather than throwing for any position at or past the list size.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView title;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                //子控件初始化
                iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                title = (TextView) view.findViewById(R.id.tv_title);
            }
        }

    }
}
