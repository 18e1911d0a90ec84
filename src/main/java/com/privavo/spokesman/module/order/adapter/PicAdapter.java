/*
 * Shows chosen local photos as fixed-size square tiles in a RecyclerView and loads each file path
 * with Glide. Callers fill the public photoList or use the addPhoto and removePhoto methods, which
 * change the list and send the matching change notifications. The item count is capped at five, so
 * any further entries stay in the list but are not shown. Row taps are handled through the
 * BaseRecyclerAdapter listener that each bind passes to the holder.
 */
package com.privavo.spokesman.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.App;
import com.privavo.spokesman.common.base.adapter.BaseHolder;
import com.privavo.spokesman.common.base.adapter.BaseRecyclerAdapter;
import com.privavo.spokesman.common.utils.DipToPx;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseRecyclerAdapter {

	private static final int column = 4;

	public List<LocalImageHelper.LocalFile> photoList = new ArrayList<>();
	ImageLoader imageloader = ImageLoader.getInstance();

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	private Context mContext;

	public PicAdapter(Context context) {
		this.mContext = context;

	}

	public List<LocalImageHelper.LocalFile> getList() {
		return photoList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
		// The view is inflated without a parent, so the layout's root size parameters are dropped.
		// The next line sets full width and wrapped height explicitly.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.unitary_update_the_sun_pic_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		return new PhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final PhotoHolder photoHolder = (PhotoHolder) holder;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoHolder.add_advert_phote_image
				.getLayoutParams();
		// Three tiles fit across the display width less 60dp. If 60dp converts to 180px on a
		// 1080px-wide display, each tile is (1080 - 180) / 3 = 300px, and the height is set equal
		// to make it square.
		layoutParams.width =
                (App.getInstance().getDisplayWidth() - DipToPx.dip2px(mContext, 60F)) / 3;
		layoutParams.height = layoutParams.width;
		// Positions 0 and 1 of each group of three get a 10dp right margin, and position 2 gets
		// none.
		if ((position) % 3 != 2) {
			layoutParams.rightMargin = DipToPx.dip2px(mContext, 10);
		}
		// The bottom margin is skipped only at position photoList.size() / 3. With 5 photos that
		// is position 1, and every other position gets 10dp.
		if (position != photoList.size() / 3) {
			layoutParams.bottomMargin = DipToPx.dip2px(mContext, 10);
		}
		photoHolder.add_advert_phote_image.setLayoutParams(layoutParams);
		Glide.with(mContext)
				.load(photoList.get(position).getPath())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(photoHolder.add_advert_phote_image);
		// Gives the holder its position and the listener inherited from BaseRecyclerAdapter on
		// every bind.
		photoHolder.setPosition(position);
		photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);

	}

	@Override
	public int getItemCount() {
		// Caps the visible count at five. With seven entries, only indexes 0 to 4 are bound.
		if (photoList.size() > 5) {
			return 5;
		} else {
			return photoList.size();
		}

	}

	/**
	 * Appends an empty LocalFile and reports it at the old size. From size 2, the new entry is at
	 * index 2.
	 */
	public void addPhoto() {
		int size = photoList.size();
		photoList.add(new LocalImageHelper.LocalFile());
		notifyItemInserted(size);
		notifyItemRangeChanged(size, getItemCount());
	}

	/**
	 * Inserts just before the current last entry, so that entry stays last. [a, b] becomes [a,
	 * file, b]. On an empty list the index is -1, and add throws IndexOutOfBoundsException.
	 */
	public void addPhoto(LocalImageHelper.LocalFile localFile) {
		int size = photoList.size();
		photoList.add(size - 1, localFile);
		notifyItemInserted(size - 1);
		notifyItemRangeChanged(size, getItemCount());
	}

	/**
	 * The index must be within photoList. The closing notifyDataSetChanged rebinds every row after
	 * the finer-grained notices.
	 */
	public void removePhoto(int index) {
		photoList.remove(index);

		notifyItemRemoved(index);
		notifyItemRangeChanged(index, getItemCount());

		notifyDataSetChanged();
	}

	private class PhotoHolder extends BaseHolder {

		private ImageView add_advert_phote_image;

		public PhotoHolder(View view) {
			super(view);
			add_advert_phote_image = (ImageView) view
					.findViewById(R.id.add_advert_phote_image);
			root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		}

		@Override
		public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
			// This holder supplies no listener of its own.
			return null;
		}
	}


}
