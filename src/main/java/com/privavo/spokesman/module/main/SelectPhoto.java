/*
 * Lets the user take one photo with the camera or pick up to a caller-given number of pictures
 * from the album, then returns the chosen file paths to the calling activity. onCreate reads the
 * intent extras and may open the album at once. onClick records the chosen source in get_type and
 * launches the camera or the album. onActivityResult accepts a result only when its request code
 * matches get_type, puts the paths in a "list" extra next to the "type" extra, and finishes. The
 * camera path is shared through the LocalImageHelper singleton: setCameraImgPath runs before
 * capture and getCameraImgPath reads it back afterwards.
 */
package com.privavo.spokesman.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.utils.BitmapUtil;
import com.privavo.spokesman.common.utils.FileUtils;
import com.privavo.spokesman.common.utils.StringUtils;
import com.privavo.spokesman.common.utils.T;
import com.privavo.spokesman.common.widgets.album.LocalImageHelper;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhoto extends Activity implements View.OnClickListener {

    /**
     * Extra key under which the video branch of onActivityResult returns the "entity" it received.
     */
    public static final String KEY_VIDEO_ENTITY = "key_photo_path";

    /**
     * Request code matched, together with get_type 6, by the video branch of onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_VIDEO = 0x06;

    private TextView select_video;//视频

    private TextView select_from_take;//照相
    private TextView select_from_pick;//相册
    private TextView select_cancel;//取消
    private LinearLayout select_photo_layout;//相册
    /**
     * The album request code is 0, the same as the default value of get_type, so an album opened
     * from onCreate without a click still passes the check in onActivityResult.
     */
    private static final int SELECT_PIC_BY_PICK_PHOTO = 0;
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;

    private String type;
    private int num = 1;
    /**
     * Source of the last launch: 0 for album, 1 for camera. onActivityResult compares it with the
     * request code so that only the matching result is handled.
     */
    private int get_type;
    private String single;//为 pick 时直接打开相册

    // 存放照片的文件夹
    private String mFileName;
    /**
     * Folder of the file helper, ending in a separator so a file name can be appended directly.
     */
    private String mFilePath;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化数据
        FileUtils.init();
        mFilePath = FileUtils.getFileDir() + File.separator;
        setContentView(R.layout.update_delect_photo);
        getWindow().setBackgroundDrawableResource(R.color.progress);
        select_video = (TextView) findViewById(R.id.select_video);
        select_from_take = (TextView) findViewById(R.id.select_from_take);
        select_from_pick = (TextView) findViewById(R.id.select_from_pick);
        select_cancel = (TextView) findViewById(R.id.select_cancel);
        select_photo_layout = (LinearLayout) findViewById(R.id.select_photo_layout);
        select_video.setOnClickListener(this);
        select_from_take.setOnClickListener(this);
        select_cancel.setOnClickListener(this);
        select_from_pick.setOnClickListener(this);
        // The caller's limit of pictures, one when it gives none; the album takes it.
        num = getIntent().getIntExtra("num", 1);
        single = getIntent().getStringExtra("single");
        // With "single" equal to "pick", the album opens immediately and the button layout is
        // hidden, so only the album is shown.
        if (single != null) {
            if ("pick".equals(single)) {
                openPhotos(this, SELECT_PIC_BY_PICK_PHOTO);
                select_photo_layout.setVisibility(View.GONE);
            }
        }
        // Read after the direct album launch, so that flow returns the caller's own "type". The
        // button handlers overwrite it with "1".
        type = getIntent().getStringExtra("type");
        select_video.setVisibility(View.GONE);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 初始化VIEW
        select_video.setFocusable(true);
        select_video.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_from_take:
                // Both photo sources report type "1" back to the caller.
                type = "1";
                get_type = 1;
                takePhoto();
                break;
            case R.id.select_from_pick:
                type = "1";
                get_type = 0;
                openPhotos(this, SELECT_PIC_BY_PICK_PHOTO);
                break;
            case R.id.select_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    public void openPhotos(Activity activity, final int requestCode) {


        int mainColor = ContextCompat.getColor(this, R.color.project_main_color);
        int statusBarColor = ContextCompat.getColor(this, R.color.project_main_color);
        // The album uses num as its selection limit and passes requestCode back to
        // onActivityResult. The same color resource tints both the toolbar and the status bar.
        Album.startAlbum(this, requestCode, num, mainColor, statusBarColor);
    }

    private void takePhoto() {
        int sysVersion = android.os.Build.VERSION.SDK_INT;
        if (sysVersion >= Build.VERSION_CODES.N) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Storing the path in the helper lets onActivityResult find the captured file
                // later.
                String path = LocalImageHelper.getInstance().setCameraImgPath();
                File in = new File(path);
                if (this == null)
                    return;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri contentUri = FileUtils.getUriForFile(this, in);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
            } else {
                T.showLong(this, "没有SD卡");
            }
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                startTakePhoto();
            } else {
                T.showLong(this, "没有SD卡");
            }

        }
    }


    private void startTakePhoto() {
        String path = LocalImageHelper.getInstance().setCameraImgPath();
        File in = new File(path);
        // An empty path from the helper stops the launch with a toast.
        if (StringUtils.isEmpty(path)) {
            T.showLong(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uri = Uri.fromFile(in);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, closes the screen without setResult, so the
        // caller receives RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PIC_BY_PICK_PHOTO && get_type == 0) {
                List<String> mPathList = Album.parseResult(data);
                Intent intent = new Intent();
                intent.putExtra("type", type);
                // The cast requires Album.parseResult to return an ArrayList.
                intent.putStringArrayListExtra("list", (ArrayList<String>) mPathList);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && get_type == 1) {
                // The path comes from the same helper value set before capture. It is added to the
                // list first, but an empty path returns with a toast and leaves the screen open.
                String path = LocalImageHelper.getInstance().getCameraImgPath();
                List<String> mPathList = new ArrayList<>();
                mPathList.add(path);
                if (StringUtils.isEmpty(path)) {
                    T.showLong(this, "图片未获取");
                    return;
                }
                final File photo = new File(path);
                // The photo is also registered in the helper as a checked LocalFile with its
                // rotation from BitmapUtil, and the helper's result flag is set, so code that
                // reads the helper sees the new picture.
                if (photo.exists()) {
                    Uri uri = Uri.fromFile(photo);
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    localFile.setThumbnailUri(uri.toString());
                    localFile.setOriginalUri(uri.toString());
                    localFile.setPath(uri.getPath());
                    int degree = BitmapUtil.getBitmapDegree(localFile);
                    localFile.setOrientation(degree);
                    LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                    LocalImageHelper.getInstance().setResultOk(true);

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("list", (ArrayList<String>) mPathList);
                    intent.putExtra("type", type);
                    setResult(RESULT_OK, intent);

                    // The result is already set, so the 1000 ms delay only postpones closing the
                    // screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    T.showLong(this, "图片未获取");
                }
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && get_type == 6) {
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_VIDEO_ENTITY, data.getSerializableExtra("entity"));
                    intent.putExtra("type", type);
                    setResult(200, intent);
                    finish();
                }
            }
        } else {
            finish();
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
