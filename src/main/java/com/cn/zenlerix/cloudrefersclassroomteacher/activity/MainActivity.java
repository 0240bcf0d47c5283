/*
 * Hosts MainFragment as its screen and, at start, checks the server for a newer APK version.
 * update() sends a DES-encrypted GET request, decrypts the reply and stores the APK fields. It
 * then picks one of three update styles. Each style ends by sending message 100 to the handler,
 * which downloads the file with xUtils into /sdcard and installs it. Progress goes to notification
 * 102 in optional mode or to a progress dialog in forced mode. The shared-preference "isBack" flag
 * decides whether the back key in that dialog may finish the activity; elsewhere, back needs a
 * double press to exit.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.zenlerix.cloudrefersclassroomteacher.ApiConst;
import com.cn.zenlerix.cloudrefersclassroomteacher.Constants;
import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragmentActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ActUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.ApkUpdateToolUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.DESUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.IOSDialogUtils;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.VolleyErrorUtiles;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CommenToast;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.ZJSharedPrefsManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Extra key under which newIntent stores the start marker.
     */
    public static final String START = "START";
    /**
     * Time of the last accepted back press; starting at 0 makes the first press always fall into
     * the toast branch of exit().
     */
    private long exitTime= 0;
    /**
     * Assigned only in showDownloadDialog; the forced path always shows that dialog before message
     * 100, so the forced-mode callbacks find it set.
     */
    ProgressBar progressBar;
    Dialog downloadDialog;
    /**
     * Created in onCreate before update() runs, because the response callbacks, the handler and
     * the dialog key listener all read it.
     */
    private ZJSharedPrefsManager zjSharedPrefsManager;
    /**
     * Builds the launch intent and tags it with the given start value under START.
     */
    public static Intent newIntent(Activity activity, String start) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(START, start);
        return intent;
    }

    @Override
    protected Fragment onCreateFragment() {
        return new MainFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zjSharedPrefsManager = new ZJSharedPrefsManager(this);
        // The update check runs on every creation of the activity, so a recreated activity asks
        // the server again.
        initService();
        update();
    }


    /**
     * Created as a field on the UI thread, so the download started by message 100 begins on the
     * main looper whichever callback sent the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg.what == 100){
                // apkUrl stays "" until update() has parsed a successful reply, so a stray message
                // 100 starts no download.
                if(!apkUrl.equals("")){
                    // 显示通知栏
                    initNotify();
                    // 执行下载操作
                    HttpUtils http = new HttpUtils();
                    // apkName holds only a file name, because update() strips any path, so the APK
                    // always lands directly under /sdcard.
                    http.download(apkUrl, "/sdcard/"+apkName,
                            true, true, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }
                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                    // 格式转换
                                    int rawProgress = (int)(100 * current / total);
                                    // 按升级方式显示进度
                                    if(apkUpdateStyle.equals(installApkNoForce)){
                                        // 非强制更新
                                        // 在通知栏显示下载进度
                                        mBuilder.setContentTitle("正在下载")
                                                .setContentText("进度:")
                                                .setTicker("开始下载");
                                        mBuilder.setProgress(100, rawProgress, false);
                                        // Uses the same id 102 that clearNotify removes on success
                                        // or failure.
                                        mNotificationManager.notify(102, mBuilder.build());
                                    }else if(apkUpdateStyle.equals(installApkForce)){
                                        // 强制更新
                                        progressBar.setProgress(rawProgress);
                                        // Keeps isBack empty while bytes arrive, so the back key
                                        // in the download dialog does nothing mid-download.
                                        zjSharedPrefsManager.setIsBack("");
                                    }
                                }
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // 下载完成，进行安装
                                    ApkUpdateToolUtil.installApkMain(MainActivity.this, responseInfo.result);
                                    // 消除通知栏
                                    clearNotify(102);
                                    // In forced mode, "success" lets the next back press in the
                                    // dialog finish the activity.
                                    if(apkUpdateStyle.equals(installApkForce)){
                                        // 强制更新
                                        zjSharedPrefsManager.setIsBack("success");
                                    }


                                }
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // When the downloader reports the file as already complete,
                                    // the existing /sdcard copy is opened with the APK MIME type
                                    // instead of failing.
                                    if("maybe the file has downloaded completely".equals(msg)){
                                        // 直接安装
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(new File("/sdcard/"+apkName)),
                                                "application/vnd.android.package-archive");
                                        startActivity(intent);
                                        // The bar is filled, but isBack is reset to "", so back
                                        // stays blocked in this branch, unlike onSuccess.
                                        if(apkUpdateStyle.equals(installApkForce)) {
                                            // 强制更新
                                            progressBar.setProgress(100);
                                            zjSharedPrefsManager.setIsBack("");
                                        }
                                    } else {
                                        // 下载失败：提示并消除通知栏；强制更新时返回键可退出
                                        clearNotify(102);
                                        CommenToast.showShot(MainActivity.this, "下载失败");
                                        if(apkUpdateStyle.equals(installApkForce)) {
                                            zjSharedPrefsManager.setIsBack("success");
                                        }
                                    }
                                }
                            });
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The next five fields are filled from the server reply in update() and read later by the
     * handler's download callbacks.
     */
    private String apkVersionCode = "";
    private String apkName = "";
    private String apkUrl = "";
    private String apkUpdateStyle = "";
    private String content = "";
    /**
     * The three update styles as the string codes the server sends in apkUpdateStyle; any other
     * value starts nothing.
     */
    private String installApkSilence = "1";
    private String installApkForce = "2";
    private String installApkNoForce = "3";
    /**
     * Appends the encrypted request JSON to ApiConst.APK_UPDATE through paraRep and sends it as a
     * GET on the shared Volley queue.
     */
    private void update() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.APK_UPDATE + paraRep(DESUtil.encode("YOUR_DES_KEY_HERE",
                        JsonParamUtil.getApkUpdate(getString(R.string.update_id)))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply arrives encrypted and is decoded with the same key before it
                        // is parsed as JSON.
                        response = DESUtil.decode("YOUR_DES_KEY_HERE", response);
                        try {
                            JSONObject objectData = new JSONObject(response);
                            String code = objectData.get("code").toString();
                            String msg = objectData.get("msg").toString();
                            // Only code "00" is acted on; any other code leaves the fields
                            // unchanged and shows nothing.
                            if (code.equals("00")) {
                                JSONObject jsonResult = objectData.getJSONObject("data");
                                apkVersionCode = jsonResult.getString("apkVersionCode");
                                // new File(...).getName() keeps only the last path segment; for
                                // example, "apk/teacher.apk" becomes "teacher.apk".
                                apkName = new File(jsonResult.getString("apkName")).getName();
                                apkUrl = jsonResult.getString("apkUrl");
                                apkUpdateStyle = jsonResult.getString("apkUpdateStyle");
                                content = jsonResult.getString("content");
                                // Compares version codes as integers: a server value of 12 against
                                // an installed 11 continues, while equal values do nothing.
                                if(Integer.parseInt(apkVersionCode) > MainApplication.getVersionCode(MainActivity.this)){
                                    // 判断升级方式
                                    if(apkUpdateStyle.equals(installApkSilence)){
                                        // 1 静默安装(无下载界面)
                                        handler.sendEmptyMessage(100);
                                    } else if(apkUpdateStyle.equals(installApkForce)){
                                        // 2 强制升级
                                        IOSDialogUtils.showIOSToastDialog(MainActivity.this,
                                                new IOSDialogUtils.OnClickIOSDialog() {
                                                    @Override
                                                    public void whatTodoWhenClick() {
                                                        // 显示下载弹框
                                                        showDownloadDialog();
                                                        handler.sendEmptyMessage(100);
                                                    }
                                                }, "有新版本是否需要更新！\n" + content);
                                    } else if(apkUpdateStyle.equals(installApkNoForce)){
                                        // 3 不强制升级，用户未取消过时才提示
                                        if(zjSharedPrefsManager.getUpdate().equals("") && Integer.parseInt(apkVersionCode) > MainApplication.getVersionCode(MainActivity.this)) {
                                            IOSDialogUtils.showSelectUpdateMainIOSDialog(MainActivity.this,
                                                    new IOSDialogUtils.OnClickIOSDialog() {
                                                        @Override
                                                        public void whatTodoWhenClick() {
                                                            handler.sendEmptyMessage(100);
                                                        }
                                                    }, new IOSDialogUtils.OnClickCancel() {
                                                        @Override
                                                        public void clickCancel() {
                                                            zjSharedPrefsManager.setUpdate("is");
                                                        }
                                                    }, "有新版本是否需要更新！\n" + content);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and no update is offered.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are shown to the user as a toast.
                VolleyErrorUtiles.toastError(MainActivity.this, volleyError);
            }
        });
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }
    /**
     * Builds the forced-update progress dialog: no title, not dismissible by an outside touch, a
     * transparent background and the softupdate_progress layout.
     */
    private void showDownloadDialog() {
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.show();
        // The key listener intercepts back so that this dialog cannot be dismissed while the flag
        // forbids it.
        downloadDialog.setOnKeyListener(keylistener);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        downloadDialog.getWindow().setContentView(R.layout.softupdate_progress);
        progressBar = (ProgressBar) downloadDialog.getWindow().findViewById(R.id.progressbar);
    }

    /**
     * Exits on a double press: a press more than Constants.TIME_EXIT ms after the last one shows a
     * toast and records the time. A press within that window finishes all tracked activities and
     * ends the process.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > Constants.TIME_EXIT) {
            CommenToast.showShot(this, getString(R.string.tip_exit));
            exitTime = System.currentTimeMillis();
        } else {
            ActUtil.finishAll();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events from a held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Consumes every first back press in the download dialog. It finishes the activity only while
     * the dialog is showing and isBack is "success".
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if(downloadDialog.isShowing() && zjSharedPrefsManager.getIsBack().equals("success")){
                    finish();
                }
                return true;
            }
            // Keys other than back pass through to the dialog.
            return false;
        }
    };
}
