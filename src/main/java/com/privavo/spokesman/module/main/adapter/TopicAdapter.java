/*
 * Binds a list of TopicBean posts into RecyclerView rows inflated from notice_item. Each row shows
 * text, time, a like line, a nested comment list, and either a video cover or one or more
 * pictures. onBindViewHolder decides each row's layout from its bean alone, creating a
 * TopicWriteAdapter for comments and a TopicPicsAdapter for picture grids. It uses the shared
 * scratch fields imageAdapter, listPic and loveString only within a single bind. Row buttons
 * forward their bean and position to the static FragmentTopic.instance, while setItem, setLove,
 * setWrite and removeItem edit the backing list in place and then call notifyDataSetChanged so
 * every visible row rebinds.
 */
package com.privavo.spokesman.module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.module.main.NoticeListPicView;
import com.privavo.spokesman.module.main.VideoPlay;
import com.privavo.spokesman.module.main.bean.TopicBean;
import com.privavo.spokesman.module.main.fragment.FragmentTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 展示adapter（父控件是RecyclerView）
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{

    /**
     * Backing list. setData replaces the reference, while addData and the mutators below edit
     * whichever list is current, so the caller's list object is changed too.
     */
    private List<TopicBean> list;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Shared Universal Image Loader options: memory and disk caching with EXIF orientation
     * applied, used for the single picture or video cover.
     */
    private DisplayImageOptions options;
    private TopicWriteAdapter writeAdapter;
    private TopicPicsAdapter imageAdapter;
    /**
     * contextPics, listPic and imageAdapter are overwritten on every bind, so their values belong
     * to whichever row was bound last.
     */
    private String[] contextPics;
    private List<String> listPic = new ArrayList<>();
    /**
     * Reset to empty on each bind before the nicknames are joined.
     */
    private String loveString = "";
    /**
     * In setLove and setWrite these hold whatever getLoveList and getEvaList return for the edited
     * row, and the result is stored back with setLoveList and setEvaList.
     */
    private List<TopicBean.LoveListBean> loveList = new ArrayList<>();
    private List<TopicBean.EvaListBean> evaList = new ArrayList<>();
    /**
     * Flag for setLove: 1 once an entry with the user's uid was found and removed, 0 otherwise.
     */
    private int ifHave = 0;

    public TopicAdapter(List<TopicBean> list, Context context) {
        mOnItemClickListener = null;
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
     * Swaps in a new list reference and rebinds every row.
     */
    public void setData(List<TopicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current list with addAll, so the list given to the constructor or
     * setData must support adding.
     */
    public void addData(List<TopicBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Reports the row position stored as the view's tag in onBindViewHolder; with no listener set,
     * the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and viewType is not consulted; the adapter itself is the
        // row click listener.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position) {
        final TopicBean bean = getItem(position);
        if(bean.getContent() != null && bean.getContent().length() > 0){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        }else {
            holder.tv_content.setVisibility(View.GONE);
        }

        holder.tv_time.setText(bean.getCreateTime());

        // The view between likes and comments is shown only when both lists are non-empty.
        if(bean.getLoveList().size() > 0 && bean.getEvaList().size() > 0){
            holder.view_love_hide.setVisibility(View.VISIBLE);
        }else {
            holder.view_love_hide.setVisibility(View.GONE);
        }

        if(bean.getLoveList().size() > 0){
            holder.ll_love_hide.setVisibility(View.VISIBLE);
            loveString = "";
            // Joins nicknames with commas and no trailing comma: likes by A, B and C give "A,B,C".
            for(int i=0;i<bean.getLoveList().size();i++){
                if(i == bean.getLoveList().size() - 1){
                    loveString = loveString + bean.getLoveList().get(i).getNickName();
                }else {
                    loveString = loveString + bean.getLoveList().get(i).getNickName() + ",";
                }
            }
            holder.tv_love_ing.setText(loveString);
        }else {
            holder.ll_love_hide.setVisibility(View.GONE);
        }

        // Each listener captures this row's bean and its position at bind time; a later
        // notifyDataSetChanged rebinds the row and replaces them.
        holder.iv_more.setOnClickListener(new Delete(bean, position));
        holder.tv_more_write.setOnClickListener(new Modify(bean, position));

        // A fresh comment adapter is made on every bind, so a recycled row shows only the current
        // bean's comments.
        writeAdapter = new TopicWriteAdapter(bean.getEvaList(), context);
        holder.rv_grid_write.setLayoutManager(new LinearLayoutManager(context));//线性布局
        holder.rv_grid_write.setAdapter(writeAdapter);

        holder.tv_love.setOnClickListener(new LoveClick(bean, position));
        holder.tv_write.setOnClickListener(new WriteClick(bean, position));

        // The "more comments" link appears only above six comments: 7 shows it, 6 hides it.
        if(bean.getEvaList().size() > 6){
            holder.tv_more_write.setVisibility(View.VISIBLE);
        }else {
            holder.tv_more_write.setVisibility(View.GONE);
        }

        // createDate serves as the expand flag that setItem toggles; only "1" shows ll_show_more,
        // and INVISIBLE rather than GONE keeps its space in the layout.
        if(bean.getCreateDate() != null && bean.getCreateDate().equals("1")){
            holder.ll_show_more.setVisibility(View.VISIBLE);
        }else {
            holder.ll_show_more.setVisibility(View.INVISIBLE);
        }

        if(bean.getEvaList().size() > 0){
            holder.rv_grid_write.setVisibility(View.VISIBLE);
        }else {
            holder.rv_grid_write.setVisibility(View.GONE);
        }

        // The whole like/comment area collapses only when both lists are empty.
        if(bean.getEvaList().size() > 0 || bean.getLoveList().size() > 0){
            holder.ll_hide.setVisibility(View.VISIBLE);
        }else {
            holder.ll_hide.setVisibility(View.GONE);
        }

        // Type "1" rows are videos whose videoPath holds comma-separated parts; any other type is
        // laid out as a picture post from pics.
        if(bean.getType().equals("1")){
            if(bean.getVideoPath() != null && bean.getVideoPath().length() > 0){
                // Needs at least two parts: index 1 is the cover shown in iv_img with the play
                // icon, and the click handler below sends index 0 as the url. For example,
                // "v.mp4,c.jpg" shows c.jpg.
                contextPics = convertStrToArray(bean.getVideoPath(), ",");
                listPic = Arrays.asList(contextPics);
                imageAdapter = new TopicPicsAdapter(listPic,context);
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.GONE);
                holder.iv_pause_or_open.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.VISIBLE);
                // Relative paths get NetworkConstants.IMG_SERVE prepended; values starting with
                // "http" are used as they are.
                if (!listPic.get(1).startsWith("http")) {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(1), holder.iv_img, options);
                } else {
                    ImageLoader.getInstance().displayImage(listPic.get(1), holder.iv_img, options);
                }
            }else {
                // Cleared so the listener block below does not attach to another row's adapter.
                imageAdapter = null;
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.GONE);
                holder.iv_pause_or_open.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.GONE);
            }
        }else {
            holder.iv_pause_or_open.setVisibility(View.GONE);
            // Layout is chosen by picture count: one picture uses the large iv_img, exactly four
            // use a 2-column grid forming a 2x2 block, and any other count uses 3 columns, with
            // TopicPicsAdapter showing at most nine.
            if(bean.getPics() != null && bean.getPics().length() > 0){
                contextPics = convertStrToArray(bean.getPics(), ",");
                listPic = Arrays.asList(contextPics);
                if (listPic != null && listPic.size() > 0) {
                    if(listPic.size() == 1){
                        imageAdapter = new TopicPicsAdapter(listPic,context);
                        holder.rv_grid.setVisibility(View.GONE);
                        holder.iv_img.setVisibility(View.VISIBLE);
                        holder.iv_img_station.setVisibility(View.GONE);
                        if (!listPic.get(0).startsWith("http")) {
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listPic.get(0), holder.iv_img, options);
                        } else {
                            ImageLoader.getInstance().displayImage(listPic.get(0), holder.iv_img, options);
                        }
                    }else if(listPic.size() == 4){
                        imageAdapter = new TopicPicsAdapter(listPic,context);
                        holder.rv_grid.setLayoutManager(new GridLayoutManager(context, 2));//两列
                        holder.rv_grid.setAdapter(imageAdapter);
                        holder.rv_grid.setVisibility(View.VISIBLE);
                        holder.iv_img.setVisibility(View.GONE);
                        // iv_img_station is made visible only in the four-picture case; the holder
                        // sizes it as a square one third of the usable width.
                        holder.iv_img_station.setVisibility(View.VISIBLE);
                    }else {
                        imageAdapter = new TopicPicsAdapter(listPic,context);
                        holder.rv_grid.setLayoutManager(new GridLayoutManager(context, 3));//三列
                        holder.rv_grid.setAdapter(imageAdapter);
                        holder.rv_grid.setVisibility(View.VISIBLE);
                        holder.iv_img.setVisibility(View.GONE);
                        holder.iv_img_station.setVisibility(View.GONE);
                    }
                } else {
                    imageAdapter = null;
                    holder.rv_grid.setVisibility(View.GONE);
                }
            }else {
                imageAdapter = null;
                holder.rv_grid.setVisibility(View.GONE);
                holder.iv_img_station.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.GONE);
            }
        }

        // Set on every bind because a holder is recycled between video and picture rows; the type
        // is re-read at click time from the captured bean.
        holder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(bean.getType())){
                    List<String> baseList = Arrays.asList(convertStrToArray(bean.getVideoPath(), ","));
                    Intent intent = new Intent(context, VideoPlay.class);
                    intent.putExtra("title", "详情");
                    intent.putExtra("webUrl", 2);
                    // Re-splits videoPath the same way as at bind time: part 0 goes as url and
                    // part 1 as image.
                    intent.putExtra("url", baseList.get(0));
                    intent.putExtra("type", 2);
                    intent.putExtra("image", baseList.get(1));
                    context.startActivity(intent);
                }else {
                    Intent notice = new Intent(context, NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    notice.putExtras(bundle);
                    // Tapping the single large picture opens the viewer at position 1, matching
                    // the 1-based positions sent by the grid listener below.
                    notice.putExtra("position", 1);
                    notice.putExtra("type", 1);
                    context.startActivity(notice);
                }
            }
        });

        // Attaches only when this bind created an adapter. The grid's 0-based index becomes
        // 1-based, so tapping the third picture sends position 3.
        if(imageAdapter != null){
            imageAdapter.setOnItemClickListener(new TopicPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent notice = new Intent(context, NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    notice.putExtras(bundle);
                    notice.putExtra("position", position + 1);
                    notice.putExtra("type", 1);
                    context.startActivity(notice);
                }
            });
        }

        // Read back by onClick, which casts the tag to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
         return list.size();
    }

    /**
     * Returns null for a position at or beyond the list size instead of throwing.
     */
    public TopicBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Holds the row's views; every lookup is gated by isItem, which onCreateViewHolder passes as
     * true.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_content;
        public TextView tv_time;
        RecyclerView rv_grid;
        RecyclerView rv_grid_write;
        public ImageView iv_img;
        public ImageView iv_img_station;
        public ImageView iv_pause_or_open;
        public TextView tv_love_ing;
        public ImageView iv_more;
        public TextView tv_more_write;
        private LinearLayout ll_show_more;
        public TextView tv_love;
        public TextView tv_write;
        private LinearLayout ll_love_hide;
        private View view_love_hide;
        private LinearLayout ll_hide;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                rv_grid = (RecyclerView) view.findViewById(R.id.rv_grid);
                rv_grid_write = (RecyclerView) view.findViewById(R.id.rv_grid_write);
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                iv_img_station = (ImageView) view.findViewById(R.id.iv_img_station);
                ViewGroup.LayoutParams lpImg = iv_img_station.getLayoutParams();
                // The square side is one third of the display width minus a 60dp margin. With a
                // 1080 px display and a margin that converts to 180 px, each side is (1080-180)/3
                // = 300 px, using integer division.
                lpImg.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(TopicAdapter.this.context,60.0F)) / 3;
                lpImg.height = lpImg.width;
                iv_img_station.setLayoutParams(lpImg);

                iv_pause_or_open = (ImageView) view.findViewById(R.id.iv_pause_or_open);
                tv_love_ing = (TextView) view.findViewById(R.id.tv_love_ing);
                iv_more = (ImageView) view.findViewById(R.id.iv_more);
                tv_more_write = (TextView) view.findViewById(R.id.tv_more_write);
                ll_show_more = (LinearLayout) view.findViewById(R.id.ll_show_more);
                tv_love = (TextView) view.findViewById(R.id.tv_love);
                tv_write = (TextView) view.findViewById(R.id.tv_write);
                ll_love_hide = (LinearLayout) view.findViewById(R.id.ll_love_hide);
                view_love_hide = view.findViewById(R.id.view_love_hide);
                ll_hide = (LinearLayout)view.findViewById(R.id.ll_hide);
            }
        }

    }

    /**
     * Receives the clicked row view and its adapter position taken from the view tag.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    /**
     *  删除
     */
    private class Delete implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public Delete(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Delete, Modify, LoveClick and WriteClick each pass their captured bean and position
            // to the static FragmentTopic.instance, so that field must be set before any of these
            // buttons is tapped.
            FragmentTopic.instance.delete(bean, position);
        }
    }

    /**
     *  更多
     */
    private class Modify implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public Modify(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentTopic.instance.modify(bean, position);
        }
    }

    /**
     *  点赞
     */
    private class LoveClick implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public LoveClick(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentTopic.instance.love(bean, position);
        }
    }

    /**
     *  评论
     */
    private class WriteClick implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public WriteClick(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FragmentTopic.instance.write(bean, position);
        }
    }

    /**
     *  更多
     */
    public void setItem(int position) {
        try {
            // Toggles the row's expand flag kept in createDate: null or empty becomes "1", "1"
            // becomes "0", and any other value becomes "1". An out-of-range position is caught and
            // only printed.
            if(list.get(position).getCreateDate() == null || list.get(position).getCreateDate().length() <= 0){
                list.get(position).setCreateDate("1");
            }else if(list.get(position).getCreateDate().equals("1")){
                list.get(position).setCreateDate("0");
            }else {
                list.get(position).setCreateDate("1");
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  点赞
     */
    public void setLove(TopicBean bean, int position, String nickUid, String nickName) {
        try {
            // Toggles the user's like: matching entries with uid nickUid are removed and nothing
            // is added; otherwise a new like with nickName is inserted at index 0, so it appears
            // first in the joined names.
            ifHave = 0;

            loveList = list.get(position).getLoveList();
            if(loveList.size() > 0){
                for(int i=0;i<loveList.size();i++){
                    if(loveList.get(i).getUid().equals(nickUid)){
                        ifHave = 1;
                        loveList.remove(i);
                    }
                }
                // ifHave is reset at the start of each call, so a value left from an earlier
                // toggle cannot block the insert.
                if(ifHave == 0){
                    loveList.add(0,new TopicBean.LoveListBean(nickUid,"",nickName,bean.getId(),"",""));
                    list.get(position).setLoveList(loveList);
                }

            }else {
                // With no likes yet, the new like is simply added as the first entry.
                loveList = list.get(position).getLoveList();
                loveList.add(0,new TopicBean.LoveListBean(nickUid,"",nickName,bean.getId(),"",""));
                list.get(position).setLoveList(loveList);
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  评论
     */
    public void setWrite(TopicBean bean, int position, String nickName, String content, String nickUid) {
        try {
            evaList = list.get(position).getEvaList();
            // New comments go to index 0, so the newest appears first in the row's comment list.
            evaList.add(0,new TopicBean.EvaListBean(nickUid,nickName,"",content,bean.getId(),"","",""));
            list.get(position).setEvaList(evaList);

            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  删除
     */
    public void removeItem(int position) {
        try{
            // Removes the row and rebinds all rows, which refreshes the positions captured by the
            // click listeners; a bad position is caught and printed.
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plain String.split, so regex is a regular expression and trailing empty parts are dropped:
     * "a.jpg,b.jpg," gives two entries.
     */
    public static String[] convertStrToArray(String str, String regex) {
        return str.split(regex);
    }
}
