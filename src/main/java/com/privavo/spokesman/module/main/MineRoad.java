/*
 * Shows the user's own list of roads, fetched from UserModule in pages of 20, with pull-to-refresh
 * and load-more at the bottom. onCreate binds the views and requests page 1. Each reply arrives in
 * successHandle, keyed by the request code passed to ResultHandler. GET_LIST replaces the list and
 * builds a fresh adapter. GET_LIST_MORE appends to the current adapter. The refresh and load-more
 * listeners are only attached after the first successful full load.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.adapter.MineRoadAdapter;
import com.privavo.spokesman.module.main.bean.RoadBean;

import java.util.ArrayList;
import java.util.List;

public class MineRoad extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static MineRoad instance;
	private RelativeLayout rl_back;
	private SwipeToLoadLayout swipeToLoadLayout;
	private RecyclerView recyclerView;
	private MineRoadAdapter adapter;
	private static final int GET_LIST = 0;
	private static final int GET_LIST_MORE = 1;
	/**
	 * Page index sent with each request. It is reset to 1 for a first load or a refresh and
	 * incremented before each load-more, so the first scroll to the bottom asks for page 2 of
	 * 20-row pages.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private List<RoadBean> productsList = new ArrayList<>();
	private LinearLayout ll_order_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.mine_road);
		initView();
		initData();
	}

	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
		recyclerView.setHasFixedSize(true);
		ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
	}

	private void initData() {
		pageNumber = 1;
		// Tagged GET_LIST so the reply takes the replace-everything branch of successHandle.
		UserModule.getInstance().getUserMyDyList(new ResultHandler(GET_LIST), pageNumber, pageSize);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.rl_back) {
			finish();
		}
	}

	private void onLoad() {
		// The counter moves forward before the request is sent and is not rolled back here on
		// failure.
		pageNumber++;
		UserModule.getInstance().getUserMyDyList(new ResultHandler(GET_LIST_MORE), pageNumber, pageSize);
	}

	public void onFresh() {
		pageNumber = 1;
		UserModule.getInstance().getUserMyDyList(new ResultHandler(GET_LIST), pageNumber, pageSize);
	}

	@Override
	protected void successHandle(Object data, int what) throws Exception {
		super.successHandle(data, what);
		switch (what) {
		case GET_LIST:
			swipeToLoadLayout.setRefreshing(false);
			productsList.clear();
			// The server's list becomes the backing list. An empty result hides the swipe layout
			// and shows the empty-state view instead.
			productsList = (ArrayList<RoadBean>) data;
			if (productsList.size() > 0) {
				ll_order_null.setVisibility(View.GONE);
				swipeToLoadLayout.setVisibility(View.VISIBLE);
			} else {
				ll_order_null.setVisibility(View.VISIBLE);
				swipeToLoadLayout.setVisibility(View.GONE);
			}
			// A new adapter is built on every full load. Tapping a row opens RoadDetail with that
			// row's name and id as extras.
			adapter = new MineRoadAdapter(productsList, this);
			adapter.setOnItemClickListener(new MineRoadAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					startActivity(new Intent(MineRoad.this, RoadDetail.class).putExtra("name", productsList.get(position).getName()).putExtra("id", productsList.get(position).getId()));
				}
			});
			// Installs the layout manager, adapter and listeners. Refresh and load-more therefore
			// only become active after this first success.
			refreshViewSetting();
			break;
		case GET_LIST_MORE:
			swipeToLoadLayout.setLoadingMore(false);
			ArrayList<RoadBean> beans = (ArrayList<RoadBean>) data;
			// Appends the extra page to the adapter's list, which is the same list object as
			// productsList.
			adapter.addData(beans);
			break;
		default:
			break;
		}
	}

	@Override
	protected void failedHandle(Object data, int what) {
		super.failedHandle(data, what);
		// Clears both indicators whichever request failed, so no spinner is left running.
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(false);
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	private void refreshViewSetting() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Direction 1 means downward. When scrolling stops and the list cannot move
				// further down, the layout is put into its loading-more state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) { // 滚动到底部且不能向下滑动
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels any visible indicator when the screen goes to the background.
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		if (swipeToLoadLayout.isLoadingMore()) {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

}
