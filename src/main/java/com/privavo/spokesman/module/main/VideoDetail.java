/*
 * Adds a playable cover to the lesson detail once GraphicDetail's answer arrives. The base class
 * handles the answer first; then, for GET_DETAIL with a video path, the cover is shown, loaded
 * through VideoPlay.fullPath and wired to open VideoPlay.
 */
package com.privavo.spokesman.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.module.main.bean.LessonDetailBean;

/**
 * A video lesson: as GraphicDetail, with the video's cover on top; a tap plays it in VideoPlay.
 */
public class VideoDetail extends GraphicDetail {

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        if (flag == GET_DETAIL) {
            final LessonDetailBean bean = (LessonDetailBean) result;
            // Without a video path the cover is left as the layout has it, and the page stays a
            // plain lesson.
            if (bean.getVideoPath() == null || bean.getVideoPath().length() == 0) {
                return;
            }
            ImageView iv_cover = (ImageView) findViewById(R.id.iv_cover);
            iv_cover.setVisibility(View.VISIBLE);
            // A missing picture becomes an empty string, so no image is loaded and VideoPlay gets
            // an empty cover.
            final String image = bean.getPic() == null ? "" : bean.getPic();
            if (image.length() > 0) {
                ImageLoader.getInstance().displayImage(VideoPlay.fullPath(image), iv_cover, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
            }
            iv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is sent raw; VideoPlay resolves it with fullPath itself.
                    startActivity(new Intent(VideoDetail.this, VideoPlay.class).putExtra("title", getIntent().getStringExtra("name"))
                            .putExtra("url", bean.getVideoPath()).putExtra("image", image));
                }
            });
        }
    }
}
