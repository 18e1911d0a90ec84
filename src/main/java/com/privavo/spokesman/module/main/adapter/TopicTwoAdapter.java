/*
 * Binds TopicBean posts into a RecyclerView list of topic_item rows. Each row shows an author
 * avatar and name, optional text, a line of liker nicknames, a nested comment list, and either a
 * video cover or one or more pictures. onCreateViewHolder inflates a row and makes the adapter its
 * click listener. onBindViewHolder refills every view on each call because holders are reused
 * across rows, and it ends by writing the row position into the item view's tag for onClick. Row
 * buttons forward the bean and its bind-time position to FragmentClassroom.instance. setItem,
 * setLove, setWrite and removeItem edit the held list in place and then refresh all rows.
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

import com.amap.api.services.weather.LocalWeatherLive;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.Classroom;
import com.privavo.spokesman.module.main.NoticeListPicView;
import com.privavo.spokesman.module.main.VideoPlay;
import com.privavo.spokesman.module.main.bean.TopicBean;
import com.privavo.spokesman.module.main.fragment.FragmentClassroom;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter registers itself as every inflated row's click listener, so this one onClick handles
 * taps on all rows.
 */
public class TopicTwoAdapter extends RecyclerView.Adapter<TopicTwoAdapter.SimpleAdapterViewHolder> implements View.OnClickListener{


    /**
     * Held by reference. addData, setItem, setLove, setWrite and removeItem all change this same
     * object, which is the list the caller passed to the constructor or to setData.
     */
    private List<TopicBean> list;

    private Context context;

    /**
     * imageAdapter, contextPics and listPic are scratch state that each bind overwrites. After the
     * media branches, imageAdapter decides whether a picture click listener is attached.
     */
    private TopicPicsAdapter imageAdapter;

    private TopicWriteAdapter writeAdapter;

    private String[] contextPics; //内容里的图片

    /**
     * May be null; the city, icon, temperature and wind views are filled only when it is set.
     */
    private LocalWeatherLive weatherlive;

    /**
     * Reset to empty for each row that has likes, then rebuilt from that row's nicknames.
     */
    private String loveString = "";

    private  List<String> listPic = new ArrayList<>();


    private DisplayImageOptions options;


