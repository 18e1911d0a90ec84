/*
 * Shows each region's name as one row, read straight from the list given to the constructor.
 */
package com.privavo.spokesman.module.address.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.address.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionAdapter extends BaseAdapter {

     List<RegionBean> arrayList = new ArrayList<>();

    public SelectRegionAdapter(List<RegionBean> arrayList) {
        // This keeps the caller's list itself, so the caller changes the rows by changing that
        // list and calling notifyDataSetChanged. A null list would fail in getCount.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_regional_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text view is looked up on every bind, new or recycled, because the holder is created
        // empty.
        holder.select_regional_text = (TextView) convertView.findViewById(R.id.select_regional_text);
        holder.select_regional_text.setText(arrayList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView select_regional_text;
    }
}
