/*
 * Shows a full-screen pager over pictures given as a comma-separated "pics" extra, opened at the
 * 1-based "position" extra. initView splits the string, and initData turns each entry into a
 * LocalFile. It then fills the pager and plays a grow-and-fade-in animation. The page listener
 * keeps positionItem and the counter text current. The save button uses positionItem to pick the
 * LocalFile whose URL is downloaded into a folder on external storage, and a single tap hides the
 * pager with the reverse animation.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPicView extends BaseActivity implements View.OnClickListener,MatrixImageView.OnSingleTapListener{

	public static ListPicView instance;
	TextView mCountView;
	ImageView mBackView;
	ImageView delete;
	View mHeaderBar;
	TheSunAlbumViewPager viewpager;
	TextView save;
	View pagerContainer;
	/**
	 * Holds one LocalFile per entry of listPic, in the same order, so a pager position indexes
	 * both. An entry whose building throws is skipped, which would shift later indexes.
	 */
	List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
	private String[] contextPics;
	private List<String> listPic = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail);
		App.getInstance().pushOneActivity(this);
		initView();
		initData();
	}

	private void initView() {
		instance = this;
		// getStringExtra gives null when "pics" is absent, so the extra is required. Arrays.asList
		// wraps the array in a fixed-size list.
		contextPics = convertStrToArray(getIntent().getStringExtra("pics"));
		listPic= Arrays.asList(contextPics);
		viewpager = (TheSunAlbumViewPager)findViewById(R.id.albumviewpager);
		mBackView =  (ImageView) findViewById(R.id.header_bar_photo_back);
		mCountView =  (TextView) findViewById(R.id.header_bar_photo_count);
		mHeaderBar =  findViewById(R.id.album_item_header_bar);
		delete = (ImageView)findViewById(R.id.header_bar_photo_delete);
		save = (TextView)findViewById(R.id.header_save);
		pagerContainer =  findViewById(R.id.pagerview);
		delete.setVisibility(View.GONE);
		save.setVisibility(View.VISIBLE);
		mHeaderBar.setBackgroundResource(R.color.white);
		save.setOnClickListener(this);  
		mBackView.setOnClickListener(this);
		mCountView.setOnClickListener(this);  

		viewpager.setOnPageChangeListener(pageChangeListener);
	}
	/**
	 * String.split drops trailing empty strings: "a.jpg,b.jpg," yields two entries, while
	 * "a.jpg,,b.jpg" keeps an empty middle entry.
	 */
	public static String[] convertStrToArray(String str){  
		return str.split(",");
	}

	private void initData() {

		for (int i=0;i<listPic.size();i++)
		{
			try {
				LocalImageHelper.LocalFile pic =new LocalImageHelper.LocalFile();
				// An entry that starts with "http" is used unchanged. Any other entry, such as
				// "a.jpg", becomes IMG_SERVE + "a.jpg" for the path, original and thumbnail URIs
				// alike.
				if(listPic.get(i).startsWith("http"))
				{
					pic.setPath(listPic.get(i));
					pic.setOriginalUri(listPic.get(i));
					pic.setThumbnailUri(listPic.get(i));
				}
				else
				{
					pic.setPath(NetworkConstants.IMG_SERVE+listPic.get(i));
					pic.setOriginalUri(NetworkConstants.IMG_SERVE + listPic.get(i));
					pic.setThumbnailUri(NetworkConstants.IMG_SERVE + listPic.get(i));
				}

				pictures.add(pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pagerContainer.setVisibility(View.VISIBLE);
		viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(listPic));
		// The "position" extra is 1-based: with 3 pictures and position 2, the pager opens at
		// index 1 and the counter reads "2/3".
		viewpager.setCurrentItem(getIntent().getIntExtra("position",0)-1);

		mCountView.setText(getIntent().getIntExtra("position",0)+"/"+listPic.size());
		//添加动画效果
		AnimationSet aniSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,pagerContainer.getWidth()/2,pagerContainer.getHeight()/2);
		scale.setDuration(200);
		aniSet.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
		alpha.setDuration(200);
		aniSet.addAnimation(alpha);
		pagerContainer.startAnimation(aniSet);

	}
	/**
	 * Index of the page last reported by onPageSelected, 0 until then; the save action reads it to
	 * pick from pictures.
	 */
	int positionItem;
	private ViewPager.OnPageChangeListener  pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			positionItem=position;

			if(viewpager.getAdapter()!=null){
				// Shows the 0-based page index plus one over the adapter's page count, so the
				// third page of five reads "3/5".
				mCountView.setText((position+1)+"/"+viewpager.getAdapter().getCount());
			}else{
				mCountView.setText("0/0");
			}
		}

		@Override
		public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	String folder = "";
	String imageName = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_photo_back:
			finish();
			break;
		case R.id.header_save:
			// Saves go under a fixed folder of the external storage root. A file of the same name
			// already there counts as saved, and nothing is downloaded.
			folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
			// getPath() holds the full image URL; the existence check and the target path are the
			// folder followed by its file name (the URL's last part).
			imageName = pictures.get(positionItem).getPath().substring(pictures.get(positionItem).getPath().lastIndexOf("/") + 1);
			if(FileUtil.checkFileExist(folder+imageName))
			{
				T.showLong(ListPicView.this, "已保存");
			}
			else
			{
				// The download and write run on a background thread; its outcome is told once the
				// save has ended.
				new Thread() {
					public void run() {
						super.run();
						try {

							// positionItem, folder and imageName are read when the thread runs. An
							// IOException from saveImageToSD ends in the failure message.
							ImageUtils.saveImageToSD(ListPicView.this, folder + imageName, pictures.get(positionItem).getPath(), imageName);
							saved("保存成功！");

						} catch (IOException e) {
							e.printStackTrace();
							saved("保存失败");
						}
					}
				}.start();
			}
			
			break;
		case R.id.header_bar_photo_count:
			finish();
			break;
		}
	}

	/** Tells the outcome of a save, on the main thread. */
	private void saved(final String message) {
		// runOnUiThread is needed because the caller is the download thread, and the toast has to
		// be shown from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				T.showLong(ListPicView.this, message);
			}
		});
	}

	@Override
	public void onSingleTap() {
		// The container is set to GONE before the animation starts. The scale runs from 1.0 to 0.9
		// and the alpha from 1 to 0 over 200 ms, the reverse of the opening animation in initData.
		pagerContainer.setVisibility(View.GONE);
		//添加动画效果
		AnimationSet aniSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,pagerContainer.getWidth()/2,pagerContainer.getHeight()/2);
		scale.setDuration(200);
		aniSet.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0.0f);
		alpha.setDuration(200);
		aniSet.addAnimation(alpha);
		pagerContainer.startAnimation(aniSet);
	}

}
