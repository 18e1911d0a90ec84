// Stand-in for the yanzhenjie Album picker: opens Android's image picker and returns the picked files' paths.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Album {
    private static Context context;
    private static int limit;

    /** The colours are the picker's own look; Android's picker has its own. */
    public static void startAlbum(Activity activity, int requestCode, int limit, int toolbarColor, int statusBarColor) {
        Album.context = activity.getApplicationContext();
        Album.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Paths of the picked pictures (at most the limit asked), from file: or MediaStore content: Uris. */
    public static List<String> parseResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = path(uri);
            if (path != null && paths.size() < limit) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
