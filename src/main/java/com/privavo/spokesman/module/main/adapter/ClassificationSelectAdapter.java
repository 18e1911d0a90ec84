/*
 * Lists ClassificationSetBean entries by type name in a RecyclerView and reports row clicks by
 * position. The adapter holds the caller's list by reference. setData replaces it, addData appends
 * into it and removeItem deletes from it, and each then calls notifyDataSetChanged so every
 * visible row is bound again. Row clicks go through the adapter's own onClick, which reads the
 * position tag written in onBindViewHolder and passes it to the OnItemClickListener if one is set.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.List;

/**
 * 分类
 */
public class ClassificationSelectAdapter extends RecyclerView.Adapter<ClassificationSelectAdapter.SimpleAdapterViewHolder> implements
        View.OnClickListener {
    private List<ClassificationSetBean> list;
    private Context context;
    private DisplayImageOptions options;

    public ClassificationSelectAdapter(List<ClassificationSetBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setData(List<ClassificationSetBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ClassificationSetBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private ClassificationSelectAdapter.OnItemClickListener mOnItemClickListener = null;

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
    public ClassificationSelectAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item root's XML layout
        // params but leaves attaching the view to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classification_select_item, viewGroup, false);
        ClassificationSelectAdapter.SimpleAdapterViewHolder h = new ClassificationSelectAdapter.SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return h;
    }

    @Override
    public void onBindViewHolder(ClassificationSelectAdapter.SimpleAdapterViewHolder holder, int position) {
        ClassificationSetBean classificationSetBean = getItem(position);

        // Only the name is bound here; the adapter gives the tv_delete and tv_modify views found
        // by the holder no text and no listener.
        holder.tv_name.setText(classificationSetBean.getTypeName());

        // removeItem's full rebind rewrites these tags, so the position reported on a click
        // matches the shortened list.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ClassificationSetBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_delete,tv_modify;

        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            if (!isItem) {
                return;
            }
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_delete = (TextView) v.findViewById(R.id.tv_delete);
            tv_modify = (TextView) v.findViewById(R.id.tv_modify);
        }
    }

    public void setOnItemClickListener(ClassificationSelectAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void removeItem(int position) {
        try {
            // For an out-of-range position List.remove throws. The exception is caught and
            // printed, the list stays as it was and no change is notified.
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
