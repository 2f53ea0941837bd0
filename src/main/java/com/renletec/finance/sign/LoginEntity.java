/*
 * Gson login request bodies; login_type is 1 for LoginType1 and 2 for LoginType2, each set by the
 * nested subclass.
 */
package com.renletec.finance.sign;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class LoginEntity extends Entity {

	public int login_type;

	/**
	 * Private, so only the nested subclasses can build one and login_type stays 1 or 2.
	 */
	private LoginEntity(Context mContext, int login_type) {
		super(mContext);
		this.login_type = login_type;
	}
	@Keep
	public static class LoginType1 extends LoginEntity {
		public String login_name;
		public String login_pwd;

		public LoginType1(Context mContext, String login_name,
                          String login_pwd) {
			super(mContext, 1);
			this.login_name = login_name;
			this.login_pwd = login_pwd;
		}
	}
	@Keep
	public static class LoginType2 extends LoginEntity {
		public String login_name;
		public String login_pwd;

		public LoginType2(Context mContext, String login_name, String login_sms) {
			super(mContext, 2);
			this.login_name = login_name;
			// The code given as login_sms is sent under the login_pwd key.
			this.login_pwd = login_sms;
		}
	}
}
