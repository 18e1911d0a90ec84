/*
 * Shows a full-screen, swipeable gallery of the pictures attached to a bean passed in the intent,
 * and saves the picture on screen to external storage. The "type" extra picks the source: 2 reads
 * product pictures from a SupplyBean, 3 a comma-separated string from an EvaluateListBean, and
 * anything else a comma-separated string from a TopicBean. onCreate reads the bean, initView fills
 * listPic from it and wires the views, then initData turns listPic into full addresses in pictures
 * and sets up the pager. The page listener keeps positionItem current, and the save click uses
 * that index into pictures.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;
import com.privavo.spokesman.common.utils.FileUtil;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.album.ImageUtils;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;
import com.privavo.spokesman.common.widgets.album.MatrixImageView;
import com.privavo.spokesman.common.widgets.album.TheSunAlbumViewPager;
import com.privavo.spokesman.module.main.bean.EvaluateListBean;
import com.privavo.spokesman.module.main.bean.SupplyBean;
import com.privavo.spokesman.module.main.bean.TopicBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also registered as the single-tap listener type, whose onSingleTap hides the pager with a
 * closing animation.
 */
public class NoticeListPicView extends BaseActivity implements
		View.OnClickListener,MatrixImageView.OnSingleTapListener {


	TheSunAlbumViewPager viewpager;

	ImageView mBackView;
	TextView mCountView;


	View mHeaderBar;

	ImageView delete;
	
	TextView save;


	/**
	 * Filled in initData from listPic, in order, with each address made absolute; the save click
	 * indexes it with positionItem.
	 */
	List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();

	/**
	 * Only the bean matching the "type" extra is set; the other two stay null.
	 */
	private TopicBean listBean;
	private SupplyBean supplyBean;
	private EvaluateListBean evaluateListBean;
	
	View pagerContainer;
	private int position;
	
	/**
	 * Zero-based index of the page last reported as selected; it stays 0 until a page change is
	 * reported.
	 */
	private int positionItem;
	
	/**
	 * Set to the latest instance in initView.
	 */
	public static NoticeListPicView instance;

	/**
	 * Addresses as stored in the bean, either relative or starting with "http"; for type 3 and the
	 * default it becomes a fixed-size list backed by contextPics.
	 */
	private List<String> listPic = new ArrayList<String>();
	private String[] contextPics;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail);
		App.getInstance().pushOneActivity(this);

		// Types 2 and 3 pick their bean class; any other value, including the default -1 when the
		// extra is missing, reads a TopicBean.
		if (getIntent().getIntExtra("type", -1)==2) {
			supplyBean = (SupplyBean) getIntent().getSerializableExtra("bean");
		}else
		if (getIntent().getIntExtra("type", -1)==3) {
			evaluateListBean = (EvaluateListBean) getIntent().getSerializableExtra("bean");
		}else {

			listBean = (TopicBean) getIntent().getSerializableExtra("bean");
		}


		// initView must run first, because initData reads listPic and the views that initView
		// fills in.
		initView();
		initData();
	}

	
	private void initView() {
		instance = this;

		if (getIntent().getIntExtra("type", -1)==2) {

			try {
				// At most nine product pictures are taken: with 12 products only indexes 0 to 8
				// are added. An exception, such as a null bean or list, is printed and leaves
				// listPic with whatever was added before it.
				if (supplyBean.getProductList().size()>9) {
					for (int i = 0; i < 9; i++) {
						listPic.add(i,supplyBean.getProductList().get(i).getPic());
					}
				}else {
					for (int i = 0; i < supplyBean.getProductList().size(); i++) {
						listPic.add(i,supplyBean.getProductList().get(i).getPic());
					}
				}
			  
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		}else
		if (getIntent().getIntExtra("type", -1)==3) {
			try {
				// A string "a.jpg,b.jpg" gives two entries; on failure listPic stays the empty
				// list it started as, so the pager has no pages.
				contextPics = NoticeListPicView.convertStrToArray(evaluateListBean.getEvaPics());
				listPic= Arrays.asList(contextPics);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}else {

			try {
				contextPics = NoticeListPicView.convertStrToArray(listBean.getPics());
				listPic= Arrays.asList(contextPics);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		 


		viewpager = (TheSunAlbumViewPager) findViewById(R.id.albumviewpager);
		mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
		mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		mHeaderBar = findViewById(R.id.album_item_header_bar);
		delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
		save = (TextView) findViewById(R.id.header_save);
		pagerContainer = findViewById(R.id.pagerview);
		// The delete button is hidden and the save label shown, so this screen only views and
		// saves.
		delete.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);

		mHeaderBar.setBackgroundResource(R.color.white);
		
		save.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCountView.setOnClickListener(this);

		viewpager.setOnPageChangeListener(pageChangeListener);

	 

	}
	
	 /**
	  * String.split drops trailing empty strings, so "a,b," gives two entries; a null str throws
	  * NullPointerException, which both callers catch.
	  */
	 public static String[] convertStrToArray(String str){  
		 return str.split(",");
	  }  

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
		 
			// Records the page for the save click; the counter is 1-based, so page index 2 of 5
			// shows "3/5".
			positionItem=position;
			
			if (viewpager.getAdapter() != null) {
				mCountView.setText((position+1) + "/"
						+ viewpager.getAdapter().getCount());
			} else {
				mCountView.setText("0" + "/" + "0");
			}
			
		}
	};

	private void initData() {

		for (int i = 0; i < listPic.size(); i++) {
			try {
				LocalImageHelper.LocalFile pic = new LocalImageHelper.LocalFile();

				// Addresses starting with "http" are used as they are; any other is treated as
				// relative and prefixed with NetworkConstants.IMG_SERVE, and the same value is set
				// as path, original and thumbnail URI.
				if (listPic.get(i).startsWith("http")) {
 				pic.setPath(listPic.get(i));
				pic.setOriginalUri(listPic.get(i));
				pic.setThumbnailUri(listPic.get(i));
				}else{
 				pic.setPath(NetworkConstants.IMG_SERVE+listPic.get(i));
				pic.setOriginalUri(NetworkConstants.IMG_SERVE+listPic.get(i));
				pic.setThumbnailUri(NetworkConstants.IMG_SERVE+listPic.get(i));
				}
				pictures.add(pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		pagerContainer.setVisibility(View.VISIBLE);
		// The adapter is built from listPic itself; pictures is what the save click reads.
		viewpager.setAdapter( viewpager.new LocalViewPagerAdapter(listPic));
		// The "position" extra is 1-based: a value of 3 opens page index 2 and the counter reads
		// "3/N", N being the picture count.
		viewpager.setCurrentItem( getIntent().getIntExtra("position", 0)-1);
		mCountView.setText(getIntent().getIntExtra("position", 0) + "/"
				+ listPic.size());

		// 动画
		AnimationSet set = new AnimationSet(true);
		// Opening effect: grows from 90% to full size about the container's center while fading
		// from 0.1 to full opacity, both over 200 ms.
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scale.setDuration(200);
		set.addAnimation(scale);

		AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
		alpha.setDuration(200);
		set.addAnimation(alpha);
		pagerContainer.startAnimation(set);
		
	}	
	 

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
 
		// A tap on either the back arrow or the counter closes the gallery.
		case R.id.header_bar_photo_back:
		case R.id.header_bar_photo_count:
			finish();
			
			break;
			
   	// Example: a current picture path ending in "/pics/a1.jpg" is saved as a1.jpg in the save
   	// folder.
   	case R.id.header_save:
    	//定义图片要保存到的文件夹路径
    	 folder = Environment.getExternalStorageDirectory().getAbsolutePath() // 获取内置SD卡路径
			    	+ "/hongbao/Community/save/"; // 图片文件路径

    	 // The picture's file name (the path's last part) is appended to folder, both for the
    	 // existence check and as the save target.
    	 imageName =  pictures.get(positionItem).getPath().substring(pictures.get(positionItem).getPath().lastIndexOf("/") + 1); // 图片名
    	 
    	System.out.println("0321------>>>>>>>" + imageName);

        if (FileUtil.checkFileExist( folder+imageName)) { // 检查图片是否存在	        	
    		T.showLong(this, "该图片已保存");
    	} else {					
    			// The picture is saved on a background thread; the path toast below is shown as
    			// soon as the thread starts, the outcome once the save has ended.
    			new Thread() {
						@Override
						public void run() {	        				
							super.run();
							try {
								// Writes the current page's picture to folder plus imageName; an
								// IOException is reported as a failure message instead of being
								// thrown.
								ImageUtils.saveImageToSD(NoticeListPicView.this, folder +imageName,pictures.get(positionItem).getPath(), imageName);								
								saved("保存成功！");
							} catch (IOException e) {
								e.printStackTrace();
								saved("保存失败");
							}
						}
					}.start();
			System.out.println("0321------>>>>>>>" + folder +imageName);
			    T.showLong(this, folder +imageName );
			}
    	break;	
	 
		default:
			break;
		}
	}


	/** Tells the outcome of a save, on the main thread. */
	private void saved(final String message) {
		// saved is called from the worker thread, so the toast is posted to the main thread, where
		// views may be touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				T.showLong(NoticeListPicView.this, message);
			}
		});
	}

	@Override
	public void onSingleTap() {
		
		// Reverses the opening effect: the container is hidden at once, then shrinks to 90% and
		// fades out over 200 ms.
		pagerContainer.setVisibility(View.GONE);
		
		// 动画
		AnimationSet set = new AnimationSet(true);		
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scale.setDuration(200);
		set.addAnimation(scale);

		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(200);
		set.addAnimation(alpha);
		pagerContainer.startAnimation(set);

	}
	
 
 
	 
	 /**
	  * Both are set by the save click and read by the save thread.
	  */
	 String folder = "";
	 String  imageName = "";

}
