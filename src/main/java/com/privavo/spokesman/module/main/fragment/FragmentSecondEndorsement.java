/*
 * Lists endorsement cards. initData and onRefresh request the list for the "arg" argument.
 * successHandle's GET_LIST branch then swaps in a new CardAdapter, toggles between the list and an
 * empty view, and wires the refresh, load-more and scroll listeners. The public methods toTop,
 * toCancel, toSetup, toShare and toDelete each take a row's bean and position. toTop and toCancel
 * send requests whose TOP and CANCEL results reload the list or remove the row. toShare renders a
 * hidden view to a bitmap and shares it as a mini program card on the WEIXIN platform through the
 * Umeng share library. callPhone and onRequestPermissionsResult place a call behind the CALL_PHONE
 * runtime permission.
 */
package com.privavo.spokesman.module.main.fragment;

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
import com.privavo.spokesman.module.main.adapter.CardAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

public class FragmentSecondEndorsement extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private CardAdapter adapter;
    private List<SupplyBean> homeMallList = new ArrayList<>();
    private LinearLayout ll_order_null;
    /**
     * Reset by initData and raised by onLoad. The list requests shown here send only the "arg"
     * value.
     */
    private int pageNum = 1;
    /**
     * A load-more result shorter than this sets ifLoad to 1.
     */
    private int pageSize = 10;
    /**
     * 0 while more pages may follow. 1 after a short page, after which onLoad only ends the
     * load-more state.
     */
    private int ifLoad = 0;
    private RelativeLayout ll_view;
    private ImageView iv_share;
    /**
     * Loaded in initView, and toShare reads its id, so the view must be created before any share.
     */
    private UserHougePrivacy privacy;
    /**
     * The number redialed by onRequestPermissionsResult once CALL_PHONE is granted.
     */
    private String mobile;
    /**
     * Tags the permission request so onRequestPermissionsResult acts only on its own answer.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * The CANCEL reply carries no position, so toCancel stores the row here for successHandle to
     * remove.
     */
    private int delposition;
    private String muId;
    /**
     * These request tags share one switch with GET_LIST (0) and GET_LIST_MORE (1), so every value
     * must differ.
     */
    private static final int CANCEL = 2;
    private static final int TOP = 3;
    private static final int SETUP = 4;
    public static FragmentSecondEndorsement instance = null;

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.card;
    }

    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;

    @Override
    protected void initView(View view) {
        privacy = new UserPrivacyHougeModule(new Handler()).load();
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        ll_order_null = (LinearLayout) view.findViewById(R.id.ll_order_null);
        ll_view = (RelativeLayout) view.findViewById(R.id.ll_view);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
    }

    @Override
    public void initData() {
        pageNum = 1;
        // Requires an "arg" argument, and getArguments() must be non-null.
        UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST), getArguments().getString("arg"));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void onFresh() {
        UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST), getArguments().getString("arg"));
    }

    private void onLoad() {
        // Example: with pageSize 10, a load-more that returns 7 rows sets ifLoad to 1, and the
        // next call only ends the load-more state.
        if (ifLoad == 0) {
            pageNum++;
            UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST_MORE), getArguments().getString("arg"));
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void successHandle(Object data, int type) throws Exception {
        switch (type) {
            case GET_LIST:
                // Ends the refresh spinner for both the first load and a pull-to-refresh, since
                // both answer as GET_LIST.
                swipeToLoadLayout.setRefreshing(false);
                homeMallList.clear();
                this.homeMallList = (ArrayList<SupplyBean>) data;
                // An empty result shows ll_order_null and hides the list. Any rows reverse that.
                if (homeMallList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                adapter = new CardAdapter(homeMallList, getActivity());
                adapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Constants.LAT and LNG are static and shared across screens. Setting them
                        // to empty strings when a row has no latitude stops the previous row's
                        // coordinates from carrying over to the detail screen.
                        if (homeMallList.get(position).getLat() != null) {
                            Constants.LAT = homeMallList.get(position).getLat();
                            Constants.LNG = homeMallList.get(position).getLng();
                        } else {
                            Constants.LAT = "";
                            Constants.LNG = "";
                        }
                        Intent intent = new Intent(getActivity(), SupplyDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", homeMallList.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("type", 2);
                        // The detail screen gets the whole bean, type 2 and the row id.
                        intent.putExtra("id", homeMallList.get(position).getId());
                        startActivity(intent);
                    }
                });
                // Runs after every new adapter, so each list result re-attaches the adapter and
                // the listeners.
                refreshViewSetting();
                break;
            case CANCEL:
                T.showLong(getActivity(), "操作成功");
                // Removes the row saved by toCancel. If FragmentSupply has a live instance, it is
                // reloaded as well, so that screen reflects the cancellation.
                adapter.removeItem(delposition);
                if (FragmentSupply.instance != null) {
                    FragmentSupply.instance.initData();
                }
                break;
            case TOP:
                T.showLong(getActivity(), "操作成功");
                // A TOP result reloads the whole list, so the new order comes from the server.
                initData();
                break;
            case GET_LIST_MORE:
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<SupplyBean> list = (ArrayList<SupplyBean>) data;
                // See the ifLoad note on onLoad.
                if (list.size() < pageSize) {
                    ifLoad = 1;
                }
                adapter.addData(list);
                break;
        }
    }


    @Override
    protected void failedHandle(Object data, int type) {
        super.failedHandle(data, type);
        // Clears both spinners whichever request failed, since only one of them is running.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void refreshViewSetting() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward. When scrolling stops with nothing left below, the
                // layout is put into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        onFresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears any spinner that is still running, so it is not showing when the page comes back.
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


    public void toDelete(SupplyBean bean, int position) {
        // Only passes the position to the adapter; the bean is not read.
        adapter.setItem(position);
    }

    private void callPhone(final String tel) {
        // A null or empty number returns without showing the dialog.
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommon(getActivity())
                .setMessage(tel)
                .setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialog) {
                if (tel != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    //动态权限申请
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                android.Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {//申请权限
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        }
                        return;
                    }
                    // ACTION_CALL dials straight away, which is why CALL_PHONE must be granted
                    // first.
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
        if (requestCode == REQUEST_CODE) {
            // One permission was requested, so only the first result is checked. A denial does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(mobile);
            }
            return;
        }
    }

    /**
     * Uses the view's current size, so the view must already be laid out with a nonzero width and
     * height, or Bitmap.createBitmap throws.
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

    public void toShare(final SupplyBean bean, int position) {
        // Requires at least one product in the bean. A picture path that does not start with
        // "http" is prefixed with IMG_SERVE, and one that does is loaded as it is.
        if (!bean.getProductList().get(0).getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new SimpleBitmapDisplayer()).build());
        } else {
            ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new SimpleBitmapDisplayer()).build());
        }
        // Taken now, as the share and its reply may come after this page has left its screen.
        final Activity activity = getActivity();
        // The 200 ms wait runs off the UI thread. A picture the loader puts into iv_share within
        // that time appears in the captured bitmap, and a slower one does not.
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
                            UMMin web = new UMMin("http://www.share-landing.example");
                            byte[] contentByte = BitmapUtils.toBytes(loadBitmapFromView(ll_view));
                            web.setThumb(new UMImage(activity, contentByte));  //缩略图

                            web.setTitle("我是这个厂家的代言人，请围观！");//标题
                            web.setDescription("我是这个厂家的代言人，请围观！");//描述
                            // The mini program path carries the current user's id as duid and the
                            // card's id as mid.
                            web.setPath("pages/business/business?duid=" + privacy.getId() + "&mid=" + bean.getId());

                            web.setUserName("MINI_PROGRAM_USERNAME_PLACEHOLDER");
                            new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(new UMShareListener() {

                                        @Override
                                        public void onStart(SHARE_MEDIA platform) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            // The success toast uses the activity captured before
                                            // the thread started.
                                            T.showLong(activity, "转发成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA platform, Throwable t) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA platform) {


                                        }
                                    })
                                    .share();
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted wait skips the share entirely.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void toTop(SupplyBean bean, int position) {
        // Keyed on the card's muId and typeId. The TOP result reloads the list.
        UserModule.getInstance().doSetTop(new ResultHandler(TOP), bean.getMuId(), bean.getTypeId());
    }

    public void toCancel(SupplyBean bean, int position) {
        delposition = position;
        // The cancel request is keyed on the card's id, and the CANCEL result removes the row
        // saved in delposition.
        UserModule.getInstance().doNotDyManager(new ResultHandler(CANCEL), bean.getId());
    }

    public void toSetup(SupplyBean bean, int position) {
        // Stores the muId, marks the row in the adapter, and opens Setup with the same muId as
        // "muid".
        muId = bean.getMuId();
        adapter.setItem(position);
        startActivity(new Intent(getActivity(), Setup.class).putExtra("muid", bean.getMuId()));
    }
}
