/*
 * Binds RoadBean names into a RecyclerView and sends row taps to one OnItemClickListener. The
 * adapter is the click listener of every row it creates; onBindViewHolder writes the row's
 * position into its tag, and onClick reads it back. addData grows the list passed to the
 * constructor, which the adapter keeps rather than copies.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.RoadBean;

import java.util.List;

/**
 * Lists the user's road entries by name. Clicks report the position stored in the row's tag.
 */
public class MineRoadAdapter extends RecyclerView.Adapter<MineRoadAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {

    private List<RoadBean> list;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public MineRoadAdapter(List<RoadBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Appends to the held list, for loading further pages.
     */
    public void addData(List<RoadBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds a boxed Integer set during binding, so the cast matches.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mine_road_item, parent, false);
        // Set once per inflated view; the position comes from the tag, so a reused view needs no
        // new listener.
        view.setOnClickListener(this);
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        // Rewritten on every bind, so a recycled row reports its new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
