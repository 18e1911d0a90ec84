/*
 * Shows one supplier's store: its name, avatar and first product picture in a header, a tab strip
 * of product categories paging one FragmentProduct per category, a cart count badge and a button
 * that can be dragged around the screen. onCreate runs initView, which requests the category list,
 * then initData, which either requests the full store by id (type 3) or reads a SupplyBean from
 * the intent and requests the cart count. Every server reply comes back through successHandle,
 * keyed by the request code given to its ResultHandler, and fills arrayList, bean or the badge.
 * The field bean is shared by the click handlers, the pager adapter and the share menu and stays
 * null in type 3 until the DETAIL reply arrives.
 */
package com.privavo.spokesman.module.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseFragmentActivity;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.common.utils.BitmapUtils;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.TabPageIndicator;
import com.privavo.spokesman.common.widgets.autofitTextView.AutoFitTextView;
import com.privavo.spokesman.common.widgets.view.CircleImageView;
import com.privavo.spokesman.common.widgets.view.ViewPagerCompatTwo;
import com.privavo.spokesman.module.address.AddressList;
import com.privavo.spokesman.module.main.BrowseRecord;
import com.privavo.spokesman.module.main.Map;
import com.privavo.spokesman.module.main.ShopCart;
import com.privavo.spokesman.module.main.bean.ProductClassificationBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.order.Order;
import com.privavo.spokesman.module.order.SharesDetail;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;

