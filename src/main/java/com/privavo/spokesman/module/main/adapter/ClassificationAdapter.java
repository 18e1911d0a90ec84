/*
 * Shows ProductClassificationBean rows by name in a RecyclerView and highlights one chosen row.
 * The adapter keeps the list object it was given, not a copy, so setData swaps that reference and
 * addData appends into whatever list is held now. Each row view uses the adapter itself as its
 * click listener. onBindViewHolder stores the row's position as the view tag, and onClick reads it
 * back and passes it to the registered OnItemClickListener.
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
import com.privavo.spokesman.module.main.bean.ProductClassificationBean;

import java.util.List;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.SimpleAdapterViewHolder> implements
        View.OnClickListener {
    private List<ProductClassificationBean> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Index of the highlighted row. The constructor always overwrites this default and is the only
     * place that sets it, so the highlight stays fixed for the adapter's life. With -1, or any
     * index past the end, no row is highlighted.
     */
    private int selectPosition = -1;
    private String percent;

    public ClassificationAdapter(List<ProductClassificationBean> list, Context context, int selectPosition) {
        this.list = list;
        this.context = context;
        this.selectPosition = selectPosition;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public void setData(List<ProductClassificationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ProductClassificationBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stays null until setOnItemClickListener is called; until then onClick drops clicks without
     * notice.
     */
    private ClassificationAdapter.OnItemClickListener mOnItemClickListener = null;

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
    public ClassificationAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classification_item, viewGroup, false);
        ClassificationAdapter.SimpleAdapterViewHolder h = new ClassificationAdapter.SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return h;
    }

    @Override
    public void onBindViewHolder(ClassificationAdapter.SimpleAdapterViewHolder holder, int position) {
        ProductClassificationBean bean = getItem(position);
        holder.tv_title.setText(bean.getName());

        // Each branch sets both colours, so a recycled holder never keeps the red of the row it
        // showed before. With selectPosition 2, row 2 gets red text and a red line, while rows 0,
        // 1 and 3 get black text and a transparent line.
        if (selectPosition == position) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.red));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The tag is set again on every bind because holders are reused for other positions;
        // onClick casts it back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position at or past the end instead of throwing; a negative position
     * still reaches List.get, which throws.
     */
    public ProductClassificationBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public View view_line;

        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            if (!isItem) {
                return;
            }
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            view_line = v.findViewById(R.id.view_line);
        }
    }

    public void setOnItemClickListener(ClassificationAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
