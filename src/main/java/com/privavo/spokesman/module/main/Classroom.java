/*
 * Shows a paged list of LessonBean entries with pull-to-refresh and load-more through
 * SwipeToLoadLayout. initData and onFresh request page 1 under GET_LIST, and that reply replaces
 * the list, rebuilds the adapter and attaches the listeners. onLoad advances pageNumber and
 * requests the next page under GET_LIST_MORE, and that reply is appended to the adapter. Tapping a
 * lesson opens GraphicDetail when its lesson type is "1" and VideoDetail otherwise, passing its id
 * and title.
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
import com.privavo.spokesman.module.main.adapter.ClassroomAdapter;
import com.privavo.spokesman.module.main.bean.LessonBean;

import java.util.ArrayList;
import java.util.List;

public class Classroom extends BaseActivity  implements OnRefreshListener,OnLoadMoreListener{

	public static Classroom instance = null;

	//初始化控件
	private RelativeLayout rl_back;

	private RecyclerView recyclerView;

    private ClassroomAdapter adapter;

	private LinearLayout ll_order_null;

	/**
	 * Request ids passed to ResultHandler and matched in successHandle to tell a first-page reply
	 * from a next-page reply.
	 */
	private static final int GET_LIST = 0;
    private static final int GET_LIST_MORE = 1;
	/**
	 * Page index sent with each request. It is reset to 1 on refresh and incremented before each
	 * load-more, so after two load-mores it is 3; pageSize stays 10.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;

	private SwipeToLoadLayout swipeToLoadLayout;
	private List<LessonBean> productsList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = Classroom.this;
		setContentView(R.layout.classroom_activity);
		initView();
		initData();
	}



	/**
	 * 初始化控制控件
	 */
	private void initView() {
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Classroom.this.finish();
			}
		});

		ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
		recyclerView.setHasFixedSize(true);
	}

	/**
	 * 初始化当前页面数据
	 */
	private void initData() {
		pageNumber = 1;
		UserModule.getInstance().getLessonList(new ResultHandler(GET_LIST),pageNumber,pageSize);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	protected void successHandle(Object data, int requestId) throws Exception {
		super.successHandle(data, requestId);

		switch (requestId) {
			case GET_LIST:
				swipeToLoadLayout.setRefreshing(false);
				productsList.clear();
				// The click listener below looks up the tapped lesson in productsList by its
				// position.
				productsList = (ArrayList<LessonBean>) data;

				if (productsList.size() > 0) {
					ll_order_null.setVisibility(View.GONE);
					swipeToLoadLayout.setVisibility(View.VISIBLE);
				} else {
					ll_order_null.setVisibility(View.VISIBLE);
					swipeToLoadLayout.setVisibility(View.GONE);
				}

				adapter = new ClassroomAdapter(productsList,this);
				adapter.setOnItemClickListener(new ClassroomAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int postion) {

						// The literal is compared first, so a null lesson type falls through to
						// VideoDetail instead of throwing.
						if ("1".equals(productsList.get(postion).getLessonType())){
							Classroom.this.startActivity(new Intent(Classroom.this,
									GraphicDetail.class).putExtra("id",productsList.get(postion).getId()).putExtra("name",productsList.get(postion).getTitle()));
						}else {
							Classroom.this.startActivity(new Intent(Classroom.this,
									VideoDetail.class).putExtra("id",productsList.get(postion).getId()).putExtra("name",productsList.get(postion).getTitle()));

						}

					}
				});
				// The refresh and load-more listeners are attached here, so they exist only after
				// the first GET_LIST reply.
				refreshViewSetting();
				break;
			case GET_LIST_MORE:
				swipeToLoadLayout.setLoadingMore(false);
				ArrayList<LessonBean> childList = (ArrayList<LessonBean>) data;
                // Uses the adapter built by an earlier GET_LIST reply; new rows are appended to it
                // rather than replacing its contents.
                adapter.addData(childList);
				break;
		}
	}

	private void refreshViewSetting() {

		/**
		 * create the layout manager
		 */
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		/**
		 * set the layout manager
		 */
		recyclerView.setLayoutManager(linearLayoutManager);

		recyclerView.setAdapter(adapter);

		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		// When scrolling stops and the list cannot scroll further down, swipeToLoadLayout is put
		// into its load-more state.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				//上滑已经到底部
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView,1)) {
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
	public void onPause(){

		super.onPause();
		// Clears any refresh or load-more spinner still running when the screen is paused.
		if (swipeToLoadLayout.isRefreshing())
			swipeToLoadLayout.setRefreshing(false);
		if (swipeToLoadLayout.isLoadingMore())
			swipeToLoadLayout.setLoadingMore(false);
	}

	private void onLoad() {
        pageNumber = pageNumber+1;
        UserModule.getInstance().getLessonList(new ResultHandler(GET_LIST_MORE),pageNumber,pageSize);
	}

	public void onFresh() {
        pageNumber = 1;
        UserModule.getInstance().getLessonList(new ResultHandler(GET_LIST),pageNumber,pageSize);
	}


	//错误处理
	@Override
	protected void failedHandle(Object data, int requestId) {
		super.failedHandle(data, requestId);
	}

}
