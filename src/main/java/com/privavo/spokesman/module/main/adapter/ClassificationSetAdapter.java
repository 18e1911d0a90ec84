/*
 * Lists ClassificationSetBean entries by type name; each row has delete and modify actions that
 * are passed to the hosting ClassificationSet screen. A click on the whole row follows the row-tag
 * path: the position is stored as the view tag on bind and read back in onClick for the
 * OnItemClickListener. The delete and modify views get new Delete and Modify listeners on every
 * bind, and each captures the bean and position at that moment. The list is held by reference and
 * changed through setData, addData and removeItem, each followed by notifyDataSetChanged.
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
import com.privavo.spokesman.module.main.ClassificationSet;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.List;

public class ClassificationSetAdapter extends RecyclerView.Adapter<ClassificationSetAdapter.SimpleAdapterViewHolder> implements
        View.OnClickListener {
    private List<ClassificationSetBean> list;
    /**
     * Must be a ClassificationSet instance. The Delete and Modify listeners cast it to that type
     * when clicked, and any other context makes the cast throw ClassCastException.
     */
    private Context context;
    private DisplayImageOptions options;

    public ClassificationSetAdapter(List<ClassificationSetBean> list, Context context) {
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

    private ClassificationSetAdapter.OnItemClickListener mOnItemClickListener = null;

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
    public ClassificationSetAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classification_set_item, viewGroup, false);
        ClassificationSetAdapter.SimpleAdapterViewHolder h = new ClassificationSetAdapter.SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return h;
    }

    @Override
    public void onBindViewHolder(ClassificationSetAdapter.SimpleAdapterViewHolder holder, int position) {
        ClassificationSetBean classificationSetBean = getItem(position);

        holder.tv_name.setText(classificationSetBean.getTypeName());

        // New listener objects are made on each bind so the captured bean and position always
        // match the row now shown; they replace a recycled holder's old listeners.
        holder.tv_delete.setOnClickListener(new Delete(classificationSetBean, position));

        holder.tv_modify.setOnClickListener(new Modify(classificationSetBean, position));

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

    public void setOnItemClickListener(ClassificationSetAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void removeItem(int position) {
        try {
            list.remove(position);
            // Binding every row again after a removal also rebuilds the Delete and Modify
            // listeners, so rows that moved up carry their new positions, not the ones captured
            // before.
            notifyDataSetChanged();
        } catch (Exception e) {
            // Reached when the position is out of range. The list and the display stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Click target for a row's delete view. It passes the bean and the position captured at bind
     * time to ClassificationSet.deleteData.
     */
    private class Delete implements View.OnClickListener {
        private ClassificationSetBean classificationSetBean;
        private int position;

        public Delete(ClassificationSetBean classificationSetBean, int position) {
            this.classificationSetBean = classificationSetBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((ClassificationSet) context).deleteData(classificationSetBean, position);
        }
    }

    /**
     * Same shape as Delete, but passes the bean and position to ClassificationSet.modifyData.
     */
    private class Modify implements View.OnClickListener {
        private ClassificationSetBean classificationSetBean;
        private int position;

        public Modify(ClassificationSetBean classificationSetBean, int position) {
            this.classificationSetBean = classificationSetBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((ClassificationSet) context).modifyData(classificationSetBean, position);
        }
    }
}
