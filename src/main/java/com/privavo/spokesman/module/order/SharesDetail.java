/*
 * Share screen for one item. The type extra decides whether the item is a product (type 1) or a
 * supply entry. initContext shows the item's picture in two share layouts and draws a QR code of a
 * promo link that carries the user id and the item id. It also builds a two-column grid of share
 * targets whose height is set to fit all its rows. Tapping the first grid cell sends a WeChat mini
 * program card with a snapshot of ll_view as its thumbnail; the second cell posts a snapshot of
 * ll_view_two to WeChat moments. A successful share shows a toast and closes this screen together
 * with any SupplyDetail screen held in its static instance.
 */
package com.privavo.spokesman.module.order;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.utils.BitmapUtils;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.recyclerView.ABaseGridLayoutManager;
import com.privavo.spokesman.common.widgets.recyclerView.DividerItemDecoration;
import com.privavo.spokesman.common.widgets.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.spokesman.module.main.EncodingHandler;
import com.privavo.spokesman.module.main.ProductDetailBean;
import com.privavo.spokesman.module.main.adapter.SharesAdapter;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.fragment.SupplyDetail;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.UnsupportedEncodingException;

public class SharesDetail extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    private RecyclerView recycler_view_grid;
    private TextView cancel;
    private ABaseGridLayoutManager layoutManager;
    private SharesAdapter adapter;
    /**
     * ll_view is snapshotted as the mini program card's thumbnail and ll_view_two as the image
     * posted to moments; both show the same item picture.
     */
    private RelativeLayout rl_back, ll_view, ll_view_two;
    private ImageView iv_code, iv_share, iv_share_two;
    /**
     * Loaded once in onCreate; its id is the duid in both the QR link and the shared mini program
     * path.
     */
    private UserHougePrivacy privacy;
    /**
     * Only one of productDetailBean and bean is set, depending on the type extra; the other stays
     * null, so every later use has to sit behind the same type test.
     */
    private ProductDetailBean productDetailBean;
    private SupplyBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shares_detail);
        // Loaded before initContext, which reads privacy.getId() to build the QR link.
        privacy = new UserPrivacyHougeModule(new Handler()).load();
        // Type 1 carries a ProductDetailBean under "bean". Any other value, including a missing
        // extra (-1), is read as a SupplyBean. initContext and shareWeb repeat this same test, so
        // all three must agree.
        if (getIntent().getIntExtra("type", -1) == 1) {
            productDetailBean = (ProductDetailBean) getIntent().getSerializableExtra("bean");
        } else {
            bean = (SupplyBean) getIntent().getSerializableExtra("bean");
        }
        initContext();
        // initContext has already attached the adapter; this sets the same adapter again, and does
        // nothing when the adapter is null.
        updateView();
    }

    private void updateView() {
        if (adapter != null) {
            recycler_view_grid.setAdapter(adapter);
        }
    }

    private void initContext() {
        if (getIntent().getIntExtra("type", -1) == 1) {
            ll_view = (RelativeLayout) findViewById(R.id.ll_view);

            ll_view_two = (RelativeLayout) findViewById(R.id.ll_view_two);

            iv_share = (ImageView) findViewById(R.id.iv_share);
            iv_share_two = (ImageView) findViewById(R.id.iv_share_two);
            // A picture path that does not start with http (a test that also matches https) is
            // relative and gets NetworkConstants.IMG_SERVE in front; any other path is used as it
            // is. Both loads cache in memory and on disk and follow the EXIF orientation.
            if (!productDetailBean.getProduct().getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + productDetailBean.getProduct().getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            } else {
                ImageLoader.getInstance().displayImage(productDetailBean.getProduct().getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            }
            // The same picture goes into the second share layout, so whichever layout is
            // snapshotted carries it.
            if (!productDetailBean.getProduct().getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + productDetailBean.getProduct().getPic(), iv_share_two, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            } else {
                ImageLoader.getInstance().displayImage(productDetailBean.getProduct().getPic(), iv_share_two, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            }
            rl_back = (RelativeLayout) findViewById(R.id.rl_back);
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            iv_code = (ImageView) findViewById(R.id.iv_code);
            // The QR code encodes the promo link with this user's id as duid and the product's
            // mid. shareWeb sends the same pair in the mini program path.
            create2Code("https://fire.promo.example?duid=" + privacy.getId() + "&mid=" + productDetailBean.getProduct().getMid());
            recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
            // rl_back finishes the screen directly, while cancel goes through onBackPressed.
            cancel = (TextView) findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            recycler_view_grid.setHasFixedSize(true);
            // Two columns, laid out vertically; the scroll-location callbacks below are left
            // empty.
            layoutManager = new ABaseGridLayoutManager(this, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid,
                    new OnRecyclerViewScrollLocationListener() {
                        @Override
                        public void onTopWhenScrollIdle(RecyclerView recyclerView) {

                        }

                        @Override
                        public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

                        }
                    });
            recycler_view_grid.setLayoutManager(layoutManager);
            adapter = new SharesAdapter();
            adapter.setOnRecyclerViewListener(this);
            ViewGroup.LayoutParams params = recycler_view_grid.getLayoutParams();
            int h = DipToPx.dip2px(this, 12);
            // The grid gets a fixed height that fits every row. count is rounded up to an even
            // number so that an odd last cell still gets a full row. Each pair of cells then adds
            // 50dp plus two 12dp gaps, on top of one 12dp margin.
            int count = adapter.getItemCount();
            if (adapter.getItemCount() % 2 != 0) {
                count = count + 1;
            }
            // Example, assuming dip2px gives 24 px for 12dp and 100 px for 50dp, with 3 items:
            // count becomes 4, so the height is 24 + (50 + 24) * 4 = 320 px, which is 24 plus 2
            // rows of 148. The halving uses integer division, so an odd pixel value loses one.
            int total_height = h + (DipToPx.dip2px(this, 50) / 2 + h) * (count);
            params.height = total_height;
            recycler_view_grid.setLayoutParams(params);
            // Dividers in both directions, in the project background color.
            recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.VERTICAL, R.color.project_background));
            recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.HORIZONTAL, R.color.project_background));
            recycler_view_grid.setAdapter(adapter);
        } else {
            ll_view = (RelativeLayout) findViewById(R.id.ll_view);

            ll_view_two = (RelativeLayout) findViewById(R.id.ll_view_two);

            iv_share = (ImageView) findViewById(R.id.iv_share);
            iv_share_two = (ImageView) findViewById(R.id.iv_share_two);
            // A supply item takes its first product's picture, so getProductList() must hold at
            // least one product or get(0) throws.
            if (!bean.getProductList().get(0).getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            } else {
                ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            }
            if (!bean.getProductList().get(0).getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(0).getPic(), iv_share_two, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            } else {
                ImageLoader.getInstance().displayImage(bean.getProductList().get(0).getPic(), iv_share_two, new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer()).build());
            }
            rl_back = (RelativeLayout) findViewById(R.id.rl_back);
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            iv_code = (ImageView) findViewById(R.id.iv_code);
            // Here the supply item's own id fills mid, where the product branch uses the product's
            // mid; shareWeb makes the same choice for its path.
            create2Code("https://fire.promo.example?duid=" + privacy.getId() + "&mid=" + bean.getId());
            recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
            cancel = (TextView) findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            recycler_view_grid.setHasFixedSize(true);
            layoutManager = new ABaseGridLayoutManager(this, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid,
                    new OnRecyclerViewScrollLocationListener() {
                        @Override
                        public void onTopWhenScrollIdle(RecyclerView recyclerView) {

                        }

                        @Override
                        public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

                        }
                    });
            recycler_view_grid.setLayoutManager(layoutManager);
            adapter = new SharesAdapter();
            adapter.setOnRecyclerViewListener(this);
            ViewGroup.LayoutParams params = recycler_view_grid.getLayoutParams();
            int h = DipToPx.dip2px(this, 12);
            int count = adapter.getItemCount();
            if (adapter.getItemCount() % 2 != 0) {
                count = count + 1;
            }
            int total_height = h + (DipToPx.dip2px(this, 50) / 2 + h) * (count);
            params.height = total_height;
            recycler_view_grid.setLayoutParams(params);
            recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.VERTICAL, R.color.project_background));
            recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, GridLayoutManager.HORIZONTAL, R.color.project_background));
            recycler_view_grid.setAdapter(adapter);
        }

    }

    /**
     * Renders url as a QR bitmap of size 400 into iv_code. On an encoding error it logs the error,
     * leaves iv_code unchanged and returns null.
     */
    private Bitmap create2Code(String url) {
        Bitmap obmp = null;
        try {
            // 生成二维码图片,编码时指定大小
            obmp = EncodingHandler.create2Code(url, 400);
            iv_code.setImageBitmap(obmp);
        } catch (WriterException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return obmp;

    }

    /**
     * Callback for the moments share only; shareWeb builds its own listener with the same success
     * steps. Errors and cancels leave both screens open.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            T.showLong(SharesDetail.this, "转发成功");
            // SupplyDetail.instance is a static reference, so the check skips the close when no
            // such screen is recorded.
            if (SupplyDetail.instance != null) {
                SupplyDetail.instance.finish();
            }
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onItemClick(int position) {
        // Positions follow the adapter order: 0 sends the mini program card to WeChat and 1 posts
        // the ll_view_two snapshot to moments; any other position does nothing.
        switch (position) {
            case 0:
                shareWeb();
                break;
            case 1:
                shareCircle(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Reports every long click as not handled.
        return false;
    }

    /**
     * Public and taking a single View, the signature a layout onClick attribute needs; it closes
     * the screen without sharing.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * 将View组件加载的内容保存到Bitmap对象中
     *
     * @param view 需要绘图的布局
     * @return Bitmap
     */
    private Bitmap loadBitmapFromView(View view) {
        // Uses the view's current size, so it has to run after layout, because a zero width or
        // height makes Bitmap.createBitmap throw; here it runs from a grid click on a screen
        // already shown.
        int w = view.getWidth();
        int h = view.getHeight();
        // 生成相同大小的图片
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(bmp);
        // Painted first so transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE); //背景颜色
        // 把view中的内容绘制在画布上
        view.layout(0, 0, w, h);
        // The preceding layout call places the view at the origin with its current size, so draw
        // fills the bitmap from its top-left corner.
        view.draw(canvas);
        return bmp;
    }

    //分享到朋友圈
    private void shareCircle(SHARE_MEDIA shareMedia) {
        //将布局转换为图片数据
        byte[] bytedata = BitmapUtils.toBytes(loadBitmapFromView(ll_view_two));

        // 设置缩略图
        UMImage image = new UMImage(this, bytedata);
        // The same bytes serve as both the image and its thumbnail.
        UMImage thumb = new UMImage(this, bytedata);
        image.setThumb(thumb);
        //分享图片到朋友圈：
        new ShareAction(this).withMedia(image).setPlatform(shareMedia)
                .setCallback(shareListener).share();
    }


    //分享到微信
    public void shareWeb() {
        if (getIntent().getIntExtra("type", -1) == 1) {
            // Mini program card: a page URL, a path whose duid and mid match the QR code, and a
            // user name that names the mini program to open.
            UMMin umWeb = new UMMin("http://www.promo.example");
            // ll_view is snapshotted for the card's thumbnail, whereas shareCircle uses
            // ll_view_two.
            byte[] bytedata = BitmapUtils.toBytes(loadBitmapFromView(ll_view));

            // 设置缩略图
            UMImage image = new UMImage(this, bytedata);
            umWeb.setThumb(image);
            umWeb.setTitle("我是这个厂家的代言人，请围观！");
            umWeb.setDescription("我是这个厂家的代言人，请围观！");
            umWeb.setPath("pages/business/business?duid=" + privacy.getId() + "&mid=" + productDetailBean.getProduct().getMid());
            umWeb.setUserName("YOUR_MINI_PROGRAM_ID");
            new ShareAction(SharesDetail.this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            T.showLong(SharesDetail.this, "转发成功");
                            if (SupplyDetail.instance != null) {
                                SupplyDetail.instance.finish();
                            }
                            finish();
                        }
                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    }).share();
        } else {
            // Same as the product branch, except that mid comes from bean.getId().
            UMMin umWeb = new UMMin("http://www.promo.example");
            byte[] bytedata = BitmapUtils.toBytes(loadBitmapFromView(ll_view));

            // 设置缩略图
            UMImage image = new UMImage(this, bytedata);
            umWeb.setThumb(image);
            umWeb.setTitle("我是这个厂家的代言人，请围观！");
            umWeb.setDescription("我是这个厂家的代言人，请围观！");
            umWeb.setPath("pages/business/business?duid=" + privacy.getId() + "&mid=" + bean.getId());
            umWeb.setUserName("YOUR_MINI_PROGRAM_ID");
            new ShareAction(SharesDetail.this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            T.showLong(SharesDetail.this, "转发成功");
                            if (SupplyDetail.instance != null) {
                                SupplyDetail.instance.finish();
                            }
                            finish();
                        }
                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    }).share();
        }

    }
}
