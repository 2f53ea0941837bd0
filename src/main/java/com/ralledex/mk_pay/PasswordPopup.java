/*
 * Shows a full-screen popup whose six-digit password box is filled only through an on-screen
 * keypad grid. Callers chain the setters, then show(). When the sixth digit arrives, the grid is
 * disabled, and 100 ms later the popup is dismissed and the password goes to the callback; the
 * close button reports null instead. dismiss() nulls the popup and context references, so an
 * instance must not be shown again afterwards.
 */
package com.ralledex.mk_pay;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 功能描述：密码输入框
 */

public class PasswordPopup {

	private Context context;
	private View rootView;
	private PopupWindow popupWindow;
	private GridView gridView;
	private PasswordKeyboardAdapter keyboardAdapter;
	private TextView closeTextView;
	/**
	 * 说明
	 */
	private TextView illustrateTextView;
	/**
	 * 金额
	 */
	private TextView moneyTextView;
	/**
	 * 密码框
	 */
	private GridPasswordView passwordView;
	private TextView forgetPwdTextView;

	/**
	 * 支付回调
	 */
	public interface PaymentCallback{
		/**
		 * 关闭并传入当前密码
		 */
		void inputFinish(String password);
		/**
		 * 忘记密码
		 */
		void forgetPwd();
	}

	private PaymentCallback paymentCallback;

	/**
	 * Bound to the creating thread's looper; it runs the delayed completion report, and its queue
	 * is cleared on close.
	 */
	private Handler handler = new Handler();

	public PasswordPopup(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(R.layout.password_layout,null);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		keyboardAdapter = new PasswordKeyboardAdapter(this.context);
		gridView.setAdapter(keyboardAdapter);
		popupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		closeTextView = (TextView) rootView.findViewById(R.id.closeTextView);
		illustrateTextView = (TextView) rootView.findViewById(R.id.illustrateTextView);
		moneyTextView = (TextView) rootView.findViewById(R.id.moneyTextView);
		passwordView = (GridPasswordView) rootView.findViewById(R.id.pswView);
		// The box is display-only; keeping it unfocusable stops the system keyboard from opening.
		passwordView.setClickable(false);
		passwordView.setFocusable(false);
		passwordView.setFocusableInTouchMode(false);
		passwordView.clearFocus();
		forgetPwdTextView = (TextView) rootView.findViewById(R.id.forgetPwdTextView);

		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null password tells the callback the user closed without finishing; a full
				// password's pending report is dropped.
				handler.removeCallbacksAndMessages(null);
				dismiss();
				if(paymentCallback != null){
					paymentCallback.inputFinish(null);
				}
			}
		});
		forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(paymentCallback != null) {
					paymentCallback.forgetPwd();
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position >= 9 && position != 10) {
					//1~9位置是0~8，空按钮位置是9，0位置是10，退格位置是11
					//空按钮清空密码，退格删除最后一位
					if(position == 9){
						passwordView.setPassword("");
					}else if (position == 11){
						// The length check keeps substring from getting an end index of -1 on an
						// empty password.
						if (passwordView.getPassWord().length() > 0) {
							passwordView.setPassword(passwordView.getPassWord().substring(0, passwordView.getPassWord().length() - 1));
						}
					}
				}else {
					//数字点击，前提是还有剩余位置
					if(passwordView.getPassWord().length() < 6) {
						// Appends the cell's key text; for example, password "12" and position 4
						// give "125".
						passwordView.setPassword(passwordView.getPassWord() + keyboardAdapter.getKey(position).key);
					}
				}

				// Since digits stop at six, this fires when the sixth digit is added, and the
				// disabled grid then blocks further clicks.
				if(passwordView.getPassWord().length() == 6){
					gridView.setEnabled(false);//以免多次点击
					//延时后关闭并回调密码
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
							if(paymentCallback != null){
								// The password is read when the runnable runs, after dismiss;
								// dismiss does not clear passwordView, so it is still readable.
								paymentCallback.inputFinish(passwordView.getPassWord());
							}
						}
					},100);
				}
			}
		});
	}


	/**
	 * show
	 */
	public PasswordPopup show(){
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
		return this;
	}


	/**
	 * 销毁布局
	 */
	public void dismiss(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		clearReferences();
	}

	/**
	 * 清除引用
	 */
	private void clearReferences(){
		// Releases the context and view tree this object holds; show() would then fail on the null
		// popupWindow.
		rootView = null;
		context = null;
		popupWindow = null;
		gridView = null;
	}

	/**
	 * 设置说明
	 */
	public PasswordPopup setIllustrateText(String str){
		illustrateTextView.setText(str);
		return this;
	}

	/**
	 * 设置金额
	 */
	public PasswordPopup setMoneyText(String str){
		moneyTextView.setText(str);
		return this;
	}

	/**
	 * 设置回调
	 */
	public PasswordPopup setPaymentCallback(PaymentCallback paymentCallback){
		// May be null; every call site checks it first.
		this.paymentCallback = paymentCallback;
		return this;
	}
}
