/*
 * Shows up to nine specification labels from a product's price list as chips. The chip at
 * currentPosition is drawn with the main colour and white text, and the rest are drawn gray. A tap
 * on a label's text goes to the static ExchangeShop.instance.textClick with the bean and its
 * position. setItem moves the highlight by storing a new index and rebinding every row. The row
 * root also carries its position as a tag for the optional OnItemClickListener.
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
import com.privavo.spokesman.module.main.ExchangeShop;
import com.privavo.spokesman.module.main.ProductDetailBean;

import java.util.List;

public class CateAdapter extends RecyclerView.Adapter<CateAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{
    private List<ProductDetailBean.PriceListBean> list;
    private Context context;
    /**
     * Index of the highlighted label; a value outside the bound range highlights nothing.
     */
    private int currentPosition;
    private DisplayImageOptions options;
    private CateAdapter.OnItemClickListener mOnItemClickListener = null;

    public CateAdapter(List<ProductDetailBean.PriceListBean> list, Context context, int currentPosition) {
        this.list = list;
        this.context = context;
        this.currentPosition = currentPosition;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setData(List<ProductDetailBean.PriceListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_text = (TextView) view.findViewById(R.id.tv_text);
            }
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cate_item, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        final ProductDetailBean.PriceListBean bean = list.get(position);
        // Both branches set the background and text colour because recycled holders keep the
        // previous row's look.
        if (position == currentPosition) {
            holder.tv_text.setBackgroundResource(R.drawable.solid_main_color);
            holder.tv_text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_text.setBackgroundResource(R.drawable.solid_gray_color);
            holder.tv_text.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
        }
        // Captures the bind-time position; ExchangeShop.instance must be set by the time the text
        // is tapped.
        holder.tv_text.setOnClickListener(new TextClick(bean, position));
        holder.tv_text.setText(bean.getSpec());
        holder.itemView.setTag(position);
    }

    private class TextClick implements View.OnClickListener {
        private ProductDetailBean.PriceListBean bean;
        private int position;

        public TextClick(ProductDetailBean.PriceListBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ExchangeShop.instance.textClick(bean, position);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine, so a list of 12 specs shows only the first 9 and entries 9 to 11
        // are never bound.
        if (list.size() > 9)
            return 9;
        else
            return list.size();
    }

    /**
     * Positions are not range-checked here; the full rebind repaints both the old and the new
     * highlighted chip.
     */
    public void setItem(int position) {
        try {
            currentPosition = position;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks against the full list rather than the nine-entry cap, so positions 9 and up still
     * return items.
     */
    public ProductDetailBean.PriceListBean getItem(int position) {
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }

    public void setOnItemClickListener(CateAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
