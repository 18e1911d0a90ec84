/*
 * Lists distributors page by page with pull-to-refresh and load-more, filtered by the search text
 * and a storeroom id, under one of two role tabs held in `type`. Every request goes through
 * UserModule with a ResultHandler carrying GET_LIST, GET_LIST_MORE or STOREROOM_LIST, and
 * successHandle and failedHandle branch on that tag. A GET_LIST result replaces the list and
 * rebuilds the adapter and RecyclerView wiring, while a GET_LIST_MORE result appends to the
 * existing adapter. The fields pageNumber, id and the search box are shared state read by every
 * list request, and the load-more listener is attached only after a first GET_LIST success.
 */
package com.privavo.spokesman.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.DistributorAdapter;
import com.privavo.spokesman.module.main.adapter.StoreroomAdapter;
import com.privavo.spokesman.module.main.adapter.StoreroomSearchAdapter;
import com.privavo.spokesman.module.main.bean.DistributorBean;
import com.privavo.spokesman.module.main.bean.StoreroomBean;

import java.util.ArrayList;
import java.util.List;

public class Distributor extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Static handle set in onCreate to the most recently created instance of this screen.
     */
    public static Distributor instance = null;
    private TextView tv_left, tv_right, tv_storeroom_search, tv_add;
    private LinearLayout root_layout, ll_title_left;
    private LinearLayout ll_order_null;

    private RelativeLayout rl_top_list;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView, swipe_target_ago;

    /**
     * Request tags; each ResultHandler is built with one so successHandle and failedHandle can
     * tell the responses apart.
     */
    private final static int GET_LIST = 0, GET_LIST_MORE = 1, STOREROOM_LIST = 2;

    private EditText edit_address;
    private TextView tv_select, tv_all_distributor;

    /**
     * Page index sent with each list request, starting at 1; search, refresh and tab switches
     * reset it to 1, and load-more advances it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Rows currently bound to the adapter; the GET_LIST response replaces this object, and the
     * item-click handler indexes into it by position.
     */
    private List<DistributorBean> homeMallList = new ArrayList<>();

    private DistributorAdapter adapter;
    private StoreroomSearchAdapter searchAdapter;

    /**
     * Storeroom filter sent with every list request; "0" is set by the tab switch and the "all"
     * entry, and a picked storeroom's id replaces it.
     */
    private String id = "0";

    /**
     * Storeroom choices from the STOREROOM_LIST response; the dropdown's item click reads the id
     * and name at the clicked position.
     */
    private ArrayList<StoreroomBean> storeroomBeanArrayList = new ArrayList<>();

    /**
     * Role selector, "0" for the left tab and "1" for the right; it picks the add and edit titles,
     * the labels, and is passed on to AddDistributor.
     */
    public String type = "0";// 0 配送员   1送货员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.distributor);
        // initView must run before initData, because initData reads the text of edit_address.
        initView();
        initData();
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        tv_storeroom_search = (TextView) findViewById(R.id.tv_storeroom_search);
        tv_storeroom_search.setOnClickListener(this);

        root_layout = (LinearLayout) findViewById(R.id.root_layout);

        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_left.setOnClickListener(this);
        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);

        edit_address = (EditText) findViewById(R.id.edit_address);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);

        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        rl_top_list = (RelativeLayout) findViewById(R.id.rl_top_list);
        rl_top_list.setOnClickListener(this);
        swipe_target_ago = (RecyclerView) findViewById(R.id.swipe_target_ago);
        swipe_target_ago.setHasFixedSize(true);

        tv_all_distributor = (TextView) findViewById(R.id.tv_all_distributor);
        tv_all_distributor.setOnClickListener(this);

        try {
            // Touching the root layout hides the soft keyboard when some view holds focus; the
            // touch counts as consumed only when the keyboard was actually hidden.
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (Distributor.this.getCurrentFocus() != null && Distributor.this.getCurrentFocus().getWindowToken() != null) {
                            return imm.hideSoftInputFromWindow(Distributor.this.getCurrentFocus().getWindowToken(), 0);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Requests page 1 with the trimmed search text and current storeroom id; the reply arrives as
     * GET_LIST and replaces the whole list.
     */
    public void initData() {
        pageNumber = 1;
        UserModule.getInstance().getDistributorList(new ResultHandler(GET_LIST), edit_address.getText().toString().trim(), pageNumber, pageSize, id);
    }

    /**
     * 刷新布局设置
     */
    private void refreshViewSetting() {
        // Runs on every GET_LIST success, so the layout manager, adapter and both swipe listeners
        // are set again each time page 1 reloads.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward: when scrolling stops and the list can't move further
                // down, the layout is switched into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any refresh or load-more indicator still showing when the screen is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 加载更多
     */
    private void onLoad() {
        // The page is advanced before the request is sent, and stepped back if it fails.
        pageNumber++;
        // The search text is read again here, so edits made since the last search also apply to
        // the next page.
        UserModule.getInstance().getDistributorList(new ResultHandler(GET_LIST_MORE), edit_address.getText().toString().trim(), pageNumber, pageSize, id);
    }

    /**
     * 下拉刷新
     */
    public void onFresh() {
        // Same request as initData; its GET_LIST reply stops the refresh indicator.
        pageNumber = 1;
        UserModule.getInstance().getDistributorList(new ResultHandler(GET_LIST), edit_address.getText().toString().trim(), pageNumber, pageSize, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:// 搜索
                initData();
                break;
            case R.id.tv_add:// 新增配送员
                // Opens AddDistributor in add mode with the current type; only the title passed
                // along differs between the two roles.
                if (type.equals("0")) {
                    startActivity(new Intent(this, AddDistributor.class).putExtra("type", type).putExtra("title", "新增配送员"));
                } else {
                    startActivity(new Intent(this, AddDistributor.class).putExtra("type", type).putExtra("title", "新增送货员"));
                }

                break;
            case R.id.ll_title_left:// 返回
                finish();
                break;
            case R.id.tv_left:// 配送员
                // Left tab styled as selected and right tab as unselected; the right-tab case
                // mirrors this.
                tv_left.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_left.setBackgroundResource(R.drawable.solid_left);
                tv_right.setTextColor(getResources().getColor(R.color.white));
                tv_right.setBackgroundResource(R.drawable.frame_right);

                // The tab switch resets the storeroom filter and its label to "all" and reloads
                // page 1.
                type = "0";
                id = "0";
                initData();
                tv_add.setText("＋  新增配送员");
                tv_all_distributor.setText("全部");
                tv_storeroom_search.setText("全部");
                break;
            case R.id.tv_right:// 送货员
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_left.setBackgroundResource(R.drawable.frame_left);
                tv_right.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_right.setBackgroundResource(R.drawable.solid_right);

                type = "1";
                id = "0";
                initData();
                tv_add.setText("＋  新增送货员");
                tv_all_distributor.setText("全部库房");
                tv_storeroom_search.setText("全部库房");
                break;
            case R.id.tv_storeroom_search:// 搜索库房
                // Each tap toggles the dropdown and, whether opening or closing, requests the
                // storeroom list with an empty filter; the list is rebuilt when STOREROOM_LIST
                // succeeds.
                if (rl_top_list.getVisibility() == View.VISIBLE) {
                    rl_top_list.setVisibility(View.GONE);
                } else {
                    rl_top_list.setVisibility(View.VISIBLE);
                }
                UserModule.getInstance().getStoreroomList(new ResultHandler(STOREROOM_LIST), "");
                break;
            case R.id.rl_top_list:// 隐藏 搜索库房 列表
                rl_top_list.setVisibility(View.GONE);
                break;
            case R.id.tv_all_distributor:// 全部库房
                // Drops the storeroom filter, closes the dropdown, restores the role-specific
                // "all" label and reloads page 1.
                id = "0";
                rl_top_list.setVisibility(View.GONE);
                if (type.equals("0")) {
                    tv_storeroom_search.setText("全部");
                } else {
                    tv_storeroom_search.setText("全部库房");
                }
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object response, int tag) throws Exception {
        super.successHandle(response, tag);
        switch (tag) {
            case GET_LIST:
                // Ends the refresh indicator and dismisses the progress dialog whether or not the
                // response holds data.
                swipeToLoadLayout.setRefreshing(false);
                ProgressDialogUtil.dismiss(this);
                swipeToLoadLayout.setRefreshing(false);

                // A null response leaves the current rows and the empty-state views as they were.
                if (response != null) {
                    homeMallList.clear();

                    // The response becomes the list object and a new adapter is built on it, so
                    // the adapter and the click handler below index the same list.
                    homeMallList = (ArrayList<DistributorBean>) response;
                    adapter = new DistributorAdapter(homeMallList, this);
                    refreshViewSetting();
                    adapter.setOnItemClickListener(new StoreroomAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // Opens AddDistributor in edit mode with the clicked row's bean under
                            // "bean", plus the current type and a role-specific title.
                            if (type.equals("0")) {// 修改配送员
                                Intent intent = new Intent(Distributor.this, AddDistributor.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", homeMallList.get(postion));
                                intent.putExtras(bundle);
                                intent.putExtra("type", type);
                                intent.putExtra("title", "修改配送员");
                                startActivity(intent);
                            } else {// 修改送货员
                                Intent intent = new Intent(Distributor.this, AddDistributor.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", homeMallList.get(postion));
                                intent.putExtras(bundle);
                                intent.putExtra("type", type);
                                intent.putExtra("title", "修改送货员");
                                startActivity(intent);
                            }
                        }
                    });

                    // Zero rows, for example a search with no matches, shows the empty-state
                    // layout and hides the swipe layout; any rows show the list again.
                    if (homeMallList.size() > 0) {
                        ll_order_null.setVisibility(View.GONE);
                        swipeToLoadLayout.setVisibility(View.VISIBLE);
                    } else {
                        ll_order_null.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case GET_LIST_MORE:
                // Stops the load-more indicator and appends the page to the adapter built by the
                // last GET_LIST success.
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<DistributorBean> mallVolumeBeanList = (ArrayList<DistributorBean>) response;
                adapter.addData(mallVolumeBeanList);
                break;
            case STOREROOM_LIST:
                // Picking a storeroom sets id to its id, closes the dropdown, shows its name on
                // the search label and reloads page 1 filtered by it.
                storeroomBeanArrayList.clear();
                storeroomBeanArrayList = (ArrayList<StoreroomBean>) response;
                searchAdapter = new StoreroomSearchAdapter(storeroomBeanArrayList, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                swipe_target_ago.setLayoutManager(linearLayoutManager);
                swipe_target_ago.setAdapter(searchAdapter);
                searchAdapter.setOnItemClickListener(new StoreroomSearchAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        id = storeroomBeanArrayList.get(postion).getId();
                        rl_top_list.setVisibility(View.GONE);
                        tv_storeroom_search.setText(storeroomBeanArrayList.get(postion).getName());
                        initData();
                    }
                });
                break;
        }
    }

    @Override
    protected void failedHandle(Object response, int tag) {
        super.failedHandle(response, tag);
        switch (tag) {
            case GET_LIST:
            case GET_LIST_MORE:
                // Both indicators are cleared on either list failure, since either request may
                // have started one.
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                // A failed load-more steps the page back, so the next one asks for the same page.
                if (tag == GET_LIST_MORE) {
                    pageNumber--;
                }
                break;
        }
    }
}
