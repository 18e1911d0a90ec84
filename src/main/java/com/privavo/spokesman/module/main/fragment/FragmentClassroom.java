/*
 * Shows a paged, pull-to-refresh list of topics under a header with the user's block and the live
 * weather for the app's city. initData starts an asynchronous weather query and asks for page 1.
 * Each server reply comes back through successHandle or failedHandle, keyed by the request code
 * given to ResultHandler; page replies either rebuild the adapter or extend it. The public love,
 * write, delete and modify methods act on one row. love and write remember that row in
 * loveBean/lovePosition, so the LOVE and WRITE replies can update it in the adapter.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.KeyboardUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.Classroom;
import com.privavo.spokesman.module.main.MoreWrite;
import com.privavo.spokesman.module.main.adapter.TopicTwoAdapter;
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentClassroom extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, WeatherSearch.OnWeatherSearchListener {

    /**
     * Set to the newest fragment each time getLayoutId runs, so code outside the fragment can
     * reach its public row methods.
     */
    public static FragmentClassroom instance;
    private CircleImageView civ_pic;
    private TextView tv_nickname;
    //listView操作
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private TopicTwoAdapter adapter;

    //无数据提示页
    private LinearLayout ll_top_hint;
    private LinearLayout ll_user_info;

    //无订单不显示SwipeToLoadLayout
    private LinearLayout ll_order_null;

    //GET_LIST请求码
    private static final int GET_LIST = 0;
    /**
     * Request codes handed to ResultHandler; successHandle and failedHandle switch on them, so
     * each value must stay distinct.
     */
    private static final int GET_LIST_MORE = 1;
    private static final int DELETE = 2;
    private static final int LOVE = 3;
    private static final int WRITE = 4;

    //分页加载
    private int pageNumber = 1, pageSize = 10;

    //列表数据
    private List<TopicBean> topicList = new ArrayList<>();

    /**
     * The current user's stored details, loaded in initView; its id and nickname are stamped onto
     * a row after a successful like or comment.
     */
    private UserHougePrivacy userPrivacy;
    /**
     * The row chosen by the last love() or write() call; the LOVE reply reads it, and tv_send
     * copies it into writeBean.
     */
    private TopicBean loveBean;
    private int lovePosition;
    // The row and the text of the comment last sent, for its reply.
    private TopicBean writeBean;
    private int writePosition;
    private String writeText;
    private LinearLayout ll_to_edit;
    private EditText et_text;
    private TextView tv_send;
    /**
     * Topic id set by write() and sent with the comment text.
     */
    private String id;

    private ImageView iv_weather;
    private TextView tv_city, tv_temprature, tv_air, tv_dot;

    private WeatherSearch mweathersearch;
    private WeatherSearchQuery mquery;

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.classroom;
    }

    private DisplayImageOptions options;

    @Override
    protected void initView(View v) {
        userPrivacy = new UserPrivacyHougeModule(new Handler()).load();

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        //无订单页面
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        //列表父容器
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //列表实体控件
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);

        ll_top_hint = (LinearLayout) v.findViewById(R.id.ll_top_hint);
        tv_dot = (TextView) v.findViewById(R.id.tv_dot);
        tv_city = (TextView) v.findViewById(R.id.tv_city);
        iv_weather = (ImageView) v.findViewById(R.id.iv_weather);
        tv_temprature = (TextView) v.findViewById(R.id.tv_temprature);
        tv_air = (TextView) v.findViewById(R.id.tv_air);

        ll_user_info = (LinearLayout) v.findViewById(R.id.ll_user_info);
        ll_user_info.setOnClickListener(this);
        civ_pic = (CircleImageView) v.findViewById(R.id.civ_pic);
        civ_pic.setIsCircle(true);

        tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);

        ll_to_edit = (LinearLayout) findViewById(R.id.ll_to_edit);
        // The comment bar starts hidden; write() shows it and keyBoardHide hides it again.
        ll_to_edit.setVisibility(View.GONE);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the comment for the topic id stored by write(). The row and the text are
                // kept for the WRITE branch of successHandle, which clears the box.
                writeBean = loveBean;
                writePosition = lovePosition;
                // Trimmed, so leading and trailing spaces are neither sent nor added to the row.
                writeText = et_text.getText().toString().trim();
                UserModule.getInstance()
                        .topicEvaAdd(new ResultHandler(WRITE), id, writeText);
                KeyboardUtils.hideKeyboard(et_text);
            }
        });

    }

    @Override
    public void initData() {

        // Live-weather query for the city held by App; the reply arrives later in
        // onWeatherLiveSearched, possibly after the first page of topics.
        mquery = new WeatherSearchQuery(App.getInstance().getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
        //检索参数为城市和天气类型，实况天气为WEATHER_TYPE_LIVE、天气预报为WEATHER_TYPE_FORECAST
        mweathersearch = new WeatherSearch(getActivity());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索

        // A fresh view restarts paging from 1, so the next load-more asks for page 2.
        pageNumber = 1;

        UserModule.getInstance()
                .getTopicAllList(new ResultHandler(GET_LIST), pageNumber, pageSize);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the user-info block is registered with this listener; the send button has its own
        // listener.
        switch (v.getId()) {
            case R.id.ll_user_info:
                startActivity(new Intent(getActivity(), Classroom.class));
                break;
        }
    }

    @Override
    protected void successHandle(final Object data, int type) throws Exception {
        super.successHandle(data, type);

        switch (type) {
            case GET_LIST:
                // GET_LIST serves both the first load and pull-to-refresh, so the refresh spinner
                // is stopped here.
                swipeToLoadLayout.setRefreshing(false);
                topicList.clear();
                // The reply list replaces the field, so from here on the adapter and later pages
                // use the reply's list object.
                topicList = (ArrayList<TopicBean>) data;
                //初始化数据
                if (topicList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    ll_top_hint.setVisibility(View.GONE);
                } else {
                    // Empty page: a reply of 0 topics hides the list and shows the empty view and
                    // the hint instead.
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                    ll_top_hint.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every GET_LIST reply with weatherlive as it stands
                // now; it is still null if the weather reply has not arrived, and a later weather
                // reply does not rebuild the adapter.
                adapter = new TopicTwoAdapter(topicList, getActivity(), weatherlive);
                adapter.setOnItemClickListener(new TopicTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
                // Attaches the new adapter and registers the refresh, load-more and scroll
                // listeners again.
                refreshViewSetting();
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<TopicBean> moreTopics = (ArrayList<TopicBean>) data;
                // Appended to the adapter built by an earlier GET_LIST reply.
                adapter.addData(moreTopics);
                break;
            case LOVE:
                T.showShort(getActivity(), "操作成功");
                // Marks the row stored by love() with the current user's id and nickname.
                adapter.setLove(loveBean, lovePosition, userPrivacy.getId(), userPrivacy.getNickName());
                break;
            case WRITE:
                T.showShort(getActivity(), "操作成功");
                // The row and the text are those kept when the comment was sent.
                adapter.setWrite(writeBean, writePosition, userPrivacy.getNickName(), writeText, userPrivacy.getId());
                // The box is cleared only after success, so the text stays in it when sending
                // fails.
                et_text.setText("");
                break;
            case DELETE:
                break;
        }

    }

    private void refreshViewSetting() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // At rest and unable to scroll further down (direction 1 is down), the layout is
                // switched into its load-more state, so reaching the end of the list without a
                // pull also asks for more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

    }

    //上拉加载
    @Override
    public void onLoadMore() {
        onLoad();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        onFresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running indicator when the fragment leaves the screen, so none is left
        // spinning when it returns.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }


    //加载更多
    private void onLoad() {
        // The page is raised before asking: with pages 1 and 2 shown, the request is for page 3;
        // failedHandle lowers it again on failure.
        pageNumber++;
        UserModule.getInstance()
                .getTopicAllList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize);
    }

    //刷新
    public void onFresh() {
        // Restarts paging, so the first load-more after a refresh asks for page 2.
        pageNumber = 1;
        UserModule.getInstance()
                .getTopicAllList(new ResultHandler(GET_LIST), pageNumber, pageSize);
    }

    @Override
    protected void failedHandle(Object data, int type) {
        super.failedHandle(data, type);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (type == GET_LIST_MORE) {
            pageNumber--;
        }
        // Both indicators are stopped on any failed request, whichever one was running.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    public static FragmentClassroom newInstance() {
        return new FragmentClassroom();
    }

    private LocalWeatherLive weatherlive;

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {

        // 1000 为查询成功
        if (rCode == 1000 && weatherLiveResult != null) {
            // Also needs a live result inside the reply; everything below runs in try, so an
            // exception from a field is only logged.
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                try {


                // Kept in the field so the next GET_LIST reply hands it to the new adapter.
                weatherlive = weatherLiveResult.getLiveResult();

                tv_city.setText(weatherlive.getCity());
                // The checks run top to bottom and the first match wins, so longer names come
                // before the shorter parts they contain: "雨夹雪", "暴雨" and "冻雨" are tested before
                // "雨". For example, "大暴雨" gets baoyu, while "小雨" falls through to yu. Text that
                // matches none of them leaves the previous icon in place.
                if (weatherlive.getWeather().contains("晴")) {
                    iv_weather.setImageResource(R.drawable.qing);
                } else if (weatherlive.getWeather().contains("阴")) {
                    iv_weather.setImageResource(R.drawable.yin);
                } else if (weatherlive.getWeather().contains("多云")) {
                    iv_weather.setImageResource(R.drawable.duoyun);
                } else if (weatherlive.getWeather().contains("冰雹")) {
                    iv_weather.setImageResource(R.drawable.bingbao);
                } else if (weatherlive.getWeather().contains("雨夹雪")) {
                    iv_weather.setImageResource(R.drawable.yuxue);
                } else if (weatherlive.getWeather().contains("暴雨")) {
                    iv_weather.setImageResource(R.drawable.baoyu);
                } else if (weatherlive.getWeather().contains("雾")) {
                    iv_weather.setImageResource(R.drawable.wu);
                } else if (weatherlive.getWeather().contains("冻雨")) {
                    iv_weather.setImageResource(R.drawable.dongyu);
                } else if (weatherlive.getWeather().contains("雨")) {
                    iv_weather.setImageResource(R.drawable.yu);
                } else if (weatherlive.getWeather().contains("沙尘暴")) {
                    iv_weather.setImageResource(R.drawable.shachengbao);
                } else if (weatherlive.getWeather().contains("浮沉")) {
                    iv_weather.setImageResource(R.drawable.cheng);
                } else if (weatherlive.getWeather().contains("扬沙")) {
                    iv_weather.setImageResource(R.drawable.yangsha);
                } else if (weatherlive.getWeather().contains("龙卷风")) {
                    iv_weather.setImageResource(R.drawable.longjuanfeng);
                } else if (weatherlive.getWeather().contains("霾")) {
                    iv_weather.setImageResource(R.drawable.mei);
                }
                tv_temprature.setText(weatherlive.getTemperature() + "°");
                // For example, direction "东" and power "3" give "东风     3级", with five spaces
                // between them.
                tv_air.setText(weatherlive.getWindDirection() + "风" + "" + "     " + weatherlive.getWindPower() + "级");
               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    public void freshHeadData() {

    }


    public void modify(TopicBean adapterBean,int postion) {
        // Opens MoreWrite with only the topic id, as extra "id".
        Intent intent=new Intent(getActivity(), MoreWrite.class);
        intent.putExtra("id",adapterBean.getId());
        startActivity(intent);
    }

    public void delete(TopicBean data, int position) {

        adapter.setItem(position);

    }

    /**
     * Remembers the row for the LOVE reply, then sends the like for the row's topic id.
     */
    public void love(TopicBean bean, int postion) {
        loveBean = bean;
        lovePosition = postion;
            adapter.setItem(postion);
            UserModule.getInstance().topicLoveDoClick(new ResultHandler(LOVE), bean.getId());//；收藏
    }

    /**
     * Registered by write(); only the hide event changes the screen, closing the comment bar.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            System.out.println("键盘显示 高度 : " + height);

        }

        @Override
        public void keyBoardHide(int height) {
            System.out.println("键盘隐藏 高度 : " + height);

            ll_to_edit.setVisibility(View.GONE);

        }
    };

    /**
     * Opens the comment bar for this row. It stores the row and topic id for tv_send, shows the
     * bar and keyboard, and registers the keyboard listener so that hiding the keyboard also hides
     * the bar. Each call registers the listener again.
     */
    public void write(TopicBean bean, int postion) {
        loveBean = bean;
        lovePosition = postion;
        id = bean.getId();
        adapter.setItem(postion);
        ll_to_edit.setVisibility(View.VISIBLE);
        KeyboardUtils.showKeyboard(et_text);
        SoftKeyBoardListener.setListener(getActivity(), onSoftKeyBoardChangeListener);
    }
}
