package com.privavo.spokesman.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.KeyList;
import com.privavo.spokesman.module.main.bean.ShopListBean;

import java.util.List;

/**
 * Keyword rows of KeyList: the word with modify and delete, both handed back to the screen.
 * The rows look like the category rows, so they use the same item layout.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.SimpleAdapterViewHolder> {
    private List<ShopListBean> list;
    private KeyList keyList;

    /**
     * KeyList passes type 1; there is one kind of keyword row, so it changes nothing.
     */
    public KeyAdapter(List<ShopListBean> list, KeyList keyList, int type) {
        this.list = list;
        this.keyList = keyList;
    }

    public void addData(List<ShopListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Drops the deleted row and rebinds every row, so the positions captured below stay right.
     */
    public void freshList(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.classification_set_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        final ShopListBean bean = list.get(position);
        holder.tv_name.setText(bean.getWords());
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyList.set(bean, position);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyList.delete(bean.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_modify, tv_delete;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_modify = (TextView) view.findViewById(R.id.tv_modify);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
