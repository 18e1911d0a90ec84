/*
 * Lists ChildBean accounts as rows showing a name and a user name, with a status control that is
 * hidden for accounts whose isAdmin is "1". Tapping that control calls deleteData on the hosting
 * context, passing the bean and its bind-time position. removeItem drops a row and rebinds. Rows
 * also carry their position as a tag for the optional OnItemClickListener. setData replaces the
 * list, while addData appends into it.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.Child;
import com.privavo.spokesman.module.main.bean.ChildBean;

import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{
    private List<ChildBean> list;
    private Context context;
    private DisplayImageOptions options;
    private ChildAdapter.OnItemClickListener mOnItemClickListener = null;

    public ChildAdapter(List<ChildBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public void setData(List<ChildBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object passed to the constructor or setData, so the caller's list
     * grows too.
     */
    public void addData(List<ChildBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // The position comes from the Integer tag set at the end of onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_storeroom;
        public TextView tv_phone;
        public TextView tv_work_status;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_storeroom = (TextView) view.findViewById(R.id.tv_storeroom);
                tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                tv_work_status = (TextView) view.findViewById(R.id.tv_work_status);
            }
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        // getItem returns null at or past the list end; bound positions stay below getItemCount,
        // which is the list size.
        final ChildBean bean = getItem(position);
        holder.tv_storeroom.setText(bean.getName());
        holder.tv_phone.setText(bean.getUserName());
        // getIsAdmin must be non-null. Only the exact string "1" hides the control and any other
        // value shows it; both branches set visibility because holders are recycled.
        if (bean.getIsAdmin().equals("1")){
            holder.tv_work_status.setVisibility(View.GONE);
        } else {
            holder.tv_work_status.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on each bind so the captured position matches this row.
        holder.tv_work_status.setOnClickListener(new Delete(bean, position));
        holder.itemView.setTag(position);
    }

    private class Delete implements View.OnClickListener {
        private ChildBean bean;
        private int position;

        public Delete(ChildBean bean, int position){
            this.bean = bean;
            this.position = position;
        }

        /**
         * The context must be a Child activity; any other context type makes this cast throw
         * ClassCastException.
         */
        @Override
        public void onClick(View view) {
            ((Child)context).deleteData(bean, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null for positions at or past the list end instead of throwing.
     */
    public ChildBean getItem(int position) {
        if (position < list.size())
            return list.get(position);
        else
            return null;
    }

    public void setOnItemClickListener(ChildAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Exceptions such as an out-of-range index are printed and swallowed before
     * notifyDataSetChanged runs, leaving the list and the rows unchanged.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
