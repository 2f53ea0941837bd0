/*
 * Shows short toasts, doing nothing for a null context and replacing empty text with a message
 * naming the context's class; the error helpers pass fixed string resources through showToast.
 */
package com.ralledex.mk_utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 功能描述：短Toast
 */

public class ToastUtil {

	public static synchronized void showToast(Context context, String toastText) {

		if(context != null) {
			if(TextUtils.isEmpty(toastText)){
				toastText = context.getClass().getSimpleName() + ":空字符串错误";
			}
			Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 系统功能异常
	 */
	public static synchronized void showFunctionError(Context context){
		// getString runs before showToast's null check, so context must not be null here.
		showToast(context, context.getString(R.string.toast_function_error));
	}

	/**
	 * 无网络
	 */
	public static synchronized void showNetworkError(Context context){
		showToast(context, context.getString(R.string.toast_network_error));
	}

	/**
	 * 数据错误
	 */
	public static synchronized void showDataError(Context context){
		showToast(context, context.getString(R.string.toast_data_error));
	}
}