    /**
     * Null until setOnItemClickListener is called; while it is null, row taps do nothing.
     */
    private TopicTwoAdapter.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position that onBindViewHolder writes as its last step.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Caches the view lookups of one topic_item row so binding does not search the view tree
     * again.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {


        RecyclerView rv_grid;

        public TextView tv_content;

        public TextView tv_time;

        public TextView tv_love_ing;

        public ImageView iv_more;

        public TextView tv_more_write;

        private LinearLayout ll_show_more;

        public TextView tv_love;
        public TextView tv_write;

        private LinearLayout ll_love_hide;

        private View view_love_hide;

        private LinearLayout ll_hide;

        private CircleImageView civ_head_image;

        public TextView tv_name;

        public ImageView iv_img;
        public ImageView iv_img_station;
        public ImageView iv_pause_or_open;

        RecyclerView rv_grid_write;

        private LinearLayout ll_top_hint;
        private LinearLayout ll_user_info;

        private CircleImageView civ_pic;

        public TextView tv_city;

        public TextView tv_nickname;

        public TextView tv_temprature;
        public TextView tv_air;

        public ImageView iv_weather;
        private LinearLayout ll_to_store;

        /**
         * With initViews false, no view is looked up and every field stays null;
         * onCreateViewHolder always passes true.
         */
        public SimpleAdapterViewHolder(View view, boolean initViews) {
            super(view);

            if (initViews) {

                tv_content = view.findViewById(R.id.tv_content);

                tv_time = view.findViewById(R.id.tv_time);

                rv_grid = view.findViewById(R.id.rv_grid);
                rv_grid_write = view.findViewById(R.id.rv_grid_write);

                iv_img = view.findViewById(R.id.iv_img);
                iv_img_station = view.findViewById(R.id.iv_img_station);
                // Makes a square thumbnail one third of the display width after 60dp is taken off.
                // For example, if dip2px gives 180 on a 1080-pixel display, width and height are
                // (1080 - 180) / 3 = 300. It reads the adapter's context field, which the
                // constructor sets.
                ViewGroup.LayoutParams cp = iv_img_station.getLayoutParams();
                cp.width = (App.getDisplayWidth() - DipToPx.dip2px(context,60)) / 3;
                cp.height = cp.width;
                iv_img_station.setLayoutParams(cp);

                iv_pause_or_open = view.findViewById(R.id.iv_pause_or_open);

                tv_love_ing = view.findViewById(R.id.tv_love_ing);

                iv_more = view.findViewById(R.id.iv_more);

                tv_more_write = view.findViewById(R.id.tv_more_write);

                ll_show_more = view.findViewById(R.id.ll_show_more);

                tv_love = view.findViewById(R.id.tv_love);
                tv_write = view.findViewById(R.id.tv_write);

                ll_love_hide = view.findViewById(R.id.ll_love_hide);

                view_love_hide = view.findViewById(R.id.view_love_hide);

                ll_hide = view.findViewById(R.id.ll_hide);

                civ_head_image = view.findViewById(R.id.civ_head_image);

                tv_name = view.findViewById(R.id.tv_name);

                // Both avatar views are set to draw as circles once, when the holder is made, not
                // on every bind.
                civ_head_image.setIsCircle(true);

                ll_top_hint = view.findViewById(R.id.ll_top_hint);

                tv_city = view.findViewById(R.id.tv_city);

                iv_weather = view.findViewById(R.id.iv_weather);

                tv_temprature = view.findViewById(R.id.tv_temprature);

                tv_air = view.findViewById(R.id.tv_air);
                ll_user_info = view.findViewById(R.id.ll_user_info);

                civ_pic = view.findViewById(R.id.civ_pic);

                civ_pic.setIsCircle(true);

                tv_nickname = view.findViewById(R.id.tv_nickname);

                ll_to_store = view.findViewById(R.id.ll_to_store);
            }
        }
    }

    /**
     * weatherlive may be null; list and context are stored as given.
     */
    public TopicTwoAdapter(List<TopicBean> list, Context context, LocalWeatherLive weatherlive) {
        this.list = list;

        this.context = context;

        this.weatherlive = weatherlive;

         // This one options object is shared by every image load in the adapter.
         options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    /**
     * Replaces the held reference rather than copying it, so later edits act on the new list.
     */
    public void setData(List<TopicBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the currently held list object, so the list the caller passed earlier grows as
     * well.
     */
    public void addData(List<TopicBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_item, parent, false);

        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);

        //将创建的View注册点击事件
        view.setOnClickListener(this);

        return viewHolder;
    }

