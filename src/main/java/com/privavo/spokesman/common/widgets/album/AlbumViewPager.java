package com.privavo.spokesman.common.widgets.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.privavo.spokesman.common.data.mode.NetworkConstants;

import java.util.List;

/**
 * Full-screen pager of pictures, one page per local path, URL or server path (put after IMG_SERVE).
 * A single tap on a page is passed to the hosting Activity when it implements MatrixImageView.OnSingleTapListener.
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class LocalViewPagerAdapter extends PagerAdapter {
        private final List<String> paths;

        /** The list is kept, not copied, so removals show after notifyDataSetChanged. */
        public LocalViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(getContext());
            if (getContext() instanceof MatrixImageView.OnSingleTapListener) {
                image.setOnSingleTapListener((MatrixImageView.OnSingleTapListener) getContext());
            }
            String path = paths.get(position);
            Glide.with(getContext()).load(path.startsWith("http") || path.startsWith("/") ? path : NetworkConstants.IMG_SERVE + path).into(image);
            container.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** Rebuilds every page on notifyDataSetChanged, since a deleted picture shifts the rest. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
