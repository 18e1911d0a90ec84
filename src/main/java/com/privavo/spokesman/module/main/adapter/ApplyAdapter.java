/*
 * Shows a list of supplier entries and can append more entries or remove one. Each entry shows a
 * name, an address, main products, a sales count, a click fee, a commission percentage and an
 * image. Each bind fills every text view and blanks any whose value is missing, so a reused row
 * never shows an earlier entry's text. Two areas in each row pass the bean and index to the static
 * Apply.instance: the phone area calls reject and the other calls toClick. A tap on the row itself
 * goes to a listener of type SupplyAdapter.OnItemClickListener, with the index read from the row
 * tag.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.Apply;
import com.privavo.spokesman.module.main.bean.SupplyBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * Typed with SupplyAdapter's listener interface, so callers pass that type to
     * setOnItemClickListener.
     */
    private SupplyAdapter.OnItemClickListener mOnItemClickListener = null;
    private List<SupplyBean> list;
    private DisplayImageOptions options;
    private Context context;

    public ApplyAdapter(List<SupplyBean> list,Context context){
        this.list = list;
        this.context = context;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Holds the given list by reference; later addData and removeItem change that same object.
     */
    public void setData(List<SupplyBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which is the caller's own list object, then rebinds every row.
     */
    public void addData(List<SupplyBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Row taps reach the listener with the tagged index; with no listener, nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(view,true);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // The position is always below getItemCount, so getItem does not return null here.
        SupplyBean supplyBean = getItem(position);
        holder.tv_title.setText(supplyBean.getName());
        if (supplyBean.getAddress()!=null){
            holder.tv_address.setText(supplyBean.getAddress());
        }else {
            holder.tv_address.setText("");
        }

        if (supplyBean.getMainProducts()!=null){
            // The "main products:" label is set black with a font tag, and the products follow;
            // since the whole string goes through Html.fromHtml, any markup in the products is
            // rendered too.
            String html="<font color = '#000000'>主营产品：</font>" + supplyBean.getMainProducts();
            holder.tv_content.setText(Html.fromHtml(html));
        }else {
            holder.tv_content.setText("");
        }
        holder.tv_sale_num.setText("销量：" + supplyBean.getSaleNum());

        // A present click fee must be numeric; it is shown with two decimals and a per-click
        // unit, so "0.5" becomes "0.50元/次". A missing one shows nothing.
        if (supplyBean.getNewClickFee()!=null && supplyBean.getNewClickFee().length()>0){
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p=decimalFormat.format(Double.parseDouble(supplyBean.getNewClickFee()));//format 返回的是字符串
            holder.tv_click.setText(p+"元/次");
        }else {
            holder.tv_click.setText("");
        }
        // The percent format multiplies by 100 and rounds to whole percent in the default locale's
        // style, so "0.15" shows as "15%"; only null counts as missing, so any other value must
        // parse as a number.
        if (supplyBean.getYjPercent()!=null) {
            NumberFormat nf = NumberFormat.getPercentInstance();
            holder.tv_proportion.setText(nf.format(Double.parseDouble(supplyBean.getYjPercent())));
        }else {
            holder.tv_proportion.setText("");
        }
        // pic must be non-null; a relative value such as "x.png" loads from IMG_SERVE + "x.png",
        // while http URLs load directly.
        if (!supplyBean.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +supplyBean.getPic(), holder.civ_img, options);
        }else {
            ImageLoader.getInstance().displayImage(supplyBean.getPic(), holder.civ_img, options);
        }

        // Handlers are created again on each bind, so they carry the current bean and index.
        holder.ll_phone.setOnClickListener(new PhoneClick(supplyBean,position));
        holder.ll_to.setOnClickListener(new ToClick(supplyBean,position));
        // onClick unboxes this tag as the row index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    public SupplyBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_img;
        public TextView tv_title;
        public TextView tv_address;
        public TextView tv_content;
        public TextView tv_sale_num;
        public TextView tv_click;
        public TextView tv_proportion;
        private LinearLayout ll_phone;
        private LinearLayout ll_to;

        public SimpleAdapterViewHolder(View itemView, boolean holdView) {
            super(itemView);
            if (holdView) {
                // The image view is set up once per holder, not on each bind.
                civ_img = (CircleImageView) itemView.findViewById(R.id.civ_img);
                civ_img.setIsCircle(false);
                civ_img.setRoundRect(8f);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_sale_num = (TextView) itemView.findViewById(R.id.tv_sale_num);
                tv_click = (TextView) itemView.findViewById(R.id.tv_click);
                tv_proportion = (TextView) itemView.findViewById(R.id.tv_proportion);
                ll_phone = (LinearLayout) itemView.findViewById(R.id.ll_phone);
                ll_to = (LinearLayout) itemView.findViewById(R.id.ll_to);
            }
        }
    }

    public void setOnItemClickListener(SupplyAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An out-of-range index is caught and printed, and the list and rows are left unchanged.
     */
    public void removeItem(int position){
        try {
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A tap on ll_phone hands the bean and its bind-time index to Apply.instance.reject;
     * Apply.instance must be set at that moment.
     */
    private class PhoneClick implements View.OnClickListener{
        SupplyBean bean;
        int position;
        public PhoneClick(SupplyBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Apply.instance.reject(bean,position);
        }
    }

    /**
     * A tap on ll_to forwards to Apply.instance.toClick in the same way.
     */
    private class ToClick implements View.OnClickListener{
        SupplyBean bean;
        int position;
        public ToClick(SupplyBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Apply.instance.toClick(bean,position);
        }
    }
}
