/*
 * Plays one video in a VideoView with the system media controls, starting only on a tap on the
 * cover. onCreate sets the title, the video source resolved by fullPath, the completion listener
 * and the cover picture. The cover's click hides it and starts playback, and completion shows it
 * again so it can be tapped again. onPause pauses the video whenever the screen leaves the
 * foreground.
 */
package com.privavo.spokesman.module.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.NetworkConstants;

/**
 * Plays the "url" video. The "image" cover lies over it until it is tapped, and again at the end.
 */
public class VideoPlay extends BaseActivity {

    private VideoView videoView;
    private ImageView iv_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        setTitleImg(0, getIntent().getStringExtra("title"), 0);
        videoView = (VideoView) findViewById(R.id.video_view);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        videoView.setMediaController(new MediaController(this));
        // setVideoURI only loads the source; nothing plays until start is called from the cover's
        // click.
        videoView.setVideoURI(Uri.parse(fullPath(getIntent().getStringExtra("url"))));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_cover.setVisibility(View.VISIBLE);
            }
        });
        String image = getIntent().getStringExtra("image");
        if (image != null && image.length() > 0) {
            // With no image extra, the cover keeps the layout's picture but still waits for its
            // tap.
            ImageLoader.getInstance().displayImage(fullPath(image), iv_cover, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
        }
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_cover.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    /**
     * A path without "http" is on the picture server.
     */
    static String fullPath(String path) {
        // The check is a plain prefix match, so https links pass through too, and no separator is
        // added between IMG_SERVE and the path.
        return path.startsWith("http") ? path : NetworkConstants.IMG_SERVE + path;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
