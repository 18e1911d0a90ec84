/*
 * Shows shopping-cart rows in a RecyclerView and keeps each row's selection and item count in step
 * with the hosting ShopCart screen. Each bind fills a row from dataList and attaches listeners to
 * the plus button, the minus button and the select area. These listeners change the bean's count
 * or selectMap, redraw the whole list, and call back into ShopCart to refresh its bottom area, its
 * choose-all state and the stored count. selectMap is keyed by row position, so a removal by index
 * must re-key it, which freshList does. The context passed in must be a ShopCart, because the
 * listeners cast it.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.ImageLoaderUtils;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.ShopCart;
import com.privavo.spokesman.module.main.bean.ShopCartListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartListAdapter  extends RecyclerView.Adapter<ShopCartListAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    /**
     * Holds the caller's list itself, not a copy, so addData and the removals below change that
     * same list.
     */
    public  List<ShopCartListBean> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    private DisplayImageOptions options;
    private boolean isEdit;
    /**
     * Selected rows, keyed by their current position, whose values are beans taken from dataList.
     * The check icon, the choose-all state and getSelectIds all read this map.
     */
    public HashMap<Integer,ShopCartListBean> selectMap=new HashMap<>();
    /**
     * Optional count text per position. When an entry is present, it replaces the bean's count at
     * bind time.
     */
    public HashMap<Integer,String> hashMap = new HashMap<>();

    public int delposition;

    /**
     * Latest text of any row's count view. The TextWatcher in onBindViewHolder writes it, and the
     * Enter-key handler of UpdateShopCartNumListener parses it.
     */
    private String edittable;

    public ShopCartListAdapter(List<ShopCartListBean> list, Context context) {
        dataList = list;
        this.context = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public void setData(List<ShopCartListBean> list) {
        dataList = list;
        notifyDataSetChanged();
    }
    public void addData(List<ShopCartListBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the itemView tag that is set at the end of onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_cart_item,parent,false);
        SimpleAdapterViewHolder simpleAdapterViewHolder = new SimpleAdapterViewHolder(view, true);
        // The adapter itself is the row click listener and forwards each click to
        // mOnItemClickListener.
        view.setOnClickListener(this);
        return simpleAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder,final int position) {
       // Null for a position past the end. The first dereference below then throws, and the
       // surrounding try catches it.
       final ShopCartListBean bean = getItem(position);

        // Any exception here is only logged. It stops the rest of the bind, so a recycled row can
        // keep its previous values.
        try {
            // Relative picture paths are prefixed with the image server base. A missing picture
            // shows the placeholder.
            if (bean.getPic() == null || bean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(bean.getPic(),  holder.iv_img,
                        ImageLoaderUtils.createRGBOptions(R.drawable.default_loading_img));
            }else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_img,
                        ImageLoaderUtils.createRGBOptions(R.drawable.default_loading_img));
            }
            holder.name.setText(bean.getName());
            DecimalFormat df = new DecimalFormat("0.00");
            // The price is stored as a string. For example, "12.5" is shown as "¥12.50". One that
            // is missing or not a number shows nothing.
            try {
                double money = Double.parseDouble(bean.getPrice());
                holder.price.setText("¥"+df.format(money));
            } catch (NumberFormatException | NullPointerException e) {
                holder.price.setText("");
            }
            // The old_price view carries the spec label, not a second price.
            holder.old_price.setText("种类:"+bean.getSpec());
            holder.tv_count.setText(bean.getNum());


            // Copies the count text into the shared edittable field each time it changes.
            holder.tv_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    edittable =s.toString();
                }
            });



            if(hashMap.get(position)!=null){
                holder.tv_count.setText(hashMap.get(position));
            }
            // btn_add raises the count and btn_submit lowers it. Each listener captures this
            // bind's bean and position.
            holder.btn_add.setOnClickListener(new UpdateShopCartAddListener(bean,position));
            holder.btn_submit.setOnClickListener(new UpdateShopCartListener(bean,position));



            // The select area is visible only in edit mode.
            if (isEdit) {
                holder.ll_select_area.setVisibility(View.VISIBLE);
            }else {
                holder.ll_select_area.setVisibility(View.GONE);
            }

            if (selectMap.containsKey(position)) {
                holder.select.setBackgroundResource(R.drawable.project_pay_check);
            }else {
                holder.select.setBackgroundResource(R.drawable.project_pay_uncheck);
            }


            // Toggles this row in selectMap, then has ShopCart refresh its bottom area and updates
            // choose-all. For example, with 3 rows and two already selected, selecting the third
            // makes the sizes equal, so all are marked chosen.
            holder.ll_select_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMap.containsKey(position)) {
                        selectMap.remove(position);
                    }else {
                        selectMap.put(position,bean);
                    }
                    ((ShopCart)context).freshBottomData();
                    if(selectMap.size() == dataList.size()) {
                        ((ShopCart)context).freshChooseAll(true);
                        ((ShopCart)context).isAll = true;
                    }else {
                        ((ShopCart)context).freshChooseAll(false);
                        ((ShopCart)context).isAll = false;
                    }
                    // A full redraw rebinds this row's check icon from selectMap.
                    ShopCartListAdapter.this.notifyDataSetChanged();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        // This is set after the try block, so row clicks still report a position even if binding
        // failed partway.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Minus button. A count of 1 stops at a toast saying the quantity cannot go below 1. Otherwise
     * "3" becomes "2" in dataList, and ShopCart receives that value through updateShopCartNum. The
     * count must be an integer string, or parseInt throws.
     */
    private class UpdateShopCartListener implements View.OnClickListener {
        private ShopCartListBean bean;
        private int position;
        private String num;

        public UpdateShopCartListener(ShopCartListBean bean, int position){
            this.bean = bean;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            int tempNum = Integer.parseInt(bean.getNum());
            if (tempNum == 1) {
                Toast.makeText(context, "数量不能小于1", Toast.LENGTH_SHORT).show();
                return;
            }
            dataList.get(position).setNum("" + (tempNum -1));

            num = dataList.get(position).getNum();

            // The selected entry is updated too. ShopCart's bottom area is refreshed only when
            // this row is selected.
            if(selectMap.containsKey(position)){
                selectMap.get(position).setNum(""+(tempNum -1));
                num = selectMap.get(position).getNum();
                ((ShopCart)context).freshBottomData();
            }

            ShopCartListAdapter.this.notifyDataSetChanged();

            ((ShopCart)context).updateShopCartNum(bean.getId(), num, bean.getSpec());
        }
    }

    /**
     * Plus button. It works like UpdateShopCartListener but has no upper limit, so "3" becomes
     * "4". bean was taken from dataList at this position when the row was bound, so bean.getNum()
     * then gives the new count.
     */
    private class UpdateShopCartAddListener implements View.OnClickListener {
        private ShopCartListBean bean;
        private int position;
        private String num;

        public UpdateShopCartAddListener(ShopCartListBean bean,int position) {
            this.bean = bean;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            int tempNum = Integer.parseInt(bean.getNum());
            dataList.get(position).setNum("" + (tempNum + 1));

            num = dataList.get(position).getNum();

            if(selectMap.containsKey(position)){
                selectMap.get(position).setNum(""+(tempNum + 1));
                num = selectMap.get(position).getNum();
                ((ShopCart)context).freshBottomData();
            }

            ShopCartListAdapter.this.notifyDataSetChanged();

            ((ShopCart)context).updateShopCartNum(bean.getId(), bean.getNum(), bean.getSpec());
        }
    }
    /**
     * A click only installs an Enter-key handler on editText. The count changes later, when Enter
     * is pressed.
     */
    private class UpdateShopCartNumListener implements View.OnClickListener {
        private ShopCartListBean bean;
        private int position;
        private String num;
        private EditText editText;

        public UpdateShopCartNumListener(EditText editText,ShopCartListBean bean,int position) {
            this.bean = bean;
            this.position = position;
            this.editText=editText;
        }
        @Override
        public void onClick(View v) {

            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event is handled, so one press of Enter acts once.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

//                        把软键盘收起来
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if  (inputMethodManager.isActive() ) {
                            inputMethodManager.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
                        }

                        // edittable must hold an integer string. Values of 1 or less show the
                        // toast and change nothing. Larger values are applied the same way the
                        // plus and minus buttons apply theirs.
                        if(Integer.parseInt(edittable)<=1) {
                            Toast.makeText(context, "数量不能小于1", Toast.LENGTH_SHORT).show();
                        }else {
                            dataList.get(position).setNum(edittable);

                            num = dataList.get(position).getNum();

                            if(selectMap.containsKey(position)){
                                selectMap.get(position).setNum(edittable);
                                num = selectMap.get(position).getNum();
                                ((ShopCart)context).freshBottomData();
                            }

                            ShopCartListAdapter.this.notifyDataSetChanged();

                            ((ShopCart)context).updateShopCartNum(bean.getId(), bean.getNum(), bean.getSpec());
                        }
                        // Returning true consumes Enter. Other keys return false and reach the
                        // view as usual.
                        return true;
                    }
                    return false;
                }
            });
        }
    }



    /**
     * Only the upper bound is checked. A position past the end gives null, and a negative one
     * throws from List.get.
     */
    public ShopCartListBean getItem(int position) {
        if (position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Does not redraw. Rows show the new mode only once they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }


    public void freshList() {
        // The caller must set delposition first. The removed row leaves selectMap, and later
        // selected rows move one key down with their positions.
        dataList.remove(delposition);
        // Keys change, so the map is rebuilt into a new one. For example, selected {0, 2, 3} with
        // delposition 2 becomes {0, 2}.
        HashMap<Integer,ShopCartListBean> shifted = new HashMap<>();
        for (Map.Entry<Integer,ShopCartListBean> entry : selectMap.entrySet()) {
            if (entry.getKey() != delposition) {
                shifted.put(entry.getKey() > delposition ? entry.getKey() - 1 : entry.getKey(), entry.getValue());
            }
        }
        selectMap = shifted;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection. With true, it then maps every position to its bean. ShopCart's
     * choose-all state is not changed here.
     */
    public void chooseAll(boolean isall) {
        selectMap.clear();
        if(isall == true) {
            for(int i = 0; i< dataList.size(); i++) {
                selectMap.put(i, dataList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the selected ids with commas and drops the last comma. For example, ids 5 and 8 give
     * "5,8" or "8,5", because HashMap order is not fixed. With nothing selected, the string is
     * empty and substring(0, -1) throws, so callers need at least one selection.
     */
    public String getSelectIds() {
        String ids = "";
        for (Map.Entry<Integer,ShopCartListBean> entry : selectMap.entrySet()) {
            ids = ids + entry.getValue().getId() + ",";
        }
        return ids.substring(0, ids.length()-1);
    }

    public void clearSelect() {
        selectMap.clear();
    }

    /**
     * Removes each selected bean from dataList by equals, not by position, so no keys need
     * shifting. The selection is then emptied.
     */
    public void delSelect() {
        ShopCartListBean bean;
        for (Map.Entry<Integer, ShopCartListBean> entry : selectMap.entrySet()) {
            bean = entry.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }






    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView iv_img;
        public TextView name;
        public TextView price;
        public TextView old_price;
        public TextView btn_add;
        public TextView tv_count;
        public TextView btn_submit;
        public ImageView select;
        public LinearLayout ll_select_area;


        /**
         * Child views are looked up only when isItem is true; with false, every field stays null.
         * onCreateViewHolder always passes true.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                iv_img = (CircleImageView) view.findViewById(R.id.img_icon);
                iv_img.setIsCircle(false);
                iv_img.setRoundRect(5);
                name = (TextView) view.findViewById(R.id.tv_title);
                price = (TextView) view.findViewById(R.id.tv_price);
                btn_add = (TextView) view.findViewById(R.id.button_in);
                btn_submit = (TextView) view.findViewById(R.id.button_out);
                old_price = (TextView) view.findViewById(R.id.tv_old_price);
                tv_count = (TextView) view.findViewById(R.id.tv_count);
                ll_select_area = (LinearLayout) view.findViewById(R.id.ll_select_area);
                select = (ImageView) view.findViewById(R.id.iv_select);

            }
        }
    }
}
