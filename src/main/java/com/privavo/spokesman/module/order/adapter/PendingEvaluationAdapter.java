/*
 * Lists goods waiting for a review as RecyclerView rows, each with an image, product name, price,
 * quantity and a status area. Each bind fills the goods fields and then calls setStatusView. That
 * call sets a fixed pending status, hides the left and center buttons, and wires the right button
 * to open the Evaluate screen for that row's product and order. The list is held by reference,
 * replaced by setData and extended by addData, with a full redraw either way. A tap elsewhere on
 * the row goes through the shared onClick, which forwards the position stored as the view tag to
 * the optional item listener.
 */
package com.privavo.spokesman.module.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.order.Evaluate;
import com.privavo.spokesman.module.order.bean.PendingEvaluationBean;

import java.text.DecimalFormat;
import java.util.List;

public class PendingEvaluationAdapter extends RecyclerView.Adapter<PendingEvaluationAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    private List<PendingEvaluationBean> list;
    private Context context;
    /**
     * The pattern "0.00" always prints two decimals, so "3.5" shows as 3.50.
     */
    private final DecimalFormat df;

    public PendingEvaluationAdapter(List<PendingEvaluationBean> list, Context context) {
        this.list = list;
        this.context = context;
        df = new DecimalFormat("0.00");
    }

    /**
     * Keeps the given list itself, not a copy, then rebinds every row.
     */
    public void setData(List<PendingEvaluationBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Adds into the held list, which therefore must be modifiable.
     */
    public void addData(List<PendingEvaluationBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_evaluation_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Unlike getItem, this indexes the list directly, so a position out of range throws
        // instead of giving null.
        PendingEvaluationBean item = list.get(position);
        // A full "http" URL is used as is. Any other value is a path under
        // NetworkConstants.IMG_SERVE, so "x.jpg" loads IMG_SERVE + "x.jpg".
        if (item.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(item.getPic(), holder.imageView, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }else{
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+ item.getPic(), holder.imageView, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }
        holder.tv_context.setText(item.getProductName());
        // The price is parsed as a double first, so "8" becomes ¥8.00, and a non-numeric price
        // throws NumberFormatException.
        holder.tv_price_shop.setText("¥" + df.format(Double.parseDouble(item.getPrice())));
        holder.tv_count.setText("x" + item.getNum());
        // Runs on every bind, so a recycled row is fully reset and its right button opens the item
        // now bound, not the earlier one.
        setStatusView(holder.status, holder.left, holder.center, holder.right, item, position);
        // onClick reads this tag back as the row's position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for a position at or past the end, and throws for a negative one.
     */
    public PendingEvaluationBean getItem(int position) {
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
        TextView status;
        TextView left;
        TextView center;
        TextView right;
        LinearLayout ll_parent;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // This adapter always passes true, so every view field is looked up.
            if (isItem) {
                ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
                status = (TextView) itemView.findViewById(R.id.tv_status);
                imageView = (CircleImageView) itemView.findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5);
                tv_context = (TextView) itemView.findViewById(R.id.tv_content);
                tv_price_shop = (TextView) itemView.findViewById(R.id.tv_price_shop);
                tv_count = (TextView) itemView.findViewById(R.id.tv_count);
                tv_cate = (TextView) itemView.findViewById(R.id.tv_cate);
                left = (TextView) itemView.findViewById(R.id.tv_left);
                center = (TextView) itemView.findViewById(R.id.tv_center);
                right = (TextView) itemView.findViewById(R.id.tv_right);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Sets every control it touches on each call, so no state from a recycled row's previous item
     * survives. The position argument is not read.
     */
    private void setStatusView(TextView tvStatus, TextView tvLeft, TextView tvCenter, TextView tvRight, final PendingEvaluationBean bean, int position) {
        tvStatus.setText("待评价");
        // Only the right button is offered in this list. Left and center are hidden rather than
        // removed from the layout.
        tvLeft.setVisibility(View.GONE);
        tvCenter.setVisibility(View.GONE);
        tvRight.setText("立即评价");
        tvRight.setBackgroundResource(R.drawable.frame_main_color_solid);
        tvRight.setTextColor(context.getResources().getColor(R.color.project_main_color));
        tvRight.setEnabled(true);
        // The button's own listener takes the tap, so tapping it opens Evaluate instead of
        // reaching the row's item listener. Each bind replaces this listener with one that
        // captures the current bean.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the screen from the constructor's context, carrying the bean's product id
                // as "productId" and its id as "orderId".
                Intent intent = new Intent(context, Evaluate.class);
                intent.putExtra("productId", bean.getProductId());
                intent.putExtra("orderId", bean.getId());
                context.startActivity(intent);
            }
        });
    }
}
