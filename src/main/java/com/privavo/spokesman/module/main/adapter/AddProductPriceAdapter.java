/*
 * Backs a list of editable price rows, each with a spec field and a price field, and shows at most
 * nine. Binding fills both fields from the bean. It then attaches a new watcher to each field that
 * writes its text back into the bean at the bound index, so the caller's list holds what the user
 * typed. Tapping a row's delete label passes the bean and index to the static AddProduct.instance.
 * Tapping the row itself goes to the optional item listener, using the index stored in the row
 * tag.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.AddProduct;
import com.privavo.spokesman.module.main.bean.AddProductPriceBean;

import java.text.DecimalFormat;
import java.util.List;

public class AddProductPriceAdapter  extends RecyclerView.Adapter<AddProductPriceAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * While null, row taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private List<AddProductPriceBean> list;
    private Context context;
    private DisplayImageOptions options;

    public AddProductPriceAdapter(List<AddProductPriceBean> list,Context context){
        this.list = list;
        this.context = context;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Swaps in a new list reference and rebinds all rows, so each watcher's index matches the new
     * list.
     */
    public void setData(List<AddProductPriceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_product_price_item, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(view,true);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        final AddProductPriceBean bean = list.get(position);

        // Not recyclable, so while the flag is set this holder's watchers and handlers stay with
        // one row.
        holder.setIsRecyclable(false);
        // The first row offers no delete; its label is hidden but keeps its space in the layout.
        if (position==0){
            holder.tv_delete.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_delete.setVisibility(View.VISIBLE);
        }
        holder.tv_delete.setOnClickListener(new DeletClick(bean,position));

        // Removes the previous bind's watcher, kept in the tag, before the text changes; otherwise
        // setText would fire it and copy this spec into the index it was bound to.
        if (holder.et_spec.getTag() != null && holder.et_spec.getTag()instanceof TextWatcher) {
            holder.et_spec.removeTextChangedListener((TextWatcher) holder.et_spec.getTag());
        }
        // Set before the new watcher is added, so loading the value does not write back.
        holder.et_spec.setText(bean.getSpec());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The index is captured at bind time; after rows shift, the list must be rebound
                // for edits to reach the right bean.
                list.get(position).setSpec(s.toString());
            }
        };
        holder.et_spec.addTextChangedListener(watcher);
        holder.et_spec.setTag(watcher);

        // The same removal for the price field; each field tags its own watcher.
        if (holder.et_price.getTag() != null && holder.et_price.getTag()instanceof TextWatcher) {
            holder.et_price.removeTextChangedListener((TextWatcher) holder.et_price.getTag());
        }
        // A price that parses as a number is shown with two decimals, so "5" appears as "5.00"
        // and "3.456" as "3.46". Anything else, such as a lone ".", is shown as typed.
        if (bean.getPrice()!=null && bean.getPrice().length()>0){
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p;
            // The bean keeps its raw string, such as "5", while the field shows "5.00"; only after
            // an edit does the watcher store the field's full text.
            try {
                p=decimalFormat.format(Double.parseDouble(bean.getPrice()));//format 返回的是字符串
            } catch (NumberFormatException e) {
                p=bean.getPrice();
            }

            // A null or empty price skips setText and leaves the field's current text, but the
            // watcher below is still attached.
            holder.et_price.setText(p);
        }
        TextWatcher watchers = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                list.get(position).setPrice(s.toString());
            }
        };
        holder.et_price.addTextChangedListener(watchers);
        holder.et_price.setTag(watchers);

        // onClick unboxes this tag as the row index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at nine; extra beans stay in the list but are never bound.
        if (list.size()>9){
            return 9;
        }
        return list.size();
    }

    /**
     * Returns null for an index at or past the end of the list.
     */
    public AddProductPriceBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Holds the bean and its bind-time index for AddProduct.instance.deletePrice;
     * AddProduct.instance must be set when the tap happens.
     */
    private class DeletClick implements View.OnClickListener{
        private AddProductPriceBean bean;
        private int position;
        public DeletClick(AddProductPriceBean bean,int position){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AddProduct.instance.deletePrice(bean,position);
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        EditText et_spec;
        EditText et_price;
        TextView tv_delete;

        /**
         * Always called with true here, so all three fields are looked up.
         */
        public SimpleAdapterViewHolder(View itemView, boolean holdView) {
            super(itemView);
            if (holdView) {
                et_spec = (EditText) itemView.findViewById(R.id.et_spec);
                et_price = (EditText) itemView.findViewById(R.id.et_price);
                tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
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
     * Forwards a row tap with its tagged index when a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

}
