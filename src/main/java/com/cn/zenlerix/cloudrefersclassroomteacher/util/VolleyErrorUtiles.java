package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.CommenToast;

/**
 * 处理网络错误
 */
public class VolleyErrorUtiles {
	public static void toastError(Activity context,VolleyError Error){
		// 取错误类的简单类名
		String name = Error.getClass().toString();
		// Class.toString() yields "class " plus the full name. Cutting after the last dot leaves
		// the simple name, e.g. "...volley.ServerError" gives "ServerError".
		int pos = name.lastIndexOf(".");
		String b = name.substring(pos + 1);
		if (b.equals("NoConnectionError")) {
			CommenToast.show(context, "请检查您的网络设置", 0);
		} else if (b.equals("ServerError")) {
			CommenToast.show(context, "找不到服务器！", 0);
		}
	}
	
	public static String toastError(VolleyError Error){
		// 取错误类的简单类名
		String name = Error.getClass().toString();
		int pos = name.lastIndexOf(".");
		String b = name.substring(pos + 1);
		if (b.equals("NoConnectionError")) {
			return "请检查您的网络设置";
		} else if (b.equals("ServerError")) {
			return "找不到服务器！";
		}
		// Any other error class, including differently named subclasses, gives an empty message.
		return "";
	}
}
