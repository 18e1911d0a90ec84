/*
 * Shows one product's detail screen: a list header with the main image, title, price, shipping
 * note, sales areas and up to two reviews, above a ListView whose adapter shows the product's
 * pictures. onCreate binds the views and then sends two requests, for reviews and for the detail,
 * both keyed by the "id" intent extra. Each request carries one of the type codes that
 * successHandle switches on. The detail result is stored in sendFlashDetailBean, which then
 * triggers the cart-count request. The bottom buttons other than back and reviews do nothing until
 * that field is set. The buy button is disabled on tap and enabled again in onResume and
 * failedHandle.
 */
package com.privavo.spokesman.module.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.privavo.spokesman.common.utils.ConvertStrToArray;
import com.privavo.spokesman.common.utils.ProgressDialogUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.autofitTextView.AutoFitTextView;
import com.privavo.spokesman.common.widgets.dialog.DialogCommon;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.module.main.adapter.EvaluatePicsAdapter;
import com.privavo.spokesman.module.main.bean.EvaluateListBean;
import com.privavo.spokesman.module.order.SharesDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetail extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE = 0;
    /**
     * Request type codes handed to each ResultHandler and matched again in successHandle: CART_NUM
     * for the cart count, WATER_DETAIL for the product detail, WAIT_EVA for the review list.
     */
    private static final int CART_NUM = 8,
            WATER_DETAIL = 1,
            WAIT_EVA = 2;//商品评价
    /**
     * Assigned in every onCreate, so it points at the most recently created instance of this
     * screen.
     */
    public static ProductDetail instance;
    private RelativeLayout rl_back, ll_shop_cart, evaluate;
    private RelativeLayout.LayoutParams params;
    private TextView tv_title, tv_price, tv_sale_num, tv_express, tv_get_more, tv_area;
    private TextView tv_phone, tv_add_shop_cart, tv_pay;
    private TextView evaluateNickname, evaluateTime, evaluateDescription, evaluateMore, noEvaluate, evaluateReplyComment;
    private TextView evaluateNicknameTwo, evaluateTimeTwo, evaluateDescriptionTwo, evaluateReplyCommentTwo;
    private CircleImageView evaluateHeadPic;
    private CircleImageView evaluateHeadPicTwo;
    private ListView listView;
    private ImageView iv_img;
    private LinearLayout maybeHideEvalvate, evaluateReply, evaluateReplyTwo;
    private LinearLayout evaluateListOne, evaluateListTwo;

    private RecyclerView evaluatePics;
    private RecyclerView evaluatePicsTwo;
    private EvaluatePicsAdapter evaluateAdapter;
    List listPic = new ArrayList(); //存放图片URl地址的集合
    List listPicTwo = new ArrayList(); //存放图片URl地址的集合
    private AutoFitTextView shopCartNum;
    private ImageView evaluateLine;

    /**
     * Inflated from detail_header and added as the ListView's header, so the product information
     * scrolls together with the picture list below it.
     */
    private View header;
    private ArrayList<ImageView> images;
    /**
     * Built once in initView and used only for the main product image: caches in memory and on
     * disk and honours EXIF orientation.
     */
    private DisplayImageOptions options;
    private int width;
    private ProductDetailAdapter adapter;
    /**
     * Null until the detail request succeeds; onClick, freshData and the permission callback
     * depend on it being set.
     */
    private ProductDetailBean sendFlashDetailBean;
    private String[] contextPics;  //评价图片
    private String[] contextPicsTwo;  //评价图片
    /**
     * Replaced by the review list from the WAIT_EVA result; setValuate reads only its first two
     * entries.
     */
    private List<EvaluateListBean> evaluateListBeans = new ArrayList<>();
    List<String> list = new ArrayList<>();
    /**
     * Rebuilt from the area names each time the detail arrives.
     */
    String areaText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.product_detail);
        // Views must be bound before initData sends its requests, because the success handlers
        // write straight into these views.
        initView();
        initData();
    }

    /**
     * Binds the bottom bar, registers this activity as their click listener and builds the image
     * options. It calls initHeadView last, because that method adds the header to listView, which
     * must already be found.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initView() {
        width = App.getDisplayWidth();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        ll_shop_cart = (RelativeLayout) findViewById(R.id.ll_shop_cart);
        shopCartNum = (AutoFitTextView)findViewById(R.id.aftv_shop_cart_num);
        ll_shop_cart.setOnClickListener(this);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_add_shop_cart = (TextView) findViewById(R.id.tv_add_shop_cart);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_phone.setOnClickListener(this);
        tv_add_shop_cart.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        initHeadView();
    }

    private void initHeadView() {
        // With a null parent, the layout_* attributes on the header layout's root are not applied,
        // so only the sizes set in code below are reliable.
        header = getLayoutInflater().inflate(R.layout.detail_header, null);
        tv_get_more = (TextView) header.findViewById(R.id.tv_get_more);
        tv_get_more.setOnClickListener(this);
        iv_img = (ImageView) header.findViewById(R.id.iv_img);
        // 商品图片宽高比 4:3
        ViewGroup.LayoutParams params = iv_img.getLayoutParams();
        params.width = App.getDisplayWidth();
        // Integer division runs first: a 1080 px screen gives 1080 / 4 = 270, times 3 = 810 px; a
        // 1082 px screen also gives 810, so up to 3 px of the exact 4:3 height are dropped.
        params.height = App.getDisplayWidth() / 4 * 3;
        iv_img.setLayoutParams(params);
        tv_title = (TextView) header.findViewById(R.id.tv_title);
        tv_price = (TextView) header.findViewById(R.id.tv_price);
        tv_sale_num = (TextView) header.findViewById(R.id.tv_sale_num);
        tv_express = (TextView) header.findViewById(R.id.tv_express);
        tv_area = (TextView) header.findViewById(R.id.tv_area);

        maybeHideEvalvate = (LinearLayout) header.findViewById(R.id.ll_maybe_hide_evaluate);
        // The review block is shown from the start; setValuate later chooses which review rows and
        // which of "more" or "no reviews" appear.
        maybeHideEvalvate.setVisibility(View.VISIBLE);
        evaluate = (RelativeLayout) header.findViewById(R.id.ll_title_evaluate);
        evaluateMore = (TextView) header.findViewById(R.id.tv_evaluate_more);
        noEvaluate = (TextView) header.findViewById(R.id.tv_no_evaluate);
        // Opens the full review list; it uses the intent's id rather than the bean, so it works
        // before the detail has loaded.
        evaluate.setOnClickListener(this);
        evaluateListOne = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_one);
        evaluateHeadPic = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_one);
        evaluateNickname = (TextView) header.findViewById(R.id.tv_evaluate_nickname_one);
        evaluateTime = (TextView) header.findViewById(R.id.tv_evaluate_time_one);
        evaluateDescription = (TextView) header.findViewById(R.id.tv_evaluate_description_one);
        evaluatePics = (RecyclerView) header.findViewById(R.id.gv_evaluate_one);
        evaluateReply = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply);
        evaluateReplyComment = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment);
        evaluateListTwo = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_two);
        evaluateHeadPicTwo = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_two);
        evaluateNicknameTwo = (TextView) header.findViewById(R.id.tv_evaluate_nickname_two);
        evaluateTimeTwo = (TextView) header.findViewById(R.id.tv_evaluate_time_two);
        evaluateDescriptionTwo = (TextView) header.findViewById(R.id.tv_evaluate_description_two);
        evaluatePicsTwo = (RecyclerView) header.findViewById(R.id.gv_evaluate_two);
        evaluateReplyTwo = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply_two);
        evaluateReplyCommentTwo = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment_two);
        evaluateLine = (ImageView) header.findViewById(R.id.iv_line);

        // The header is added here, before successHandle sets the adapter. Before API 19, ListView
        // only accepted header views added ahead of setAdapter.
        listView.addHeaderView(header);
    }

    private void initData() {
        // The loading dialog is closed by the WATER_DETAIL branch of successHandle or by
        // failedHandle; a successful review result alone leaves it showing.
        ProgressDialogUtil.showLoading(this);
        //商品评价
        UserModule.getInstance().getProductEvaluateList(new ResultHandler(WAIT_EVA), 1, 10, getIntent().getStringExtra("id"));
        //商品详情
        UserModule.getInstance().getProductDetail(new ResultHandler(WATER_DETAIL), getIntent().getStringExtra("id"));
    }

    /**
     * Requests the cart count for the product's getMid value. It dereferences sendFlashDetailBean,
     * so it may only run after the detail result has been stored.
     */
    public void freshData() {
        //购物车数量
        UserModule.getInstance().getCartNum(new ResultHandler(CART_NUM), sendFlashDetailBean.getProduct().getMid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the buy button that onClick disabled, so coming back from the checkout screen
        // makes it tappable again.
        tv_pay.setClickable(true);
        tv_pay.setFocusable(true);
    }

    @Override
    public void onClick(View view) {
        // Every button but back and the reviews needs the product's detail, which is not there
        // while its request is out or after it failed.
        if (sendFlashDetailBean == null && view.getId() != R.id.rl_back && view.getId() != R.id.ll_title_evaluate) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_shop_cart:
                // The cart screen receives the product's getMid value under "id".
                startActivity(new Intent(this, ShopCart.class).putExtra("id", sendFlashDetailBean.getProduct().getMid()));
                break;
            //加入
            case R.id.tv_add_shop_cart:
                // Add-to-cart and buy both open ExchangeShop with the whole detail bean serialized
                // under "bean"; only the "type" extra differs, 2 here and 1 for buy.
                Intent addCartIntent = new Intent(this, ExchangeShop.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", sendFlashDetailBean);
                addCartIntent.putExtras(bundle1);
                addCartIntent.putExtra("type", 2);
                startActivity(addCartIntent);
                break;
            //购买
            case R.id.tv_pay:
                // Disabled so that quick repeated taps cannot open the checkout screen twice;
                // onResume and failedHandle turn it back on.
                tv_pay.setClickable(false);
                tv_pay.setFocusable(false);
                Intent intent = new Intent(this, ExchangeShop.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", sendFlashDetailBean);
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_title_evaluate:
                startActivity(new Intent(this, ValuateList.class).putExtra("id", getIntent().getStringExtra("id")));
                break;
            case R.id.tv_phone:
                try {
                    // "".equals is null-safe, so a null number passes the first test, fails the
                    // second and shows the "hotline not open" toast, the same as an empty string.
                    if (!"".equals(sendFlashDetailBean.getServerTel()) && sendFlashDetailBean.getServerTel() != null) {
                        callPhone(sendFlashDetailBean.getServerTel());
                    } else {
                        T.showLong(this, "热线未开通");
                    }
                } catch (Exception e) {
                    // Any exception while reading the number or building the dialog is only
                    // printed, and the tap has no further effect.
                    e.printStackTrace();
                }
                break;
            case R.id.tv_get_more:
                // Opens SharesDetail with the same serialized bean and type 1.
                Intent intent1 = new Intent(this, SharesDetail.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", sendFlashDetailBean);
                intent1.putExtras(bundle2);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Asks the user to confirm the number in a dialog. On OK it places the call directly with
     * ACTION_CALL if CALL_PHONE is granted. Otherwise it requests the permission with request code
     * 0 and leaves the dialog open; onRequestPermissionsResult then calls this method again.
     */
    private void callPhone(final String tel) {
        // A null or empty number returns without showing any dialog.
        if (tel ==null||TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommon(this).setMessage(tel).setTitle("拨打电话")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialog) {
                        if (tel != null) {
                            // ACTION_CALL dials straight away without opening the dialer first,
                            // which is why the CALL_PHONE permission is checked before
                            // startActivity.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            if (ActivityCompat.checkSelfPermission(ProductDetail.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // 提示权限
                                if (ActivityCompat.shouldShowRequestPermissionRationale(ProductDetail.this, android.Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(ProductDetail.this, new String[]{android.Manifest.permission.CALL_PHONE}, 0);
                                } else {
                                    ActivityCompat.requestPermissions(ProductDetail.this, new String[]{android.Manifest.permission.CALL_PHONE}, 0);
                                }
                                // Returning here skips dismiss, so the confirm dialog stays on
                                // screen behind the system permission prompt.
                                return;
                            } else {
                                startActivity(intent);
                            }
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void cancelClick(DialogCommon dialog) {
                        // Cancel only closes the dialog; no call and no permission request are
                        // made.
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is the literal that callPhone passes to requestPermissions.
        if (requestCode == 0) {
            // grantResults is empty when the permission prompt was interrupted, so the length test
            // comes first. A denial does nothing, and a grant shows a fresh confirm dialog rather
            // than dialing at once.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用拨打电话
                callPhone(sendFlashDetailBean.getServerTel());
            }
        }
    }

    @Override
    protected void successHandle(Object result, int requestType) throws Exception {
        super.successHandle(result, requestType);
        switch (requestType) {
            case WATER_DETAIL:
                // The dismiss comes before the try, so the loading dialog closes even if filling
                // the views then throws.
                ProgressDialogUtil.dismiss(this);
                try {
                    list.clear();
                    sendFlashDetailBean = (ProductDetailBean) result;
                    // freshData reads the bean, so it must run after the assignment above.
                    freshData();
                    initDetailData(sendFlashDetailBean);
                    // The adapter lists the product's pictures under the header that initHeadView
                    // already added.
                    adapter = new ProductDetailAdapter(sendFlashDetailBean.getPicList(), this);
                    listView.setAdapter(adapter);

                    // Names A, B and C give "A，B，C", with a full-width comma between names and
                    // none after the last; a null or empty area list shows nationwide ("全国")
                    // instead.
                    if (sendFlashDetailBean.getAreaList() != null && sendFlashDetailBean.getAreaList().size() > 0) {
                        areaText = "";
                        for (int i = 0; i < sendFlashDetailBean.getAreaList().size(); i++) {
                            if (i == sendFlashDetailBean.getAreaList().size() - 1) {
                                areaText += sendFlashDetailBean.getAreaList().get(i).getName();
                            } else {
                                areaText += sendFlashDetailBean.getAreaList().get(i).getName() + "，";
                            }
                        }
                        tv_area.setText("销售区域：" + areaText);
                    } else {
                        tv_area.setText("销售区域：全国");
                    }
                } catch (Exception e) {
                    // An exception here, for example from parsing a price, is only printed; the
                    // steps after the throw in this branch, such as setting the adapter, are
                    // skipped.
                    e.printStackTrace();
                }
                break;
            case CART_NUM:
                // The cart count arrives as a String and is parsed in setRedNum.
                String num = (String) result;
                setRedNum(shopCartNum, num);
                break;
            case WAIT_EVA:
                evaluateListBeans.clear();
                // The field is swapped for the result list; setValuate reads the new list.
                evaluateListBeans = (List<EvaluateListBean>) result;
                setValuate(evaluateListBeans);
                break;

        }
    }

    /**
     * Parses the count and sets the badge: "5" shows "5", "120" shows "···", and "0", "-3", "abc"
     * or null hide the badge. A null view returns after parsing without changing anything.
     */
    public void setRedNum(AutoFitTextView autoFitTextView, String num) {
        int count = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null too, so a null count also
            // leaves count at 0.
            count = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (autoFitTextView == null) {
            return;
        }
        if (count <= 0) {
            autoFitTextView.setVisibility(View.GONE);
        } else {
            autoFitTextView.setVisibility(View.VISIBLE);
            if (count > 99) {
                autoFitTextView.setText("···");
            } else {
                autoFitTextView.setText(count + "");
            }
        }
    }

    @Override
    protected void failedHandle(Object o, int type) {
        // Runs for a failure of any of the three requests, so a failed cart count or review
        // request also closes the loading dialog and re-enables both bottom buttons.
        ProgressDialogUtil.dismiss(this);
        super.failedHandle(o, type);
        tv_pay.setClickable(true);
        tv_pay.setFocusable(true);
        tv_add_shop_cart.setClickable(true);
        tv_add_shop_cart.setFocusable(true);
    }

    /**
     * Fills the header from the detail bean. A null bean returns at once; a non-numeric price or
     * free-shipping threshold makes parseDouble throw, and that exception reaches the try block in
     * successHandle.
     */
    private void initDetailData(ProductDetailBean bean) {
        if (bean == null) return;
        tv_title.setText(bean.getProduct().getContent());
        //销售数量
        tv_sale_num.setText(bean.getProduct().getSale_num() + "人已买");
        // A threshold of "99" gives "满99.00元包邮" (free shipping over 99.00); null, "0" or a
        // negative value gives the no-delivery-fee text instead.
        if (bean.getFullMoney() != null && Double.parseDouble(bean.getFullMoney()) > 0) {
            tv_express.setText("满" + new DecimalFormat("0.00").format(Double.parseDouble(bean.getFullMoney())) + "元包邮");
        } else {
            tv_express.setText("免配送费");
        }
        // Only the first price entry is shown: "12.5" becomes "¥12.50".
        Spannable span = new SpannableString("¥" + new DecimalFormat("0.00").format(Double.parseDouble(bean.getPriceList().get(0).getPrice())));
        // The span covers only the ¥ at index 0; a factor of 1f leaves it at the text's own size,
        // and changing that factor resizes just the prefix.
        span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前缀的字体大小
        tv_price.setText(span);
        //加载商品图片
        if (bean.getProduct().getPic() != null) {
            // A path that does not start with "http" is treated as relative and prefixed with
            // IMG_SERVE; "https" URLs also match the prefix and are loaded as given.
            if (!bean.getProduct().getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProduct().getPic(), iv_img, options);
            } else {
                ImageLoader.getInstance().displayImage(bean.getProduct().getPic(), iv_img, options);
            }
        }
    }

    /**
     * Shows at most two reviews. One review fills the first row and hides the divider; two or more
     * fill both rows and show the divider; an empty list hides both rows and the "more" link and
     * shows the no-reviews text. Entries after the second are ignored. The parameter is final so
     * that the anonymous picture listeners can capture it.
     */
    private void setValuate(final List<EvaluateListBean> evaluateListBeans) {
        if (evaluateListBeans.size() == 1) {
            evaluateListOne.setVisibility(View.VISIBLE);
            // The inner if/else is the whole body of this unbraced if, so the last else belongs to
            // this outer test: a null or empty avatar path shows default_loading_img.
            if (evaluateListBeans.get(0).getPic() != null && evaluateListBeans.get(0).getPic().length() > 0)
                //加载评价者头像
                if (!evaluateListBeans.get(0).getPic().startsWith("http")) {
                    // DiskCacheStrategy.SOURCE makes Glide cache the originally downloaded image
                    // data rather than a resized copy.
                    Glide.with(this)
                            .load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPic);
                } else {
                    Glide.with(this)
                            .load(evaluateListBeans.get(0).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPic);
                }
            else {
                evaluateHeadPic.setImageResource(R.drawable.default_loading_img);
            }
            evaluateTime.setText(evaluateListBeans.get(0).getCreateTime());
            // Only "0" shows the reviewer's nickname; "1", null or any other value shows "匿名"
            // (anonymous).
            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }
            // An empty review text is shown as "好评" (good review).
            if (evaluateListBeans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            // A reply made only of whitespace counts as none and hides the reply row; otherwise
            // the trimmed reply gets the "商家回复:" (merchant reply) prefix.
            if (evaluateListBeans.get(0).getReply() != null && evaluateListBeans.get(0).getReply().trim().length() != 0) {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + evaluateListBeans.get(0).getReply().trim());
            } else {
                evaluateReply.setVisibility(View.GONE);
            }
            if (evaluateListBeans.get(0).getEvaPics() != null && evaluateListBeans.get(0).getEvaPics().length() > 0) {
                // The picture string is split by ConvertStrToArray, and Arrays.asList wraps that
                // array in a fixed-size list.
                contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPics());
                listPic = Arrays.asList(contextPics);
                // Every pass binds the same list, so the grid ends up showing every picture, four
                // per row.
                for (int i = 0; i < listPic.size(); i++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setLayoutManager(new GridLayoutManager(this, 4));
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluateAdapter.setOnItemClickListener(new EvaluatePicsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(ProductDetail.this, NoticeListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            // The position is sent one-based: tapping the third picture sends 3.
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 3); //评论页面图片进入预览
                            startActivity(intent);
                        }
                    });
                }
            } else {
                evaluatePics.setVisibility(View.GONE);
            }
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
            // Only one review row is filled, so the divider between rows is hidden.
            evaluateLine.setVisibility(View.GONE);
        } else if (evaluateListBeans.size() >= 2) {
            evaluateListOne.setVisibility(View.VISIBLE);
            evaluateListTwo.setVisibility(View.VISIBLE);
            evaluateLine.setVisibility(View.VISIBLE);
            if (evaluateListBeans.get(0).getPic() != null && evaluateListBeans.get(0).getPic().length() > 0)
                //加载评价者头像
                if (!evaluateListBeans.get(0).getPic().startsWith("http")) {
                    Glide.with(this)
                            .load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPic);
                } else {
                    Glide.with(this)
                            .load(evaluateListBeans.get(0).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPic);
                }
            else {
                evaluateHeadPic.setImageResource(R.drawable.default_loading_img);
            }
            evaluateTime.setText(evaluateListBeans.get(0).getCreateTime());

            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }
            if (evaluateListBeans.get(1).getPic() != null && evaluateListBeans.get(1).getPic().length() > 0)
                //加载评价者头像
                if (!evaluateListBeans.get(1).getPic().startsWith("http")) {
                    Glide.with(this)
                            .load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPicTwo);
                } else {
                    Glide.with(this)
                            .load(evaluateListBeans.get(1).getPic())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(evaluateHeadPicTwo);
                }
            else {
                evaluateHeadPicTwo.setImageResource(R.drawable.default_loading_img);
            }
            evaluateTimeTwo.setText(evaluateListBeans.get(1).getCreateTime());
            if ("0".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText(evaluateListBeans.get(1).getNickname());
            } else if ("1".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText("匿名");
            } else {
                evaluateNicknameTwo.setText("匿名");
            }
            // Both descriptions use the same empty-text fallback as the single-review case.
            if (evaluateListBeans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            if (evaluateListBeans.get(1).getContent().length() == 0) {
                evaluateDescriptionTwo.setText("好评");
            } else {
                evaluateDescriptionTwo.setText(evaluateListBeans.get(1).getContent());
            }
            if (evaluateListBeans.get(0).getReply() != null && evaluateListBeans.get(0).getReply().trim().length() != 0) {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + evaluateListBeans.get(0).getReply().trim());
            } else {
                evaluateReply.setVisibility(View.GONE);
            }
            if (evaluateListBeans.get(1).getReply() != null && evaluateListBeans.get(1).getReply().trim().length() != 0) {
                evaluateReplyTwo.setVisibility(View.VISIBLE);
                evaluateReplyCommentTwo.setText("商家回复:" + evaluateListBeans.get(1).getReply().trim());
            } else {
                evaluateReplyTwo.setVisibility(View.GONE);
            }

            // The first row's pictures are handled exactly as in the single-review case.
            if (evaluateListBeans.get(0).getEvaPics() != null && evaluateListBeans.get(0).getEvaPics().length() > 0) {
                contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPics());
                listPic = Arrays.asList(contextPics);
                for (int i = 0; i < listPic.size(); i++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setLayoutManager(new GridLayoutManager(this, 4));
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluateAdapter.setOnItemClickListener(new EvaluatePicsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(ProductDetail.this, NoticeListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 3); //评论页面图片进入预览
                            startActivity(intent);
                        }
                    });
                }
            } else {
                evaluatePics.setVisibility(View.GONE);
            }
            // The second review's pictures go to their own grid; a tap sends the second review's
            // bean and its one-based position.
            if (evaluateListBeans.get(1).getEvaPics() != null && evaluateListBeans.get(1).getEvaPics().length() > 0) {
                contextPicsTwo = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(1).getEvaPics());
                listPicTwo = Arrays.asList(contextPicsTwo);
                for (int i = 0; i < listPicTwo.size(); i++) {
                    evaluatePicsTwo.setVisibility(View.VISIBLE);
                    evaluateAdapter = new EvaluatePicsAdapter(listPicTwo, this);
                    evaluatePicsTwo.setLayoutManager(new GridLayoutManager(this, 4));
                    evaluatePicsTwo.setAdapter(evaluateAdapter);
                    evaluateAdapter.setOnItemClickListener(new EvaluatePicsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(ProductDetail.this, NoticeListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", evaluateListBeans.get(1));
                            intent.putExtras(bundle);
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 3); //评论页面图片进入预览
                            startActivity(intent);
                        }
                    });
                }
            } else {
                evaluatePicsTwo.setVisibility(View.GONE);
            }
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
        } else {
            // An empty list ends up here; both rows and the "more" link are hidden and the
            // no-reviews text is shown.
            evaluateListOne.setVisibility(View.GONE);
            evaluateListTwo.setVisibility(View.GONE);
            evaluateMore.setVisibility(View.GONE);
            noEvaluate.setVisibility(View.VISIBLE);
        }
    }
}
