/*
 * Lists a fixed set of share targets, each an icon and a label, in share_item rows. The item count
 * is taken from home_name, so home_res and home_res_no must be at least as long. isAuth chooses
 * which icon array onBindViewHolder reads. Click handling is left to BaseHolder and
 * BaseRecyclerAdapter: each holder hands back the adapter's onRecyclerViewListener and is given
 * its position on bind.
 */
package com.privavo.spokesman.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.adapter.BaseHolder;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;

public class SharesAdapter extends BaseRecyclerAdapter {
    private class HomeHolder extends BaseHolder {
        private ImageView home_grid_item_image;
        private TextView home_grid_item_name;

        public HomeHolder(View v) {
            super(v);
            home_grid_item_image = (ImageView) v.findViewById(R.id.home_grid_item_image);
            home_grid_item_name = (TextView) v.findViewById(R.id.home_grid_item_name);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
        }

        @Override
        public OnRecyclerViewListener getOnRecyclerViewListener() {
            // Reads the listener from the adapter at call time, so one set on the adapter after
            // the holders exist is still used.
            return SharesAdapter.this.onRecyclerViewListener;
        }
    }

    /**
     * Read on each bind, so a change only shows after the rows are bound again.
     */
    public boolean isAuth = false;

    public String[] home_name = new String[]{"微信朋友", "朋友圈"};
    public int[] home_res = new int[]{R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};
    public int[] home_res_no = new int[]{R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout parameters of the XML root are dropped; the next
        // two lines give the row full width and content height instead.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item, null);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new HomeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HomeHolder hh = (HomeHolder) viewHolder;
        if (isAuth) {
            hh.home_grid_item_image.setBackgroundResource(home_res[i]);
        } else {
            hh.home_grid_item_image.setBackgroundResource(home_res_no[i]);
        }
        // Stores the position in the holder so the base class can report which target was tapped.
        hh.setPosition(i);
        hh.home_grid_item_name.setText(home_name[i]);
    }

    @Override
    public int getItemCount() {
        // The count follows home_name only, which is why the icon arrays need matching entries for
        // each index.
        return home_name.length;
    }
}
