/*
 * Hands a downloaded APK file to whichever system app handles the package-archive MIME type,
 * normally the installer, through a VIEW intent built from a file Uri.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUpdateToolUtil {
    /**
     * 安装下载好的 apk
     */
    public static void installApkMain(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
