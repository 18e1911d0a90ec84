/*
 * Backs a list of editable product-detail rows, each with a picture and a description, and shows
 * at most nine of them. Binding fills a row from its bean and wires three paths back out. Typing
 * in the description writes straight into the bean at that index. Tapping the picture or the
 * delete label calls the static AddProduct.instance with the bean and its index. Tapping the row
 * goes to the optional item listener, using the index stored in the row's tag. The list is held by
 * reference, so edits land in the caller's beans.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.module.main.AddProduct;
import com.privavo.spokesman.module.main.bean.AddProductDetailBean;

import java.util.List;

public class AddProductDetailAdapter  extends RecyclerView.Adapter<AddProductDetailAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * Optional; while null, row taps are ignored in onClick.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private List<AddProductDetailBean> list;
    private Context context;
    /**
     * Built once and shared by every remote image load in this adapter.
     */
    private DisplayImageOptions options;

    public AddProductDetailAdapter(List<AddProductDetailBean> list,Context context){
        this.list = list;
        this.context = context;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Replaces the held list reference and rebinds every row, so watchers and click handlers get
     * fresh indexes.
     */
    public void setData(List<AddProductDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_product_detail_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(view,true);
        // The adapter itself handles row clicks; onClick reads the row index from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        final AddProductDetailBean bean = list.get(position);

        // Marked not recyclable, so while the flag is set this holder's views, watcher and
        // handlers are not handed to another position.
        holder.setIsRecyclable(false);
        // The first row offers no delete; INVISIBLE rather than GONE keeps the label's space in
        // the layout.
        if (position==0){
            holder.tv_delete.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_delete.setVisibility(View.VISIBLE);
        }

        // Detaches the watcher left by an earlier bind of this holder, found through the view tag,
        // so it can't write into a different bean.
        if (holder.et_des.getTag() != null && holder.et_des.getTag()instanceof TextWatcher) {
            holder.et_des.removeTextChangedListener((TextWatcher) holder.et_des.getTag());
        }
        // The text is set before the new watcher is attached, so loading the bean's value does not
        // echo back into the list.
        holder.et_des.setText(bean.getDes());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the index captured at bind time, so after rows shift the list must be
                // rebound (as setData does) for edits to reach the right bean.
                list.get(position).setDes(s.toString());
            }
        };
        holder.et_des.addTextChangedListener(watcher);
        // The tag is how the next bind finds this watcher to remove it.
        holder.et_des.setTag(watcher);

        holder.tv_delete.setOnClickListener(new DeletClick(bean,position));

        // A null or empty pic leaves the image view untouched.
        if (bean.getPic()!=null && bean.getPic().length()>0){
            // Paths under /storage are local files and load through Glide; anything else goes
            // through the shared ImageLoader.
            if (bean.getPic().startsWith("/storage")){
                Glide.with(context).load(bean.getPic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_pic);
            }else {
                // A value without an http prefix is relative and is joined to
                // NetworkConstants.IMG_SERVE, so "a.jpg" loads from IMG_SERVE + "a.jpg"; full URLs
                // load unchanged.
                if (!bean.getPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +bean.getPic(), holder.iv_pic, options);
                }else {
                    ImageLoader.getInstance().displayImage(bean.getPic(), holder.iv_pic, options);
                }
            }
        }

        holder.iv_pic.setOnClickListener(new PicClick(bean,position));

        // onClick unboxes this Integer as the row index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // With twelve beans only indexes 0 to 8 are bound; indexes 9 to 11 stay in the list but
        // never show.
        if (list.size()>9){
            return 9;
        }
        return list.size();
    }

    /**
     * Returns null for an index at or past the end of the list; a negative index still throws from
     * list.get.
     */
    public AddProductDetailBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Carries the bean and its bind-time index to AddProduct.instance.picClick;
     * AddProduct.instance must be set when the tap happens.
     */
    private class PicClick implements View.OnClickListener{
        private AddProductDetailBean bean;
        private int position;
        public PicClick(AddProductDetailBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AddProduct.instance.picClick(bean,position);
        }
    }

    /**
     * Same shape as PicClick, but forwards the delete tap to AddProduct.instance.deleteDetail.
     */
    private class DeletClick implements View.OnClickListener{
        private AddProductDetailBean bean;
        private int position;
        public DeletClick(AddProductDetailBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AddProduct.instance.deleteDetail(bean,position);
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_delete;
        EditText et_des;
        ImageView iv_pic;

        /**
         * With holdView false no child views are looked up and the fields stay null; this adapter
         * always passes true.
         */
        public SimpleAdapterViewHolder(View itemView, boolean holdView) {
            super(itemView);
            if (holdView) {
                tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
                et_des = (EditText) itemView.findViewById(R.id.et_des);
                iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passes row taps to the listener along with the index from the row tag; with no listener they
     * are dropped.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

}
