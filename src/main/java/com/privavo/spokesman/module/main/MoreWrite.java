/*
 * Shows the comment list of one topic, whose id comes from the "id" intent extra, in pages of 10.
 * It has pull-to-refresh and load-more. Requests go through UserModule.topicEvaList, and
 * successHandle tells them apart by the ResultHandler code. GET_LIST rebuilds the adapter and
 * wires the listeners, while GET_LIST_MORE appends to the existing adapter. Unlike the road list,
 * rows here have no click handling.
 */
package com.privavo.spokesman.module.main;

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
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class MoreWrite extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

	/**
	 * Set in onCreate to the current instance and never cleared here.
	 */
	public static MoreWrite instance;
	private RelativeLayout rl_back;
	private SwipeToLoadLayout swipeToLoadLayout;
	private RecyclerView recyclerView;
	private MoreWriteAdapter adapter;
	private static final int GET_LIST = 0;
	private static final int GET_LIST_MORE = 1;
	/**
	 * Reset to 1 for a first load or refresh, incremented before each load-more. With pageSize 10,
	 * the third request after two scrolls to the bottom asks for page 3.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private List<TopicBean.EvaListBean> productsList = new ArrayList<>();
	private LinearLayout ll_order_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.more_write);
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
		// The topic id is read from the intent on each request, so every page targets the same
		// topic.
		UserModule.getInstance().topicEvaList(new ResultHandler(GET_LIST), getIntent().getStringExtra("id"), pageNumber, pageSize);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.rl_back) {
			finish();
		}
	}

	private void onLoad() {
		pageNumber++;
		UserModule.getInstance().topicEvaList(new ResultHandler(GET_LIST_MORE), getIntent().getStringExtra("id"), pageNumber, pageSize);
	}

	public void onFresh() {
		pageNumber = 1;
		UserModule.getInstance().topicEvaList(new ResultHandler(GET_LIST), getIntent().getStringExtra("id"), pageNumber, pageSize);
	}

	@Override
	protected void successHandle(Object data, int what) throws Exception {
		super.successHandle(data, what);
		switch (what) {
		case GET_LIST:
			swipeToLoadLayout.setRefreshing(false);
			productsList.clear();
			// The reply list becomes the backing list. A size of zero swaps the swipe layout for
			// the empty-state view.
			productsList = (ArrayList<TopicBean.EvaListBean>) data;
			if (productsList.size() > 0) {
				ll_order_null.setVisibility(View.GONE);
				swipeToLoadLayout.setVisibility(View.VISIBLE);
			} else {
				ll_order_null.setVisibility(View.VISIBLE);
				swipeToLoadLayout.setVisibility(View.GONE);
			}
			// The adapter keeps this same list object, so later appends through addData also grow
			// productsList.
			adapter = new MoreWriteAdapter(productsList, this);
			// Listeners are wired only here, so refresh and load-more stay inactive until the
			// first full load succeeds.
			refreshViewSetting();
			break;
		case GET_LIST_MORE:
			swipeToLoadLayout.setLoadingMore(false);
			ArrayList<TopicBean.EvaListBean> beans = (ArrayList<TopicBean.EvaListBean>) data;
			// Appends the next page and redraws the whole list.
			adapter.addData(beans);
			break;
		default:
			break;
		}
	}

	@Override
	protected void failedHandle(Object data, int what) {
		super.failedHandle(data, what);
		// Stops both spinners on any failure, whichever request it was.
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
				// Direction 1 is downward. When scrolling has stopped and the list cannot move
				// further down, the layout enters its loading-more state.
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
		// Drops any running indicator when the screen goes to the background.
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		if (swipeToLoadLayout.isLoadingMore()) {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}
}
