/*
 * Runs the screen where a buyer reviews an ordered product and attaches up to four photos. Photos
 * picked in SelectPhoto are added in step to pictures, picturesLocal and the grid adapter's
 * photoList. Tapping a photo opens an in-page album pager, where deleting posts DELETE_PIC to the
 * handler. Publishing without photos calls addEvaluate at once. With photos it first requests a
 * token, then upLoadPic compresses and uploads each photo, the listener collects the returned
 * addresses in upPic_list, and the handler's PUBLISH case joins them into the addEvaluate call;
 * ADD_EVALUATE success closes the screen.
 */
package com.privavo.spokesman.module.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import com.githang.statusbar.StatusBarCompat;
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
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.common.utils.pic.ImageZoom;
import com.privavo.spokesman.common.utils.pic.Utils;
import com.privavo.spokesman.common.widgets.album.AlbumViewPager;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;
import com.privavo.spokesman.common.widgets.recyclerView.ABaseGridLayoutManager;
import com.privavo.spokesman.module.main.SelectPhoto;
import com.privavo.spokesman.module.main.adapter.CommonPicAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Evaluate extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as "1", is replaced by the "type" extra of each SelectPhoto result, and is passed
     * back to the picker when permission is granted.
     */
    private String type = "1";//用于照片的选取

    ImageView delete;
    ImageView mBackView;
    View editContainer;
    View pagerContainer;
    View mHeaderBar;
    TextView mCountView;
    /**
     * Request code that onRequestPermissionsResult matches to reopen the picker.
     */
    private final int NEED_CAMERA = 200;
    private LinearLayout ll_maybe_hide;
    private RecyclerView recycler_view_grid;
    private TextView publication_evaluation;
    private EditText et_evaluate;
    private ABaseGridLayoutManager layoutManager;

    private ImageView iv_shop_img;
    private TextView tv_shop_title;
    private TextView tv_shop_price;

    private DecimalFormat df;

    /**
     * GET_TOKEN and ADD_EVALUATE identify ResultHandler replies. PUBLISH, DELETE_PIC and
     * UPLOAD_FAILED are Handler message codes. SELECT_ONE_PHOTO shares the value 4 with
     * DELETE_PIC, but it is only used as an activity request code, so the two never meet.
     */
    public static final int GET_TOKEN = 0;
    public static final int ADD_EVALUATE = 1;
    public static final int PUBLISH = 3;
    //删除按钮
    public static final int DELETE_PIC = 4;
    public static final int UPLOAD_FAILED = 5;
    private static final int SELECT_ONE_PHOTO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two fixed decimals, e.g. 12.5 becomes "12.50".
        df = new DecimalFormat("0.00");
        setContentView(R.layout.evaluate_add);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white),true);
        setTitleImg(0, "评价", 0);
        initView();


    }

    /**
         * 将list 转为固定符号隔开的string类型，每个元素后都带一个分隔符
         */
    public String listToString(List list, char separator) {
        // An empty list gives "". Otherwise every element is followed by the separator, e.g.
        // ["a","b"] with ',' gives "a,b,". The PUBLISH case strips the last character to get
        // "a,b".
        if (list.size() <= 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }

        return sb.toString();
    }

    private int arrayNum;
    private void initView() {
        //商品小东西
        editContainer = findViewById(R.id.post_edit_container);
        ll_maybe_hide = (LinearLayout) findViewById(R.id.ll_maybe_hide);
        iv_shop_img = (ImageView) findViewById(R.id.iv_shop_img);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);

        //输入框
        et_evaluate = (EditText) findViewById(R.id.et_evaluate);

        //recycler_view
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        // The grid scrolls with its parent, and its height is set by updatePhotoLayout rather than
        // by its own scrolling.
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Three columns; updatePhotoLayout's row count assumes this width.
        layoutManager = new ABaseGridLayoutManager(this, 3);

        //提交评价
        publication_evaluation = (TextView) findViewById(R.id.publication_evaluation);
        publication_evaluation.setOnClickListener(this);
        // Thumbnails are loaded at the image_thumbnail_size dimension, with default_loading_img
        // shown while loading.
        mImageZoom = new ImageZoom(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageZoom.setLoadingImage(R.drawable.default_loading_img);

        recycler_view_grid.setLayoutManager(layoutManager);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);

        delete = (ImageView)findViewById(R.id.header_bar_photo_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);

        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);


        adapter = new CommonPicAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
                @TargetApi(23)
                @Override
                public void onItemClick(int position) {
                    // The grid's last cell is the add cell when its path is empty. Photos come
                    // first in photoList, so any other index also indexes pictures for
                    // showViewPager.
                    if (position == adapter.photoList.size() - 1) {
                        // With both camera and storage permission, the picker is asked for the
                        // photos still free, e.g. 1 picked gives num 3. Without them, both
                        // permissions are requested and the result arrives in
                        // onRequestPermissionsResult.
                        if (adapter.photoList.size() < 10 && TextUtils.isEmpty(adapter.photoList.get(position))) {
                        //执行省略是因为在marshmallow以下的设备下不需要动态权限，直接跳转了or 权限已经打开;
                            if (ContextCompat.checkSelfPermission(Evaluate.this,"android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(Evaluate.this,"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
                                Intent intent = new Intent(Evaluate.this, SelectPhoto.class);
                                intent.putExtra("num", 4-pictures.size());
                                intent.putExtra("type", 111);
                                intent.putExtra("ifVideo", 1);
                                // SELECT_ONE_PHOTO is what onActivityResult checks for.
                                startActivityForResult(intent, SELECT_ONE_PHOTO);
                            }else {
                                // requestPermissions exists only from API 23, which is why the
                                // method carries @TargetApi(23).
                                requestPermissions(new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"},NEED_CAMERA);
                                PermissionUtils.checkPermission(Evaluate.this);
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
        // Sizes the grid for its initial content before any photo is picked.
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == NEED_CAMERA){
            // Only the first result, the camera permission, is checked. On grant, the picker is
            // opened asking for 4 photos with the current type string.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户同意使用write
                Intent intent = new Intent(this, SelectPhoto.class);
                intent.putExtra("num", 4);
                intent.putExtra("type", type);
                startActivityForResult(intent, SELECT_ONE_PHOTO);
            }
            else{
                T.showLong(this,"该功能需要相机和读写文件权限");
            }
        }

    }

    //确定图片view大小
    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        // Rows round up over three columns: 1 entry gives 1 row, and 5 entries (4 photos plus the
        // add cell) give 2 rows. If dip2px gave 30 for 10dp and 90 for 30dp on a 1920px-high
        // display, two rows give 30 + ((1920-90)/3 + 30)*2 = 30 + 640*2 = 1310px.
        int row = (adapter.photoList.size()-1) / 3 + 1;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        params.height = DipToPx.dip2px(getApplicationContext(), 10)
                + ((App.getDisplayHeight()- DipToPx.dip2px(getApplicationContext(), 30)) / 3
                +DipToPx.dip2px(getApplicationContext(), 10)) * row;
        recycler_view_grid.setLayoutParams(params);

    }

    /**以下为图片选取**/
    public  List<String> pictures = new ArrayList<>();//存储图片地址
    /**
     * The paths upLoadPic compresses and uploads.
     */
    public List<String> picturesLocal = new ArrayList<>();//用于存储适配器存储的本地地址

    AlbumViewPager viewpager;
    private ImageZoom mImageZoom;
    /**
     * Holds only the last picker result; its entries are copied into the lists above.
     */
    private List<String> stringList = new ArrayList<>();//用于接收选择图片的地址
    private CommonPicAdapter adapter;

    /**
     * A new pager adapter is built over pictures on each open, so it reflects earlier deletions.
     * For index 1 of 3 photos the counter reads "2/3". The container scales from 0.9 to 1 around
     * its centre and fades from 0.1 to 1 over 200ms.
     */
    private void showViewPager(int index) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        AlbumViewPager.LocalViewPagerAdapter adapter = viewpager.new LocalViewPagerAdapter(pictures);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(index);

        mCountView.setText((index + 1) + "/" + pictures.size());

        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnim.setDuration(200);
        set.addAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation((float) 0.1, 1);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerContainer.startAnimation(set);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With four photos the entry after them, index 4, is removed so the grid offers no add
        // cell.
        if (pictures.size() == 4){
            adapter.removePhoto(4);
            updatePhotoLayout();
        }
    }

    //接收选择图片返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_ONE_PHOTO) {
            if (data != null) {
                type = data.getExtras().getString("type");
                stringList = data.getStringArrayListExtra("list");
                // Each path is appended to all three lists in the same order, which keeps pictures
                // and picturesLocal the same length.
                for (int i = 0; i < stringList.size(); i++) {
                    pictures.add(stringList.get(i));//接收的图片路径
                    picturesLocal.add(stringList.get(i));//上传要用的本地地址
                    adapter.addPhoto(stringList.get(i));
                }
                updatePhotoLayout();
            }
        }

    }

    /**
     * Reverse of showViewPager: returns to the editor and plays a shrink from 1 to 0.9 with a fade
     * from 1 to 0.
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnim.setDuration(200);
        set.addAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation(1, (float) 0);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerContainer.startAnimation(set);
    }

    /**以上为图片选取**/

    /**
     * 刷新ViewPager界面
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                String text = (position + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * 网络数据监听方法
     */
    @Override
    protected void successHandle(Object object, int identification) {
        // For GET_TOKEN the reply object is the token string that every upload is sent with.
        // ADD_EVALUATE success re-enables the button and closes the screen.
        switch (identification){
            case GET_TOKEN:
                upLoadPic((String)object);
                break;
            case ADD_EVALUATE:
                ProgressDialogUtil.dismiss(Evaluate.this);
                T.showLong(Evaluate.this,"评价成功");
                publication_evaluation.setClickable(true);
                publication_evaluation.setFocusable(true);
                finish();
                break;



        }
    }


    /**
     * failedHandle 错误监听
     */
    @Override
    protected void failedHandle(Object object, int identification) {
        // Both failures re-enable the button and dismiss the dialog, so the user can press publish
        // again.
        super.failedHandle(object, identification);
        switch (identification){
            case GET_TOKEN:
            case ADD_EVALUATE:
                ProgressDialogUtil.dismiss(Evaluate.this);
                publication_evaluation.setClickable(true);
                publication_evaluation.setFocusable(true);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the shared LocalImageHelper selection before leaving, as leftClick does.
            case R.id.tv_title_left:
                //控制图片选择
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
            case R.id.publication_evaluation:
                // The button stays disabled until ADD_EVALUATE succeeds or fails, or the token
                // request or an upload fails.
                ProgressDialogUtil.showLoading(Evaluate.this);
                publication_evaluation.setClickable(false);
                publication_evaluation.setFocusable(false);
                //当传入没有图片的时候
                if (pictures.size() == 0){

                    // The trimmed text is sent, or "好评" when it is empty. The picture argument is
                    // "" because nothing was uploaded.
                    if (et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0 ) {
                        UserModule.getInstance().addEvaluate(new ResultHandler(ADD_EVALUATE), getIntent().getStringExtra("productId"), "",
                                getIntent().getStringExtra("orderId"), et_evaluate.getText().toString().trim());
                    }else{
                        UserModule.getInstance().addEvaluate(new ResultHandler(ADD_EVALUATE), getIntent().getStringExtra("productId"), "", getIntent().getStringExtra("orderId"), "好评");
                    }

                }else {
                    // The token reply drives successHandle into upLoadPic.
                    UserModule.getInstance().getToken(new ResultHandler(GET_TOKEN));
                }
                break;
            // Both the back arrow and the counter close the pager.
            case R.id.header_bar_photo_back://返回
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete://删除该图片
                // Deletion runs in the handler on the main thread after this click returns.
                handler.sendEmptyMessage(DELETE_PIC);
                break;
        }

    }



    /**
     * 压缩本地图片并逐张上传
     */
    String[] picArray;
    private void upLoadPic(final String token) {
        // A new attempt uploads every photo again, so the addresses of an earlier one go.
        upPic_list.clear();
        // The upload count comes from picturesLocal while the listener compares completions with
        // pictures.size(), so the two lists need the same length for PUBLISH to be sent.
        if (picturesLocal.size() != 0){
            picArray = new String[picturesLocal.size()];
            for (int i = 0; i < picturesLocal.size(); i++) {
                final String val = picturesLocal.get(i);
                // For i = 2 the name is "android-<random string>-2.jpg", so each photo in one run
                // gets its own index in the name.
                final String picname = "android" + "-" + WantuPic.getRandomString() + "-" + String.valueOf(i) + ".jpg";
                // Each photo is its own task on the shared WantuPic executor, so compression and
                // uploads of different photos are independent.
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bitmap;
                        try {
                            // Each photo is compressed to 500x500 at quality 80 on the
                            // WantuPic.SERVICE executor before upload. A null result fails the
                            // submission as a failed upload does.
                            bitmap = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 80);
                            if (bitmap != null) {
                                // Every upload goes to the IMG_API namespace with the token from
                                // GET_TOKEN and reports to the shared listener.
                                App.wantuService.upload(bitmap, IMG_API, WantuPic.option(picname), listener, token);
                            } else {
                                handler.sendEmptyMessage(UPLOAD_FAILED);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(UPLOAD_FAILED);
                        }
                        }
                });
            }
        }
    }
    /**
     * Namespace passed to each wantuService upload.
     */
    public static final String IMG_API = "sdhimg";


    /**
     * 上传照片的监听
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            // The returned URL is kept from "resource" onward and prefixed with IMG_SERVE. If
            // "resource" is absent, indexOf gives -1 and substring throws.
            String url = task.getResult().url;
            String resource = url.substring(url.indexOf("resource"));
            // Uploads finish in any order on worker threads, so completion is counted rather than
            // tracked per index, one completion at a time. Publishing is posted to the handler so
            // the request and the UI work run on the main thread.
            synchronized (upPic_list) {
                upPic_list.add(NetworkConstants.IMG_SERVE + resource);
                if (upPic_list.size() == pictures.size()){//全部上传完成后提交评价
                    handler.sendEmptyMessage(PUBLISH);
                }
            }

        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
            // Each failed photo posts its own UPLOAD_FAILED, so the toast can appear once per
            // failure while other uploads still complete.
            task.getResult();
            handler.sendEmptyMessage(UPLOAD_FAILED);
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }
    };


    /**
     * 已上传图片的地址
     */
    List<String> upPic_list = new ArrayList<>();

    /**
     * Created during activity construction, so this handler is bound to the main thread's looper.
     * Upload completion and failure and photo deletion funnel through here.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PUBLISH:
                    // Resets the shared picker selection once all photos are uploaded.
                    LocalImageHelper.getInstance().getCheckedItems().clear();//消除标记
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    // Sorting is skipped for a single address. If the Utils.sort comparator
                    // throws, the trace is printed and arrival order is kept.
                    if (upPic_list.size() > 1) {//图片上传后台后排序
                        try {
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    System.out.println("0321------>>>>>>>>>"+listToString(upPic_list,',').substring(0,listToString(upPic_list,',').length()-1));//list转为特定符号隔开的string
                    // The same text-or-"好评" rule as the no-photo branch, with the joined
                    // addresses, e.g. "u1,u2", as the picture argument.
                    if (et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0 ) {

                        UserModule.getInstance().addEvaluate(new ResultHandler(ADD_EVALUATE),
                                getIntent().getStringExtra("productId"), listToString(upPic_list,',').
                                substring(0,listToString(upPic_list,',').length()-1),
                                getIntent().getStringExtra("orderId"),
                                et_evaluate.getText().toString().trim());
                    }else{
                        UserModule.getInstance().addEvaluate(new ResultHandler(ADD_EVALUATE),
                                getIntent().getStringExtra("productId"), listToString(upPic_list,',').substring(0,listToString(upPic_list,',').length()-1),
                                getIntent().getStringExtra("orderId"), "好评");
                    }
                    break;
                // Re-enables the button and dismisses the dialog so the whole submission can be
                // retried with a new token.
                case UPLOAD_FAILED:
                    ProgressDialogUtil.dismiss(Evaluate.this);
                    T.showLong(Evaluate.this, "图片上传失败");
                    publication_evaluation.setClickable(true);
                    publication_evaluation.setFocusable(true);
                    break;
                case DELETE_PIC:
                    try {
                        //删除当前图片
                        int currentItem = viewpager.getCurrentItem();
                        // After a failed upload the list may hold fewer addresses than photos.
                        if (upPic_list.size() > currentItem){
                            upPic_list.remove(currentItem);
                        }

                        // Removes from picturesLocal the entry whose path equals the pager's
                        // current picture, so it is not uploaded.
                        if (picturesLocal.size() > 0){
                            for (int i=0;i<picturesLocal.size();i++){
                                if (picturesLocal.get(i).equals(pictures.get(currentItem))){
                                    picturesLocal.remove(i);
                                }

                            }
                        }
                        if (pictures.size() == 4){//当有四个图片的时候没有空的item，所以要多添加一个
                            adapter.photoList.add(new String());
                        }

                        // Removed at the same index from both lists to keep them aligned.
                        pictures.remove(currentItem);
                        adapter.photoList.remove(currentItem);

                        updatePhotoLayout();
                        // Reads "0/0" once the last photo is gone; otherwise it shows the pager's
                        // current position over the new total.
                        mCountView.setText((pictures.size()==0?0:viewpager.getCurrentItem() + 1) + "/" + pictures.size());//修改界面数字数据
                        // Any exception in the deletion steps is printed and the remaining steps
                        // are skipped.
                        viewpager.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };




    /**
     * Runs the base behaviour, then resets the shared picker selection, as the tv_title_left click
     * does.
     */
    @Override
    protected void leftClick() {
        super.leftClick();
        //控制图片选择
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }


}
