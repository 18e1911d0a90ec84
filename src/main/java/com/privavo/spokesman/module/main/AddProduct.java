/*
 * Runs the add-or-edit product screen: a cover picture, a title, a list of price and spec rows,
 * and a list of detail picture rows with descriptions, which are checked and then sent through
 * UserModule.addProduct. The intent extra "title" picks edit mode, which fills the form from a
 * ProductsBean and shows the delete button. A "type" extra of "0" hides the price rows and the
 * classification picker. Pictures picked on the device are paths starting with "/storage"; on
 * submit they are uploaded after a token is fetched through UserModule, and their server URLs
 * replace the paths before addProduct runs. Network replies come back through successHandle and
 * failedHandle, keyed by the request constants.
 */
package com.privavo.spokesman.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.BitmapUtil;
import com.privavo.spokesman.common.utils.PermissionUtils;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.utils.WantuPic;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.module.main.adapter.AddProductDetailAdapter;
import com.privavo.spokesman.module.main.adapter.AddProductPriceAdapter;
import com.privavo.spokesman.module.main.address.MapSelectAddress;
import com.privavo.spokesman.module.main.address.PassAddressBean;
import com.privavo.spokesman.module.main.bean.AddProductDetailBean;
import com.privavo.spokesman.module.main.bean.AddProductPriceBean;
import com.privavo.spokesman.module.main.bean.ClassificationSetBean;
import com.privavo.spokesman.module.main.bean.ProductsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增商品
 */
public class AddProduct extends BaseActivity implements View.OnClickListener {

    private EditText et_text_character;//商品标题
    private ImageView iv_avatar;//商品封面
    /**
     * This is the request code for the camera and storage permission request. The result is
     * handled in onRequestPermissionsResult, which opens the picker for photoRequest: the cover
     * (SELECT_ONE_PHOTO) or the tapped detail row (SELECT_DETAIL_ONE_PHOTO).
     */
    private final int NEED_CAMERA = 200;
    /**
     * Written only on API 23 and up, just before requestPermissions, because only that branch
     * returns through onRequestPermissionsResult.
     */
    private int photoRequest;
    /**
     * Universal Image Loader options used to show the saved cover in edit mode, cached in memory
     * and on disk and honouring EXIF orientation; pictures picked on the device are shown through
     * Glide instead.
     */
    private DisplayImageOptions options;
    private TextView tv_add;
    /**
     * Price/spec rows are backed by setList and detail picture rows by detailList.
     */
    private RecyclerView swipe_target_set, swipe_target_detail;
    /**
     * ll_add_set and ll_add_detail each append an empty row; ll_hide is hidden together with the
     * classification row when the "type" extra is "0".
     */
    private LinearLayout ll_add_set, ll_add_detail, ll_hide;
    private AddProductPriceAdapter priceAdapter;
    private AddProductDetailAdapter detailAdapter;
    private TextView tv_title;
    private PassAddressBean nation;
    private RelativeLayout rl_back;
    private TextView tv_delete;
    private LinearLayout ll_select_classification;
    private TextView tv_classification;
    /**
     * Set in onCreate to the screen created most recently, so it can be reached statically; the
     * code here never clears it when the screen finishes.
     */
    public static AddProduct instance;
    /**
     * Keys for the three token requests. GETTOKEN uploads the cover and then the detail pictures,
     * GETTOKEN_TWO uploads only detail pictures, and GETTOKEN_THREE uploads only the cover.
     */
    public static final int GETTOKEN = 7;
    private static final int GETTOKEN_TWO = 8;
    private static final int GETTOKEN_THREE = 9;

    /**
     * Keys given to ResultHandler so that successHandle can tell the save, delete and
     * classification-list replies apart.
     */
    private static final int ADD_PRODUCT = 0;
    private static final int DELETE = 1;
    private static final int GET_LIST = 2;
    /**
     * Request code for SelectClassification; its result sets typeId and the category name shown on
     * screen.
     */
    private static final int SELECTCLASSIFICATION = 100;

