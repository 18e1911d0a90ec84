/*
 * Shows ClassificationSetBean entries as setup_item rows, each with a type name and a delete icon,
 * and shows the ll_all_type block on the first row only. Taps on the delete icon and on that block
 * go through DeleteClick and AllClick to the static Setup.instance, carrying the bean and position
 * captured at bind time, so Setup must exist when they fire. Whole-row taps use the adapter as one
 * shared listener that reads the position from the row's tag. removeItem drops an entry and
 * refreshes every row, which also refreshes the captured positions.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.Setup;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;

import java.util.List;

public class SetupAdapter extends RecyclerView.Adapter<SetupAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * Typed as SupplyAdapter's listener interface, the same type setOnItemClickListener accepts,
     * so callers register a SupplyAdapter.OnItemClickListener here.
     */
    private SupplyAdapter.OnItemClickListener mOnItemClickListener = null;

    private Context context;

    private List<ClassificationSetBean> list;

    public SetupAdapter(List<ClassificationSetBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setData(List<ClassificationSetBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void addData(List<ClassificationSetBean> list) {
        // Appends into the held list, so it must be modifiable and its owner sees the added
        // entries.
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position stored by onBindViewHolder, unboxed from Integer.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setup_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
        // All rows share this adapter as their click listener.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        final ClassificationSetBean homeBean = getItem(position);
        // Visibility is set in both branches because rows are recycled; a view first bound at
        // position 0 and reused lower down would otherwise keep the block visible.
        if(position==0){
            holder.ll_all_type.setVisibility(View.VISIBLE);
        }else{
            holder.ll_all_type.setVisibility(View.GONE);
        }
        holder.tv_type.setText(homeBean.getTypeName());
        // The position is captured now; it stays correct after a removal only because removeItem
        // rebinds every row.
        holder.iv_delete.setOnClickListener(new DeleteClick(homeBean, position));
        holder.ll_all_type.setOnClickListener(new AllClick(homeBean, position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position at or past the end of the list.
     */
    public ClassificationSetBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    private DisplayImageOptions options;

    public void setOnItemClickListener(SupplyAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void removeItem(int position) {
        // An out-of-range position, or a list that cannot shrink, throws here; the exception is
        // printed and the list and views stay as they were.
        try {
            list.remove(position);
            // A full refresh rather than a single-item removal makes every row rebind, so tags and
            // the positions held by DeleteClick and AllClick shift down to match the shorter list.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_delete;
        public TextView tv_type;
        public LinearLayout ll_all_type;

        public SimpleAdapterViewHolder(View itemView, boolean init) {
            super(itemView);
            if (init) {
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                ll_all_type = (LinearLayout) itemView.findViewById(R.id.ll_all_type);
            }

        }
    }

    private class DeleteClick implements View.OnClickListener {
        ClassificationSetBean bean;
        int position;

        public DeleteClick(ClassificationSetBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Deletion handling is left to Setup, which receives the bean and its bound position.
            Setup.instance.toClick(bean,position);
        }
    }

    private class AllClick implements View.OnClickListener {
        ClassificationSetBean bean;
        int position;

        public AllClick(ClassificationSetBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the first row's all-type tap to Setup with its bean and position.
            Setup.instance.toAllClick(bean,position);
        }
    }
}
