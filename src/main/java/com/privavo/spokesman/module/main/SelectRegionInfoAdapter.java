/*
 * Backs a ListView of regions, showing each RegionBean's name in a one-text-view row.
 */
package com.privavo.spokesman.module.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.address.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionInfoAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so the caller can change that list and call
     * notifyDataSetChanged to redraw.
     */
    List<RegionBean> arrayList = new ArrayList<>();

    public SelectRegionInfoAdapter(List<RegionBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A recycled row reuses its ViewHolder from the tag. A new row is inflated without a
        // parent.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_regional_item, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The text view is looked up again on every call, including recycled rows.
        holder.select_regional_text = (TextView) view.findViewById(R.id.select_regional_text);
        holder.select_regional_text.setText(arrayList.get(position).getName());
        return view;
    }

    class ViewHolder {
        TextView select_regional_text;
    }
}
