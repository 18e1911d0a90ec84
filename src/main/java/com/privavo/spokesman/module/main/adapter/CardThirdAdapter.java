/*
 * Binds a list of SupplyBean records into card rows in a RecyclerView. Each row shows a round
 * logo, a name, sale and stock counts, a labelled main-products line, a click fee, a percentage,
 * and zero, one or a grid of product pictures. onCreateViewHolder inflates card_item and registers
 * the adapter as the row's click listener. onBindViewHolder fills the row and tags it with its
 * position, so onClick can report that position to the OnItemClickListener. The top, cancel, setup
 * and delete buttons hand the bean and position to the static FragmentThirdEndorsement.instance,
 * while share, picture and row taps start activities with the bean in a Bundle.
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
import com.privavo.spokesman.module.main.NoticeListPicView;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.fragment.FragmentThirdEndorsement;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;
import com.privavo.spokesman.module.order.SharesDetail;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CardThirdAdapter extends RecyclerView.Adapter<CardThirdAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{
    private List<SupplyBean> list;
    private Context context;
    /**
     * Shared image options for every ImageLoader call in this adapter: bitmaps are cached in
     * memory and on disk, and EXIF orientation is honoured.
     */
    private DisplayImageOptions options;
    private CardThirdAdapter.OnItemClickListener mOnItemClickListener = null;
    /**
     * Holds the picture adapter built for the row being bound; onBindViewHolder sets it in every
     * branch (null for an empty product list) and reads it at the end of the same call to attach
     * the picture click listener.
     */
    private SupplyPicsAdapter imageAdapter;

    public CardThirdAdapter(List<SupplyBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Replaces the list reference rather than its contents and redraws every row; later addData
     * calls append into this same list object.
     */
    public void setData(List<SupplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object currently held, which is the one passed to the constructor or
     * setData, so the caller's list grows too; that list must accept addAll.
     */
    public void addData(List<SupplyBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // Row-level handler registered in onCreateViewHolder; the position comes from the Integer
        // tag set at the end of onBindViewHolder, so the cast relies on that tag being present.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_img;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_to_share;
        public TextView tv_click;
        public TextView tv_proportion;
        RecyclerView rv_grid;
        public ImageView iv_img;
        public ImageView iv_img_station;
        private LinearLayout ll_item;
        private TextView tv_sale_num;//已售
        private TextView tv_all_num;
        private LinearLayout ll_show_more;
        public TextView tv_top;
        public TextView tv_cancel;
        public TextView tv_setup;
        public TextView tv_delete;

        /**
         * onCreateViewHolder only passes true; with false no view is looked up and every field
         * stays null.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                civ_img = (CircleImageView) view.findViewById(R.id.civ_img);
                civ_img.setIsCircle(true);
                tv_title =  (TextView) view.findViewById(R.id.tv_title);
                tv_content =  (TextView) view.findViewById(R.id.tv_content);
                tv_to_share =  (TextView) view.findViewById(R.id.tv_to_share);
                tv_click =  (TextView) view.findViewById(R.id.tv_click);
                tv_proportion =  (TextView) view.findViewById(R.id.tv_proportion);
                rv_grid =  (RecyclerView) view.findViewById(R.id.rv_grid);
                iv_img =  (ImageView) view.findViewById(R.id.iv_img);
                iv_img_station =  (ImageView) view.findViewById(R.id.iv_img_station);
                ViewGroup.LayoutParams lp = iv_img_station.getLayoutParams();
                // Sizes the placeholder as a square one third of the screen width less 80 dp; if
                // that offset comes to 240 px, a 1080 px wide display gives (1080 - 240) / 3 = 280
                // px per side.
                int width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 80))/3;
                lp.width = width;
                lp.height = width;
                iv_img_station.setLayoutParams(lp);
                ll_item =(LinearLayout) view.findViewById(R.id.ll_item);
                ll_show_more = (LinearLayout) view.findViewById(R.id.ll_show_more);
                tv_top = (TextView) view.findViewById(R.id.tv_top);
                tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                tv_setup = (TextView) view.findViewById(R.id.tv_setup);
                tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
                tv_all_num = (TextView) view.findViewById(R.id.tv_all_num);
            }
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        CardThirdAdapter.SimpleAdapterViewHolder viewHolder = new CardThirdAdapter.SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        // getItem returns null at or past the list end; positions bound by RecyclerView stay below
        // getItemCount, which is the list size.
        final SupplyBean bean = getItem(position);
        holder.tv_title.setText(bean.getName());
        holder.tv_all_num.setText(bean.getProductNum());
        holder.tv_sale_num.setText(bean.getSaleNum());
        // Shown only for a non-empty string. In " 主营   X", indexOf gives 0 and the span ends at 4,
        // covering the leading space, the two label characters and one space, which leaves two
        // plain spaces before the products.
        if (bean.getMainProducts() != null && bean.getMainProducts().length() > 0){
            holder.tv_content.setVisibility(View.VISIBLE);
            // white-on-red label in front of the main products
            String string = " 主营   "+bean.getMainProducts();
            int startIndex = string.indexOf(" 主营 ");
            int endIndex = startIndex + " 主营 ".length();
            // These indices repeat the label's, so both spans cover the same range; the foreground
            // span is EXCLUSIVE_INCLUSIVE, so text inserted at its end would also turn white.
            int startIndexName = string.indexOf(" 主营 ");
            int endIndexName = startIndexName + " 主营 ".length();
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            style.setSpan(new BackgroundColorSpan(Color.RED),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.WHITE),
                    startIndexName, endIndexName, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_content.setText(style);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // The fee must parse as a double and is shown with two decimals and a per-time suffix, so
        // "1.5" becomes "1.50元/次"; null or empty clears the text so a recycled row keeps no old
        // value.
        if (bean.getNewClickFee() != null && bean.getNewClickFee().length() > 0)
            holder.tv_click.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getNewClickFee())) + "元/次");
        else
            holder.tv_click.setText("");
        // The value must parse as a double and is formatted as a fraction, so "0.15" shows as 15%
        // in the default locale's percent format.
        if (bean.getYjPercent() != null)
            holder.tv_proportion.setText(NumberFormat.getPercentInstance().format(Double.parseDouble(bean.getYjPercent())));
        else
            holder.tv_proportion.setText("");
        // getPic must be non-null; a path without an http prefix is treated as relative and
        // prefixed with NetworkConstants.IMG_SERVE.
        if (!bean.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.civ_img, options);
        } else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.civ_img, options);
        }
        // Layout by picture count: exactly one shows the single iv_img, exactly four uses a
        // two-column grid plus the placeholder, and any other count (2, 3, 5 and up) uses a
        // three-column grid. A null or empty list hides all three views. Each branch sets all
        // three visibilities because holders are recycled.
        if (bean.getProductList() != null && bean.getProductList().size() > 0) {
            if (bean.getProductList().size() == 1){
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img_station.setVisibility(View.GONE);
                if (!bean.getProductList().get(0).getPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), holder.iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), holder.iv_img, options);
                }
            } else if (bean.getProductList().size() == 4){
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                holder.rv_grid.setLayoutManager(new GridLayoutManager(context, 2));
                holder.rv_grid.setAdapter(imageAdapter);
                holder.rv_grid.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.VISIBLE);
            } else {
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                holder.rv_grid.setLayoutManager(new GridLayoutManager(context, 3));
                holder.rv_grid.setAdapter(imageAdapter);
                holder.rv_grid.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.GONE);
            }
        } else {
            imageAdapter = null;
            holder.rv_grid.setVisibility(View.GONE);
            holder.iv_img_station.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.GONE);
        }
        holder.tv_to_share.setOnClickListener(new ShareClick(bean, position));
        holder.tv_delete.setOnClickListener(new DeleteClick(bean, position));
        if (bean.getEndDate() != null && bean.getEndDate().equals("1")) {
            holder.ll_show_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_show_more.setVisibility(View.GONE);
        }
        holder.tv_top.setOnClickListener(new TopClick(bean, position));
        holder.tv_cancel.setOnClickListener(new CancelClick(bean, position));
        holder.tv_setup.setOnClickListener(new SetupClick(bean, position));
        // Opens the picture viewer at index 1, the one-based index of the only picture, with type
        // 2.
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NoticeListPicView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("position", 1);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        });
        if (imageAdapter != null) {
            // Grid taps pass a one-based index, so the third picture (position 2) opens the viewer
            // at 3.
            imageAdapter.setOnItemClickListener(new SupplyPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position + 1);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
        }
        // Writes the bean's coordinates into the static Constants.LAT and LNG before starting
        // SupplyDetail; when the latitude is null, both are reset to empty strings rather than
        // keeping the previous row's values.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getLat() != null) {
                    Constants.LAT = bean.getLat();
                    Constants.LNG = bean.getLng();
                } else {
                    Constants.LAT = "";
                    Constants.LNG = "";
                }
                Intent intent = new Intent(context, SupplyDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });

        // Forwards touches on the picture grid to ll_item's own touch handling, so a tap on the
        // grid area can count as a row tap; the return value reports whether ll_item consumed the
        // event.
        holder.rv_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return holder.ll_item.onTouchEvent(motionEvent);
            }
        });
        // Read back by onClick to report this row's position.
        holder.itemView.setTag(position);
    }

    /**
     * Each action listener captures the bean and the bind-time position;
     * FragmentThirdEndorsement.instance must be set by the time the button is tapped.
     */
    private class SetupClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public SetupClick(SupplyBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentThirdEndorsement.instance.toSetup(bean, position);
        }
    }

    private class CancelClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public CancelClick(SupplyBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentThirdEndorsement.instance.toCancel(bean, position);
        }
    }

    private class TopClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public TopClick(SupplyBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentThirdEndorsement.instance.toTop(bean, position);
        }
    }

    private class DeleteClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public DeleteClick(SupplyBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentThirdEndorsement.instance.toDelete(bean, position);
        }
    }

    /**
     * Unlike the other action listeners, sharing starts SharesDetail directly with the bean in a
     * Bundle.
     */
    private class ShareClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public ShareClick(SupplyBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SharesDetail.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for positions at or past the list end instead of throwing.
     */
    public SupplyBean getItem(int position) {
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }

    public void setOnItemClickListener(CardThirdAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Any exception from the removal, such as an index out of range, is printed and swallowed
     * before notifyDataSetChanged runs, so the rows stay as they were.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty value becomes "1", "1" becomes "0", and any other value becomes "1"; the
     * rebind then makes onBindViewHolder show or hide ll_show_more from the new value. An
     * out-of-range position is caught and printed.
     */
    public void setItem(int position) {
        // toggles the "show more" flag stored in endDate
        try {
            if (list.get(position).getEndDate() != null && list.get(position).getEndDate().length() > 0) {
                if (list.get(position).getEndDate().equals("1")) {
                    list.get(position).setEndDate("0");
                } else {
                    list.get(position).setEndDate("1");
                }
            } else {
                list.get(position).setEndDate("1");
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
