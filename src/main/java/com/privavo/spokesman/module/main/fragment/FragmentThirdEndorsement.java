/*
 * Shows a paged list of SupplyBean rows fetched through UserModule for the fragment's "arg"
 * argument, and acts on single rows: open a detail screen, call a phone number, share a snapshot
 * as a WEIXIN mini-program card, pin, cancel or open setup. Each request carries a
 * BaseFragment.ResultHandler built with one of the int codes, and successHandle or failedHandle
 * switch on that code to rebuild or patch the list and to stop the swipe layout's indicators.
 * initView must have run before any result arrives, since the handlers use the views it finds. The
 * public to* methods take a row and its position and are the entry points for row actions.
 */
package com.privavo.spokesman.module.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseFragment;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.BitmapUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnLoadMoreListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.OnRefreshListener;
import com.privavo.spokesman.common.widgets.wzRecycleView.SwipeToLoadLayout;
import com.privavo.spokesman.module.main.Setup;
import com.privavo.spokesman.module.main.adapter.CardThirdAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

public class FragmentThirdEndorsement extends BaseFragment implements View.OnClickListener,OnRefreshListener ,OnLoadMoreListener {

	private RecyclerView recyclerView;
	private SwipeToLoadLayout swipeToLoadLayout;
	private List<SupplyBean> homeMallList = new ArrayList<SupplyBean>();
	private CardThirdAdapter adapter;
	private LinearLayout ll_order_null;
	/**
	 * Public and static, and set in getLayoutId, so it refers to the last instance whose layout
	 * was requested.
	 */
	public static FragmentThirdEndorsement instance;
	/**
	 * Request codes passed to ResultHandler and switched on in successHandle; SETUP is handled as
	 * a no-op.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	private static final int CANCEL = 2;
	private static final int SETUP = 4;
	private static final int TOP = 3;
	/**
	 * pageNum is raised by onLoad and reset to 1 by initData and onFresh; pageSize is the size of
	 * a full page, and a shorter page marks the end.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * 0 while more pages may follow; set to 1 in successHandle when a page comes back shorter than
	 * pageSize, after which onLoad only stops the load-more indicator.
	 */
	private int ifLoad = 0;
	/**
	 * Position of the row whose cancel request is pending; successHandle removes that row when
	 * CANCEL succeeds.
	 */
	private int delposition;
	/**
	 * mobile keeps the number last passed to toPhone, so onRequestPermissionsResult can open the
	 * call dialog again once the permission is granted.
	 */
	private String muId, mobile;
	private static final int REQUEST_CODE = 100;
	/**
	 * iv_share receives the product picture, and ll_view is the layout captured as the share
	 * thumbnail in toShare.
	 */
	private ImageView iv_share;
	private RelativeLayout ll_view;
	@Override
	public int getLayoutId() {
		instance = this;
		return R.layout.card;
	}

