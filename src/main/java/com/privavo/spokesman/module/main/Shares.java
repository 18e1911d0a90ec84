/*
 * Share screen: it shows a code image built from Constants.TWO_DIMENSION_CODE_ADDRESS and a
 * two-column grid of share targets, and posts a web link through the Umeng share SDK. onCreate
 * first wires the views and grid in initContext. initShares then fills the link, title,
 * description and thumbnail resource that shareWeb reads, and registers the WeChat keys. Grid
 * position 0 and the tv_share button share to WeChat chat, and position 1 to WeChat Moments. Only
 * a successful share gives feedback, as a toast.
 */
package com.privavo.spokesman.module.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.base.Constants;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;
import com.privavo.spokesman.common.data.mode.UserPrivacyHougeModule;
import com.privavo.spokesman.common.data.mode.intercepter.UserHougePrivacy;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.recyclerView.ABaseGridLayoutManager;
import com.privavo.spokesman.common.widgets.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.spokesman.module.main.adapter.SharesAdapter;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;

public class Shares
		extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
	private RelativeLayout rl_back;
	private RecyclerView recycler_view_grid;

	private ABaseGridLayoutManager layoutManager;
	private TextView cancel,tv_share;
	/**
	 * These share fields keep their defaults until initShares runs; shareWeb reads them at click
	 * time.
	 */
	private String mLink="";
	private int mPic;
	private String mContent="";
	private String mTitle="";

	private SharesAdapter adapter;
	private ImageView iv_code;

	@ Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shares);
		initContext();
		updateView();
		initShares();
	}

	/**
	 * Re-attaches the adapter if one exists; in onCreate it runs after initContext has already
	 * created and set it.
	 */
	private void updateView() {
		if (adapter != null) {
			recycler_view_grid.setAdapter(adapter);
		}
	}

	private void initContext() {

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		iv_code = (ImageView)findViewById(R.id.iv_code);
		// Called right after iv_code is found, because create2Code writes straight into that view.
		create2Code(Constants.TWO_DIMENSION_CODE_ADDRESS);

		recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		recycler_view_grid.setHasFixedSize(true);
		// Two columns, scrolling vertically; the scroll-edge callbacks below do nothing.
		layoutManager = new ABaseGridLayoutManager(this, 2);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid,
				new OnRecyclerViewScrollLocationListener() {
					@ Override public void onTopWhenScrollIdle(RecyclerView recyclerView) {
					}

					@ Override public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

					}
				});
		recycler_view_grid.setLayoutManager(layoutManager);
		adapter = new SharesAdapter();
		adapter.setOnRecyclerViewListener(this);
		recycler_view_grid.setAdapter(adapter);

		tv_share = (TextView)findViewById(R.id.tv_share);
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The share button targets WeChat chat, the same as grid position 0.
				shareWeb(mPic,SHARE_MEDIA.WEIXIN);
			}
		});
	}


	/**
	 * Encodes str into a bitmap through EncodingHandler, passing 400 along, and shows it in
	 * iv_code. On either exception the trace is printed, null is returned and the image view is
	 * left unchanged.
	 */
	private Bitmap create2Code(String str) {
		Bitmap bitmap = null;
		try {
			bitmap = EncodingHandler.create2Code(str, 400);
			iv_code.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	@ Override public boolean onItemLongClick(int position) {
		return false;
	}

	@ Override public void onItemClick(int position) {
		// Positions other than 0 and 1 do nothing.
		switch (position) {
			case 0:
				shareWeb(mPic,SHARE_MEDIA.WEIXIN);
				break;
			case 1:
				shareWeb(mPic,SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			default:

				break;
		}
	}

	public void cancel(View v) {
		finish();
	}

	private void initShares() {

		// Reads the stored privacy record, which decides the share description below.
		UserHougePrivacy privacy = new UserPrivacyHougeModule(
				new Handler()).load();

		mLink = Constants.TWO_DIMENSION_CODE_ADDRESS;
		// A pId greater than zero gets the plain label; zero or a negative value appends the
		// user's open id. pId must parse as a number, or parseDouble throws.
		if (Double.parseDouble(privacy.getPId()) >0) {
			mContent = "365代言人";
		}else{
			mContent = "365代言人，我的授权码：" + privacy.getOpenId();
		}
		mTitle = Constants.SHARE_CONTENT;
		mPic = R.mipmap.project_icon;
		// The WeChat keys are registered only when a non-empty app id is configured.
		if (Constants.SHARE_WX_APP_ID.length() > 0) {
			// 微信设置
			PlatformConfig.setWeixin(Constants.SHARE_WX_APP_ID,
					Constants.SHARE_WX_APP_SECRET);
		}
	}

	/**
	 * Builds a web card from mLink with the resource thumbnail, description and title, then shares
	 * it to the given platform with shareListener as callback; the parameter shadows the field of
	 * the same name.
	 */
	private void shareWeb(int mPic, SHARE_MEDIA platformType) {
		UMImage umImage = new UMImage(this, mPic);
		UMWeb web = new UMWeb(mLink);
		web.setThumb(umImage);
		web.setDescription(mContent);
		web.setTitle(mTitle);
		new ShareAction(this).withMedia(web).setPlatform(platformType)
				.setCallback(shareListener).share();

	}

	/**
	 * Only onResult reacts; errors, cancels and starts are ignored.
	 */
	UMShareListener shareListener = new UMShareListener() {
		@Override public void onResult(SHARE_MEDIA platform) {

			T.showLong(Shares.this, "分享成功");

		}

		@ Override public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@ Override public void onCancel(SHARE_MEDIA platform) {

		}

		@ Override public void onStart(SHARE_MEDIA platform) {

		}
	};
}
