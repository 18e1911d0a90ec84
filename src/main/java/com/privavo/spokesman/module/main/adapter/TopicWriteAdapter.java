/*
 * Shows evaluation entries in a RecyclerView, at most nine rows, each with the nickname and
 * content plus a reply block that appears only when the entry has a non-empty reply. Clicks flow
 * through one shared listener: every row created in onCreateViewHolder gets this adapter as its
 * click handler. onBindViewHolder stores the row's position as the view tag, and onClick reads
 * that tag back and forwards it to whatever OnItemClickListener was registered. setData swaps in a
 * new list and redraws every row.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.util.List;

public class TopicWriteAdapter extends RecyclerView.Adapter<TopicWriteAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    /**
     * Backing entries; the adapter reads this list but never adds to or removes from it.
     */
    private List<TopicBean.EvaListBean> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, clicks are dropped.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public TopicWriteAdapter(List<TopicBean.EvaListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows, since any entry
     * may have changed.
     */
    public void setData(List<TopicBean.EvaListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_write_item, parent, false);
        // The true flag makes the holder look up its child views; without it every field stays
        // null.
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        //这里为item布局对象设置点击事件。
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        TopicBean.EvaListBean bean = list.get(position);
        holder.tv_left.setText(bean.getNickName() + "：");
        holder.tv_right.setText(bean.getContent());
        // The reply block is shown only for a non-null reply longer than zero characters, so an
        // empty string hides it just like null does.
        if (bean.getReply()!= null && bean.getReply().length()>0) {
            holder.ll_replay.setVisibility(View.VISIBLE);
            // The reply header reuses the same nickname as the main line, with the same trailing
            // full-width colon.
            holder.tv_nickname.setText(bean.getNickName() + "：");
            holder.tv_replay.setText(bean.getReply());
        } else {
            // Hiding explicitly matters because holders are recycled, and a holder that last
            // showed a reply would otherwise keep it visible.
            holder.ll_replay.setVisibility(View.GONE);
        }
        // Refreshed on every bind, so a recycled view reports its current position rather than the
        // one it showed before.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        //最多显示9条
        if (list.size() > 9) {
            // For example, with 12 entries only the first 9 rows are laid out; getItem still
            // returns entries 9 to 11 because it checks the full list size.
            return 9;
        }
        return list.size();
    }

    public TopicBean.EvaListBean getItem(int position) {
        // A position at or past the list size yields null instead of an exception.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is always an Integer here, because onBindViewHolder sets it before the row
            // can be shown and clicked.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_left, tv_right, tv_replay, tv_nickname;
        LinearLayout ll_replay;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_left = (TextView) view.findViewById(R.id.tv_left);
                tv_right = (TextView) view.findViewById(R.id.tv_right);
                ll_replay = (LinearLayout) view.findViewById(R.id.ll_replay);
                tv_replay = (TextView) view.findViewById(R.id.tv_replay);
                tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);
            }
        }

    }
}
