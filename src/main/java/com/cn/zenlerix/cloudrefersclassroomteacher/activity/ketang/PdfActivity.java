/*
 * Shows the PDF named by the "url" extra in three steps. downloadPdf saves it to the cache
 * directory with xUtils, renderPdf turns each page into a Bitmap on a worker thread, and
 * handleMessage, run through mUIHandler, stacks the bitmaps as ImageViews. A failed download and a
 * failed render both end in a FAIL message and the no-data toast.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看PDF资源：下载后逐页绘制
 */
public class PdfActivity extends BaseActivity {

    /**
     * The "what" code for failures; handleMessage compares it with OK to choose between showing
     * pages and the no-data toast.
     */
    private static final int FAIL = 10013;

    private LinearLayout layoutPages;
    private String url;
    private String title;
    /**
     * Filled by the render thread and read only in the OK branch of handleMessage.
     */
    private List<Bitmap> pages = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initNavigationBack(title);
        layoutPages = (LinearLayout) findViewById(R.id.layout_pdf_pages);
        downloadPdf();
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        if (msg.what == OK) {
            for (Bitmap page : pages) {
                ImageView imageView = new ImageView(this);
                // Lets the view take the bitmap's aspect ratio, so each page fills the width at
                // its own height.
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(page);
                layoutPages.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else if (msg.what == FAIL) {
            showToast(getString(R.string.no_data));
        }
        super.handleMessage(msg);
    }

    /**
     * 下载PDF到缓存目录
     */
    private void downloadPdf() {
        showLoadingView();
        RequestParams params = new RequestParams(url);
        // The file name comes from the URL's hash, so reopening the same URL writes to the same
        // cache file; the hash may be negative, giving names such as pdf_-42.pdf.
        params.setSaveFilePath(new File(getCacheDir(), "pdf_" + url.hashCode() + ".pdf").getAbsolutePath());
        // Downloads the whole file each time instead of continuing a partial one left at that
        // path.
        params.setAutoResume(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                renderPdf(file);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                mUIHandler.sendEmptyMessage(FAIL);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 在子线程中绘制每一页
     */
    private void renderPdf(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // PdfBox-Android needs its resources loaded before a document is opened.
                    PDFBoxResourceLoader.init(getApplicationContext());
                    PDDocument document = PDDocument.load(file);
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        pages.add(renderer.renderImage(i));
                    }
                    document.close();
                    // A document with zero pages is reported as a failure rather than as an empty
                    // screen.
                    mUIHandler.sendEmptyMessage(pages.isEmpty() ? FAIL : OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    mUIHandler.sendEmptyMessage(FAIL);
                }
            }
        }).start();
    }
}
