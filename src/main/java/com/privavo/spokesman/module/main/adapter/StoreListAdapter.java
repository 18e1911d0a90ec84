/*
 * Lists stores with a name, address, validity line and thumbnail, and reports row clicks by the
 * position stored in each row's tag. setData replaces the list, addData appends to it and
 * freshList removes one row, each followed by a full redraw. Thumbnails load through the shared
 * ImageLoader with memory and disk caching and carry the small-picture suffix.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.bean.ShopListBean;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * The caller's list is held directly, so addData and freshList change it.
     */
    private List<ShopListBean> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    private int type;
    private DisplayImageOptions options;

    public StoreListAdapter(List<ShopListBean> list, Context context,int type) {
        this.list = list;
        this.type = type;
        this.context = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setData(List<ShopListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ShopListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        final ShopListBean bean = getItem(position);
        // tv_time shows the store name, not a time.
        holder.tv_time.setText(bean.getShopName());
        // A getIsYx() value of "1" shows the end date after the valid-until label; any other value
        // shows the expired label. The value must not be null.
        if (bean.getIsYx().equals("1")) {
            holder.tv_end_time.setText("有效期至："+bean.getEndDate());
        }else {
            holder.tv_end_time.setText("已到期");
        }

        // A non-empty path gets NetworkConstants.PIC_SMALL appended, and a relative one is also
        // prefixed with the image server base. So "a.jpg" loads IMG_SERVE + "a.jpg" + PIC_SMALL. A
        // null or empty path shows the placeholder without using the loader.
        if (bean.getShopPic()!=null && bean.getShopPic().length()>0) {

            if (bean.getShopPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(bean.getShopPic()+NetworkConstants.PIC_SMALL, holder.civ_pic,options);
            }else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getShopPic()+NetworkConstants.PIC_SMALL, holder.civ_pic,
                        options);
            }

        }else {
            holder.civ_pic.setImageResource(R.drawable.default_loading_img);
        }
        holder.tv_content.setText(bean.getAddress());
        // onClick reads this tag back as the position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * A position past the end gives null.
     */
    public ShopListBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position must be within the list, or List.remove throws. The whole list is redrawn
     * afterwards.
     */
    public void freshList(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * String.split treats regex as a regular expression, so "|" must be passed as "\\|". Trailing
     * empty strings are dropped, so "a,b,," gives [a, b].
     */
    public static String[] convertStrToArray(String str,String regex){
        return str.split(regex);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public CircleImageView civ_pic;
        public TextView tv_content;
        public TextView tv_end_time;


        /**
         * Child views are looked up only when isItem is true. onCreateViewHolder always passes
         * true.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                civ_pic = (CircleImageView) view.findViewById(R.id.civ_pic);
                civ_pic.setIsCircle(false);
                civ_pic.setRoundRect(5);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            }
        }
    }
}
