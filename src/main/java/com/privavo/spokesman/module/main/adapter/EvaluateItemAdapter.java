/*
 * Binds review rows into a RecyclerView and nests a four-column grid of each review's pictures.
 * The adapter keeps the caller's list itself, so addData grows that same list. Each bind sets or
 * clears every part of the row, because holders are reused. A picture tap builds an intent for
 * NoticeListPicView carrying the whole review, the tapped index and type 3.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.ConvertStrToArray;
import com.privavo.spokesman.module.main.NoticeListPicView;
import com.privavo.spokesman.module.main.bean.EvaluateListBean;

import java.util.Arrays;
import java.util.List;

/**
 * A product's reviews: avatar, name (or 匿名), time, text (empty is 好评), the shop's reply and
 * the pictures, which open the picture viewer as ProductDetail's do.
 */
public class EvaluateItemAdapter extends RecyclerView.Adapter<EvaluateItemAdapter.SimpleAdapterViewHolder> {

    private List<EvaluateListBean> list;
    private Context context;
    private DisplayImageOptions options;

    public EvaluateItemAdapter(List<EvaluateListBean> list, Context context) {
        // Held by reference, not copied, so the caller and addData share one list.
        this.list = list;
        // Needed for the nested grid's layout manager and for starting the picture viewer.
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Appends to the held list, for loading further pages.
     */
    public void addData(List<EvaluateListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_item, parent, false);
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        final EvaluateListBean bean = list.get(position);
        if (bean.getPic() != null && bean.getPic().length() > 0) {
            // Relative avatar paths are appended to IMG_SERVE; anything starting with http is used
            // as is.
            ImageLoader.getInstance().displayImage(bean.getPic().startsWith("http") ? bean.getPic() : NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_head, options);
        } else {
            // The placeholder is set explicitly so a reused holder does not keep the previous
            // row's avatar.
            holder.iv_head.setImageResource(R.drawable.default_loading_img);
        }
        // Only "0" shows the nickname.
        holder.tv_nickname.setText("0".equals(bean.getIsAnonymous()) ? bean.getNickname() : "匿名");
        holder.tv_time.setText(bean.getCreateTime());
        // Only null or empty content shows 好评; text made of spaces is shown as it is, unlike the
        // reply, which is trimmed.
        holder.tv_content.setText(bean.getContent() == null || bean.getContent().length() == 0 ? "好评" : bean.getContent());
        // The reply is trimmed before both the check and the display, so ' thanks ' shows as
        // 商家回复:thanks and a reply of only spaces hides the line.
        if (bean.getReply() != null && bean.getReply().toString().trim().length() != 0) {
            holder.tv_reply.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("商家回复:" + bean.getReply().toString().trim());
        } else {
            holder.tv_reply.setVisibility(View.GONE);
        }
        if (bean.getEvaPics() != null && bean.getEvaPics().length() > 0) {
            // A new picture adapter is built on every bind, so the grid always shows this review's
            // pictures.
            List<String> pics = Arrays.asList(ConvertStrToArray.convertStrToArray(bean.getEvaPics()));
            EvaluatePicsAdapter picsAdapter = new EvaluatePicsAdapter(pics, context);
            picsAdapter.setOnItemClickListener(new EvaluatePicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    // The whole review goes into the extras under 'bean', so EvaluateListBean has
                    // to be Serializable.
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    // The grid's zero-based index is sent one higher, so the first picture arrives
                    // as 1.
                    intent.putExtra("position", position + 1);
                    intent.putExtra("type", 3); //评论页面图片进入预览
                    context.startActivity(intent);
                }
            });
            holder.gv_pics.setLayoutManager(new GridLayoutManager(context, 4));
            holder.gv_pics.setAdapter(picsAdapter);
            holder.gv_pics.setVisibility(View.VISIBLE);
        } else {
            // Hidden when the review has no pictures, so a reused holder does not show another
            // review's grid.
            holder.gv_pics.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_head;
        public TextView tv_nickname, tv_time, tv_content, tv_reply;
        public RecyclerView gv_pics;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            gv_pics = (RecyclerView) view.findViewById(R.id.gv_pics);
        }
    }
}