	@Override
	protected void initView(View view) {
		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
		ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);
		ll_view = (RelativeLayout) view.findViewById(R.id.ll_view);
		iv_share = (ImageView) view.findViewById(R.id.iv_share);
	}

	@Override
	public void initData() {
		pageNum = 1;
		// getArguments() must hold an "arg" string, or this call fails before any request is sent.
		UserModule.getInstance().getManagerUserList(new BaseFragment.ResultHandler(GET_LIST), getArguments().getString("arg"));
	}

	private void onFresh() {
		pageNum = 1;
		UserModule.getInstance().getManagerUserList(new BaseFragment.ResultHandler(GET_LIST), getArguments().getString("arg"));

	}

	private void onLoad() {
			// Loads the next page only while ifLoad is 0; otherwise it just ends the load-more
			// state.
			if (ifLoad == 0) {
				pageNum++;
				UserModule.getInstance().getManagerUserList(new BaseFragment.ResultHandler(GET_LIST_MORE), getArguments().getString("arg"));
			}else{
				swipeToLoadLayout.setLoadingMore(false);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void successHandle(Object result, int what) throws Exception {
		switch (what) {
			case GET_LIST:
				swipeToLoadLayout.setRefreshing(false);
				homeMallList.clear();
				// The result replaces the list reference and a new adapter is built over it, so a
				// full load drops any pages appended earlier.
				homeMallList = (ArrayList<SupplyBean>) result;
				if (homeMallList.size() > 0) {
					ll_order_null.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				} else {
					ll_order_null.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
				adapter = new CardThirdAdapter(homeMallList, getActivity());
				adapter.setOnItemClickListener(new CardThirdAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Writes the row's coordinates to the global Constants before opening the
						// detail screen; a row without a latitude sets both to empty strings
						// instead of keeping the previous row's values.
						if(homeMallList.get(position).getLat()!=null) {
							Constants.LAT = homeMallList.get(position).getLat();
							Constants.LNG = homeMallList.get(position).getLng();
						} else{
							Constants.LAT="";
							Constants.LNG="";
						}
						// The detail screen gets the whole bean, type 2 and the row id.
						Intent intent = new Intent(getActivity(), SupplyDetail.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", homeMallList.get(position));
						intent.putExtras(bundle);
						intent.putExtra("type", 2);
						intent.putExtra("id", homeMallList.get(position).getId());
						startActivity(intent);
					}
				});
				refreshViewSetting();
				break;
			case GET_LIST_MORE:
				swipeToLoadLayout.setLoadingMore(false);
				ArrayList<SupplyBean> list = (ArrayList<SupplyBean>) result;
				// A page shorter than pageSize ends paging: 7 rows with pageSize 10 set ifLoad to
				// 1, while exactly 10 rows leave paging open even if nothing follows.
				if (list.size() < pageSize) {
					ifLoad = 1;
				}
				adapter.addData(list);
				break;
			case CANCEL:
				T.showLong(getActivity(), "操作成功");
				// Drops the cancelled row locally instead of reloading, then asks FragmentSupply,
				// if an instance exists, to reload its own data.
				adapter.removeItem(delposition);
				if (FragmentSupply.instance!=null){
					FragmentSupply.instance.initData();
				}
				break;
			case TOP:
				T.showLong(getActivity(), "操作成功");
				// After a successful pin the list is fetched again from page 1 rather than patched
				// in place.
				initData();
				break;
			case SETUP:
				break;
		}
	}

	@Override
	protected void failedHandle(Object result, int what) {
		super.failedHandle(result, what);
		// Clears both indicators whichever request failed; the null check covers a failure
		// arriving while swipeToLoadLayout is not yet set.
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(false);
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	/**
	 * Runs after each full load: sets a fresh layout manager and the new adapter, and registers
	 * this fragment for refresh and load-more.
	 */
	private void refreshViewSetting() {
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When a scroll stops and the list cannot move further down, the layout is put
				// into its load-more state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
					// load more
					swipeToLoadLayout.setLoadingMore(true);
				}
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Only clears the load-more state; onLoad is not called from here.
		swipeToLoadLayout.setLoadingMore(false);
	}

	@Override
	public void onRefresh() {
		onFresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any running indicator when the page leaves the screen, so it is not left showing.
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}

		if (swipeToLoadLayout.isLoadingMore()) {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void itemClick(SupplyBean supplyBean, int position) {

	}

	public void toDelete(SupplyBean bean, int position) {
		adapter.setItem(position);
	}

	public void toPhone(String mobile, int position) {
		this.mobile=mobile;
		callPhone(mobile);
	}

	private void callPhone(final String tel) {
		// A null or empty number opens no dialog.
		if(tel==null|| TextUtils.isEmpty(tel)){
			return;
		}
		new DialogCommon(getActivity()).setMessage(tel).setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
			@Override
			public void okClick(DialogCommon dialog) {
				if (tel != null) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
					// Without CALL_PHONE the permission is requested and the method returns with
					// the dialog still open; a grant then reopens the dialog through
					// onRequestPermissionsResult.
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
						} else {
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
						}
						return;
					}
					startActivity(intent);
				}
				dialog.dismiss();
			}

			@Override
			public void cancelClick(DialogCommon dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only a reply for REQUEST_CODE whose first result is granted reopens the dialog for the
		// kept number; a denial or an empty result does nothing.
		if (requestCode == REQUEST_CODE && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			callPhone(mobile);
		}
	}

	/**
	 * Draws v at its current size onto a white ARGB_8888 bitmap; a view not yet laid out has width
	 * or height 0, for which Bitmap.createBitmap throws.
	 */
	private Bitmap loadBitmapFromView(View v) {
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		/** 如果不设置canvas画布为白色，则生成透明 */
		v.layout(0, 0, w, h);
		v.draw(c);
		return bmp;
	}

	public void toShare(SupplyBean bean, int position) {
			// Uses the first product's picture, and a path not starting with http is joined to
			// NetworkConstants.IMG_SERVE; the bean must have at least one product with a non-null
			// picture.
			if(!bean.getProductList().get(0).getPic().startsWith("http")) {
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share,
						new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new SimpleBitmapDisplayer()).build());
			} else{
				ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share,
						new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new SimpleBitmapDisplayer()).build());
			}
		UserHougePrivacy userPrivacy = new UserPrivacyHougeModule(new Handler()).load();
			// Taken now, as the share and its reply may come after this page has left its screen.
			final Activity activity = getActivity();
			// The background thread waits 200 ms after the picture load was started, so the
			// snapshot shows the picture only if it has been drawn by then; the wait stays off the
			// UI thread.
			new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(200);
					// The capture and the share run on the UI thread, which owns the views; once the
					// page's view is gone, they do not run.
					ll_view.post(new Runnable() {
						@Override
						public void run() {
							UMMin umWeb = new UMMin("http://www.mini-program.example");
							byte[] picture = BitmapUtils.toBytes(loadBitmapFromView(ll_view));
							umWeb.setThumb(new UMImage(activity, picture));
							umWeb.setTitle("我是这个厂家的代言人，请围观！");
							umWeb.setDescription("我是这个厂家的代言人，请围观！");// 描述
							// The path carries the user id as duid and the row id as mid.
							umWeb.setPath("pages/business/business?duid="+userPrivacy.getId()+"&mid="+bean.getId());
							//小程序原始id
							umWeb.setUserName("YOUR_MINI_PROGRAM_ID");
							// Shares to WEIXIN; only a successful result shows a toast, while
							// start, error and cancel are ignored.
							new ShareAction(activity).withMedia(umWeb).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
								@Override
								public void onStart(SHARE_MEDIA share_media) {
								}

								@Override
								public void onResult(SHARE_MEDIA share_media) {
									T.showLong(activity, "转发成功");
								}

								@Override
								public void onError(SHARE_MEDIA share_media, Throwable throwable) {
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {
								}
							}).share();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void toTop(SupplyBean bean, int position) {
		// Pins by muId and typeId, not by the row id; the reply is handled as TOP.
		UserModule.getInstance().doSetTop(new BaseFragment.ResultHandler(TOP), bean.getMuId(), bean.getTypeId());
	}

	public void toCancel(SupplyBean bean, int position) {
		delposition=position;
		// The position is stored first so successHandle can remove that row when CANCEL succeeds.
		UserModule.getInstance().doNotDyManager(new BaseFragment.ResultHandler(CANCEL), bean.getId());
	}

	public void toSetup(SupplyBean bean, int position) {
		// Opens Setup with the row's muId; no SETUP request is sent from here.
		muId=bean.getMuId();
		adapter.setItem(position);
		startActivity(new Intent(getActivity(), Setup.class).putExtra("muid",bean.getMuId()));
	}

}
