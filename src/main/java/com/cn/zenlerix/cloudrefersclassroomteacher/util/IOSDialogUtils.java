/*
 * Shows AlertDialog confirmations whose buttons run caller callbacks. The two-button dialogs share
 * one builder: showIOSDialog passes a null cancel callback to showSelectUpdateMainIOSDialog, so
 * its cancel button only dismisses. showIOSToastDialog has a single confirm button and is not
 * cancelable, so the back key and outside touches cannot close it and the user must confirm.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;

/**
 * 确认对话框
 */
public class IOSDialogUtils {

    /**
     * Run when the confirm button is pressed; AlertDialog dismisses itself after the listener
     * returns.
     */
    public interface OnClickIOSDialog {
        void whatTodoWhenClick();
    }

    public interface OnClickCancel {
        void clickCancel();
    }

    /**
     * 确定 + 取消
     */
    public static void showIOSDialog(Activity activity, OnClickIOSDialog onClick, String msg) {
        // With a null cancel callback the negative button only dismisses the dialog.
        showSelectUpdateMainIOSDialog(activity, onClick, null, msg);
    }

    /**
     * 只有确定，不可取消（强制升级）
     */
    public static void showIOSToastDialog(Activity activity, final OnClickIOSDialog onClick, String msg) {
        // Not cancelable, so the back key and outside touches do nothing and confirm is the only
        // way out.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClick.whatTodoWhenClick();
                    }
                })
                .show();
    }

    /**
     * 确定 + 取消，取消时回调
     */
    public static void showSelectUpdateMainIOSDialog(Activity activity, final OnClickIOSDialog onClick,
                                                     final OnClickCancel onCancel, String msg) {
        // Cancelable by default, so the back key or an outside touch dismisses it without calling
        // either callback.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClick.whatTodoWhenClick();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check lets showIOSDialog reuse this builder without a cancel
                        // callback.
                        if (onCancel != null) {
                            onCancel.clickCancel();
                        }
                    }
                })
                .show();
    }
}
