/*
 * Shows a paged, sortable, searchable list of SupplyBean items fetched through
 * UserModule.getManagerList, with pull-to-refresh and load-more driven by a SwipeToLoadLayout.
 * Every request carries a ResultHandler tagged GET_LIST, GET_LIST_MORE or DELETE, and
 * successHandle or failedHandle switch on that tag: a full list replaces the adapter, a later page
 * is appended to it, and a delete reloads another fragment. The shared state is pageNumber, the
 * sort code px and the search box text, so a search, a sort tab or a refresh restarts from page 1
 * while load-more advances one page. Tapping an item opens a detail screen, and the public
 * callPhone and toClick place a call after a confirmation dialog and permission check, or open a
 * detail screen and send a request.
 */
package com.privavo.spokesman.module.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.SupplyAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.order.SharesDetail;

import java.util.ArrayList;
import java.util.List;

public class FragmentSupply extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private LinearLayout ll_order_null;
    /**
     * Request tags passed to ResultHandler and returned as the type argument of successHandle and
     * failedHandle; REQUEST_CODE pairs the permission request with its result.
     */
    private static final int GET_LIST = 0;
    private static final int GET_LIST_MORE = 1;
    private static final int DELETE = 2;
    private static final int REQUEST_CODE = 100;
    private SwipeToLoadLayout swipeToLoadLayout;

    public SupplyAdapter adapter;
    /**
     * Keeps the last number passed to callPhone, so it can be used again once the permission
     * result arrives.
     */
    private String mobile;
    /**
     * Page counter: 1 after any full reload, raised by one for each load-more and lowered again
     * when that load-more fails, so after the first page and two successful load-mores it is 3.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private int delposition;
    /**
     * Sort code sent with every list request; the three tabs set it to "0", "1" or "2", and it
     * starts at "0" to match the tab highlighted in initView.
     */
    private String px = "0";

    /**
     * Static reference to the fragment, reassigned whenever getLayoutId runs, so it points at the
     * most recently built instance.
     */
    public static FragmentSupply instance;

    /**
     * Backs the current adapter; a GET_LIST result replaces it with the returned list, and the
     * item click listener reads from it by position.
     */
    private List<SupplyBean> productsList = new ArrayList<>();

    private EditText et_search;
    private TextView tv_search;
    private LinearLayout ll_choice;
    private TextView tv_choice;
    private TextView tv_sales;
    private LinearLayout ll_sales;
    private ImageView iv_choice;
    private ImageView iv_sales;
    private TextView tv_price;
    private LinearLayout ll_price;
    private ImageView iv_price;

    @Override
    public int getLayoutId() {
        // Set here so the static reference is filled in as part of building the view.
        instance = this;
        return R.layout.supply;
    }

    @Override
    protected void initView(View view) {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        tv_choice = (TextView) view.findViewById(R.id.tv_choice);
        tv_sales = (TextView) view.findViewById(R.id.tv_sales);
        tv_price  = (TextView) view.findViewById(R.id.tv_price);

        ll_choice = (LinearLayout) view.findViewById(R.id.ll_choice);
        ll_choice.setOnClickListener(this);
        ll_sales = (LinearLayout) view.findViewById(R.id.ll_sales);
        ll_sales.setOnClickListener(this);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        ll_price.setOnClickListener(this);
        iv_price = (ImageView) findViewById(R.id.iv_price);
        iv_choice = (ImageView) findViewById(R.id.iv_choice);
        iv_sales = (ImageView) findViewById(R.id.iv_sales);

        // Starting colors match px "0": the first tab is highlighted and the other two are plain.
        tv_choice.setTextColor(getResources().getColor(R.color.project_main_color));
        tv_price.setTextColor(getResources().getColor(R.color.main_text_color));
        tv_sales.setTextColor(getResources().getColor(R.color.main_text_color));

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setHasFixedSize(true);
        ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);

    }

    @Override
    public void initData() {
        // A fresh query always starts from page 1, and its result replaces the whole list instead
        // of being appended.
        pageNumber = 1;
        // The search text is trimmed, so a box holding only spaces sends an empty keyword.
        UserModule.getInstance().getManagerList(new ResultHandler(GET_LIST), pageNumber, pageSize, px,et_search.getText().toString().trim());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                initData();
                break;
            // Each tab highlights its own label and arrow, resets the other two, sets px and
            // reloads from page 1, so later page requests carry the same sort and search text.
            case R.id.ll_choice:
                tv_choice.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_price.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_sales.setTextColor(getResources().getColor(R.color.main_text_color));
                iv_choice.setImageResource(R.drawable.select_arrow);
                iv_sales.setImageResource(R.drawable.no_select_arrow);
                iv_price.setImageResource(R.drawable.no_select_arrow);
                px = "0";
                initData();
                break;
            case R.id.ll_sales:
                tv_choice.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_sales.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_price.setTextColor(getResources().getColor(R.color.main_text_color));
                iv_choice.setImageResource(R.drawable.no_select_arrow);
                iv_sales.setImageResource(R.drawable.select_arrow);
                iv_price.setImageResource(R.drawable.no_select_arrow);
                px = "1";
                initData();
                break;
            case R.id.ll_price:
                tv_choice.setTextColor(getResources().getColor(R.color.main_text_color));
                tv_price.setTextColor(getResources().getColor(R.color.project_main_color));
                tv_sales.setTextColor(getResources().getColor(R.color.main_text_color));
                iv_choice.setImageResource(R.drawable.no_select_arrow);
                iv_sales.setImageResource(R.drawable.no_select_arrow);
                iv_price.setImageResource(R.drawable.select_arrow);
                px = "2";
                initData();
                break;
        }
    }

    //加载更多
    private void onLoad() {
        // The page is raised before the request is sent; failedHandle lowers it again if this
        // request fails.
        pageNumber = pageNumber + 1;
        UserModule.getInstance().getManagerList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize, px,et_search.getText().toString().trim());

    }

    /**
     * Same request as initData, reached through the pull-to-refresh listener.
     */
    public void onFresh() {
        pageNumber = 1;
        UserModule.getInstance().getManagerList(new ResultHandler(GET_LIST), pageNumber, pageSize, px,et_search.getText().toString().trim());
    }


    @Override
    protected void successHandle(Object result, int type) throws Exception {
        super.successHandle(result, type);
        switch (type) {
            case GET_LIST:
                // Stops the refresh spinner whether the reload came from pull-to-refresh, a search
                // or a tab.
                swipeToLoadLayout.setRefreshing(false);
                productsList.clear();
                // The returned list replaces the field, so the click listener below reads the new
                // list.
                productsList = (ArrayList<SupplyBean>) result;
                // An empty result hides the swipe layout and shows the empty-state view; a
                // non-empty one does the opposite.
                if (productsList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                // A new adapter is built for each full reload, and refreshViewSetting attaches it.
                adapter = new SupplyAdapter(productsList, getActivity());
                adapter.setOnItemClickListener(new SupplyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Only the latitude is tested: when it is null both coordinates are
                        // cleared to empty strings, otherwise both are copied from the bean into
                        // the shared Constants fields before the detail screen opens.
                        if (productsList.get(position).getLat() != null) {
                            Constants.LAT = productsList.get(position).getLat();
                            Constants.LNG = productsList.get(position).getLng();
                        } else {
                            Constants.LAT = "";
                            Constants.LNG = "";
                        }
                        Intent intent = new Intent(getActivity(), SupplyDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", productsList.get(position));
                        intent.putExtras(bundle);
                        // The type 1, the position and the id travel alongside the serialized
                        // bean.
                        intent.putExtra("type", 1);
                        intent.putExtra("position", position);
                        intent.putExtra("id", productsList.get(position).getId());
                        startActivity(intent);
                    }
                });
                refreshViewSetting();
                break;
            case GET_LIST_MORE:
                // Appends the next page to the adapter built by the last GET_LIST result.
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<SupplyBean> loadMoreList = (ArrayList<SupplyBean>) result;
                adapter.addData(loadMoreList);
                break;
            case DELETE:
                // A successful DELETE response reloads FragmentSecondEndorsement when it has a
                // live instance; this fragment's own list is left as it is.
                if (FragmentSecondEndorsement.instance != null) {
                    FragmentSecondEndorsement.instance.initData();
                }

                break;

        }


    }

    @Override
    protected void failedHandle(Object result, int type) {
        super.failedHandle(result, type);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (type == GET_LIST_MORE) {
            pageNumber--;
        }
        // A failure can arrive before initView has assigned the layout, hence the null check. Both
        // spinners are stopped, whatever the request type.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    private void refreshViewSetting() {
        // Called after every full reload, so the layout manager and adapter are replaced each
        // time; the refresh and load-more listeners are attached here, so they take effect only
        // after the first successful GET_LIST.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward: once scrolling stops and the list cannot move
                // further down, the layout is put into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1))
                    swipeToLoadLayout.setLoadingMore(true);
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
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any spinner that is still showing.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    //打电话
    public void callPhone(final String tel) {
        // The number is saved before the empty check, so onRequestPermissionsResult can show the
        // dialog again for it once permission is granted.
        mobile = tel;
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommon(getActivity())
                .setMessage(tel)
                .setTitle("拨打电话")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommon) {
                        if (tel != null) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            // Without CALL_PHONE permission, the handler asks for it and returns
                            // without dismissing the dialog; the call starts only when the
                            // permission is already held.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                }
                                return;
                            } else {
                                startActivity(intent);
                            }
                        }

                        dialogCommon.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon dialogCommon) {

                        dialogCommon.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, because the request lists CALL_PHONE alone; a grant
        // re-runs callPhone, which shows the confirmation dialog again.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(mobile);
        }
    }

    public void toClick(SupplyBean data, int delposition) {
        // The position is stored on the fragment before the detail screen opens.
        this.delposition = delposition;
        Intent intent = new Intent(getActivity(), SharesDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", data);
        intent.putExtras(bundle);
        startActivity(intent);
        // The request is sent right after startActivity, and its success is handled under DELETE
        // in successHandle.
        UserModule.getInstance().doDyManager(new ResultHandler(DELETE), data.getId());
    }
}
