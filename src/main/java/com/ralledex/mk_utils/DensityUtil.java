package com.ralledex.mk_utils;

import android.content.Context;

/**
 * 功能描述：尺寸换算
 */
public class DensityUtil {

	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
