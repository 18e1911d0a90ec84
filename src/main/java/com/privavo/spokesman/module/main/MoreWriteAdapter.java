/*
 * Binds topic comments to rows. Each row shows the commenter's name and text, an optional reply
 * block and a round avatar. Clicks go through one shared handler: onBindViewHolder stores the row
 * position in the view's tag, and onClick reads it back for the optional listener. The adapter
 * keeps the caller's list by reference, so addData mutates that caller-owned list.
 */
package com.privavo.spokesman.module.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.util.List;

/**
 * 话题评论列表Adapter
 */
public class MoreWriteAdapter extends RecyclerView.Adapter<MoreWriteAdapter.SimpleAdapterViewHolder> implements View.OnClickListener {
    private Context context;
    private List<TopicBean.EvaListBean> list;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Avatars are cached in memory and on disk, honour EXIF orientation and are shown without an
     * animation.
     */
    private DisplayImageOptions options;

    public MoreWriteAdapter(List<TopicBean.EvaListBean> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();

    }

    public void setData(List<TopicBean.EvaListBean> list) {
        // Swaps in the given list reference rather than copying it.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<TopicBean.EvaListBean> list) {
        // Appends into the current list object itself, then redraws every row rather than only the
        // new range.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position set in onBindViewHolder, so the cast to Integer relies on
            // every row having been bound first.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_more_write_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(itemView, true);
        // One click handler is shared by all rows. The row is told apart by its tag, not by a
        // per-holder listener.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        // 得到数据
        TopicBean.EvaListBean bean = getItem(position);
        holder.tv_left.setText(bean.getNickName() + "：");
        holder.tv_right.setText(bean.getContent());
        // A null or empty reply hides the reply block. Otherwise the block shows the comment's
        // nick name followed by the reply text.
        if(bean.getReply() == null || bean.getReply().length() <=0) {
        	holder.ll_replay.setVisibility(View.GONE);
        }else {
        	holder.ll_replay.setVisibility(View.VISIBLE);
        	holder.tv_nickname.setText(bean.getNickName()+"：");
        	holder.tv_replay.setText(bean.getReply());
        }
        // Relative avatar paths are prefixed with NetworkConstants.IMG_SERVE, so "a.jpg" becomes
        // IMG_SERVE + "a.jpg". Values starting with "http" are used as they are.
        if (!bean.getPic().startsWith("http")) {
        	 ImageLoader
             .getInstance()
             .displayImage(
                     NetworkConstants.IMG_SERVE + bean.getPic(),
                     holder.civ_image,
                     options);
        } else {
        	ImageLoader
            .getInstance()
            .displayImage(
            		bean.getPic(),
                    holder.civ_image,
                    options);
        }
        // Refreshed on every bind, so a recycled view always reports its current position.
        holder.itemView.setTag(position);
    }

    public TopicBean.EvaListBean getItem(int i) {
        // Returns null for a position past the end instead of throwing.
        if (i < list.size())
            return list.get(i);
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_left;
        private TextView tv_right;
        private LinearLayout ll_replay;
        private TextView tv_nickname;
        private TextView tv_replay;
        private CircleImageView civ_image;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // The adapter always passes true, so every holder looks up all its views and makes the
            // avatar circular.
            if (isItem) {
                tv_left = (TextView) itemView.findViewById(R.id.tv_left);
                tv_right = (TextView) itemView.findViewById(R.id.tv_right);
                ll_replay = (LinearLayout) itemView.findViewById(R.id.ll_replay);
                tv_replay = (TextView) itemView.findViewById(R.id.tv_replay);
                tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                civ_image = (CircleImageView) itemView.findViewById(R.id.civ_image);
                civ_image.setIsCircle(true);
            }
        }
    }
}
