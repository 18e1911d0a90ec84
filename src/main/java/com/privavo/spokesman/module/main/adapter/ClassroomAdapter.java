/*
 * Shows LessonBean items in a RecyclerView as rows with a picture, title, time and read count, and
 * reports row clicks by position. Pictures load through the Universal Image Loader singleton with
 * options built once in the constructor. These options cache in memory and on disk and take EXIF
 * data into account. The list is held by reference. onBindViewHolder writes each row's position as
 * its tag, and onClick passes that tag to the OnItemClickListener when one is registered.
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
import com.privavo.spokesman.module.main.bean.LessonBean;

import java.util.List;

public class ClassroomAdapter extends RecyclerView.Adapter<ClassroomAdapter.SimpleAdapterViewHolder> implements
        View.OnClickListener {
    private List<LessonBean> list;
    private Context context;
    private DisplayImageOptions options;

    public ClassroomAdapter(List<LessonBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Built once per adapter and reused for every picture load in onBindViewHolder.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setData(List<LessonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<LessonBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private ClassroomAdapter.OnItemClickListener mOnItemClickListener = null;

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
    public ClassroomAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classroom_item, viewGroup, false);
        ClassroomAdapter.SimpleAdapterViewHolder h = new ClassroomAdapter.SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return h;
    }

    @Override
    public void onBindViewHolder(ClassroomAdapter.SimpleAdapterViewHolder holder, int position) {
        LessonBean bean = getItem(position);

        holder.tv_title.setText(bean.getTitle());

        holder.tv_time.setText(bean.getTime());

        holder.tv_see.setText(bean.getReadNum());

        // A picture value that starts with http, https included, is loaded as it is. Any other
        // value is taken as a server-relative path and prefixed with NetworkConstants.IMG_SERVE,
        // so uploads/a.jpg loads IMG_SERVE followed by uploads/a.jpg.
        if (!bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.civ_img,options);
        }else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.civ_img,options);
        }

        // Set again on every bind because holders are recycled across positions; onClick casts it
        // back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null at or past the end instead of throwing.
     */
    public LessonBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_img;
        public TextView tv_title, tv_time,tv_see;

        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            if (!isItem) {
                return;
            }
            // The image view's shape is set once when the holder is created, with
            // setIsCircle(false) and setRoundRect(8), not on every bind.
            civ_img = (CircleImageView) v.findViewById(R.id.civ_img);
            civ_img.setIsCircle(false);
            civ_img.setRoundRect(8);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_see = (TextView) v.findViewById(R.id.tv_see);
        }
    }

    public void setOnItemClickListener(ClassroomAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