    /**
     * Each test sets visibility in both its branches, because the holder may have shown a
     * different post before this bind.
     */
    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, final int position) {

        final TopicBean bean = getItem(position);

        // The top hint block appears only on the first row.
        if(position == 0){
            viewHolder.ll_top_hint.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_top_hint.setVisibility(View.GONE);
        }

        // Values starting with "http" load as they are; any other value is a path appended to
        // NetworkConstants.IMG_SERVE, so "u/1.jpg" loads IMG_SERVE + "u/1.jpg". The video cover
        // and the single picture below use the same rule.
        if(bean.getPic().startsWith("http")){
            ImageLoader.getInstance().displayImage(
                    bean.getPic(),
                    viewHolder.civ_head_image, options);
        }else{
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE +  bean.getPic(),
                    viewHolder.civ_head_image, options);
        }

        viewHolder.tv_name.setText(bean.getName());

        // Null or empty text hides the content view with GONE, so it takes no space.
        if(bean.getContent() != null && bean.getContent().length() > 0 ){
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(bean.getContent());
        }else{
            viewHolder.tv_content.setVisibility(View.GONE);
        }

        viewHolder.tv_time.setText(bean.getCreateTime());

        // This view is shown only when the post has both likes and comments.
        if(bean.getLoveList().size() > 0 && bean.getEvaList().size() > 0 ){
          viewHolder.view_love_hide.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_love_hide.setVisibility(View.GONE);
        }

        if(bean.getLoveList().size() > 0 ){
            viewHolder.ll_love_hide.setVisibility(View.VISIBLE);

            loveString = "";

            // Joins nicknames with commas and adds none after the last, so likers A, B and C give
            // "A,B,C".
            for(int i=0;i<bean.getLoveList().size();i++){
                if(i == bean.getLoveList().size()-1){
                    loveString = loveString + bean.getLoveList().get(i).getNickName();
                }else{
                    loveString = loveString + bean.getLoveList().get(i).getNickName() + ",";
                }
            }

            viewHolder.tv_love_ing.setText(loveString);
        }else{
            viewHolder.ll_love_hide.setVisibility(View.GONE);
        }

        // These listeners capture the position at bind time. Every data change ends in a full
        // refresh, which rebinds them with current positions.
        viewHolder.iv_more.setOnClickListener(new Delete(bean, position));

        viewHolder.tv_more_write.setOnClickListener(new Modify(bean, position));

        // A new comment adapter is built on every bind from the bean's own comment list, so a
        // comment that setWrite inserts at index 0 appears after the refresh.
        writeAdapter = new TopicWriteAdapter(bean.getEvaList(), context);

        viewHolder.rv_grid_write.setLayoutManager(
                new LinearLayoutManager(context));

        viewHolder.rv_grid_write.setAdapter(writeAdapter);

        viewHolder.tv_love.setOnClickListener(new LoveClick(bean, position));
        viewHolder.tv_write.setOnClickListener(new WriteClick(bean, position));

        // The link to all comments appears only above six comments: seven comments show it, six do
        // not.
        if(bean.getEvaList().size() > 6){
            viewHolder.tv_more_write.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_more_write.setVisibility(View.GONE);
        }

        // createDate carries the "1"/"0" flag that setItem toggles. "1" shows the panel; anything
        // else hides it with INVISIBLE, which keeps its space.
        if(bean.getCreateDate() != null && bean.getCreateDate().equals("1")){

            viewHolder.ll_show_more.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_show_more.setVisibility(View.INVISIBLE);

        }

        if(bean.getEvaList().size() > 0){
            viewHolder.rv_grid_write.setVisibility(View.VISIBLE);
        }else{
            viewHolder.rv_grid_write.setVisibility(View.GONE);
        }

        // The likes-and-comments block is hidden only when both lists are empty.
        if(bean.getEvaList().size() > 0 || bean.getLoveList().size() > 0){
            viewHolder.ll_hide.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_hide.setVisibility(View.GONE);
        }


        // For type "1", videoPath holds comma-separated parts. Part 0 is the URL sent to
        // VideoPlay, and part 1 is the cover image drawn here.
        if(bean.getType().equals("1")){
            if(bean.getVideoPath() != null && bean.getVideoPath().length() > 0 ){
                contextPics = convertStrToArray(bean.getVideoPath(), ",");
                listPic = Arrays.asList(contextPics);

                // This adapter is not attached to any view in this branch, but the listener block
                // below still receives it.
                imageAdapter = new TopicPicsAdapter(listPic, context);

                viewHolder.rv_grid.setVisibility(View.GONE);

                viewHolder.iv_img_station.setVisibility(View.GONE);

                viewHolder.iv_pause_or_open.setVisibility(View.VISIBLE);

                viewHolder.iv_img.setVisibility(View.VISIBLE);

                // Reads part 1, so videoPath needs at least two parts; "v.mp4,c.jpg" shows c.jpg
                // as the cover.
                if(listPic.get(1).startsWith("http")){
                    ImageLoader.getInstance().displayImage(
                            listPic.get(1),
                            viewHolder.iv_img, options);
                }else{
                    ImageLoader.getInstance().displayImage(
                            NetworkConstants.IMG_SERVE + listPic.get(1),
                            viewHolder.iv_img, options);
                }

            }else{
                // Every branch sets the visibility of each media view. A recycled holder may still
                // show views from a row of a different type. The image adapter is cleared so the
                // listener block below does not attach to another row's adapter.
                imageAdapter = null;
                viewHolder.rv_grid.setVisibility(View.GONE);
                viewHolder.iv_img_station.setVisibility(View.GONE);
                viewHolder.iv_pause_or_open.setVisibility(View.GONE);
                viewHolder.iv_img.setVisibility(View.GONE);
            }
        }else{
            // Posts that are not videos never show the play overlay.
            viewHolder.iv_pause_or_open.setVisibility(View.GONE);

            if(bean.getPics() != null && bean.getPics().length() > 0 ){
                contextPics = convertStrToArray(bean.getPics(), ",");
                listPic = Arrays.asList(contextPics);

                // A string of only commas, such as ",", splits to zero parts because split drops
                // trailing empty parts, so it reaches the else branch.
                if(listPic != null && listPic.size() > 0){
                    // A single picture is drawn large in iv_img, and the grid is hidden.
                    if(listPic.size() == 1){

                        imageAdapter = new TopicPicsAdapter(listPic, context);

                        viewHolder.rv_grid.setVisibility(View.GONE);

                        viewHolder.iv_img.setVisibility(View.VISIBLE);

                        viewHolder.iv_img_station.setVisibility(View.GONE);
                        if(listPic.get(0).startsWith("http")){
                            ImageLoader.getInstance().displayImage(
                                    listPic.get(0),
                                    viewHolder.iv_img, options);
                        }else{
                            ImageLoader.getInstance().displayImage(
                                    NetworkConstants.IMG_SERVE +  listPic.get(0),
                                    viewHolder.iv_img, options);
                        }
                    }else if(listPic.size() == 4){

                        // Exactly four pictures use a two-column grid (2 x 2) and also show
                        // iv_img_station; "a,b,c,d" splits into these four parts.
                        imageAdapter = new TopicPicsAdapter(listPic, context);

                        viewHolder.rv_grid.setLayoutManager(
                                new GridLayoutManager(context, 2));

                        viewHolder.rv_grid.setAdapter(imageAdapter);

                        viewHolder.rv_grid.setVisibility(View.VISIBLE);

                        viewHolder.iv_img.setVisibility(View.GONE);

                        viewHolder.iv_img_station.setVisibility(View.VISIBLE);

                    }else{

                        // Two, three, or five or more pictures use a three-column grid.
                        imageAdapter = new TopicPicsAdapter(listPic, context);

                        viewHolder.rv_grid.setLayoutManager(
                                new GridLayoutManager(context, 3));

                        viewHolder.rv_grid.setAdapter(imageAdapter);

                        viewHolder.rv_grid.setVisibility(View.VISIBLE);

                        viewHolder.iv_img.setVisibility(View.GONE);

                        viewHolder.iv_img_station.setVisibility(View.GONE);
                    }
                }else{
                    imageAdapter = null;
                    viewHolder.rv_grid.setVisibility(View.GONE);
                }


            }else{
                imageAdapter = null;
                viewHolder.rv_grid.setVisibility(View.GONE);
                viewHolder.iv_img_station.setVisibility(View.GONE);
                viewHolder.iv_img.setVisibility(View.GONE);
            }

        }


        // Set on every bind so the handler uses this row's bean. Video posts open VideoPlay; other
        // posts open the picture viewer at position 1.
        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(bean.getType())) {
                    // Splits videoPath again at click time instead of reading listPic, which later
                    // binds overwrite.
                    List<String> videoParts = Arrays.asList(convertStrToArray(bean.getVideoPath(), ","));
                    Intent intent = new Intent(context,VideoPlay.class);
                    intent.putExtra("title","详情");
                    intent.putExtra("webUrl",2);
                    intent.putExtra("url",videoParts.get(0));
                    intent.putExtra("type",2);
                    intent.putExtra("image",videoParts.get(1));
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context,NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("position",1);
                    intent.putExtra("type",1);
                    context.startActivity(intent);
                }
            }
        });

        // Grid taps pass position + 1, matching the 1 sent by the large-picture tap, so the viewer
        // always gets a 1-based position.
        if(imageAdapter != null){
            imageAdapter.setOnItemClickListener(new TopicPicsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context,NoticeListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("position",position + 1);
                    intent.putExtra("type",1);
                    context.startActivity(intent);
                }
            });
        }

        // Opens Classroom with no extras, whatever post the row shows.
        viewHolder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Classroom.class));
            }
        });

        // The content text and the store link both open SupplyDetail with type 3 and the post's
        // mid.
        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SupplyDetail.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", bean.getMid());
                context.startActivity(intent);
            }
        });

        viewHolder.ll_to_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SupplyDetail.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", bean.getMid());
                context.startActivity(intent);
            }
        });

        // Keywords are tested as substrings in this order. The compound rain keywords each contain
        // the plain rain keyword, so they are checked before it. A description that matches none
        // leaves the icon the recycled view already held.
        if(weatherlive != null){

            viewHolder.tv_city.setText(weatherlive.getCity());
            if(weatherlive.getWeather().contains("晴")){
                viewHolder.iv_weather.setImageResource(R.drawable.qing);
            }else if(weatherlive.getWeather().contains("阴")){
                viewHolder.iv_weather.setImageResource(R.drawable.yin);
            }else if(weatherlive.getWeather().contains("多云")){
                viewHolder.iv_weather.setImageResource(R.drawable.duoyun);
            }else if(weatherlive.getWeather().contains("冰雹")){
                viewHolder.iv_weather.setImageResource(R.drawable.bingbao);
            }else if(weatherlive.getWeather().contains("雨夹雪")){
                viewHolder.iv_weather.setImageResource(R.drawable.yuxue);
            }else if(weatherlive.getWeather().contains("暴雨")){
                viewHolder.iv_weather.setImageResource(R.drawable.baoyu);
            }else if(weatherlive.getWeather().contains("雾")){
                viewHolder.iv_weather.setImageResource(R.drawable.wu);
            }else if(weatherlive.getWeather().contains("冻雨")){
                viewHolder.iv_weather.setImageResource(R.drawable.dongyu);
            }else if(weatherlive.getWeather().contains("雨")){
                viewHolder.iv_weather.setImageResource(R.drawable.yu);
            }else if(weatherlive.getWeather().contains("沙尘暴")){
                viewHolder.iv_weather.setImageResource(R.drawable.shachengbao);
            }else if(weatherlive.getWeather().contains("浮沉")){
                viewHolder.iv_weather.setImageResource(R.drawable.cheng);
            }else if(weatherlive.getWeather().contains("扬沙")){
                viewHolder.iv_weather.setImageResource(R.drawable.yangsha);
            }else if(weatherlive.getWeather().contains("龙卷风")){
                viewHolder.iv_weather.setImageResource(R.drawable.longjuanfeng);
            }else if(weatherlive.getWeather().contains("霾")){
                viewHolder.iv_weather.setImageResource(R.drawable.mei);
            }
            // The temperature gets a degree sign. The wind text is the direction, a fixed suffix,
            // spaces, the power and another suffix.
            viewHolder.tv_temprature.setText(weatherlive.getTemperature()+"°");
            viewHolder.tv_air.setText(weatherlive.getWindDirection()+"风"+"     "+weatherlive.getWindPower() + "级");
        }

        //一定要将item的位置填充到tag中
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns null instead of throwing when pos is at or past the end of the list.
     */
    public TopicBean getItem(int pos) {
        return pos < list.size() ? list.get(pos) : null;
    }

    public void setOnItemClickListener(TopicTwoAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // 点击更多
    private class Delete implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public Delete(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Forwards to the static FragmentClassroom.instance, which must be non-null when the
            // button is tapped; position is the value captured at bind time.
            FragmentClassroom.instance.delete(bean,position);
        }

    }
    // 全部留言
    private class Modify implements View.OnClickListener {
        private TopicBean bean;
        private int position;

        public Modify(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards to FragmentClassroom.instance the same way, to open all comments.
            FragmentClassroom.instance.modify(bean, position);
        }

    }

    // 喜欢
    private class LoveClick implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public LoveClick(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the like tap to FragmentClassroom.instance.
            FragmentClassroom.instance.love(bean, position);

        }

    }
    // 写评论
    private class WriteClick implements View.OnClickListener {

        private TopicBean bean;
        private int position;

        public WriteClick(TopicBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the write-comment tap to FragmentClassroom.instance.
            FragmentClassroom.instance.write(bean,position);

        }

    }

    /**
     * Toggles the createDate flag at position: null or empty becomes "1", "1" becomes "0", and any
     * other value becomes "1". onBindViewHolder shows the more panel only for "1". An out-of-range
     * position throws before any change; the exception is caught and printed, and no refresh
     * happens.
     */
    public void setItem(int position){
        try{
            if(list.get(position).getCreateDate() != null && list.get(position).getCreateDate().length() > 0){
                if(list.get(position).getCreateDate().equals("1")){
                    list.get(position).setCreateDate("0");
                }else{
                    list.get(position).setCreateDate("1");
                }

            }else{
                list.get(position).setCreateDate("1");
            }

            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * loveList, evaList and ifHave are scratch fields that setLove and setWrite reuse on every
     * call.
     */
    private List<TopicBean.LoveListBean> loveList = new ArrayList<>();

    private List<TopicBean.EvaListBean> evaList = new ArrayList<>();

    private int ifHave = 0;

    /**
     * Toggles the uid's like on the post at position. Entries with that uid are removed; if none
     * matched, a new LoveListBean is put first. For example, likes [u2] with uid u1 become [u1,
     * u2], and a second call with u1 gives [u2] again. bean supplies only the id for the new
     * entry; position chooses which list entry changes.
     */
    public void setLove(TopicBean bean, int position, String uid, String nickname){
        try{
            ifHave = 0;
            // The bean's own list is changed in place; setLoveList then stores that same object
            // back.
            loveList = list.get(position).getLoveList();
            if(loveList.size() > 0 ){
                for(int i=0;i<loveList.size();i++){
                    if(loveList.get(i).getUid().equals(uid)){
                        ifHave = 1;
                        loveList.remove(i);
                    }
                }
                if(ifHave == 0){
                    loveList.add(0, new TopicBean.LoveListBean(uid, "", nickname, bean.getId(), "", ""));
                    list.get(position).setLoveList(loveList);
                }
            }else{
                loveList = list.get(position).getLoveList();
                loveList.add(0, new TopicBean.LoveListBean(uid, "", nickname, bean.getId(), "", ""));
                list.get(position).setLoveList(loveList);
            }

            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prepends the new comment so it shows first after the refresh. The bean's own comment list
     * changes in place.
     */
    public void setWrite(TopicBean bean, int position, String nickname, String content, String uid){
        try{
            evaList = list.get(position).getEvaList();
            evaList.add(0, new TopicBean.EvaListBean(uid, nickname, "", content, bean.getId(), "", "", ""));
            list.get(position).setEvaList(evaList);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses a full refresh so every row rebinds and its buttons capture the shifted positions.
     */
    public void removeItem(int position) {

        try{
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * regex is String.split's pattern. Trailing empty parts are dropped, so "a,b," gives two
     * parts, and a string with no separator gives one part.
     */
    public static String[] convertStrToArray(String str, String regex){
        return  str.split(regex);
    }
}
