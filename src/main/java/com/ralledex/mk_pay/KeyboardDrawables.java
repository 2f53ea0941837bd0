package com.ralledex.mk_pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 功能描述：键盘按键背景
 */
public class KeyboardDrawables {

	/**
	 * Background of the keys that are not digits: grey, darker while pressed.
	 */
	public static Drawable getSpecialKeyBackground(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#BDBDBD")));
		drawable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#E0E0E0")));
		return drawable;
	}
}
