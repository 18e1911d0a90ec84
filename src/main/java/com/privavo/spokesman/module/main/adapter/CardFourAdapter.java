/*
 * Binds each SupplyBean in the list to a card row: text fields, a formatted click fee and
 * percentage, a header image, and a product-image area whose layout depends on how many products
 * the bean has. Top, cancel, setup and delete taps go to the static
 * FragmentFourEndorsement.instance with the bean and its bind-time position. Share, image and card
 * taps start activities with the bean serialized into the intent. The list is held by reference
 * and changed in place by addData, removeItem and setItem, each of which calls
 * notifyDataSetChanged. Root-view taps reach OnItemClickListener through the position stored as
 * the view's tag.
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
import com.privavo.spokesman.module.main.fragment.FragmentFourEndorsement;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;
import com.privavo.spokesman.module.order.SharesDetail;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * RecyclerView 的adapter
 */
public class CardFourAdapter extends RecyclerView.Adapter<CardFourAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    /**
     * Called from onClick with the row position read from the tag; while it is null, root-view
     * taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    /**
     * A single field shared by every bind, holding the grid adapter of the card bound most
     * recently; onBindViewHolder reads it again in the same call to attach the picture listener,
     * so every branch must set or clear it.
     */
    private SupplyPicsAdapter imageAdapter;
    /**
     * Built once in the constructor and reused for every image load: memory and disk caching, EXIF
     * orientation honoured, plain bitmap display.
     */
    private DisplayImageOptions options;

    /**
     * The caller's list is stored, not copied, so addData, removeItem and setItem change that same
     * list.
     */
    public CardFourAdapter(List<SupplyBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<SupplyBean> list;

    /**
     * Replaces the reference; later addData calls append to this new list.
     */
    public void setData(List<SupplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list with addAll, so the list must be mutable; an unmodifiable list
     * throws UnsupportedOperationException here.
     */
    public void addData(List<SupplyBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Shared by every row's root view; the position comes from the tag that onBindViewHolder sets,
     * not from a captured variable.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_item, viewGroup, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int i) {
        // i is supplied by RecyclerView and lies below getItemCount, so getItem's bounds check
        // passes.
        final SupplyBean bean = getItem(i);
        holder.tv_title.setText(bean.getName());
        holder.tv_all_num.setText(bean.getProductNum());
        holder.tv_sale_num.setText(bean.getSaleNum());
        // Only a non-empty main-products string shows the label. Worked example: text starts with
        // " 主营 ", so indexOf gives 0 and the marker is 4 characters long, making the span 0 to 4.
        // The first four characters get a red background and white text; start1/end1 compute the
        // same range.
        if (bean.getMainProducts() != null && bean.getMainProducts().length() > 0) {
            holder.tv_content.setVisibility(View.VISIBLE);
            String text = " 主营   " + bean.getMainProducts();
            int start = text.indexOf(" 主营 ");
            int end = start + " 主营 ".length();
            int start1 = text.indexOf(" 主营 ");
            int end1 = start1 + " 主营 ".length();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new BackgroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.WHITE), start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_content.setText(style);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // The fee string is parsed and shown with two decimals, e.g. "1.5" becomes "1.50元/次"; a
        // non-numeric string makes parseDouble throw NumberFormatException.
        if (bean.getNewClickFee() != null && bean.getNewClickFee().length() > 0) {
            holder.tv_click.setText(new DecimalFormat("0.00").format(Double.parseDouble(bean.getNewClickFee())) + "元/次");
        } else {
            holder.tv_click.setText("");
        }
        // The default-locale percent format multiplies by 100 with no fraction digits, e.g. "0.25"
        // becomes "25%"; only null is checked, so an empty or non-numeric string reaches
        // parseDouble and throws.
        if (bean.getYjPercent() != null) {
            holder.tv_proportion.setText(NumberFormat.getPercentInstance().format(Double.parseDouble(bean.getYjPercent())));
        } else {
            holder.tv_proportion.setText("");
        }
        // Values starting with "http" (https included) are loaded as they are; anything else is
        // treated as a path under NetworkConstants.IMG_SERVE.
        if (bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.civ_img, options);
        } else {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.civ_img, options);
        }
        // Rows are recycled, so each branch sets the visibility of all three image views to keep a
        // previous card's layout from showing. One product shows the single iv_img. Four products
        // use a 2-column grid, filling 2×2, with iv_img_station shown. Any other count uses 3
        // columns.
        if (bean.getProductList() != null && bean.getProductList().size() > 0) {
            if (bean.getProductList().size() == 1) {
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img_station.setVisibility(View.GONE);
                if (bean.getProductList().get(0).getPic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), holder.iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), holder.iv_img, options);
                }
            } else if (bean.getProductList().size() == 4) {
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                // A new GridLayoutManager is created on every bind, because the column count can
                // differ from the card previously bound to this holder.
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
            // Cleared so the listener block below does not attach to the previous card's adapter.
            imageAdapter = null;
            holder.rv_grid.setVisibility(View.GONE);
            holder.iv_img_station.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.GONE);
        }
        // The click helpers are rebuilt on each bind with the bind-time position. removeItem and
        // setItem call notifyDataSetChanged, which rebinds visible rows, so these positions follow
        // the current list.
        holder.tv_to_share.setOnClickListener(new ShareClick(bean, i));
        holder.tv_delete.setOnClickListener(new DeleteClick(bean, i));
        // An endDate of "1" shows the ll_show_more action panel; setItem flips this flag and
        // rebinds.
        if (bean.getEndDate() != null && bean.getEndDate().equals("1")) {
            holder.ll_show_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_show_more.setVisibility(View.GONE);
        }
        holder.tv_top.setOnClickListener(new TopClick(bean, i));
        holder.tv_cancel.setOnClickListener(new CancelClick(bean, i));
        holder.tv_setup.setOnClickListener(new SetupClick(bean, i));
        // Opens the picture viewer at position 1; grid cells below pass postion + 1, so both use
        // 1-based positions.
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeListPicView.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", bean);
                intent.putExtras(mBundle);
                intent.putExtra("position", 1);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        });
        if (imageAdapter != null) {
            imageAdapter.setOnItemClickListener(new SupplyPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    Intent intent = new Intent(context, NoticeListPicView.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("bean", bean);
                    intent.putExtras(mBundle);
                    intent.putExtra("position", postion + 1);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
        }
        // Writes the card's coordinates into the static Constants.LAT/LNG before opening
        // SupplyDetail. A null lat clears both to "" so the previous card's values do not carry
        // over; lng is copied without its own check.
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
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", bean);
                intent.putExtras(mBundle);
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        // Touches on the grid are handed to ll_item and its result returned. Because
        // setOnClickListener makes ll_item clickable, it consumes the events, the grid's own
        // handling is skipped, and a tap on the grid opens the card detail.
        holder.rv_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return holder.ll_item.onTouchEvent(motionEvent);
            }
        });
        // Read back by onClick as the row position for OnItemClickListener.
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Positions at or past the end return null; a negative position is not caught by this check
     * and reaches list.get, which throws.
     */
    public SupplyBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every child view once when the holder is created, so binds only set content and
     * listeners.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_img;
        public TextView tv_title, tv_to_share, tv_click, tv_proportion, tv_content, tv_top, tv_cancel, tv_setup, tv_delete;
        private TextView tv_sale_num, tv_all_num;
        public ImageView iv_img;
        RecyclerView rv_grid;
        public ImageView iv_img_station;
        private LinearLayout ll_item, ll_show_more;


        /**
         * With isItem false every field stays null; onCreateViewHolder always passes true.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                civ_img = (CircleImageView) view.findViewById(R.id.civ_img);
                civ_img.setIsCircle(true);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_to_share = (TextView) view.findViewById(R.id.tv_to_share);
                tv_click = (TextView) view.findViewById(R.id.tv_click);
                tv_proportion = (TextView) view.findViewById(R.id.tv_proportion);
                rv_grid = (RecyclerView) view.findViewById(R.id.rv_grid);
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                iv_img_station = (ImageView) view.findViewById(R.id.iv_img_station);
                // Sizes iv_img_station as a square of (display width − 80 dp) / 3. For example, a
                // 1080 px screen where 80 dp converts to 240 px gives 840 / 3 = 280 px. The inner
                // class uses the adapter's context field for the conversion.
                ViewGroup.LayoutParams params = iv_img_station.getLayoutParams();
                params.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 80)) / 3;
                params.height = params.width;
                iv_img_station.setLayoutParams(params);
                ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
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

    /**
     * This and the cancel, setup and delete helpers forward to the static
     * FragmentFourEndorsement.instance, so that instance must be set when the button is tapped.
     */
    private class TopClick implements View.OnClickListener {
        private int position;
        private SupplyBean bean;

        public TopClick(SupplyBean bean, int i) {
            this.bean = bean;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            FragmentFourEndorsement.instance.toTop(bean, position);
        }
    }

    private class CancelClick implements View.OnClickListener {
        private int position;
        private SupplyBean bean;

        public CancelClick(SupplyBean bean, int i) {
            this.bean = bean;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            FragmentFourEndorsement.instance.toCancel(bean, position);
        }
    }

    private class SetupClick implements View.OnClickListener {
        private int position;
        private SupplyBean bean;

        public SetupClick(SupplyBean bean, int i) {
            this.bean = bean;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            FragmentFourEndorsement.instance.toSetup(bean, position);
        }
    }

    private class DeleteClick implements View.OnClickListener {
        private int position;
        private SupplyBean bean;

        public DeleteClick(SupplyBean bean, int i) {
            this.bean = bean;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            FragmentFourEndorsement.instance.toDelete(bean, position);
        }
    }

    /**
     * Opens SharesDetail with the bean serialized under "bean".
     */
    private class ShareClick implements View.OnClickListener {
        private int position;
        private SupplyBean bean;

        public ShareClick(SupplyBean bean, int i) {
            this.bean = bean;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SharesDetail.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("bean", bean);
            intent.putExtras(mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * An out-of-range index throws inside the try; the exception is printed, and the list is left
     * unchanged with no refresh.
     */
    public void removeItem(int i) {
        try {
            list.remove(i);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the bean's endDate flag: "1" becomes "0", any other non-empty value becomes "1", and
     * null or empty becomes "1". The refresh then shows or hides ll_show_more to match. A bad
     * index is caught and printed.
     */
    public void setItem(int i) {
        try {
            if (list.get(i).getEndDate() != null && list.get(i).getEndDate().length() > 0) {
                if (list.get(i).getEndDate().equals("1")) {
                    list.get(i).setEndDate("0");
                } else {
                    list.get(i).setEndDate("1");
                }
            } else {
                list.get(i).setEndDate("1");
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
