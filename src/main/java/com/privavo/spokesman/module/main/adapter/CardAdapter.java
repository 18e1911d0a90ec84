/*
 * Binds a list of SupplyBean records to card rows in a RecyclerView, showing a title, counts, a
 * labelled main-products line, click fee, percentage, a round avatar and a picture area whose
 * layout depends on how many products the bean carries. Each bean's endDate string doubles as the
 * open/closed flag for the row's extra menu: setItem toggles it and closeAllMenus clears it, and
 * both rebind every row. Taps on a row, its single image or any picture in its grid write the
 * bean's coordinates into Constants.LAT/LNG, close all menus and open SupplyDetail. The share
 * button opens SharesDetail, and the top, cancel, setup and delete buttons hand the bean and its
 * bound position to FragmentSecondEndorsement.instance.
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
import com.privavo.spokesman.module.main.fragment.FragmentSecondEndorsement;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;
import com.privavo.spokesman.module.order.SharesDetail;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    /**
     * Holds the caller's list object itself, so addData, removeItem, setItem and closeAllMenus
     * change the caller's list too.
     */
    private List<SupplyBean> list;
    /**
     * Stays null until setOnItemClickListener is called; while null, clicks on the row's root view
     * do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Reassigned on every bind, so it only refers to the picture adapter of the row bound most
     * recently, or null if that row had no products.
     */
    private SupplyPicsAdapter imageAdapter;
    private Context context;
    /**
     * Shared by every image load in this adapter: bitmaps are cached in memory and on disk, and
     * EXIF orientation is taken into account.
     */
    private DisplayImageOptions options;

    /**
     * Replaces the list reference rather than copying items, then rebinds every row.
     */
    public void setData(List<SupplyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which after setData is the caller's list, and then
     * rebinds every row.
     */
    public void addData(List<SupplyBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public CardAdapter(List<SupplyBean> list, Context context) {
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
     * Item点击监听
     */
    public interface OnItemClickListener {
        /**
         * For clicks on the row root, position is the value onBindViewHolder stored as the view's
         * tag.
         */
        void onItemClick(View view, int position);
    }


    /**
     * Registered on each inflated row root in onCreateViewHolder; the cast works only because
     * onBindViewHolder always sets an Integer tag before the row can be clicked.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        // Passing true makes the holder look up all of its child views and size iv_img_station.
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        // Stored as final so the anonymous click listeners below can use it after binding.
        final SupplyBean bean = getItem(position);

        holder.tv_title.setText(bean.getName());

        holder.tv_all_num.setText(bean.getProductNum());
        holder.tv_sale_num.setText(bean.getSaleNum());
        if (bean.getMainProducts() != null && bean.getMainProducts().length() > 0) {
            holder.tv_content.setVisibility(View.VISIBLE);

            // The label is followed by three spaces. The search for " 主营 " starts at index 0 and
            // its length is 4, so both spans cover characters 0 to 3, which gives white text on a
            // red background for the label only.
            String sbStr = " 主营   " + bean.getMainProducts();
            int startRed = sbStr.indexOf(" 主营 ");
            int endRed = startRed + " 主营 ".length();

            int startWhite = sbStr.indexOf(" 主营 ");
            int endWhite = startWhite + " 主营 ".length();

            SpannableStringBuilder style = new SpannableStringBuilder(sbStr);
            style.setSpan(new BackgroundColorSpan(Color.RED), startRed, endRed, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.WHITE), startWhite, endWhite, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.tv_content.setText(style);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        // The fee must parse as a double. For example, "0.5" is shown as "0.50元/次"; a non-numeric
        // string throws NumberFormatException out of the bind.
        if (bean.getNewClickFee() != null && bean.getNewClickFee().length() > 0) {
            DecimalFormat fnum = new DecimalFormat("0.00");
            holder.tv_click.setText(fnum.format(Double.parseDouble(bean.getNewClickFee())) + "元/次");
        } else {
            holder.tv_click.setText("");
        }

        // Only null is checked here, so the value must be a numeric fraction: "0.15" is shown as
        // "15%" by the default-locale percent format.
        if (bean.getYjPercent() != null) {
            holder.tv_proportion.setText(NumberFormat.getPercentInstance().format(Double.parseDouble(bean.getYjPercent())));
        } else {
            holder.tv_proportion.setText("");
        }

        // Relative paths get NetworkConstants.IMG_SERVE in front. Anything that begins with
        // "http", including "https" URLs, is used as it is.
        if (!bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.civ_img, options);
        } else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.civ_img, options);
        }

        // Picture layout by product count: 1 shows a single iv_img; 4 shows a 2-column grid plus
        // the iv_img_station view; any other count (2, 3, 5 or more) shows a 3-column grid.
        if (bean.getProductList() != null && bean.getProductList().size() > 0) {
            if (bean.getProductList().size() == 1) {
                // The adapter built here is never attached to rv_grid, but it still gets the click
                // listener below because imageAdapter is not null.
                imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img_station.setVisibility(View.GONE);
                if (!bean.getProductList().get(0).getPic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), holder.iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), holder.iv_img, options);
                }
            } else {
                if (bean.getProductList().size() == 4) {
                    imageAdapter = new SupplyPicsAdapter(bean.getProductList(), context);
                    // A new GridLayoutManager is set on every bind because recycled holders may
                    // have come from rows with a different count.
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
            }

        } else {
            // Clearing the field keeps the block below from attaching a listener to the previous
            // row's adapter.
            imageAdapter = null;
            holder.rv_grid.setVisibility(View.GONE);
            holder.iv_img_station.setVisibility(View.GONE);
            holder.iv_img.setVisibility(View.GONE);

        }

        // New listener objects are made on every bind so they capture this row's bean and
        // position; recycled views never keep a stale bean.
        holder.tv_to_share.setOnClickListener(new ShareClick(bean, position));
        holder.tv_delete.setOnClickListener(new DeleteClick(bean, position));

        // Only the exact string "1" shows the extra menu; null, empty or "0" hide it. setItem and
        // closeAllMenus maintain this flag.
        if (bean.getEndDate() != null && bean.getEndDate().equals("1")) {
            holder.ll_show_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_show_more.setVisibility(View.GONE);
        }

        holder.tv_top.setOnClickListener(new TopClick(bean, position));
        holder.tv_cancel.setOnClickListener(new CancelClick(bean, position));
        holder.tv_setup.setOnClickListener(new SetupClick(bean, position));

        // This handler, the grid handler and the row handler run the same sequence. Only lat is
        // null-checked, so lng is copied as it is whenever lat is present.
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getLat()!=null){
                    Constants.LAT=bean.getLat();
                    Constants.LNG=bean.getLng();
                }else{
                    Constants.LAT="";
                    Constants.LNG="";
                }
                // Closes any open menu before the row is left; the position argument has no effect
                // on which rows are closed.
                closeAllMenus(position);
                Intent intent = new Intent(context, SupplyDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                // SupplyDetail receives the serialized bean, a type of 2 and the bean id.
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });

        // Set after the branch above, so this always targets the picture adapter created for this
        // row.
        if (imageAdapter != null) {
            imageAdapter.setOnItemClickListener(new SupplyPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int location) {
                    if(bean.getLat()!=null){
                        Constants.LAT=bean.getLat();
                        Constants.LNG=bean.getLng();
                    }else{
                        Constants.LAT="";
                        Constants.LNG="";
                    }
                    closeAllMenus(position);
                    Intent intent = new Intent(context, SupplyDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", bean.getId());
                    context.startActivity(intent);
                }
            });
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getLat()!=null){
                    Constants.LAT=bean.getLat();
                    Constants.LNG=bean.getLng();
                }else{
                    Constants.LAT="";
                    Constants.LNG="";
                }
                closeAllMenus(position);
                Intent intent = new Intent(context, SupplyDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });

        // Touches handed to this listener are replayed into ll_item, so the row's press and click
        // behaviour covers the grid area; when ll_item consumes the event, the grid's own
        // onTouchEvent is skipped.
        holder.rv_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.ll_item.onTouchEvent(event);
            }
        });

        // onClick reads this tag. It is refreshed on each bind, so it follows the row's current
        // position after notifyDataSetChanged.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for an index at or past the end; a negative index still throws from list.get.
     */
    public SupplyBean getItem(int index) {
        if (index < list.size()) {
            return list.get(index);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * An out-of-range index is caught and printed, and in that case the list stays unchanged and
     * no rebind happens.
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
     * Every item's flag becomes "0" whatever it held before, including null or empty, and then all
     * rows rebind, which hides every ll_show_more.
     */
    public void closeAllMenus(int i){
        try {
            for (int j = 0; j < list.size(); j++) {
                if(list.get(j).getEndDate()!=null&&list.get(j).getEndDate().length()>0){
                    list.get(j).setEndDate("0");
                }else{
                    list.get(j).setEndDate("0");
                }
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles item i's menu and closes any other open one. For example, with flags ["1","0",null],
     * setItem(2) gives ["0","0","1"], and a second setItem(2) gives ["0","0","0"]. If i is out of
     * range, the other items are already closed before the exception is caught, and no rebind
     * follows.
     */
    public void setItem(int i){
        try {
            for (int j = 0; j < list.size(); j++) {
                if(list.get(j).getEndDate()!=null&&list.get(j).getEndDate().length()>0&&list.get(j).getEndDate().equals("1")){
                    if(j!=i){
                        list.get(j).setEndDate("0");
                    }
                }
            }
            // A null or empty flag counts as closed, so it opens to "1".
            if(list.get(i).getEndDate()!=null&&list.get(i).getEndDate().length()>0){
                if(list.get(i).getEndDate().equals("1")){
                    list.get(i).setEndDate("0");
                }else{
                    list.get(i).setEndDate("1");
                }
            }else{
                list.get(i).setEndDate("1");
            }
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's context field.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_show_more;
        private LinearLayout ll_item;
        private TextView tv_all_num;
        private TextView tv_sale_num;
        public CircleImageView civ_img;
        public ImageView iv_img;
        public ImageView iv_img_station;
        RecyclerView rv_grid;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_to_share;
        public TextView tv_click;
        public TextView tv_proportion;
        public TextView tv_top;
        public TextView tv_cancel;
        public TextView tv_setup;
        public TextView tv_delete;

        public SimpleAdapterViewHolder(View v, boolean binding) {
            super(v);
            if (binding) {
                civ_img = (CircleImageView) v.findViewById(R.id.civ_img);
                // Only this avatar view is switched to circle mode.
                civ_img.setIsCircle(true);
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_content = (TextView) v.findViewById(R.id.tv_content);
                tv_to_share = (TextView) v.findViewById(R.id.tv_to_share);
                tv_click = (TextView) v.findViewById(R.id.tv_click);
                tv_proportion = (TextView) v.findViewById(R.id.tv_proportion);
                rv_grid = (RecyclerView) v.findViewById(R.id.rv_grid);
                iv_img = (ImageView) v.findViewById(R.id.iv_img);
                iv_img_station = (ImageView) v.findViewById(R.id.iv_img_station);
                // Makes iv_img_station a square one third of the display width minus 80 dp, the
                // same as one cell of a 3-column row. If the display is 1080 px wide and dip2px
                // returns 240 for 80, width and height are both 280.
                ViewGroup.LayoutParams img_layoutParams = iv_img_station.getLayoutParams();
                img_layoutParams.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 80)) / 3;
                img_layoutParams.height = img_layoutParams.width;
                iv_img_station.setLayoutParams(img_layoutParams);
                ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
                ll_show_more= (LinearLayout) v.findViewById(R.id.ll_show_more);
                tv_top = (TextView) v.findViewById(R.id.tv_top);
                tv_cancel= (TextView) v.findViewById(R.id.tv_cancel);
                tv_setup= (TextView) v.findViewById(R.id.tv_setup);
                tv_delete= (TextView) v.findViewById(R.id.tv_delete);
                tv_sale_num= (TextView) v.findViewById(R.id.tv_sale_num);
                tv_all_num= (TextView) v.findViewById(R.id.tv_all_num);
            }
        }
    }

    /**
     * Captures the bean at bind time and opens SharesDetail with it serialized under "bean".
     */
    private class ShareClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public ShareClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SharesDetail.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Delegates through the static FragmentSecondEndorsement.instance, which must be set before
     * the button is tapped; the position passed is the one from the last bind.
     */
    private class TopClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public TopClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FragmentSecondEndorsement.instance.toTop(bean, position);
        }
    }

    /**
     * Same delegation pattern as TopClick, calling toCancel with the bean and the bound position.
     */
    private class CancelClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public CancelClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FragmentSecondEndorsement.instance.toCancel(bean, position);
        }
    }

    /**
     * Same delegation pattern, calling toSetup.
     */
    private class SetupClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public SetupClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FragmentSecondEndorsement.instance.toSetup(bean, position);
        }
    }

    /**
     * Hands the delete to the fragment; the adapter's own removeItem is not called here, so the
     * list only changes if the fragment calls back into it.
     */
    private class DeleteClick implements View.OnClickListener {
        private SupplyBean bean;
        private int position;

        public DeleteClick(SupplyBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FragmentSecondEndorsement.instance.toDelete(bean, position);
        }
    }
}
