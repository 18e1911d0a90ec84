/*
 * Feeds the goods of an order confirmation to a list view through BaseAdapter. Each row shows the
 * item's picture, description, quantity, two-decimal price and spec, plus a marker whose
 * visibility follows the isHave flag. setDataList must be given a non-null list before the view
 * asks for rows, because getCount, getItem and getView read it directly. getView reuses
 * convertView and its tagged holder, so view lookups and image shape setup run only when a row is
 * first inflated.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.bean.DoConfirmBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayOrderAdapter extends BaseAdapter {
    String[] arrayStr = {};
    List<String> list = new ArrayList<>();
    /**
     * Items supplied by setDataList; still null after the constructor runs.
     */
    private List<DoConfirmBean.ListBean> bean;
    private Context context;
    /**
     * One shared options object holds the placeholder shown while loading and on failure, and the
     * memory, disk and EXIF settings.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_loading_img)
            .showImageOnFail(R.drawable.default_loading_img)// 加载图片出现问题，会显示该图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public PayOrderAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<DoConfirmBean.ListBean> bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setDataList must be called with a non-null list before the list view queries this.
        return bean.size();
    }

    @Override
    public DoConfirmBean.ListBean getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    /**
     * Always two decimals, e.g. 12.5 formats as "12.50" and 3 as "3.00".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        MyAddressHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pay_order_goods_item, null);
            holder = new MyAddressHolder();
            holder.goodsPic = (CircleImageView) convertView
                    .findViewById(R.id.img_icon);
            // Sets the picture to a rectangle with corner radius 0 instead of a circle, once per
            // new row; recycled rows keep the setting.
            holder.goodsPic.setIsCircle(false);
            holder.goodsPic.setRoundRect(0f);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.cate = (TextView) convertView.findViewById(R.id.tv_cate);
            holder.iv_if_have = (ImageView) convertView.findViewById(R.id.iv_if_have);
            // The holder travels with the view, so recycled rows take the else branch and skip the
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyAddressHolder) convertView.getTag();
        }

        // isHave "1" hides the marker and any other value shows it; both branches are needed
        // because the row may be recycled.
        if (bean.get(position).getIsHave().equals("1")) {
            holder.iv_if_have.setVisibility(View.GONE);
        } else {
            holder.iv_if_have.setVisibility(View.VISIBLE);
        }

        // Pictures whose path starts with "http", which also matches "https", load as given, and
        // any other path is appended to NetworkConstants.IMG_SERVE.
        if (bean.get(position).getProduct().getPic().startsWith("http")) {
            ImageLoader.getInstance()
                    .displayImage(bean.get(position).getProduct().getPic(),
                            holder.goodsPic, options);
        } else {
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE + bean.get(position).getProduct().getPic(),
                    holder.goodsPic, options);
        }
        holder.title.setText(bean.get(position).getProduct().getContent());
        holder.count.setText("数量：" + bean.get(position).getNum());

        // The price string is parsed as a double and reformatted, e.g. "8" shows as "8.00", and a
        // non-numeric price throws NumberFormatException.
        Spannable WordtoSpan = new SpannableString(df.format(Double.valueOf(bean.get(position).getPrice().getPrice())));
        // A relative size of 1 over the first character leaves its size unchanged.
        WordtoSpan.setSpan(new RelativeSizeSpan(1f), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(WordtoSpan);

        holder.cate.setText("种类:" + bean.get(position).getPrice().getSpec());
        return convertView;
    }

    /**
     * Views of one row, cached in the row's tag by getView.
     */
    class MyAddressHolder {
        TextView cate, title, price, count;
        CircleImageView goodsPic;
        ImageView iv_if_have;

    }
}
