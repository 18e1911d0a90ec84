/*
 * Shows a pull-to-refresh list of SupplyBean cards fetched by UserModule.getManagerUserList for
 * the "arg" string in the fragment arguments, and acts on single cards. Each request carries a
 * ResultHandler tagged with one of the id constants. The response comes back to successHandle or
 * failedHandle under that id, which decides whether to replace the list, append to it, remove a
 * row or reload. The public to* methods take a card and its position; toCancel keeps the position
 * in delposition and toPhone keeps the number in mobile, so the later response or permission
 * result can use them. toShare renders the ll_view area into a thumbnail and shares it as a WeChat
 * mini-program card through the Umeng share library.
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
import android.os.Environment;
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
import android.widget.Toast;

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
import com.privavo.spokesman.module.main.adapter.CardFourAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentFourEndorsement extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private CardFourAdapter adapter;
    private ImageView iv_share;
    /**
     * Replaced by the response object on each GET_LIST, so the item click listener, which reads
     * this field when a row is tapped, looks up rows in the latest full load.
     */
    private List<SupplyBean> homeMallList = new ArrayList<>();
    /**
     * Row index set by toCancel before its request and read when the CANCEL response arrives, to
     * remove that row from the adapter.
     */
    private int delposition;
    private RelativeLayout ll_view;
    /**
     * Number kept from toPhone so onRequestPermissionsResult can reopen the call dialog once
     * CALL_PHONE is granted.
     */
    private String mobile;
    private String muId;
    private LinearLayout ll_order_null;
    /**
     * Starts at 1, is reset to 1 by initData and onFresh, and is incremented by onLoad before each
     * GET_LIST_MORE request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 0 lets onLoad request another page; set to 1 once a GET_LIST_MORE response holds fewer than
     * pageSize items, e.g. 7 < 10, after which onLoad only clears the load-more indicator.
     */
    private int ifLoad = 0;
    /**
     * Request ids handed to ResultHandler; the same value comes back as the id in successHandle
     * and failedHandle to pick the branch.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private static final int TOP = 3;
    private static final int CANCEL = 2;
    private static final int SETUP = 4;
    /**
     * Request code for the CALL_PHONE permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 100;



    /**
     * Static handle to this fragment, assigned in getLayoutId, so it points to the instance that
     * most recently asked for its layout.
     */
    public static FragmentFourEndorsement instance;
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
        // Requires fragment arguments holding "arg"; getArguments() returning null would throw
        // here.
        pageNum = 1;
        UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST), getArguments().getString("arg"));
    }

    /**
     * Same first-page request as initData, run on pull-to-refresh through onRefresh.
     */
    private void onFresh() {
        pageNum = 1;
        UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST), getArguments().getString("arg"));
    }

    /**
     * While ifLoad is 0 it advances pageNum and requests more under GET_LIST_MORE; after the last
     * short page it only stops the load-more indicator.
     */
    private void onLoad() {
        if (ifLoad == 0) {
            pageNum++;
            UserModule.getInstance().getManagerUserList(new ResultHandler(GET_LIST_MORE), getArguments().getString("arg"));
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls to the default branch and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void successHandle(Object response, int id) throws Exception {
        switch (id) {
            case GET_LIST:
                swipeToLoadLayout.setRefreshing(false);
                // Empties the previous list object, which the old adapter was built on, before the
                // field is pointed at the new response list.
                homeMallList.clear();
                homeMallList = (ArrayList<SupplyBean>) response;
                // An empty first page shows the ll_order_null placeholder and hides the list; any
                // rows show the list instead.
                if (homeMallList.size() > 0) {
                    ll_order_null.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_order_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // A fresh adapter is built on every full load and attached by refreshViewSetting
                // below.
                adapter = new CardFourAdapter(homeMallList, getActivity());
                adapter.setOnItemClickListener(new CardFourAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Copies the tapped card's coordinates into the shared Constants.LAT/LNG,
                        // or empty strings when lat is null, so no coordinates from an earlier
                        // card remain.
                        if (homeMallList.get(position).getLat() != null) {
                            Constants.LAT = homeMallList.get(position).getLat();
                            Constants.LNG = homeMallList.get(position).getLng();
                        } else {
                            Constants.LAT = "";
                            Constants.LNG = "";
                        }

                        // Opens SupplyDetail with the whole bean serialised under "bean", type 2
                        // and the card id.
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
                // Appends the next page; this branch uses the adapter built by an earlier
                // GET_LIST, so it needs one to have arrived first.
                swipeToLoadLayout.setLoadingMore(false);
                ArrayList<SupplyBean> list = (ArrayList<SupplyBean>) response;
                if (list.size() < pageSize) {
                    ifLoad = 1;
                }
                adapter.addData(list);
                break;
            // Removes the row whose position toCancel stored, then reloads FragmentSupply when
            // that screen has a live instance.
            case CANCEL:
                T.showLong(getActivity(), "操作成功");
                adapter.removeItem(delposition);

                if (FragmentSupply.instance != null){
                    FragmentSupply.instance.initData();
                }
                break;
            // Reloads from page one rather than moving the row locally.
            case TOP:
                //置顶
                T.showLong(getActivity(), "操作成功");
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void failedHandle(Object response, int id) {
        // Stops both indicators after the base handling; the null check covers a failure delivered
        // before initView has found the layout.
        super.failedHandle(response, id);
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Runs after each full load, so the layout manager, listeners and scroll listener are set
     * again for every new adapter.
     */
    private void refreshViewSetting() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Direction 1 means downward: when scrolling settles and the list cannot move
                // further down, the load-more indicator is switched on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(rv, 1)) {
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
        // Stops any running refresh or load-more animation when the page is left, so neither is
        // still spinning on return.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);

        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only marks the position on the adapter; the bean is not used.
     */
    public void toDelete(SupplyBean bean, int position) {
        adapter.setItem(position);
    }


    /**
     * Keeps the number first, because the permission path returns without calling and relies on
     * mobile to retry.
     */
    public void toPhone(String phone, int position) {
        mobile = phone;
        callPhone(phone);
    }

    /**
     * A null or empty number returns without a dialog; otherwise a confirmation dialog shows the
     * number and places the call on OK.
     */
    private void callPhone(final String tel) {
        if (null == tel || TextUtils.isEmpty(tel)) {
            return;
        } else {
            new DialogCommon(getActivity()).setMessage(tel).setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialogCommon) {
                            if (null != tel) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                // Without CALL_PHONE, the permission is requested with REQUEST_CODE
                                // and the method returns. The call is never placed in that case,
                                // and both branches make the same request.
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
                            // Reached only when the call was started or tel was null; on the
                            // permission path the return above leaves the dialog open.
                            dialogCommon.dismiss();
                        }

                        @Override
                        public void cancelClick(DialogCommon dialogCommon) {
                            dialogCommon.dismiss();

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant of the first requested permission for REQUEST_CODE reopens the dialog with
        // the stored number, so the user confirms again; a denial does nothing.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone(mobile);
        }
    }

    /**
     * Renders recyclerView and writes it to the fixed file 1.jpg under MiaoGuang/QRImage on
     * external storage, so each save overwrites the last; write errors are only printed.
     */
    private void saveQrCodePicture() {
        if (FragmentFourEndorsement.isMountedSDCard()) {

            String dir = Environment.getExternalStorageDirectory() + "/MiaoGuang/QRImage/1.jpg";
            try {
                saveAsJPEG(loadBitmapFromView(recyclerView), dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "没有安装SD卡", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The finally block closes the stream even when compress or flush throws; such an exception
     * leaves the method before the media scan and the toast.
     */
    public void saveAsJPEG(Bitmap bitmap, String fullPath) throws IOException {
        FileOutputStream outStream = null;
        File file = null;
        try {
            file = new File(fullPath);
            // Creates the missing folder chain first, since FileOutputStream cannot create parent
            // directories.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            outStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality the compress call accepts (range 0 to 100).
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } finally {
            if (outStream != null) {
                outStream.close();
            }
        }
        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean isMountedSDCard() {
        // True only for MEDIA_MOUNTED; a read-only mount or any other state gives false.
        boolean sdCardExist = false;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            sdCardExist = true;
        }
        return sdCardExist;
    }

    /**
     * Measures at exactly the given width with height capped at 10000 px, then lays the view out
     * again at its measured size.
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        //丈量View尺寸大小
        v.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                10000, View.MeasureSpec.AT_MOST));
        //更新该View的大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


    /**
     * Uses the view's current size; Bitmap.createBitmap throws when either size is 0, as for a
     * view not yet laid out.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White fill first, so transparent areas come out white, since JPEG keeps no alpha.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bmp;
    }


    /**
     * Needs a non-empty product list, as it reads the first product's picture; an empty list
     * throws before anything is shared.
     */
    public void toShare(final SupplyBean bean, int position) {
        // Names starting with "http" (also "https") load as given; any other, e.g. "a/1.jpg", gets
        // NetworkConstants.IMG_SERVE put in front.
        if (!bean.getProductList().get(0).getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
        } else {
            ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
        }

        // The Handler binds to the calling thread's Looper, so toShare must run on a thread that
        // has one, such as the UI thread.
        final UserHougePrivacy hougePrivacy = new UserPrivacyHougeModule(new Handler()).load();




        // Taken now, as the share and its reply may come after this page has left its screen.
        final Activity activity = getActivity();
        // The sleep keeps the capture at least 200 ms after the image request; a picture that has
        // not loaded by then is missing from the thumbnail.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(200);
                    // The capture and the share run on the UI thread, which owns the views; once the
                    // page's view is gone, they do not run.
                    ll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            UMMin umMin = new UMMin("http://www.promo.example");

                            // The thumbnail is ll_view drawn at its size at that moment, passed to
                            // Umeng as bytes.
                            byte[] imgByte = BitmapUtils.toBytes(loadBitmapFromView(ll_view));
                            UMImage image = new UMImage(activity, imgByte);
                            umMin.setThumb(image);//缩略图
                            umMin.setTitle("我是这个厂家的代言人，请围观！");
                            umMin.setDescription("我是这个厂家的代言人，请围观！");//描述
                            // The mini-program path carries the current user's id as duid and the
                            // card id as mid.
                            umMin.setPath("pages/business/business?duid=" + hougePrivacy.getId() + "&mid=" + bean.getId());//小程序的页面路径

                            umMin.setUserName("YOUR_MINIPROGRAM_ID");

                            // Shares to WeChat only; the callback shows a toast on success and
                            // ignores start, error and cancel.
                            new ShareAction(activity)
                                    .withMedia(umMin)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(new UMShareListener() {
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
                                    })
                                    .share();
                        }
                    });

                } catch (InterruptedException e) {
                    // An interrupted sleep skips the post, so nothing is shared.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public void toTop(SupplyBean bean, int position) {
        // Sends the card's muId and typeId; on success the TOP branch reloads the list.
        UserModule.getInstance().doSetTop(new ResultHandler(TOP), bean.getMuId(), bean.getTypeId());
    }

    public void toCancel(SupplyBean bean, int position) {
        // Position stored before the request because the CANCEL response carries no row index.
        delposition = position;
        UserModule.getInstance().doNotDyManager(new ResultHandler(CANCEL), bean.getId());
    }

    public void toSetup(SupplyBean bean, int position) {
        // Keeps muId, marks the adapter position and opens Setup with the same id under "muid".
        muId = bean.getMuId();
        adapter.setItem(position);
        startActivity(new Intent(getActivity(), Setup.class).putExtra("muid", bean.getMuId()));
    }



}
