/*
 * Binds SupplyBean entries to supply_item rows showing a title, product count, highlighted
 * main-products line, sale count, click fee, commission percentage, avatar and product pictures.
 * onBindViewHolder picks one of three picture layouts by product count and builds a
 * SupplyPicsAdapter for each row that has products. Taps on the single picture, on the grid
 * pictures and on the row copy the entry's coordinates into the static Constants.LAT and
 * Constants.LNG, then open SupplyDetail. A tap on ll_to goes instead to the static
 * FragmentSupply.instance. The imageAdapter field is shared across binds, and each bind overwrites
 * it before attaching its listener.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.fragment.FragmentSupply;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SupplyAdapter extends RecyclerView.Adapter<SupplyAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private List<SupplyBean> list;
    private Context context;
    private DisplayImageOptions options;

    public SupplyAdapter(List<SupplyBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())// 原图
                .build();
    }

    public void setData(List<SupplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void addData(List<SupplyBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    private OnItemClickListener mOnItemClickListener = null;
    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_img;
        public TextView tv_title, tv_content, tv_sale_num, tv_click, tv_proportion,tv_all_num;
        private LinearLayout ll_item,ll_to;
        public ImageView iv_img,iv_img_station;
        RecyclerView rv_grid;
        public SimpleAdapterViewHolder(View view, boolean needItem) {
            super(view);
            if (needItem) {
                civ_img = view.findViewById(R.id.civ_img);
                // Turns on circular drawing for the avatar once per holder, since holders are
                // reused across rows.
                civ_img.setIsCircle(true);
                tv_title = view.findViewById(R.id.tv_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_sale_num = view.findViewById(R.id.tv_sale_num);
                tv_click = view.findViewById(R.id.tv_click);
                tv_proportion = view.findViewById(R.id.tv_proportion);
                ll_to=view.findViewById(R.id.ll_to);
                rv_grid = view.findViewById(R.id.rv_grid);
                iv_img = view.findViewById(R.id.iv_img);
                iv_img_station = view.findViewById(R.id.iv_img_station);
                //图片宽高都为屏幕宽度减去边距后的1/3
                ViewGroup.LayoutParams headerLP = iv_img_station.getLayoutParams();
                // The square side is one third of the display width minus 75 dp of margins. If the
                // margin comes to 225 px on a 1080 px display, each side is (1080 - 225) / 3 = 285
                // px; the next line copies the width into the height.
                headerLP.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 25+25+25)) / 3;
                headerLP.height = headerLP.width;
                iv_img_station.setLayoutParams(headerLP);
                ll_item=view.findViewById(R.id.ll_item);
                tv_all_num=view.findViewById(R.id.tv_all_num);
            }

        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supply_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // The whole row view uses this adapter as its listener, and the position is read back from
        // its tag.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }
    /**
     * Holds the picture adapter built by the most recent bind. The listener setup later in
     * onBindViewHolder reads this field, so it must be assigned or cleared earlier in the same
     * bind.
     */
    private SupplyPicsAdapter imageAdapter;
    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        final SupplyBean imageBean = getItem(position);
        holder.tv_title.setText(imageBean.getName());
        holder.tv_all_num.setText(imageBean.getProductNum());
        // A null or empty main-products value hides the line entirely.
        if(imageBean.getMainProducts()!=null&&imageBean.getMainProducts().length()>0){
            holder.tv_content.setVisibility(View.VISIBLE);
            // The label is put in front so that it can be styled. The search finds it at index 0
            // with length 4, so both spans cover characters 0 to 4 and only the label gets the red
            // background and white text.
            String mainProducts=" 主营   "+imageBean.getMainProducts();
            int startIndex1 = mainProducts.indexOf(" 主营 ");
            int endIndex1 = startIndex1 + " 主营 ".length();
            int startIndex2 = mainProducts.indexOf(" 主营 ");
            int endIndex2 = startIndex2 + " 主营 ".length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mainProducts);
            //设置背景色,颜色是红色
            spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.RED),
                    startIndex1,
                    endIndex1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置前景色,颜色是白色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
                    startIndex2,
                    endIndex2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_content.setText(spannableStringBuilder);
        }else {
            holder.tv_content.setVisibility(View.GONE);
        }


        holder.tv_sale_num.setText(imageBean.getSaleNum());
        // The fee string is parsed as a double and shown with two decimals, so "1.5" becomes 1.50
        // followed by the unit suffix. A null or empty fee clears the text, so a recycled row
        // shows no earlier value.
        if (imageBean.getNewClickFee() != null && imageBean.getNewClickFee().length() > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_click.setText(df.format(Double.parseDouble(imageBean.getNewClickFee())) + "元/次");
        } else {
            holder.tv_click.setText("");
        }
        // The percent formatter multiplies by 100, so "0.15" shows as 15%. Only null is treated as
        // missing here.
        if (imageBean.getYjPercent() != null) {
            NumberFormat ptFormat = NumberFormat.getPercentInstance();
            holder.tv_proportion.setText(ptFormat.format(Double.parseDouble(imageBean.getYjPercent())));
        } else {
            holder.tv_proportion.setText("");
        }

        // Paths without an http prefix are treated as relative to the server and prefixed with
        // NetworkConstants.IMG_SERVE. Full URLs, https included, pass through unchanged.
        if (!imageBean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + imageBean.getPic(), holder.civ_img, options);
        } else {
            ImageLoader.getInstance().displayImage(imageBean.getPic(), holder.civ_img, options);
        }
        // The picture layout depends on the product count. One product shows a single large image.
        // Four products show a two-column grid plus iv_img_station. Any other count shows a
        // three-column grid, which SupplyPicsAdapter caps at nine cells.
        if (imageBean.getProductList()!=null&&imageBean.getProductList().size() > 0) {
            if (imageBean.getProductList().size() == 1) {
                // The single-picture case still assigns imageAdapter, so the listener block below
                // works on this row's adapter and not on an earlier row's.
                imageAdapter = new SupplyPicsAdapter(imageBean.getProductList(), context);
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img_station.setVisibility(View.GONE);
                if (!imageBean.getProductList().get(0).getPic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + imageBean.getProductList().get(0).getPic(), holder.iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(imageBean.getProductList().get(0).getPic(), holder.iv_img, options);
                }
            } else if (imageBean.getProductList().size() == 4) {
                imageAdapter = new SupplyPicsAdapter(imageBean.getProductList(), context);
                // Two columns arrange four pictures as 2 by 2 instead of 3 plus 1.
                GridLayoutManager manager = new GridLayoutManager(context, 2);
                holder.rv_grid.setLayoutManager(manager);
                holder.rv_grid.setAdapter(imageAdapter);
                holder.rv_grid.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.VISIBLE);
            }else{
                imageAdapter = new SupplyPicsAdapter(imageBean.getProductList(), context);
                // For example, 5 pictures fill a row of 3 and a row of 2, while 12 pictures show
                // only 9 because SupplyPicsAdapter caps its count.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.rv_grid.setLayoutManager(manager);
                holder.rv_grid.setAdapter(imageAdapter);
                holder.rv_grid.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.GONE);
            }
        } else {
            // 不再沿用上一行的图片适配器，避免把它的点击指向本行
            imageAdapter = null;
            // All three picture views are hidden, so a recycled holder keeps no pictures from an
            // earlier row.
            holder.rv_grid.setVisibility(View.GONE);
            holder.iv_img_station.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.GONE);
        }
        // A new ToClick is made on each bind and captures this row's bean and position, so a
        // recycled holder never keeps an old target.
        holder.ll_to.setOnClickListener(new ToClick(imageBean, position));
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the latitude is checked for null. When it is present, both coordinates are
                // copied as they are; otherwise both become empty strings.
                if(imageBean.getLat()!=null){
                    Constants.LAT=imageBean.getLat();
                    Constants.LNG=imageBean.getLng();
                }else{
                    Constants.LAT="";
                    Constants.LNG="";
                }
                // The detail screen receives the serialized bean, type 1, the bound position and
                // the entry id.
                Intent intent = new Intent(context, SupplyDetail.class);
                Bundle bundle =new Bundle();
                bundle.putSerializable("bean",imageBean);
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                intent.putExtra("position", position);
                intent.putExtra("id",imageBean.getId());
                context.startActivity(intent);
            }
        });
        // imageAdapter is null only for rows without products, which have no grid to tap.
        if(imageAdapter!=null){
            // A tap on any grid picture opens the same detail as the row, and the picture index is
            // not passed on.
            imageAdapter.setOnItemClickListener(new SupplyPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int picIndex) {
                    if(imageBean.getLat()!=null){
                        Constants.LAT=imageBean.getLat();
                        Constants.LNG=imageBean.getLng();
                    }else{
                        Constants.LAT="";
                        Constants.LNG="";
                    }
                    Intent intent = new Intent(context, SupplyDetail.class);
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("bean",imageBean);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 1);
                    intent.putExtra("position", position);
                    intent.putExtra("id",imageBean.getId());
                    context.startActivity(intent);
                }
            });
        }

        // A tap on ll_item does the same coordinate copy and SupplyDetail launch as the picture
        // taps.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageBean.getLat()!=null){
                    Constants.LAT=imageBean.getLat();
                    Constants.LNG=imageBean.getLng();
                }else{
                    Constants.LAT="";
                    Constants.LNG="";
                }
                Intent intent = new Intent(context, SupplyDetail.class);
                Bundle bundle =new Bundle();
                bundle.putSerializable("bean",imageBean);
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                intent.putExtra("position", position);
                intent.putExtra("id",imageBean.getId());
                context.startActivity(intent);
            }
        });
        // Touches that the grid handles itself are passed to ll_item's onTouchEvent. Its return
        // value tells the grid whether they were consumed, so taps on the grid's own area act like
        // taps on the row.
        holder.rv_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.ll_item.onTouchEvent(event);
            }
        });
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }
    /**
     * Hands the tap to the static FragmentSupply.instance, which must be set when the tap happens.
     */
    private class ToClick implements View.OnClickListener {
        SupplyBean bean;
        int position;

        public ToClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FragmentSupply.instance.toClick(bean, position);
        }
    }
    /**
     * Passes the entry's user name to the fragment's callPhone.
     */
    private class PhoneClick implements View.OnClickListener {
        SupplyBean bean;
        int position;

        public PhoneClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
           FragmentSupply.instance.callPhone(bean.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Positions at or past the end give null instead of throwing.
     */
    public SupplyBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void removeItem(int position){
        // An out-of-range position is caught and printed, and the list and view stay as they were.
        try {
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
