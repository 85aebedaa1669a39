package com.synerel.housekeeper.yms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture download and saving; both are called off the main thread.
 */
public class CameraFileUtil {

    /** The bitmap at that address, or null when it can't be had. */
    public static Bitmap returnBitMap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes a JPEG into the pictures folder, adds it to the gallery and says so in a toast. */
    public static void saveImageToGallery(final Context context, Bitmap bitmap) {
        String msg;
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "yms_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            msg = "图片已保存到相册";
        } catch (Exception e) {
            e.printStackTrace();
            msg = "图片保存失败";
        }
        final String text = msg;
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showShort(context, text));
    }
}