public class SupplyDetail extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request codes handed to each ResultHandler so successHandle can tell which reply it is
     * handling.
     */
    private static final int TYPE_LIST = 0;
    private static final int DELETE = 1;
    private static final int NUM = 2;
    private static final int DETAIL = 4;
    /**
     * Set in onCreate to the most recently created activity so other classes can reach it.
     */
    public static SupplyDetail instance = null;
    private AutoFitTextView shoppingCartNum;
    private TextView tv_other;
    private TabPageIndicator indicator;
    private ViewPagerCompatTwo pager;
    private ImageView iv_back;
    public CircleImageView civ_image;
    private TextView tv_name, tv_address;
    private ImageView iv_share;
    private TextView tv_order, tv_apply;
    private ImageView tv_shop_cart;
    private int currentPosition = 0;
    private LinearLayout ll_topic, ll_www;
    /**
     * The store on screen, taken from the "bean" intent extra or from the DETAIL reply; while it
     * is null the tv_apply and civ_image taps do nothing.
     */
    private SupplyBean bean;
    private String status = "";
    private RelativeLayout ll_view;
    /**
     * Tab categories: successHandle puts a synthetic "全部" entry with id "0" at index 0, followed
     * by the server's categories.
     */
    private ArrayList<ProductClassificationBean> arrayList = new ArrayList<>();
    private RelativeLayout rl_send;
    /**
     * Built in initView and reused by initData and the DETAIL reply for the avatar image.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.supply_detail);
        // initView must run first because initData writes into tv_name, civ_image and iv_share and
        // reads options, all of which initView assigns.
        initView();
        initData();
    }

    public void initData() {
        // Type 3 arrives with only a store id, so the store is fetched and shown when DETAIL
        // replies; every other type carries the whole SupplyBean.
        if (getIntent().getIntExtra("type", -1) == 3) {
            UserModule.getInstance().getManagerDetail(new ResultHandler(DETAIL), getIntent().getStringExtra("id"));
        } else {
            bean = (SupplyBean) getIntent().getSerializableExtra("bean");
            // Asks for this store's cart count; the NUM reply updates the badge through setRedNum.
            UserModule.getInstance().getCartNum(new ResultHandler(NUM), bean.getId());
            tv_name.setText(bean.getName());
            // Relative picture paths get the image server prefix: "a/b.jpg" becomes IMG_SERVE +
            // "a/b.jpg", while any path starting with "http" (https included) is used as is.
            if (!bean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), civ_image, options);
            } else {
                ImageLoader.getInstance().displayImage(bean.getPic(), civ_image, options);
            }
            // Uses the first product's picture, so the product list must hold at least one entry
            // or get(0) throws.
            if (!bean.getProductList().get(0).getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
            } else {
                ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
            }
        }
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_other.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_topic = (LinearLayout) findViewById(R.id.ll_topic);
        ll_www = (LinearLayout) findViewById(R.id.ll_www);
        ll_topic.setOnClickListener(this);
        ll_www.setOnClickListener(this);
        civ_image = (CircleImageView) findViewById(R.id.civ_image);
        civ_image.setIsCircle(true);
        civ_image.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPagerCompatTwo) findViewById(R.id.pager);

        // The category request goes out before the remaining views are looked up; the TYPE_LIST
        // reply then builds the pager adapter.
        UserModule.getInstance().getProductTypeList(new ResultHandler(TYPE_LIST), getIntent().getStringExtra("id"));
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shop_cart = (ImageView) findViewById(R.id.tv_shop_cart);
        tv_order.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_shop_cart.setOnClickListener(this);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        shoppingCartNum = (AutoFitTextView) findViewById(R.id.af_shopping_cart_num);
        if (getIntent().getIntExtra("type", -1) == 1) {
            tv_apply.setText("推广此店");
        } else {
            tv_apply.setText("推广此店");
        }
        ll_view = (RelativeLayout) findViewById(R.id.ll_view);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_send = (RelativeLayout) findViewById(R.id.rl_send);
        rl_send.setOnTouchListener(new View.OnTouchListener() {
            // Last raw pointer position, refreshed after every move so dx and dy are per-event
            // steps, not totals since the press.
            int lastX, lastY;
            private int btnHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press time is kept so ACTION_UP can tell a short tap from a drag.
                        mDownTime = System.currentTimeMillis();
                        //获取到手指处的横坐标和纵坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // Bounds are read again on each press; the usable height is the display
                        // height minus 20 dp converted to pixels.
                        screenWidth = App.getInstance().getDisplayWidth();
                        screenHeight = App.getInstance().getDisplayHeight() - DipToPx.dip2px(SupplyDetail.this, 20);
                        btnHeight = rl_send.getHeight();
                        // Draws the button above its siblings while it is being dragged.
                        v.bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view itself moves;
                        // coordinates relative to the view would shift under the finger.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Clamping keeps the width fixed: with a 200 px wide view at left -30,
                        // left becomes 0 and right 200.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        // With a screen width of 1080 and right at 1100, right becomes 1080 and
                        // left 880.
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Positions the view directly through layout() instead of changing its
                        // layout parameters.
                        v.layout(left, top, right, bottom);

                        // The new point becomes the origin for the next move step.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mUpTime = System.currentTimeMillis();
                        // a press longer than 200 ms counts as a drag and consumes the event
                        if (mUpTime - mDownTime > 200L) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false passes the event on to the view's own touch handling; only a
                // release after more than 200 ms is consumed.
                return false;
            }
        });
    }

    private long mDownTime, mUpTime;
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other:
                // Opens the browse record screen for the store id from the intent.
                startActivity(new Intent(this, BrowseRecord.class).putExtra("id", (getIntent().getStringExtra("id"))));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_topic:
                startActivity(new Intent(this, FragmentTopic.class).putExtra("id", getIntent().getStringExtra("id")));
                break;
            case R.id.civ_image:
                // The map opens only when Constants.LAT is non-empty and the store has arrived.
                // That global is written by the DETAIL response and may also be set elsewhere.
                if (Constants.LAT.length() > 0 && bean != null) {
                    startActivity(new Intent(this, Map.class).putExtra("pic", bean.getPic()));
                }
                break;
            case R.id.ll_www:
                // Passes the current bean, which in type 3 is still null if the DETAIL reply has
                // not yet arrived.
                Intent intent = new Intent(SupplyDetail.this, FragmentInfo.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_order:
                // Opens the order list with type 1 and an empty order status.
                startActivity(new Intent(this, Order.class).putExtra("type", 1).putExtra("orderStatus", ""));
                break;
            case R.id.tv_address:
                Intent addressIntent = new Intent(SupplyDetail.this, AddressList.class);
                // Opens the address list with the flag ifAddress set to 1.
                addressIntent.putExtra("ifAddress", 1);
                startActivity(addressIntent);
                break;
            case R.id.tv_shop_cart:
                startActivity(new Intent(this, ShopCart.class).putExtra("id", getIntent().getStringExtra("id")));
                break;
            case R.id.tv_apply:
                // In type 3 the store arrives with the DETAIL response; a tap before it does nothing.
                if (bean == null) {
                    break;
                }
                // Types 1 and 3 also send doDyManager for the store; its DELETE reply refreshes
                // FragmentSecondEndorsement. Other types only open SharesDetail.
                if (getIntent().getIntExtra("type", -1) == 1 || getIntent().getIntExtra("type", -1) == 3) {
                    Intent detailIntent = new Intent(SupplyDetail.this, SharesDetail.class);
                    Bundle detailBundle = new Bundle();
                    detailBundle.putSerializable("bean", bean);
                    detailIntent.putExtras(detailBundle);
                    startActivity(detailIntent);
                    UserModule.getInstance().doDyManager(new ResultHandler(DELETE), bean.getId());
                } else {
                    Intent detailIntent = new Intent(SupplyDetail.this, SharesDetail.class);
                    Bundle detailBundle = new Bundle();
                    detailBundle.putSerializable("bean", bean);
                    detailIntent.putExtras(detailBundle);
                    startActivity(detailIntent);
                }
                break;
        }
    }

    /**
     * Shows the badge from a count string: "5" shows "5", "120" shows "···", and "0", a negative,
     * a non-number or null hides it, since a NumberFormatException leaves num at 0.
     */
    public void setRedNum(AutoFitTextView afTextView, String count) {
        int num = 0;
        try {
            num = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The null check comes after parsing, so a missing badge view only skips the display
        // update.
        if (afTextView == null) {
            return;
        }
        if (num <= 0) {
            afTextView.setVisibility(View.GONE);
        } else {
            afTextView.setVisibility(View.VISIBLE);
            if (num > 99) {
                afTextView.setText("···");
            } else {
                afTextView.setText(num + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void successHandle(Object data, int whichRequest) throws Exception {
        super.successHandle(data, whichRequest);
        switch (whichRequest) {
            case TYPE_LIST:
                // Cleared first so a repeated reply does not append the categories twice.
                arrayList.clear();
                ArrayList<ProductClassificationBean> list = (ArrayList<ProductClassificationBean>) data;
                // The leading entry makes the tab count one more than the server list: three
                // categories give four pages, and an empty list gives a single page with the tab
                // strip hidden.
                arrayList.add(new ProductClassificationBean("0", "", "全部", "", "", "", ""));
                if (list.size() > 0) {
                    arrayList.addAll(list);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
                // A new listener is added each time this response arrives. currentPosition holds
                // the index of the last selected page, and 0 is the leading entry.
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // A fresh adapter replaces any earlier one, so the pages are rebuilt from the
                // current arrayList and bean.
                TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
                pager.setAdapter(adapter);
                indicator.setViewPager(pager);
                break;
            case DELETE:
                // Refreshes the other screen only if it has an instance alive.
                if (FragmentSecondEndorsement.instance != null)
                    FragmentSecondEndorsement.instance.initData();
                break;
            case NUM:
                // The count arrives as a String and is parsed by setRedNum.
                setRedNum(shoppingCartNum, (String) data);
                break;
            case DETAIL:
                // The fetched store replaces bean, and its id drives the cart count request that
                // type 3 could not send in initData.
                bean = (SupplyBean) data;
                UserModule.getInstance().getCartNum(new ResultHandler(NUM), bean.getId());
                // Coordinates go to the global Constants; a missing latitude clears both to "" so
                // the avatar tap will not open the map.
                if (bean.getLat() != null) {
                    Constants.LAT = bean.getLat();
                    Constants.LNG = bean.getLng();
                } else {
                    Constants.LAT = "";
                    Constants.LNG = "";
                }
                // Same header display as the non-type-3 branch of initData, including the need for
                // at least one product.
                tv_name.setText(bean.getName());
                if (!bean.getPic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), civ_image, options);
                } else {
                    ImageLoader.getInstance().displayImage(bean.getPic(), civ_image, options);
                }
                if (!bean.getProductList().get(0).getPic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
                } else {
                    ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build());
                }
                break;
        }
    }

    /**
     * Builds one FragmentProduct page per entry in arrayList.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            // Resets the shared status field each time a page is created.
            status = "";
            Fragment fragment = new FragmentProduct();
            Bundle bundle = new Bundle();
            // Each page gets the whole category list, the current bean (null in type 3 if DETAIL
            // has not replied), the store id and its own category id under "two", which is "0" for
            // the first page.
            bundle.putSerializable("list", arrayList);
            bundle.putSerializable("bean", bean);

            bundle.putString("id", getIntent().getStringExtra("id"));
            bundle.putString("two", arrayList.get(postion).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index in range; since getCount equals the list size, position
            // is returned unchanged, e.g. position 2 of 4 gives index 2.
            return arrayList.get(position % arrayList.size()).getName();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }
    }

    /**
     * Renders a view into an ARGB_8888 bitmap of the view's current size; the view must already be
     * laid out, since createBitmap rejects a zero width or height.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        /** 如果不设置canvas画布为白色，则生成透明 */
        c.drawColor(Color.WHITE);

        // Lays the view out at the origin with its own size so draw() paints it from the bitmap's
        // top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Builds a WeChat mini program card: a snapshot of ll_view as the thumbnail, a fixed title and
     * description, and a page path carrying the sharing user's id and the store id of the bean
     * argument.
     */
    public void toShare(SupplyBean bean, int type) {
        // Loads the stored user record whose id is put into the shared path.
        UserHougePrivacy privacy = new UserPrivacyHougeModule(new Handler()).load();
        UMMin url = new UMMin("http://www.shop.example");
        Bitmap bitmap = loadBitmapFromView(ll_view);
        byte[] pic = BitmapUtils.toBytes(bitmap);
        UMImage image = new UMImage(SupplyDetail.this, pic);
        url.setThumb(image);  //缩略图
        url.setTitle("我是这个厂家的代言人，请围观！");   //标题
        url.setDescription("我是这个厂家的代言人，请围观！");//描述
        // With user id "u1" and store id "m9" the path is
        // "pages/business/business?duid=u1&mid=m9".
        url.setPath("pages/business/business?duid=" + privacy.getId() + "&mid=" + bean.getId());
        url.setUserName("YOUR_MINI_PROGRAM_ID");

        // Only a successful share gives feedback, a long toast; start, error and cancel are
        // ignored.
        new ShareAction(this).withMedia(url).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                T.showLong(SupplyDetail.this, "转发成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

}
