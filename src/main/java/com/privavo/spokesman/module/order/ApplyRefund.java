/*
 * Screen where the user gives a refund reason and attaches pictures for an order, optionally
 * prefilled from an earlier refused request, then submits it. The grid adapter's photoList,
 * pictures and upPic_list hold the same entries in the same order; picking, previewing in the
 * album pager and deleting keep all three in step. Submit validates, disables the button, fetches
 * an upload token, then uploads each local-path picture one at a time through a chain of four
 * listeners that swap each path for a server URL. The chain's end posts PUBLISH so the main thread
 * sends the reason and the comma-joined picture list. Success refreshes any open order screens and
 * finishes, and any failure re-enables submit.
 */
package com.privavo.spokesman.module.order;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.BitmapUtil;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.utils.PermissionUtils;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.StringUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.common.utils.pic.ImageZoom;
import com.privavo.spokesman.common.utils.pic.Utils;
import com.privavo.spokesman.common.widgets.album.AlbumViewPager;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;
import com.privavo.spokesman.common.widgets.recyclerView.ABaseGridLayoutManager;
import com.privavo.spokesman.module.main.SelectPhoto;
import com.privavo.spokesman.module.main.adapter.CommonPicAdapter;
import com.privavo.spokesman.module.order.bean.OrderBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApplyRefund extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_maybe_hide;
    private TextView tv_shop_title;//拒绝原因
    private TextView tv_shop_price;//拒绝时间
    private EditText et_evaluate;
    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private CommonPicAdapter adapter;
    /**
     * ADD_EVALUATE is a ResultHandler request code, like GET_TOKEN below; PUBLISH, DELETE_PIC and
     * UPLOAD_FAILED are handler message codes. DELETE_PIC and SELECT_ONE_PHOTO are both 4, but one
     * goes to the handler and the other to onActivityResult, so they never meet.
     */
    public static final int ADD_EVALUATE = 1, PUBLISH = 3, DELETE_PIC = 4, UPLOAD_FAILED = 5;
    private TextView publication_evaluation;
    private OrderBean bean;
    String[] aArray;
    /**
     * Picker type that onRequestPermissionsResult sends; it starts as "1" and is replaced by the
     * "type" extra of each picker result. The int type read in initView is a separate local
     * variable.
     */
    private String type = "1";
    private static final int SELECT_ONE_PHOTO = 4;
    private final int NEED_CAMERA = 200;

    /**
     * listPic holds the pictures of an earlier refused request; stringList holds the paths from
     * the latest picker result.
     */
    private List<String> listPic, stringList = new ArrayList<>();
    private String[] contextPics;
    private DecimalFormat df;
    /**
     * Entries shown in the full-screen pager, kept index-aligned with upPic_list and
     * adapter.photoList so that one position means the same picture in all three.
     */
    public List<String> pictures = new ArrayList<String>();
    //续传
    private List<String> resumeList = new ArrayList<>();
    /**
     * Parallel to resumeList: the upPic_list index each local path was taken from, used by the
     * upload listeners to put the URL back.
     */
    private List<Integer> resumeNum = new ArrayList<>();
    private ImageZoom mImageZoom;
    AlbumViewPager viewpager;
    View mHeaderBar;
    View editContainer;
    ImageView mBackView;
    TextView mCountView;
    ImageView delete;
    View pagerContainer;
    public static final String IMG_API = "sdhimg";
    private String token;
    public static final int GET_TOKEN = 0;
    /**
     * Pictures to submit: local paths until uploaded, server URLs after. upLoadPic moves the paths
     * out and the listeners insert URLs in their place.
     */
    List<String> upPic_list = new ArrayList<String>();//支持多张图片上传后的集合

    /**
     * Built with the activity on the main thread, so upload callbacks, which may run on other
     * threads, post here to touch views and send the order update.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PUBLISH:
                    // The picker selection kept by LocalImageHelper is reset so a later picker
                    // starts empty.
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    if (upPic_list.size() > 1) {//图片排序
                        try {
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // trim() never yields null, so only the length decides the branch; onClick
                    // already rejected an empty reason. The picture string is listToString without
                    // its trailing separator: [a, b] gives "a,b," and then "a,b".
                    if (et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0) {
                        UserModule.getInstance().updatePersonOrder(new ResultHandler(ADD_EVALUATE), bean.getOrderId(), "6", et_evaluate.getText().toString().trim(), listToString(upPic_list,',').substring(0, listToString(upPic_list,',').length() - 1));
                    } else {
                        UserModule.getInstance().updatePersonOrder(new ResultHandler(ADD_EVALUATE), bean.getOrderId(), "6", "", listToString(upPic_list,',').substring(0, listToString(upPic_list,',').length() - 1));
                    }
                    break;
                case UPLOAD_FAILED:
                    // Ends an upload failure: the loading dialog closes and submit becomes
                    // clickable again, since it was disabled in onClick.
                    ProgressDialogUtil.dismiss(ApplyRefund.this);
                    T.showLong(ApplyRefund.this, "图片上传失败");
                    publication_evaluation.setClickable(true);
                    publication_evaluation.setFocusable(true);
                    break;
                case DELETE_PIC:
                    try {
                        // The pager's current item is used as the index into upPic_list, pictures
                        // and photoList alike, which relies on their shared order.
                        int currentItem = viewpager.getCurrentItem();
                        if (upPic_list.size() > 0)
                            upPic_list.remove(currentItem);
                        // An empty entry in photoList is the "add" cell (see onItemClick). When
                        // pictures holds 3 entries onResume has removed it, so one is appended
                        // before the removal and the grid gets an add cell back.
                        if (pictures.size() == 3) {
                            adapter.photoList.add(new String());
                        }
                        pictures.remove(currentItem);
                        adapter.photoList.remove(currentItem);
                        updatePhotoLayout();
                        // The counter shows "0/0" once the last picture is deleted, otherwise the
                        // new position over the new total.
                        mCountView.setText((pictures.size() == 0 ? 0 : viewpager.getCurrentItem() + 1) + "/" + pictures.size());
                        viewpager.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                // Counter text is the one-based position over the adapter count, e.g. page 0 of 3
                // reads "1/3".
                String countStr = (position + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(countStr);
            } else mCountView.setText("0/0");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        df = new DecimalFormat("0.00");
        setContentView(R.layout.apply_refund);
        setTitleImg(0, "申请退款", 0);
        initView();
    }

    /**
     * Appends every element followed by separator, so non-empty output always ends with it: [a, b]
     * with ',' gives "a,b,". An empty list gives "".
     */
    public String listToString(List list, char separator) {
        if (list.size()>0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i)).append(separator);
            }
            return sb.toString();
        }else
            return  "";
    }

    private void initView() {
        editContainer = findViewById(R.id.post_edit_container);
        ll_maybe_hide = (LinearLayout) findViewById(R.id.ll_maybe_hide);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
        et_evaluate = (EditText) findViewById(R.id.et_evaluate);
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        // Nested scrolling is off and the height is set by updatePhotoLayout, so the grid grows
        // with its rows instead of scrolling.
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // This manager is replaced by a GridLayoutManager of three columns in both branches below.
        layoutManager = new ABaseGridLayoutManager(this, 3);
        int imageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        //缩放类
        mImageZoom = new ImageZoom(this, imageThumbSize);
        mImageZoom.setLoadingImage(R.drawable.default_loading_img);
        recycler_view_grid.setLayoutManager(layoutManager);
        publication_evaluation = (TextView) findViewById(R.id.publication_evaluation);
        publication_evaluation.setOnClickListener(this);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        bean = (OrderBean) getIntent().getSerializableExtra("bean");
        int type = getIntent().getIntExtra("type", -1);
        // type 1 reopens a refused request: the refusal reason and time are shown and the earlier
        // reason and pictures are prefilled.
        if (type == 1) {
            ll_maybe_hide.setVisibility(View.VISIBLE);
            tv_shop_title.setText("拒绝原因：" + bean.getRefusalRefundReason());
            tv_shop_price.setText("拒绝时间：" + bean.getRefusalRefundTime());
            et_evaluate.setText(bean.getRefundReason());
            contextPics = StringUtils.convertStrToArray(bean.getRefundPics());
            // Arrays.asList gives a fixed-size list; addAll copies its elements into the growable
            // upPic_list and pictures.
            listPic = Arrays.asList(contextPics);
            // The earlier pictures go into upPic_list, pictures and the adapter, so the grid, the
            // pager and a delete see the same entries.
            upPic_list.addAll(listPic);
            pictures.addAll(listPic);
            adapter = new CommonPicAdapter(this);
            recycler_view_grid.setLayoutManager(new GridLayoutManager(this, 3));
            recycler_view_grid.setAdapter(adapter);
            adapter.addPhoto(upPic_list);
        } else {
            ll_maybe_hide.setVisibility(View.GONE);
            adapter = new CommonPicAdapter(this);
            recycler_view_grid.setLayoutManager(new GridLayoutManager(this, 3));
            recycler_view_grid.setAdapter(adapter);
        }
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            @TargetApi(23)
            public void onItemClick(int position) {
                // 点击
                if (position == adapter.photoList.size() - 1) {//当前点击位置
                    if (adapter.photoList.size() < 10 && TextUtils.isEmpty(adapter.photoList.get(position))) {
                        //调系统摄像机需要判断权限
                        if ((ContextCompat.checkSelfPermission(ApplyRefund.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                        && (ContextCompat.checkSelfPermission(ApplyRefund.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED)) {
                            Intent i = new Intent(ApplyRefund.this, SelectPhoto.class);
                            // Asks the picker only for the free slots, e.g. one picture already
                            // attached gives num 2.
                            i.putExtra("num", 3 - upPic_list.size());
                            i.putExtra("type", 111);
                            i.putExtra("ifVideo", 1);
                            startActivityForResult(i, SELECT_ONE_PHOTO);
                        } else {
                            // requestPermissions exists from API 23, hence @TargetApi; the answer
                            // arrives in onRequestPermissionsResult under NEED_CAMERA.
                            requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                            PermissionUtils.checkPermission(ApplyRefund.this);
                        }
                    } else {
                        showViewPager(position);
                    }
                } else {
                    showViewPager(position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == NEED_CAMERA){
            // Only the first result, the camera, is checked. This launch passes num 3 and the type
            // field, unlike the one in onItemClick.
            if((grantResults.length>0)&&(grantResults[0]==PackageManager.PERMISSION_GRANTED)) {
                Intent i = new Intent(this, SelectPhoto.class);
                i.putExtra("num", 3);
                i.putExtra("type", type);
                startActivityForResult(i, SELECT_ONE_PHOTO);
            }else
                T.showLong(this,"该功能需要相机和读写文件权限");
        }
    }

    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        // Three cells per row, rounded up: 4 entries give (4-1)/3+1 = 2 rows; 0 entries give 1
        // row, since -1/3 truncates to 0.
        int rowNum = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int margin = DipToPx.dip2px(getApplicationContext(), 10);
        // Cell width is the display size from App, less 30dp, split three ways.
        int itemWidth = (App.getInstance().getDisplayHeight() - DipToPx.dip2px(getApplicationContext(), 30)) / 3;
        // Height is one top margin plus a cell and margin per row: with 10dp margins, 2 rows are
        // 10 + 2 × (itemWidth + 10).
        params.height = margin + (itemWidth + margin) * rowNum;
        recycler_view_grid.setLayoutParams(params);
    }

    private void showViewPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        // A fresh adapter over pictures on each open, so the pager shows the list as it is now.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());
        AnimationSet as = new AnimationSet(true);
        // Grows from 90% to full size around the container's centre while fading from 0.1 to 1
        // over 200 ms.
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        pagerContainer.startAnimation(as);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early and leaves the lists untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_ONE_PHOTO:
                if (data != null) {
                    type = data.getExtras().getString("type");
                    stringList = data.getStringArrayListExtra("list");
                    // Each path goes to pictures, upPic_list and the adapter in the same order,
                    // keeping their indexes aligned.
                    for (int i = 0; i < stringList.size(); i++) {
                        pictures.add(stringList.get(i));
                        upPic_list.add(stringList.get(i));
                        adapter.addPhoto(stringList.get(i));
                    }
                    updatePhotoLayout();
                }
                break;
            default:
                break;
        }
    }

    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet as = new AnimationSet(true);
        // Mirrors showViewPager: it shrinks to 90% and fades to 0 over 200 ms.
        ScaleAnimation sa = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        sa.setDuration(200);
        as.addAnimation(sa);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(200);
        as.addAnimation(aa);
        pagerContainer.startAnimation(as);
    }

    @Override
    protected void successHandle(Object obj, int requestCode) {
        switch (requestCode) {
            case GET_TOKEN:
                token = (String) obj;
                // The token is only obtained here, after submit, so each submit uploads with a
                // fresh one.
                upLoadPic(token);
                break;
            case ADD_EVALUATE:
                ProgressDialogUtil.dismiss(this);
                T.showLong(this, "申请成功");
                publication_evaluation.setClickable(true);
                publication_evaluation.setFocusable(true);
                // Open order screens reload so they show the new refund state before this screen
                // closes.
                if (MyOrderDetail.instance != null)
                    MyOrderDetail.instance.initData();
                if (Order.instanse != null)
                    Order.instanse.initData();
                finish();
                break;
        }
    }

    @Override
    protected void failedHandle(Object obj, int requestCode) {
        super.failedHandle(obj, requestCode);
        // Both steps of submit can fail here; either way the dialog closes and submit works again.
        if (requestCode == ADD_EVALUATE || requestCode == GET_TOKEN) {
            ProgressDialogUtil.dismiss(this);
            publication_evaluation.setClickable(true);
            publication_evaluation.setFocusable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three pictures fill the limit, so the entry at index 3 after them is taken off the grid.
        if (pictures.size() == 3) {
            adapter.removePhoto(3);
            updatePhotoLayout();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:    //删除图片
                handler.sendEmptyMessage(DELETE_PIC);
                break;
            case R.id.publication_evaluation:
                // Reason is checked before pictures; each check shows a message and stops.
                if (TextUtils.isEmpty(et_evaluate.getText().toString().trim())) {
                    T.showLong(this, "请输入退款原因");
                    return;
                } else if (upPic_list.size() == 0) {
                    T.showLong(this, "请上传图片");
                    return;
                } else {
                    // Submit stays disabled until successHandle, failedHandle or UPLOAD_FAILED
                    // turns it back on, so a second tap cannot start another upload.
                    publication_evaluation.setClickable(false);
                    publication_evaluation.setFocusable(false);
                    ProgressDialogUtil.showLoading(this);
                    UserModule.getInstance().getToken(new ResultHandler(GET_TOKEN));
                }
                break;
            // Leaving resets the shared picker selection so it does not carry into the next
            // screen.
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
        }
    }

    private void upLoadPic(final String token) {
        // What an earlier submit moved out is back in upPic_list, uploaded or not.
        resumeList.clear();
        resumeNum.clear();
        // A path containing "storage/emulated" is local and still needs upload. After a removal i
        // steps back, so the index stored is the position after earlier removals: [A, X, Y] stores
        // 1 and 1 and leaves [A].
        for (int i = 0; i < upPic_list.size(); i++) {
            if (upPic_list.get(i).contains("storage/emulated")) {//有续传的就提出来
                resumeList.add(upPic_list.get(i));
                resumeNum.add(i);
                upPic_list.remove(i);
                i--;
            }
        }
        // Nothing local left means every entry is already a URL, so publishing starts at once.
        if (resumeList.size() > 0) {
            final String val = resumeList.get(0);
            // The upload name carries the stored index, e.g. "android-" + random string +
            // "-1.jpg".
            final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(resumeNum.get(0)) + ".jpg";
            // Compression and upload run on WantuPic.SERVICE, off the main thread. If
            // getSmallBitmapBytes returns null, the chain fails as a failed upload does.
            WantuPic.SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Compression and upload run on WantuPic.SERVICE; a result goes to
                        // listener, which carries on with the next item.
                        byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                        if (bytes != null) {
                            App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname), listener, token);
                        } else {
                            upLoadFailed(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        upLoadFailed(0);
                    }
                }
            });
        } else {
            upLoad();
        }
    }

    /**
     * Handles resumeList item 0. On success it inserts the URL at resumeNum[0] and starts item 1
     * with listener1, or publishes if there is none.
     */
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            // requestId is read into a local only; the failure itself is handled by upLoadFailed.
            UploadTask.Result result = task.getResult();
            if(result != null) {
                String errorcode = result.requestId;
            }
            // Starting at 0 puts the whole resumeList back in upPic_list, since nothing in this
            // run has been inserted yet.
            upLoadFailed(0);

        }
        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();
            // Everything before the first "resource" in the returned URL is replaced by
            // NetworkConstants.IMG_SERVE.
            String path = result.url;
            int positon = path.indexOf("resource");
            String realPath = path.substring(positon);
            realPath = NetworkConstants.IMG_SERVE + realPath;
            // Insertion at the stored indexes in order; for [A, X, Y] storing 1 and 1, this yields
            // [A, Y', X'] before upLoad sorts.
            upPic_list.add(resumeNum.get(0), realPath);
            if (resumeList.size() > 1) {
                final String val = resumeList.get(1);
                final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(resumeNum.get(1)) + ".jpg";
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                            if (bytes != null)
                                App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname),
                                        listener1, token);
                            else
                                upLoadFailed(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            upLoadFailed(1);
                        }
                    }
                });
            } else {
                upLoad();
            }
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };
    /**
     * Same step for item 1: it inserts at resumeNum[1] and hands item 2 to listener2, and its
     * failures return items from 1 on.
     */
    UploadListener listener1 = new UploadListener() {

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            UploadTask.Result result = task.getResult();
            if(result != null) {
                String errorcode = result.requestId;
            }
            upLoadFailed(1);

        }
        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();
            String path = result.url;
            int positon = path.indexOf("resource");
            String realPath = path.substring(positon);
            realPath = NetworkConstants.IMG_SERVE + realPath;
            upPic_list.add(resumeNum.get(1), realPath);
            if (resumeList.size() > 2) {
                final String val = resumeList.get(2);
                final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(resumeNum.get(2)) + ".jpg";
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                            if (bytes != null)
                                App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname),
                                        listener2, token);
                            else
                                upLoadFailed(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            upLoadFailed(2);
                        }
                    }
                });
            } else {
                upLoad();
            }
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };
    /**
     * Same step for item 2: it inserts at resumeNum[2] and hands item 3 to listener3, and its
     * failures return items from 2 on.
     */
    UploadListener listener2 = new UploadListener() {

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            UploadTask.Result result = task.getResult();
            if(result != null) {
                String errorcode = result.requestId;
            }
            upLoadFailed(2);

        }

        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();
            String path = result.url;
            int positon = path.indexOf("resource");
            String realPath = path.substring(positon);
            realPath = NetworkConstants.IMG_SERVE + realPath;
            upPic_list.add(resumeNum.get(2), realPath);
            if (resumeList.size() > 3) {
                final String val = resumeList.get(3);
                final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(resumeNum.get(3)) + ".jpg";
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                            if (bytes != null)
                                App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname),
                                        listener3, token);
                            else
                                upLoadFailed(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            upLoadFailed(3);
                        }
                    }
                });
            } else {
                upLoad();
            }
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };
    /**
     * Last link of the chain: after item 3 it always publishes, so one run uploads at most four
     * local pictures.
     */
    UploadListener listener3 = new UploadListener() {

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            UploadTask.Result result = task.getResult();
            if(result != null) {
                String errorcode = result.requestId;
            }
            upLoadFailed(3);

        }

        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();
            String path = result.url;
            int positon = path.indexOf("resource");
            String realPath = path.substring(positon);
            realPath = NetworkConstants.IMG_SERVE + realPath;
            upPic_list.add(resumeNum.get(3), realPath);
            upLoad();
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };

    /**
     * Ends the chain at resumeList item from: the pictures not uploaded go back into upPic_list
     * for the next submit, and the screen is usable again.
     */
    private void upLoadFailed(int from) {
        // Entries before from already sit in upPic_list as URLs, so only these go back as paths.
        upPic_list.addAll(resumeList.subList(from, resumeList.size()));
        handler.sendEmptyMessage(UPLOAD_FAILED);
    }

    /**
     * Sorts with Utils.sort() once the URLs are in, then the handler sends the update on the main
     * thread, where PUBLISH sorts again.
     */
    private void upLoad() {
        if (upPic_list.size() > 1) {//图片排序
            try {
                Collections.sort(upPic_list, Utils.sort());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(PUBLISH);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }
}
