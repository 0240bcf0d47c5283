/*
 * Collects the activity request codes, the screen metrics and the cache paths on external storage.
 * WINDOW_WIDHT, WINDOW_HEIGHT and DPI stay 0 until getWindowSize has run with an Activity.
 * getImgDir creates the image cache folder on demand before returning its path.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 常量集
 */
public class Constants {
    /** 拍照 */
    public final static int IMAGE_REQUEST_CODE = 0;
    /**
     * The three request codes differ (0, 1, 2), so onActivityResult can tell the gallery, camera
     * and crop results apart.
     */
    public final static int CAMERA_REQUEST_CODE = 1;
    public final static int CROP_REQUEST_CODE = 2;

    /** 屏幕宽度 */
    public static int WINDOW_WIDHT = 0;
    /** 屏幕高度 */
    public static int WINDOW_HEIGHT = 0;
    /** 屏幕DPI */
    public static int DPI = 0;

    /** 广告图名称 */
    public static final String IMG_ADS = "advert.jpg";

    /** SDCard路径 */
    public static final String SD_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /** 缓存目录 */
    public static final String BASE_CACHE_DIR = SD_DIR + File.separator + "wallone" + File.separator;

    /**
     * Image and audio caches are subfolders of BASE_CACHE_DIR, and each path ends with a separator
     * so file names can be appended directly.
     */
    public static final String IMG_CACHE_DIR = BASE_CACHE_DIR + "image" + File.separator;

    public static final String AUDIO_CACHE_DIR = BASE_CACHE_DIR + "audio" + File.separator;

    /**
     * 2 * 1000 = 2000 milliseconds.
     */
    public static final long TIME_EXIT = 2 * 1000;

    /**
     * 获取窗口屏幕大小信息
     */
    @SuppressWarnings("deprecation")
    public static void getWindowSize(Activity context) {

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place; the three static fields below are copied from it.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DPI = dm.densityDpi;
        WINDOW_WIDHT = dm.widthPixels;
        WINDOW_HEIGHT = dm.heightPixels;
    }

    /**
     * 获取存放图片的文件夹
     */
    public static String getImgDir() {
        File dir = new File(IMG_CACHE_DIR);
        if (!dir.exists()) {
            // mkdirs creates the base folder and the image folder in one call; its result is not
            // checked, and the path is returned either way.
            dir.mkdirs();
        }
        return IMG_CACHE_DIR;
    }
}
