/*
 * Binds a list of ProductsBean items to product_item rows in a RecyclerView, showing each item's
 * name, two prices at two decimals, a sales count and a picture loaded through the shared
 * ImageLoader. Row taps all reach the adapter itself as one shared listener, which reads the
 * position stored in the row's tag during binding and forwards it to the registered
 * OnItemClickListener. Each row's share area gets its own ShareClick that calls the static
 * FragmentProduct.instance, so that fragment must exist when the button is pressed. The list is
 * held by reference: setData swaps it and addData appends to it, each followed by a full refresh.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.module.main.bean.ProductsBean;
import com.privavo.spokesman.module.main.fragment.FragmentProduct;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {
    /**
     * Stays null until setOnItemClickListener is called, and onClick checks for null, so row taps
     * before registration are silently dropped.
     */
    private OnItemClickListener mOnItemClickListener = null;

    private Context context;

    private List<ProductsBean> list;
    private String percent;

    public ProductAdapter(List<ProductsBean> list, Context context, String percent) {
        this.list = list;
        this.context = context;
        this.percent = percent;
        // Built once and reused for every displayImage call, with memory and disk caching and EXIF
        // orientation applied; the field itself is declared further down.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setData(List<ProductsBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list given to the constructor or setData, so that list must be modifiable
     * and its owner sees the new items too.
     */
    public void addData(List<ProductsBean> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Integer tag is put on the row by onBindViewHolder and unboxed here.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_item, parent, false);
        // Passing true makes the holder look up its child views and size the picture.
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
        // A single listener serves every row; the position comes from the view's tag, not from the
        // holder.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        final ProductsBean homeBean = getItem(position);
        holder.tv_title.setText(homeBean.getName());
        // The pattern always prints two decimals, so "12.5" shows as 12.50 and "3" as 3.00.
        DecimalFormat df1 = new DecimalFormat("0.00");
        // Only the first entry of the price list is shown; the price string must be numeric, since
        // Double.parseDouble throws NumberFormatException otherwise.
        holder.tv_money.setText(df1.format(Double.parseDouble(homeBean.getPriceList().get(0).getPrice())));
        // The buy price is optional. When it is null, tv_two is cleared.
        if (homeBean.getPriceList().get(0).getBuyPrice() != null) {
            holder.tv_two.setText(df1.format(Double.parseDouble(homeBean.getPriceList().get(0).getBuyPrice())));
        } else {
            holder.tv_two.setText("");
        }
        // The sale count is shown with a fixed text suffix.
        holder.tv_sale.setText(homeBean.getSale_num()+"人已买");
        // Relative picture paths get NetworkConstants.IMG_SERVE in front; any path starting with
        // "http", https included, is used as it stands.
        if(!homeBean.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + homeBean.getPic(), holder.iv_pic, options);
        }else{
            ImageLoader.getInstance().displayImage(homeBean.getPic(), holder.iv_pic, options);
        }
        // A new ShareClick is made on each bind so it holds the bean and position of the current
        // binding, not of a recycled one.
        holder.rl_share.setOnClickListener(new ShareClick(homeBean, position));
        // Reset on every bind because recycled rows would otherwise report the position of their
        // previous item.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position at or past the end of the list.
     */
    public ProductsBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    private DisplayImageOptions options;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_title, tv_money, tv_two, tv_sale;

        private RelativeLayout rl_share;

        public SimpleAdapterViewHolder(View itemView, boolean init) {
            super(itemView);
            if (init) {
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                tv_sale = (TextView) itemView.findViewById(R.id.tv_sale);
                tv_two = (TextView) itemView.findViewById(R.id.tv_two);
                rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);

                // Width is the display width minus 30dp, and height is three quarters of it, with
                // integer division first: a width of 1050 gives 1050 / 4 = 262, then 262 * 3 = 786
                // rather than 787.5.
                ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
                layoutParams.width = App.getInstance().getDisplayWidth() - DipToPx.dip2px
                        (ProductAdapter.this.context, 30);
                layoutParams.height = (App.getInstance().getDisplayWidth() - DipToPx.dip2px
                        (ProductAdapter.this.context, 30)) / 4 * 3;
                iv_pic.setLayoutParams(layoutParams);
            }

        }
    }

    private class ShareClick implements View.OnClickListener {
        private ProductsBean bean;
        private int position;

        public ShareClick(ProductsBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //分享
            FragmentProduct.instance.share(bean, position);
        }
    }
}
