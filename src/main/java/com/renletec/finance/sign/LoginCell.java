/*
 * Login reply parsed by Gson; the server's exist_mark value lands in the field extra.
 */
package com.renletec.finance.sign;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renletec.finance.kit.bean.Cell;

@Keep
public class LoginCell extends Cell {

	public String safe_token;
	public int user_type;

	@SerializedName("exist_mark")
	public int extra;

}