    /**
     * Namespace argument passed to every App.wantuService.upload call on this screen.
     */
    public static final String IMG_API = "sdhimg";
    /**
     * Classification list returned by getFavoritesTypeList; only its size is read, to show or hide
     * the classification row.
     */
    private List<ClassificationSetBean> homeMallList;
    /**
     * Coordinates of the address picked in MapSelectAddress, stored as strings.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Product id: empty for a new product and the bean's id in edit mode. Both addProduct and
     * deleteProduct receive it.
     */
    private String id = "";
    private ProductsBean bean;
    /**
     * Picker mode sent to SelectPhoto and replaced by the "type" the picker returns. It is
     * separate from the intent's "type" extra, which hides the price rows.
     */
    private String type = "1";

    /**
     * Holds a picked "/storage" path, or a server URL after an edit-mode load or an upload; the
     * submit checks that prefix to decide whether the cover must be uploaded.
     */
    private String toPic = "";//商品封面图片

    /**
     * Path lists returned by SelectPhoto; only index 0 is read, because the picker is opened with
     * num 1.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> stringDetailList = new ArrayList<>();
    /**
     * These same list objects back the two adapters, so a change here shows on screen after
     * notifyDataSetChanged.
     */
    private List<AddProductPriceBean> setList = new ArrayList<>();
    private List<AddProductDetailBean> detailList = new ArrayList<>();

    private static final int SELECT_ONE_PHOTO = 4;
    private static final int SELECT_DETAIL_ONE_PHOTO = 5;
    private static final int SELECTCITY = 10;

