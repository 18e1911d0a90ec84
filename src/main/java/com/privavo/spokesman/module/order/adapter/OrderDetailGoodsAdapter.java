/*
 * Lists the goods lines of one order in a RecyclerView, one row per detail entry showing an image,
 * product name, price, quantity and category. The adapter holds the caller's list by reference:
 * setData swaps it, addData appends to it, and both redraw every row. Binding stores each row's
 * position as its view tag, and the one shared onClick reads that tag back and forwards it to the
 * registered item listener. With no listener set, a tap does nothing.
 */
package com.privavo.spokesman.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.module.order.bean.OrderBean;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailGoodsAdapter extends RecyclerView.Adapter<OrderDetailGoodsAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    private List<OrderBean.DetailListBean> list;
    private Context context;
    /**
     * The pattern "0.00" always gives two decimals, so a price string of "12.5" is shown as 12.50.
     */
    private final DecimalFormat df;

    public OrderDetailGoodsAdapter(List<OrderBean.DetailListBean> list, Context context) {
        this.list = list;
        this.context = context;
        df = new DecimalFormat("0.00");
    }

    /**
     * Keeps the given list itself, not a copy, and then rebinds every row.
     */
    public void setData(List<OrderBean.DetailListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, so that list must support addAll. The passed list
     * itself is not kept.
     */
    public void addData(List<OrderBean.DetailListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the layout's root parameters and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_goods_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        OrderBean.DetailListBean item = getItem(position);
        // A picture value that starts with "http" is used as a full URL. Any other value is
        // treated as a path and prefixed with NetworkConstants.IMG_SERVE, so "a/b.jpg" loads
        // IMG_SERVE + "a/b.jpg".
        if (item.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(item.getPic(), holder.imageView, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }else{
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+item.getPic(), holder.imageView, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }
        holder.tv_context.setText(item.getProductName());
        // The price string is parsed as a double before formatting, so "9.9" shows as ¥9.90, and a
        // non-numeric price throws NumberFormatException.
        holder.tv_price_shop.setText("¥"+df.format(Double.parseDouble(item.getPrice())));
        holder.tv_count.setText("x"+item.getNum());
        // The category label is written for a non-null, non-empty category and cleared
        // otherwise, so a reused row keeps no earlier item's category.
        if (item.getCategory()!=null&&item.getCategory().length()>0){
            holder.tv_cate.setText("种类:"+item.getCategory());
        }else{
            holder.tv_cate.setText("");
        }
        // Written on every bind, so a recycled row reports its current position to onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position at or past the end. A negative position still reaches list.get
     * and throws.
     */
    public OrderBean.DetailListBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        com.privavo.spokesman.common.widgets.view.CircleImageView imageView;
        TextView tv_context;
        TextView tv_price_shop;
        TextView tv_count;
        TextView tv_cate;

        /**
         * Views are looked up only when isItem is true. This adapter always passes true.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                imageView = (com.privavo.spokesman.common.widgets.view.CircleImageView) itemView.findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5);
                tv_context = (TextView) itemView.findViewById(R.id.tv_content);
                tv_price_shop = (TextView) itemView.findViewById(R.id.tv_price_shop);
                tv_count = (TextView) itemView.findViewById(R.id.tv_count);
                tv_cate = (TextView) itemView.findViewById(R.id.tv_cate);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
