/*
 * Shows the product pictures of one supply entry as square cells built from supply_pics_item, with
 * at most nine cells. SupplyAdapter creates one of these adapters per row and sets its listener.
 * Each cell's position goes into its view tag at bind time, and the shared onClick passes that
 * position to the listener. A missing or empty picture path falls back to a local placeholder
 * drawable.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.module.main.bean.SupplyBean;

import java.util.List;

public class SupplyPicsAdapter extends RecyclerView.Adapter<SupplyPicsAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private List<SupplyBean.ProductListBean> list;
    private Context context;
    private DisplayImageOptions options;

    public SupplyPicsAdapter(List<SupplyBean.ProductListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())// 原图
                .build();
    }

    /**
     * Swaps in the caller's list and redraws; the nine-cell cap in getItemCount still applies.
     */
    public void setData(List<SupplyBean.ProductListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // The index reaches the listener from the tag saved in onBindViewHolder. With no listener
        // set, a tap is ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img, iv_img_one;

        public SimpleAdapterViewHolder(View view, boolean needItem) {
            super(view);
            if (needItem) {
                iv_img = view.findViewById(R.id.iv_img);
                iv_img_one = view.findViewById(R.id.iv_img_one);
                //图片宽高都为屏幕宽度减去边距后的1/3
                ViewGroup.LayoutParams headerLP = iv_img.getLayoutParams();
                // The cell side is one third of the display width minus 95 dp of margins, 20 dp
                // more than the station image in SupplyAdapter. With a 1080 px width and a 285 px
                // margin, each cell is (1080 - 285) / 3 = 265 px.
                headerLP.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 45+25+25)) / 3;
                headerLP.height = headerLP.width;
                iv_img.setLayoutParams(headerLP);

            }

        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supply_pics_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // Every cell shares this adapter as its click listener and is told apart only by its tag.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Reads the list directly, relying on getItemCount to keep positions below nine and below
        // the list size.
        final SupplyBean.ProductListBean imageBean = list.get(position);

        // A null or empty path shows the placeholder. It is set explicitly so a recycled cell does
        // not keep another product's image.
        if (imageBean.getPic() != null && imageBean.getPic().length() > 0) {
            // Relative paths get the NetworkConstants.IMG_SERVE prefix, and full http or https
            // URLs are used as given.
            if (!imageBean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + imageBean.getPic(), holder.iv_img, options);
            } else {
                ImageLoader.getInstance().displayImage(imageBean.getPic(), holder.iv_img, options);
            }
        } else {
            holder.iv_img.setImageResource(R.drawable.default_loading_img);
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Caps the cells at nine: a list of 12 shows its first 9, and a list of 5 shows all 5.
        if(list.size()>9){
            return 9;
        }else{
            return list.size();
        }
    }


    public SupplyBean.ProductListBean getItem(int position) {
        // Unlike onBindViewHolder, this checks bounds and returns null past the end, but it does
        // not apply the nine-item cap.
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

}
