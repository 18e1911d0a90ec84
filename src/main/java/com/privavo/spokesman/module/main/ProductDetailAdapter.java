/*
 * A ListView adapter over a product's PicListBean entries. Each row reuses convertView when one is
 * given and sets the describe text. It then either loads the picture through ImageLoader or hides
 * the image view when there is no pic.
 */
package com.privavo.spokesman.module.main;

import android.content.Context;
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
import com.privavo.spokesman.module.main.bean.ProductsBean;

import java.util.List;

/**
 * The description rows under a product's header: a full-width picture and its text.
 */
public class ProductDetailAdapter extends BaseAdapter {

    private List<ProductsBean.PicListBean> list;
    private Context context;
    private DisplayImageOptions options;

    public ProductDetailAdapter(List<ProductsBean.PicListBean> list, Context context) {
        this.list = list;
        this.context = context;
        // One options object is shared by all rows: memory and disk caching, EXIF orientation
        // applied, and a plain displayer with no animation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle. Passing parent with false applies its
        // layout params without attaching the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_item, parent, false);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
        ProductsBean.PicListBean bean = list.get(position);
        tv_describe.setText(bean.getDescribes());
        // Rows are recycled, so visibility is set in both branches; otherwise a row without a
        // picture could keep a view made visible for an earlier row.
        if (bean.getPic() != null && bean.getPic().length() > 0) {
            iv_pic.setVisibility(View.VISIBLE);
            // Addresses starting with "http", which includes https, are used as they are. Anything
            // else is appended to NetworkConstants.IMG_SERVE, e.g. "a/b.jpg" becomes IMG_SERVE
            // followed by "a/b.jpg".
            ImageLoader.getInstance().displayImage(bean.getPic().startsWith("http") ? bean.getPic() : NetworkConstants.IMG_SERVE + bean.getPic(), iv_pic, options);
        } else {
            iv_pic.setVisibility(View.GONE);
        }
        return convertView;
    }
}
