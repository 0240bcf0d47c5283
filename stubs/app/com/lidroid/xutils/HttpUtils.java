/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no package registry reached here serves.
 * Only the download call the app makes: a real HTTP download into the given file on a background
 * thread, with callbacks on the main thread. autoResume resumes a file already there with a Range
 * request; a 416 answer fails with "maybe the file has downloaded completely", as xUtils 2 does.
 * autoRename (renaming after the server's Content-Disposition) is not done.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, new File(target), autoResume, callBack);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        }).start();
    }

    private void fetch(String url, final File file, boolean autoResume, final RequestCallBack<File> callBack)
            throws IOException {
        file.getParentFile().mkdirs();
        long start = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416) {
            String msg = "maybe the file has downloaded completely";
            fail(callBack, new HttpException(code, msg), msg);
            return;
        }
        if (code >= 300) {
            fail(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
            return;
        }
        boolean append = code == 206;
        final long total = conn.getContentLength() + (append ? start : 0);
        long current = append ? start : 0;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                final long loaded = current;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, loaded, false);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<File>(file));
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