    /**
     * Running numbers given to new rows. The counters start at -1 and are pre-incremented, so the
     * first row gets 0. Deleting a row never lowers them: after rows 0..2 exist and row 1 is
     * removed, the next row still gets 3.
     */
    private int setNum = -1;
    private int detailNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.add_product);
        // initView must run first, because initData writes into the views it looks up and attaches
        // the adapters to its RecyclerViews.
        initView();
        initData();
    }

    /**
     * Rebuilt in every detail upload callback from the rows whose ifAll flag is set; its size
     * shows when the last upload of a submit has finished.
     */
    private List<AddProductDetailBean> ifAllList = new ArrayList<>();
    /**
     * Category id sent with addProduct. It comes from the picked classification, or from the bean
     * in edit mode once the classification list turns out to be non-empty.
     */
    private String typeId = "";
    /**
     * Comma-joined values built on submit. pic and desc grow with +=, so each submit clears them
     * before any join.
     */
    private String pic = "";
    private String spec = "";
    private String desc = "";
    private String price = "";

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        et_text_character = (EditText) findViewById(R.id.et_text_character);

        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        swipe_target_set = (RecyclerView) findViewById(R.id.swipe_target_set);
        swipe_target_set.setHasFixedSize(true);

        swipe_target_detail = (RecyclerView) findViewById(R.id.swipe_target_detail);
        swipe_target_detail.setHasFixedSize(true);

        ll_add_set = (LinearLayout) findViewById(R.id.ll_add_set);
        ll_add_detail = (LinearLayout) findViewById(R.id.ll_add_detail);
        ll_add_set.setOnClickListener(this);
        ll_add_detail.setOnClickListener(this);

        tv_classification = (TextView) findViewById(R.id.tv_classification);
        ll_select_classification = (LinearLayout) findViewById(R.id.ll_select_classification);
        ll_select_classification.setOnClickListener(this);

        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        // Only an exact "0" hides these rows; any other value, or no extra, shows them.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            ll_hide.setVisibility(View.GONE);
            ll_select_classification.setVisibility(View.GONE);
        } else {
            ll_hide.setVisibility(View.VISIBLE);
            ll_select_classification.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        // The classification list is fetched only when the price section is shown. Its reply
        // arrives in successHandle under GET_LIST.
        if ("0".equals(getIntent().getStringExtra("type"))) {
        } else {
            UserModule.getInstance().getFavoritesTypeList(new ResultHandler(GET_LIST));
        }

        // Edit mode is chosen when the title extra equals 修改商品. Otherwise one empty price row and
        // one empty detail row are created for a new product.
        if (getIntent().getStringExtra("title").equals("修改商品")) {
            tv_delete.setVisibility(View.VISIBLE);
            bean = (ProductsBean) getIntent().getSerializableExtra("bean");
            tv_title.setText(bean.getName());
            et_text_character.setText(bean.getName());
            // A saved picture that does not start with http gets NetworkConstants.IMG_SERVE in
            // front, so toPic keeps a server address and an unchanged cover is not uploaded again
            // on submit.
            if (!bean.getPic().startsWith("http")) {
                toPic = NetworkConstants.IMG_SERVE + bean.getPic();
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), iv_avatar, options);
            } else {
                toPic = bean.getPic();
                ImageLoader.getInstance().displayImage(bean.getPic(), iv_avatar, options);
            }
            id = bean.getId();
            // Moves the cursor to the end of the loaded title.
            et_text_character.setSelection(et_text_character.getText().length());

            for (int i = 0; i < bean.getPriceList().size(); i++) {
                // Copies each saved price/spec pair into its own row, numbering the rows from 0
                // through setNum.
                setList.add(new AddProductPriceBean(++setNum, bean.getPriceList().get(i).getPrice(), bean.getPriceList().get(i).getSpec()));
            }

            for (int i = 0; i < bean.getPicList().size(); i++) {
                // Loaded detail rows start with ifAll false; only the upload steps set the flag.
                detailList.add(new AddProductDetailBean(++detailNum, bean.getPicList().get(i).getPic(), bean.getPicList().get(i).getDescribes(), false));
            }

        } else {
            tv_delete.setVisibility(View.GONE);
            tv_title.setText("新增商品");
            setList.add(new AddProductPriceBean(++setNum, "", ""));
            detailList.add(new AddProductDetailBean(++detailNum, "", "", false));

        }


        // Each adapter is built over the live list and this activity.
        priceAdapter = new AddProductPriceAdapter(setList, this);

        detailAdapter = new AddProductDetailAdapter(detailList, this);

        swipe_target_set.setLayoutManager(new LinearLayoutManager(this));
        swipe_target_set.setAdapter(priceAdapter);

        swipe_target_detail.setLayoutManager(new LinearLayoutManager(this));
        swipe_target_detail.setAdapter(detailAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address_setting:
            case R.id.tv_to_address://设置发货地址
                // Opens the map picker; its SELECTCITY result fills nation, lat and lng.
                startActivityForResult(new Intent(AddProduct.this, MapSelectAddress.class), SELECTCITY);
                break;
            case R.id.ll_select_classification:
                startActivityForResult(new Intent(AddProduct.this, SelectClassification.class), SELECTCLASSIFICATION);
                break;
            case R.id.tv_delete:
                // The delete button stays disabled while the dialog is open and while the request
                // runs, so repeated taps cannot send a second delete. Cancel, failedHandle or the
                // DELETE success turn it back on.
                tv_delete.setClickable(false);
                tv_delete.setFocusable(false);
                new DialogCommon(AddProduct.this).setMessage("确定删除商品吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon common) {
                        UserModule.getInstance().deleteProduct(new ResultHandler(DELETE), id);
                        common.dismiss();
                    }

                    @Override
                    public void cancelClick(DialogCommon common) {
                        common.dismiss();
                        tv_delete.setClickable(true);
                        tv_delete.setFocusable(true);
                    }
                }).show();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_add:
                // The checks run in order and stop at the first problem: title, then cover, then
                // (unless type is "0") every price and spec, then every detail picture.
                if (TextUtils.isEmpty(et_text_character.getText().toString().trim())) {
                    T.showLong(AddProduct.this, "请输入商品标题");
                    return;
                }

                if (toPic.length() <= 0) {
                    T.showLong(AddProduct.this, "请上传商品图片");
                    return;
                }

                if (!"0".equals(getIntent().getStringExtra("type"))) {
                    for (int i = 0; i < setList.size(); i++) {
                        if (TextUtils.isEmpty(setList.get(i).getPrice())) {
                            T.showLong(AddProduct.this, "请添加相关价格");
                            return;
                        }

                        if (TextUtils.isEmpty(setList.get(i).getSpec())) {
                            T.showLong(AddProduct.this, "请添加相关规格");
                            return;
                        }
                    }
                }

                // A detail row without a picture blocks the submit, so an empty row must be filled
                // or deleted first; a list with no detail rows passes.
                for (int i = 0; i < detailList.size(); i++) {
                    if (TextUtils.isEmpty(detailList.get(i).getPic())) {
                        T.showLong(AddProduct.this, "请添加或者删除商品描述图片");
                        return;
                    }
                }

                // Cleared because the joins below and in upLoad append; without this, a second
                // submit after a failure would contain every value twice.
                desc = "";
                pic = "";
                if (!"0".equals(getIntent().getStringExtra("type"))) {
                    spec = "";
                    price = "";
                    // Joins the rows with commas and adds none after the last row. Rows (spec "S",
                    // price "10") and ("M", "12") give spec "S,M" and price "10,12".
                    for (int i = 0; i < setList.size(); i++) {
                        if (i == setList.size() - 1) {
                            spec += setList.get(i).getSpec();
                            price += setList.get(i).getPrice();
                        } else {
                            spec += setList.get(i).getSpec() + ",";
                            price += setList.get(i).getPrice() + ",";
                        }

                    }
                }

                // The save button and loading dialog stay like this until successHandle handles
                // ADD_PRODUCT or failedHandle runs, and uploadFailed also ends in failedHandle.
                tv_add.setClickable(false);
                tv_add.setFocusable(false);
                ProgressDialogUtil.showLoading(AddProduct.this);

                if (toPic.startsWith("/storage")) {//图像发生了变化
                    // ifAllModifyList is refilled with the detail rows that still hold local
                    // paths; its size picks which token key is requested.
                    ifAllModifyList.clear();
                    for (int i = 0; i < detailList.size(); i++) {
                        // Rows uploaded by an earlier, failed submit are not counted again.
                        detailList.get(i).setIfAll(false);
                        if (detailList.get(i).getPic().startsWith("/storage")) {
                            ifAllModifyList.add(detailList.get(i));
                        }
                    }
                    // With no local detail pictures only the cover is uploaded (GETTOKEN_THREE).
                    // Otherwise GETTOKEN uploads the cover and then the details, so that chain
                    // always has at least one detail upload whose callback can reach upLoad.
                    if (ifAllModifyList.size() == 0) {
                        //上传封面图像
                        UserModule.getInstance().getToken(new ResultHandler(GETTOKEN_THREE));
                    } else {
                        //上传封面图像
                        UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
                    }
                } else {//图像没有发生变化
                    ifAllModifyList.clear();
                    for (int i = 0; i < detailList.size(); i++) {
                        detailList.get(i).setIfAll(false);
                        if (detailList.get(i).getPic().startsWith("/storage")) {
                            ifAllModifyList.add(detailList.get(i));
                        }
                    }

                    // Nothing needs uploading, so the rows are joined and the product is saved at
                    // once.
                    if (ifAllModifyList.size() == 0) {//图像没有任何变化

                        for (int i = 0; i < detailList.size(); i++) {
                            if (i == detailList.size() - 1) {
                                desc += detailList.get(i).getDes();
                                pic += detailList.get(i).getPic();
                            } else {
                                desc += detailList.get(i).getDes() + ",";
                                pic += detailList.get(i).getPic() + ",";
                            }
                        }

                        // With type "0", empty spec and price are sent, since the price rows are
                        // hidden and were never joined.
                        if ("0".equals(getIntent().getStringExtra("type"))) {
                            UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                                    id, typeId, et_text_character.getText().toString().trim(), toPic, "", "", pic, desc, getIntent().getStringExtra("type"));
                        } else {
                            UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                                    id, typeId, et_text_character.getText().toString().trim(), toPic, spec, price, pic, desc, getIntent().getStringExtra("type"));
                        }
                    } else {
                        //上传描述图像
                        UserModule.getInstance().getToken(new ResultHandler(GETTOKEN_TWO));
                    }
                }

                break;
            case R.id.ll_add_set:
                // Appends an empty row numbered from setNum; it has to be filled before the submit
                // checks pass.
                setList.add(new AddProductPriceBean(++setNum, "", ""));
                priceAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_add_detail:
                detailList.add(new AddProductDetailBean(++detailNum, "", "", false));
                detailAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_avatar:

                // Both camera and storage permission are needed before the picker opens; picClick
                // repeats the same check for detail rows.
                if (ContextCompat.checkSelfPermission(AddProduct.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(AddProduct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {//判断是否有相机权限

                    // Runtime requests exist only from API 23. Below that, a missing permission
                    // makes the tap do nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        photoRequest = SELECT_ONE_PHOTO;
                        requestPermissions(new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                NEED_CAMERA);
                    }
                } else {
                    // num 1 asks the picker for one picture, which returns under SELECT_ONE_PHOTO.
                    Intent intent = new Intent(AddProduct.this, SelectPhoto.class);
                    intent.putExtra("num", 1);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, SELECT_ONE_PHOTO);
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker changes nothing, and every case below relies on a successful result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SELECT_ONE_PHOTO:
                if (data != null) {
                    // The picker's returned mode is kept for the next time it opens, and the first
                    // path becomes the cover; if it starts with /storage, it is uploaded on
                    // submit.
                    type = data.getExtras().getString("type");
                    stringList = data.getStringArrayListExtra("list");
                    toPic = stringList.get(0);
                    Glide.with(AddProduct.this).load(toPic).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_avatar);
                }

                break;
            case SELECT_DETAIL_ONE_PHOTO:
                if (data != null) {
                    stringDetailList = data.getStringArrayListExtra("list");
                    // picPosition was set by picClick before the picker opened, so the picture
                    // goes to the row that was tapped.
                    detailList.get(picPosition).setPic(stringDetailList.get(0));
                    detailAdapter.notifyDataSetChanged();
                }

                break;
            case SELECTCITY:

                // A result without a bean keeps the address chosen earlier.
                if (data.getSerializableExtra("bean") != null) {
                    nation = (PassAddressBean) data.getSerializableExtra("bean");
                }

                lat = String.valueOf(nation.getLat());
                lng = String.valueOf(nation.getLng());
                break;
            case SELECTCLASSIFICATION:

                // A result without a bean keeps the category chosen earlier.
                if (data.getSerializableExtra("bean") != null) {
                    classificationSetBean = (ClassificationSetBean) data.getSerializableExtra("bean");
                }

                // addProduct sends typeId, while the text view shows the category's name.
                typeId = classificationSetBean.getId();
                tv_classification.setText(classificationSetBean.getTypeName());

                break;
            default:
                break;
        }

    }

    @Override
    protected void successHandle(Object result, int index) throws Exception {
        super.successHandle(result, index);
        switch (index) {
            // On a successful save, BuyGoods.instance runs initData, the save button and loading
            // dialog are restored, and the screen closes.
            case ADD_PRODUCT:
                T.showShort(AddProduct.this, "操作成功");
                BuyGoods.instance.initData();
                tv_add.setClickable(true);
                tv_add.setFocusable(true);
                ProgressDialogUtil.dismiss(AddProduct.this);
                finish();
                break;
            case DELETE:
                T.showShort(AddProduct.this, "删除成功");
                BuyGoods.instance.initData();
                tv_delete.setClickable(true);
                tv_delete.setFocusable(true);
                finish();
                break;
            case GET_LIST:
                // In edit mode a non-empty list copies the product's saved category into typeId.
                // An empty list hides the picker and leaves typeId as it was, empty unless a
                // category was picked.
                homeMallList = (ArrayList<ClassificationSetBean>) result;
                if (getIntent().getStringExtra("title").equals("修改商品")) {
                    if (homeMallList.size() == 0) {
                        ll_select_classification.setVisibility(View.GONE);
                    } else {
                        ll_select_classification.setVisibility(View.VISIBLE);
                        typeId = bean.getTypeId();
                    }
                } else {
                    if (homeMallList.size() == 0) {
                        ll_select_classification.setVisibility(View.GONE);
                    } else {
                        ll_select_classification.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // Each token reply is stored in the token field, which listener later reads to chain
            // into the detail uploads, and then starts the matching upload.
            case GETTOKEN:
                token = (String) result;
                upLoadPic(token);
                break;
            case GETTOKEN_TWO:
                token = (String) result;
                upLoadPicTwo(token);
                break;
            case GETTOKEN_THREE:
                token = (String) result;
                upLoadPicThree(token);
                break;

            default:
                break;
        }
    }

    @Override
    protected void failedHandle(Object result, int index) {
        super.failedHandle(result, index);
        tv_add.setClickable(true);
        tv_add.setFocusable(true);
        ProgressDialogUtil.dismiss(AddProduct.this);
        tv_delete.setClickable(true);
        tv_delete.setFocusable(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // grantResults[0] answers the camera permission, the first one requested. When it is
            // granted, the picker opens under photoRequest, so onActivityResult sends the picture
            // to the cover or to the tapped row.
            case NEED_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(AddProduct.this, SelectPhoto.class);
                    intent.putExtra("num", 1);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, photoRequest);
                } else {
                    T.showLong(AddProduct.this, "该功能需要相机和读写文件权限");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Upload token from the most recent token reply; listener passes it on to upLoadDetailPic.
     */
    private String token;

    private void upLoadDetailPic(String token) {
        // Starts one upload for each local row without waiting for the others, so rows can finish
        // in any order.
        for (int i = 0; i < detailList.size(); i++) {
            // A row that already holds a server picture is uploaded already.
            if (!detailList.get(i).getPic().startsWith("/storage")) {
                detailList.get(i).setIfAll(true);
                continue;
            }

            final String val = detailList.get(i).getPic();
            // Row index 2 gives a name like android-<random>-2.jpg, which separates the names of
            // the rows within one submit.
            final String picname = "android-" + WantuPic.getRandomString() + "-" + i + ".jpg";

            // Copied into a final local so that the callback writes back to the row at this index.
            final int finalPosition = i;
            WantuPic.SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Null bytes from the resize count as a failed upload.
                        byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                        if (bytes != null) {
                            App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname), new UploadListener() {

                                @Override
                                public void onUploadComplete(UploadTask task) {
                                    UploadTask.Result result = task.getResult();

                                    // The returned URL is cut to start at "resource" and IMG_SERVE
                                    // is put in front, so ".../x/resource/a.jpg" becomes IMG_SERVE
                                    // + "resource/a.jpg".
                                    String url = result.url;
                                    url = url.substring(url.indexOf("resource"));
                                    url = NetworkConstants.IMG_SERVE + url;
                                    // The row now holds a server URL, so a later submit does not
                                    // upload it again.
                                    detailList.get(finalPosition).setPic(url);
                                    detailList.get(finalPosition).setIfAll(true);

                                    ifAllList.clear();
                                    for (int j = 0; j < detailList.size(); j++) {
                                        if (detailList.get(j).isIfAll()) {
                                            ifAllList.add(detailList.get(j));
                                        }
                                    }

                                    // upLoadDetailPic marks every row, so here completion means
                                    // that all of detailList has been marked ifAll. Callbacks run
                                    // in any order, which is why each one recounts the whole list
                                    // instead of keeping a counter.
                                    if (ifAllList.size() == detailList.size()) {
                                        upLoad();
                                    }

                                }

                                @Override
                                public void onUploadFailed(UploadTask task, FailReason failReason) {
                                    UploadTask.Result res = task.getResult();
                                    if (res != null) {
                                        String requestId = res.requestId;
                                    }
                                    // One failure ends the submit through uploadFailed. Other
                                    // uploads still in flight keep running, but the failed row
                                    // stays unmarked, so the finish test cannot pass for this
                                    // attempt.
                                    uploadFailed();
                                }

                                @Override
                                public void onUploading(UploadTask task) {
                                }

                                @Override
                                public void onUploadCancelled(UploadTask task) {
                                }

                            }, token);
                        } else {
                            uploadFailed();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        uploadFailed();
                    }
                }
            });
        }
    }

    /**
     * Detail rows that held local paths when submit was pressed; upLoadPicTwo compares the number
     * of finished rows against its size.
     */
    private List<AddProductDetailBean> ifAllModifyList = new ArrayList<>();
    /**
     * Indices of the rows that upLoadPicTwo hands to upload.
     */
    private List<Integer> toWantuPics = new ArrayList<>();

    /**
     * Used when the cover is unchanged, so only rows with local paths are uploaded. Server rows
     * keep the ifAll false set on submit, which makes the count of marked rows equal to the count
     * of finished uploads.
     */
    private void upLoadPicTwo(String token) {
        for (int i = 0; i < detailList.size(); i++) {
            if (detailList.get(i).getPic().startsWith("/storage")) {
                toWantuPics.add(i);

                final String val = detailList.get(i).getPic();
                final String picname = "android-" + WantuPic.getRandomString() + "-" + i + ".jpg";

                final int finalPosition = i;
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                            if (bytes != null) {
                                App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname), new UploadListener() {

                                    @Override
                                    public void onUploadComplete(UploadTask task) {
                                        UploadTask.Result result = task.getResult();

                                        String url = result.url;
                                        url = url.substring(url.indexOf("resource"));
                                        url = NetworkConstants.IMG_SERVE + url;
                                        detailList.get(finalPosition).setPic(url);
                                        detailList.get(finalPosition).setIfAll(true);

                                        ifAllList.clear();
                                        for (int j = 0; j < detailList.size(); j++) {
                                            if (detailList.get(j).isIfAll()) {
                                                ifAllList.add(detailList.get(j));
                                            }
                                        }

                                        // Example: rows 0 and 2 of three are local, so
                                        // ifAllModifyList has size 2. The first callback counts
                                        // one marked row, and the second counts two and saves.
                                        if (ifAllList.size() == ifAllModifyList.size()) {
                                            upLoad();
                                        }

                                    }

                                    @Override
                                    public void onUploadFailed(UploadTask task, FailReason failReason) {
                                        UploadTask.Result res = task.getResult();
                                        if (res != null) {
                                            String requestId = res.requestId;
                                        }
                                        uploadFailed();
                                    }

                                    @Override
                                    public void onUploading(UploadTask task) {
                                    }

                                    @Override
                                    public void onUploadCancelled(UploadTask task) {
                                    }

                                }, token);
                            } else {
                                uploadFailed();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            uploadFailed();
                        }
                    }
                });

            }
        }
    }

    /**
     * Uploads the cover with listener, which then starts upLoadDetailPic. This path runs when the
     * cover and at least one detail picture are both local.
     */
    private void upLoadPic(String token) {

        final String val = toPic;
        // The cover always uses suffix -0, like detail row 0; only the random part separates the
        // two names.
        final String picname = "android-" + WantuPic.getRandomString() + "-0.jpg";

        WantuPic.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                    if (bytes != null) {
                        App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname), listener, token);
                    } else {
                        uploadFailed();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uploadFailed();
                }
            }
        });
    }

    /**
     * The same cover upload, but with listener1, which saves straight away because no detail
     * picture is local.
     */
    private void upLoadPicThree(String token) {

        final String val = toPic;
        final String picname = "android-" + WantuPic.getRandomString() + "-0.jpg";

        WantuPic.SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 100);
                    if (bytes != null) {
                        App.wantuService.upload(bytes, IMG_API, WantuPic.option(picname), listener1, token);
                    } else {
                        uploadFailed();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uploadFailed();
                }
            }
        });
    }

    /**
     * Cover callback for upLoadPic: it stores the server URL in toPic and then uploads the detail
     * pictures with the token kept in the field.
     */
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();

            String url = result.url;
            url = url.substring(url.indexOf("resource"));
            url = NetworkConstants.IMG_SERVE + url;
            toPic = url;

            // Chained here so that detail uploads start only after the cover succeeded; a failed
            // cover goes straight to uploadFailed and no detail upload begins.
            upLoadDetailPic(token);
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            UploadTask.Result res = task.getResult();
            if (res != null) {
                String requestId = res.requestId;
            }
            uploadFailed();
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };

    /**
     * Cover callback for upLoadPicThree. Once the cover URL is in place, it joins the detail rows,
     * whose pictures already hold no /storage paths, and saves.
     */
    UploadListener listener1 = new UploadListener() {

        @Override
        public void onUploadComplete(UploadTask task) {
            UploadTask.Result result = task.getResult();

            String url = result.url;
            url = url.substring(url.indexOf("resource"));
            url = NetworkConstants.IMG_SERVE + url;
            toPic = url;

            for (int i = 0; i < detailList.size(); i++) {
                if (i == detailList.size() - 1) {
                    desc += detailList.get(i).getDes();
                    pic += detailList.get(i).getPic();
                } else {
                    desc += detailList.get(i).getDes() + ",";
                    pic += detailList.get(i).getPic() + ",";
                }
            }

            // Like the other save calls, type "0" sends empty spec and price.
            if ("0".equals(getIntent().getStringExtra("type"))) {
                UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                        id, typeId, et_text_character.getText().toString().trim(), toPic, "", "", pic, desc, getIntent().getStringExtra("type"));
            } else {
                UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                        id, typeId, et_text_character.getText().toString().trim(), toPic, spec, price, pic, desc, getIntent().getStringExtra("type"));
            }
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            UploadTask.Result res = task.getResult();
            if (res != null) {
                String requestId = res.requestId;
            }
            uploadFailed();
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }

    };

    /**
     * Last step after the detail uploads. It joins the rows into pic and desc, which the submit
     * cleared, and sends addProduct with toPic, a server address by this point on both paths that
     * reach here.
     */
    private void upLoad() {
        for (int i = 0; i < detailList.size(); i++) {
            if (i == detailList.size() - 1) {
                desc += detailList.get(i).getDes();
                pic += detailList.get(i).getPic();
            } else {
                desc += detailList.get(i).getDes() + ",";
                pic += detailList.get(i).getPic() + ",";
            }
        }

        if ("0".equals(getIntent().getStringExtra("type"))) {
            UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                    id, typeId, et_text_character.getText().toString().trim(), toPic, "", "", pic, desc, getIntent().getStringExtra("type"));
        } else {
            UserModule.getInstance().addProduct(new ResultHandler(ADD_PRODUCT),
                    id, typeId, et_text_character.getText().toString().trim(), toPic, spec, price, pic, desc, getIntent().getStringExtra("type"));
        }
    }

    /**
     * A picture that could not be read or uploaded ends the submit as a failed request does: the
     * buttons come back on and the loading dialog closes, on the main thread.
     */
    private void uploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showLong(AddProduct.this, "图片上传失败");
                failedHandle(null, GETTOKEN);
            }
        });
    }

    /**
     * The category picked most recently, kept so that a result without a bean reuses it.
     */
    private ClassificationSetBean classificationSetBean;

    /**
     * Removes the row by position and redraws. The removed row simply drops out of the next spec
     * and price join.
     */
    public void deletePrice(AddProductPriceBean bean, int position) {
        setList.remove(position);
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the detail row by position and redraws; a removed empty row no longer blocks the
     * submit check.
     */
    public void deleteDetail(AddProductDetailBean bean, int position) {
        detailList.remove(position);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Index of the detail row whose picture was tapped; onActivityResult reads it under
     * SELECT_DETAIL_ONE_PHOTO.
     */
    private int picPosition;

    /**
     * Remembers the tapped row, then opens the picker under SELECT_DETAIL_ONE_PHOTO, first asking
     * for permission if camera or storage access is missing.
     */
    public void picClick(AddProductDetailBean bean, int position) {
        picPosition = position;
        if (ContextCompat.checkSelfPermission(AddProduct.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AddProduct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//判断是否有相机权限

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                photoRequest = SELECT_DETAIL_ONE_PHOTO;
                requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        NEED_CAMERA);
            }
            // Called whenever a permission is missing, on any API level, after the runtime request
            // where there is one.
            PermissionUtils.checkPermission(AddProduct.this);
        } else {
            Intent intent = new Intent(AddProduct.this, SelectPhoto.class);
            intent.putExtra("num", 1);
            intent.putExtra("type", type);
            startActivityForResult(intent, SELECT_DETAIL_ONE_PHOTO);
        }
    }

}
