/*
 * Binds orders to RecyclerView rows. Each row shows the store icon and name, a nested list of the
 * order's goods, a price and freight summary, and up to three action buttons chosen by the order's
 * status code. onBindViewHolder fills the fixed parts, then setStatusView sets each button's
 * label, style and click listener for that status. Button clicks are passed to the hosting Order
 * screen by casting context, and goods clicks go through Order.instanse, so button clicks need the
 * context to be an Order. Some actions also pass the row position captured at bind time.
 * removeItem drops a row and rebinds every row, which keeps those positions current.
 */
package com.privavo.spokesman.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.module.order.bean.OrderBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Simple RecyclerView Adapter
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {

    /**
     * Reassigned on every bind, so it refers only to the goods adapter of the row bound last; each
     * row's nested RecyclerView keeps its own adapter through setAdapter.
     */
    private OrderGoodsAdapter orderGoodsAdapter;

    private Context context;

    /**
     * Must be non-null: getItemCount and addData use it without a check.
     */
    private List<OrderBean> list;

    /**
     * Gives the paid amount exactly two decimals, e.g. "12.5" becomes "12.50" and "3" becomes
     * "3.00".
     */
    private final DecimalFormat df;

    public OrderAdapter(List<OrderBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        df = new DecimalFormat("0.00");
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row.
     */
    public void setData(List<OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Appends in place, so the list given to the constructor or setData must allow addAll.
     */
    public void addData(List<OrderBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = null;


    /**
     * The position comes from the tag set at the end of onBindViewHolder; with no listener
     * registered the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener !=null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // A click consumed by a child with its own listener, such as ll_parent, does not reach
        // this row-level listener.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {

        // Every later line dereferences bean, and getItem returns null only for positions at or
        // past the end of the list.
        final OrderBean bean = getItem(position);

        // A new goods adapter and layout manager are made on each bind, so a recycled row never
        // keeps the previous order's goods.
        orderGoodsAdapter = new OrderGoodsAdapter(bean.getDetailList(),context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        holder.rv_grid.setLayoutManager(layout);
        holder.rv_grid.setAdapter(orderGoodsAdapter);
        // A click on any goods row opens this order's details through the static Order.instanse.
        // The inner position parameter is ignored, and it hides the outer position, which is not
        // used here.
        orderGoodsAdapter.setOnItemClickListener(new OrderGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Order.instanse.detailOrder(bean);
            }
        });

        // The order price is parsed as a double and formatted to two decimals, and a non-numeric
        // price throws NumberFormatException. For 3 items and a price of "25" the text reads 共3件商品
        // 实付款:¥25.00.
        Spannable priceText = new SpannableString("共"+bean.getAllNum()+"件商品 实付款:¥"+df.format(Double.parseDouble(bean.getOrder_price())));
        // Covers only the character at index 4, and a scale of 1.0 leaves its size unchanged. With
        // a one-digit count that character is 品, and each extra digit moves it one character
        // earlier in the phrase.
        priceText.setSpan(new RelativeSizeSpan(1.f), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceText);
        // Freight is compared as a number but shown as its raw string, e.g. "8" shows (含运费8元);
        // zero or negative values show (免运费).
        if(Double.parseDouble(bean.getFreight())>0.0){
            holder.tv_freight.setText("(含运费"+bean.getFreight()+"元)");
        }else{
            holder.tv_freight.setText("(免运费)");
        }

        // Values starting with http are loaded as given; anything else is taken as a path and
        // prefixed with NetworkConstants.IMG_SERVE.
        if (bean.getMPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(bean.getMPic(), holder.store_icon, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }else{
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getMPic(), holder.store_icon, ImageLoaderUtils.createOptions(R.drawable.default_loading_img));
        }
        holder.tv_title.setText(bean.getMName());

        // The buttons are reset on every bind so that a recycled row takes on this order's
        // actions.
        setStatusView(holder.tv_wuliu,holder.status,holder.left,holder.center,holder.right,bean,position);
        // This listener holds the bean of the current bind, so a recycled row opens the order it
        // now shows.
        holder.ll_parent.setOnClickListener(new DetailOrderListener(bean));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public OrderBean getItem(int position) {
        if (position < list.size()) {
            return  list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_parent;
        CircleImageView store_icon;
        TextView tv_title;
        TextView status;
        TextView price;
        TextView tv_freight;
        TextView left,center,right;
        RecyclerView rv_grid;
        TextView tv_wuliu;

        public SimpleAdapterViewHolder(View itemView, boolean bindViews) {
            super(itemView);
            if (bindViews) {
                ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
                store_icon = (CircleImageView) itemView.findViewById(R.id.store_icon);
                // Done once per holder: the icon is drawn as a rectangle with corner radius 5
                // instead of a circle.
                store_icon.setIsCircle(false);
                store_icon.setRoundRect(5f);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                status = (TextView) itemView.findViewById(R.id.tv_status);
                price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_freight = (TextView) itemView.findViewById(R.id.tv_freight);
                left = (TextView) itemView.findViewById(R.id.tv_left);
                center = (TextView) itemView.findViewById(R.id.tv_center);
                right = (TextView) itemView.findViewById(R.id.tv_right);
                rv_grid = (RecyclerView) itemView.findViewById(R.id.rv_grid);
                tv_wuliu = (TextView) itemView.findViewById(R.id.tv_wuliu);
            }
        }
    }

    public static interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     *
     * 0 待付款、1待发货、2待收货、3已完成、4已取消、5已退款、6退款中、7退款驳回
     */
    private void setStatusView(TextView wuliuView,TextView statusView,TextView leftView, TextView centerView, TextView rightView,
                               OrderBean bean, final int position) {
        // The status is parsed as a double, so "2" and "2.0" pick the same branch and a
        // non-numeric value throws NumberFormatException. Each branch sets visibility, text,
        // background, text colour and listener for the buttons it shows. A code outside 0–7
        // matches no branch, and the views keep whatever the recycled holder showed before.
        if (Double.parseDouble(bean.getStatus())==0) {//待付款
            statusView.setText("待付款");
            wuliuView.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            centerView.setText("取消订单");
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            // Passes "4", the code the list above gives for a cancelled order, along with a
            // confirmation message.
            centerView.setOnClickListener(new CancelOrderListener(bean, position,"4","您确定要取消订单吗？"));
            rightView.setText("付        款");
            rightView.setBackgroundResource(R.drawable.frame_main_color_solid);
            rightView.setTextColor(context.getResources().getColor(R.color.project_main_color));
            rightView.setOnClickListener(new PayOrderListener(bean));
        } else if(Double.parseDouble(bean.getStatus())==1){//待发货
            statusView.setText("待发货");
            wuliuView.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            centerView.setText("申请退款");
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            centerView.setOnClickListener(new ApplyRefundMoneyListener(bean, position));
            rightView.setText("查看详情");
            rightView.setBackgroundResource(R.drawable.frame_main_color_solid);
            rightView.setTextColor(context.getResources().getColor(R.color.project_main_color));
            rightView.setOnClickListener(new DetailOrderListener(bean));
        }else if(Double.parseDouble(bean.getStatus())==2){
            statusView.setText("待收货");
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            // A positive express id gives three buttons: refund on the left and tracking in the
            // centre. Without one there is no tracking button, refund moves to the centre and
            // tv_wuliu is shown instead.
            if(Double.parseDouble(bean.getExpressId())>0.0){
                wuliuView.setVisibility(View.GONE);
                leftView.setVisibility(View.VISIBLE);
                leftView.setText("申请退款");
                leftView.setBackgroundResource(R.drawable.frame_divide);
                leftView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
                leftView.setOnClickListener(new ApplyRefundListener(bean, position));
                centerView.setText("查看物流");
                centerView.setBackgroundResource(R.drawable.frame_divide);
                centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
                centerView.setOnClickListener(new CheckExpressListener(bean));
            }else{
                leftView.setVisibility(View.GONE);
                wuliuView.setVisibility(View.VISIBLE);
                centerView.setText("申请退款");
                centerView.setBackgroundResource(R.drawable.frame_divide);
                centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
                centerView.setOnClickListener(new ApplyRefundListener(bean, position));
            }
            rightView.setText("确认收货");
            rightView.setBackgroundResource(R.drawable.frame_main_color_solid);
            rightView.setTextColor(context.getResources().getColor(R.color.project_main_color));
            // In both sub-cases the right button confirms receipt.
            rightView.setOnClickListener(new ConformOrderListener(bean));
        }else if(Double.parseDouble(bean.getStatus())==3){
            statusView.setText("已完成");
            wuliuView.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            centerView.setText("查看详情");
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            centerView.setOnClickListener(new DetailOrderListener(bean));
            rightView.setText("删除订单");
            rightView.setBackgroundResource(R.drawable.frame_divide);
            rightView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setOnClickListener(new DeleteOrderListener(bean, position));
        }else if(Double.parseDouble(bean.getStatus())==4){
            statusView.setText("已取消");
            wuliuView.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            // Statuses 4 and 5 use the same layout: delete in the centre and details on the right.
            rightView.setText("查看详情");
            rightView.setBackgroundResource(R.drawable.frame_divide);
            rightView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setOnClickListener(new DetailOrderListener(bean));
            centerView.setText("删除订单");
            centerView.setOnClickListener(new DeleteOrderListener(bean, position));
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
        }else if(Double.parseDouble(bean.getStatus())==5){
            statusView.setText("已退款");
            wuliuView.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            rightView.setText("查看详情");
            rightView.setBackgroundResource(R.drawable.frame_divide);
            rightView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setOnClickListener(new DetailOrderListener(bean));
            centerView.setText("删除订单");
            centerView.setOnClickListener(new DeleteOrderListener(bean, position));
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
        } else if(Double.parseDouble(bean.getStatus())==6){//退款中
            wuliuView.setVisibility(View.GONE);
            statusView.setText("退款中");
            leftView.setVisibility(View.GONE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            centerView.setText("取消申请");
            // Uses the same cancel call as status 0 but passes "2", the code the list gives for
            // awaiting receipt.
            centerView.setOnClickListener(new CancelOrderListener(
                    bean, position, "2", "您确定要取消退款申请吗？"));
            centerView.setBackgroundResource(R.drawable.frame_divide);
            centerView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setText("查看详情");
            rightView.setBackgroundResource(R.drawable.frame_divide);
            rightView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setOnClickListener(new DetailOrderListener(bean));
        }else if(Double.parseDouble(bean.getStatus())==7){//退款驳回
            wuliuView.setVisibility(View.GONE);
            statusView.setText("退款驳回");
            // Apart from status 2 with an express id, this is the only state with a visible left
            // button: reapply, then confirm receipt, then details.
            leftView.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            leftView.setText("重新申请");
            leftView.setOnClickListener(new ReApplyListener(bean, position));
            leftView.setBackgroundResource(R.drawable.frame_divide);
            leftView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            centerView.setText("确认收货");
            centerView.setBackgroundResource(R.drawable.frame_main_color_solid);
            centerView.setTextColor(context.getResources().getColor(R.color.project_main_color));
            centerView.setOnClickListener(new ConformOrderListener(bean));
            rightView.setText("查看详情");
            rightView.setBackgroundResource(R.drawable.frame_divide);
            rightView.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
            rightView.setOnClickListener(new DetailOrderListener(bean));
        }
    }

    /**
     * Each button listener keeps the bean, and where needed the position, from bind time and hands
     * them to the hosting Order. If context is not an Order, the cast throws ClassCastException on
     * click.
     */
    private class ApplyRefundListener implements View.OnClickListener {
        private OrderBean bean;
        private int position;

        public ApplyRefundListener(OrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).applyRefundOrder(bean, position);
        }
    }

    /**
     * Used only in status 1 and calls applyRefundMoneyOrder; ApplyRefundListener serves status 2
     * and calls applyRefundOrder instead.
     */
    private class ApplyRefundMoneyListener implements View.OnClickListener {
        private OrderBean bean;
        private int position;

        public ApplyRefundMoneyListener(OrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).applyRefundMoneyOrder(bean, position);
        }
    }

    /**
     * status is the code passed unchanged to cancelOrder, with the order id, row position and
     * message; it is "4" from status 0 and "2" from status 6.
     */
    private class CancelOrderListener implements View.OnClickListener {
        private OrderBean bean;
        private int position;
        private String status;
        private String message;

        public CancelOrderListener(OrderBean bean, int position, String status, String message) {
            this.bean = bean;
            this.position = position;
            this.status = status;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).cancelOrder(bean.getOrderId(), status, position, message);
        }
    }

    private class PayOrderListener implements View.OnClickListener {

        private OrderBean bean;

        public PayOrderListener(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).payOrder(bean);
        }
    }

    private class DetailOrderListener implements View.OnClickListener {

        private OrderBean bean;

        public DetailOrderListener(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).detailOrder(bean);
        }
    }

    /**
     * Always passes the fixed code "4" with the order id, whether it was bound in status 2 or 7.
     */
    private class ConformOrderListener implements View.OnClickListener {

        private OrderBean bean;

        public ConformOrderListener(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).confirmDialog(bean.getOrderId(),"4");
        }

    }

    /**
     * Sends the order's waybill number, express id and send time.
     */
    private class CheckExpressListener implements View.OnClickListener {

        private OrderBean bean;

        public CheckExpressListener(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).checkExpress(bean.getWillNo(),bean.getExpressId(),bean.getSendTime() );
        }

    }

    /**
     * Hands Order the order id and the row position captured at bind time.
     */
    private class DeleteOrderListener implements View.OnClickListener {

        private OrderBean bean;
        private int position;

        public DeleteOrderListener(OrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).deleteOrder(bean.getOrderId(), position);
        }
    }

    /**
     * Bound only in status 7 and passes the whole bean with the position.
     */
    private class ReApplyListener implements View.OnClickListener {

        private OrderBean bean;
        private int position;

        public ReApplyListener(OrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((Order) context).reApply(bean, position);
        }

    }

    /**
     * A position out of range makes remove throw; the exception is caught and printed and the list
     * is left unchanged. The full refresh rebinds every row, which renews the positions held in
     * tags and listeners now that later rows have moved up by one.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
