/*
 * Binds product rows for BuyGoods from the caller's list, which the adapter keeps and grows in
 * addData. Each bind fills in the name, the first listed price, the sales count and the cover. It
 * also sets a click listener that hands that row's product back to BuyGoods.toEdit.
 */
package com.privavo.spokesman.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.module.main.BuyGoods;
import com.privavo.spokesman.module.main.bean.ProductsBean;

import java.util.List;

/**
 * Product rows: cover, name, the first price when there is one, and the sales.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {
    private List<ProductsBean> list;
    /**
     * The screen that receives the tapped product.
     */
    private BuyGoods buyGoods;

    public GoodsAdapter(List<ProductsBean> list, BuyGoods buyGoods) {
        this.list = list;
        this.buyGoods = buyGoods;
    }

    /**
     * Appends a further page.
     */
    public void addData(List<ProductsBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ProductsBean bean = list.get(position);
        holder.tv_title.setText(bean.getName());
        // Only the first entry of the price list is shown, so a price of 9.9 appears as ¥9.9. With
        // no list or an empty one the text is cleared, so a reused row shows no old price.
        holder.tv_money.setText(bean.getPriceList() != null && bean.getPriceList().size() > 0 ? "¥" + bean.getPriceList().get(0).getPrice() : "");
        // The sales count is printed as it comes, followed by 人已买.
        holder.tv_sale.setText(bean.getSale_num() + "人已买");
        // getPic must not be null here, as startsWith is called on it; a path not starting with
        // http goes after IMG_SERVE.
        ImageLoader.getInstance().displayImage(bean.getPic().startsWith("http") ? bean.getPic() : NetworkConstants.IMG_SERVE + bean.getPic(),
                holder.iv_pic, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and captures this row's bean, so a reused
                // row opens the product it now shows.
                buyGoods.toEdit(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_title, tv_money, tv_sale;

        Holder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_sale = (TextView) view.findViewById(R.id.tv_sale);
            // Sharing belongs to the shop's product list, not to this one.
            view.findViewById(R.id.rl_share).setVisibility(View.GONE);
        }
    }
}
