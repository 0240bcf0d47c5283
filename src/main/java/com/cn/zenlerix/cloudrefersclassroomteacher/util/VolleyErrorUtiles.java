/*
 * Picks a message for a Volley error by its simple class name. NoConnectionError and ServerError
 * each get a fixed text, shown as a toast or returned as a string. Any other error class shows
 * nothing or yields an empty string.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CommenToast;

/**
 * 处理网络错误
 */
public class VolleyErrorUtiles {
	public static void toastError(Activity context,VolleyError error){
		// 取错误类的简单类名
		String name = error.getClass().toString();
		int pos = name.lastIndexOf(".");
		// For example, "class com.android.volley.ServerError" is cut after its last dot, giving
		// "ServerError".
		String simpleName = name.substring(pos + 1);
		if (simpleName.equals("NoConnectionError")) {
			CommenToast.show(context, "请检查您的网络设置", Toast.LENGTH_SHORT);
		} else if (simpleName.equals("ServerError")) {
			CommenToast.show(context, "找不到服务器！", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * This variant returns the same texts instead of showing them, so it needs no Activity.
	 */
	public static String toastError(VolleyError error){
		// 取错误类的简单类名
		String name = error.getClass().toString();
		int pos = name.lastIndexOf(".");
		String simpleName = name.substring(pos + 1);
		if (simpleName.equals("NoConnectionError")) {
			return "请检查您的网络设置";
		} else if (simpleName.equals("ServerError")) {
			return "找不到服务器！";
		}
		return "";
	}
}
