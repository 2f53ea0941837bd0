/*
 * Supplies a twelve-cell phone-style keypad to a grid: digits 1 to 9 with their letter groups, a
 * blank cell, 0, and a backspace symbol. The key list is built once in the constructor. getView
 * fills recycled cells through a holder stored in the view's tag.
 */
package com.ralledex.mk_pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 功能描述：键盘Adapter
 */

public class PasswordKeyboardAdapter extends BaseAdapter{

	/**
	 * 键盘上"ABC""DEF"等
	 */
	private final static String[] LETTERS = new String[]{null, null ,"ABC"
			,"DEF","GHI","JKL","MNO","PQRS","TUV","WXYZ"};
	/**
	 * 键盘数据
	 */
	private ArrayList<KeyboardKey> keys = new ArrayList<KeyboardKey>();
	/**
	 * 上下文
	 */
	private Context context;

	public PasswordKeyboardAdapter(Context context){
		this.context = context;
		populateKeys();
	}

	/**
	 * 填充键盘数据
	 */
	private void populateKeys(){
		for (int i = 1; i < 10; i++) {
			// LETTERS is indexed by the digit itself, so digit 2 gets "ABC"; indexes 0 and 1 are
			// null, leaving digit 1 without letters.
			keys.add(new KeyboardKey(String.valueOf(i), LETTERS[i]));
		}
		// Position 9 stays blank so that 0 sits at position 10, the middle of the bottom row; the
		// popup uses this cell to clear the password.
		keys.add(new KeyboardKey(null));//这个位置为空
		keys.add(new KeyboardKey("0"));
		keys.add(new KeyboardKey("×"));
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int i) {
		return getKey(i);
	}

	public KeyboardKey getKey(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null){
			view = View.inflate(context,R.layout.password_layout_keyboard_grid_item, null);
			holder = new ViewHolder();
			holder.keyText = (TextView)view.findViewById(R.id.keyTextView);
			holder.letterText = (TextView)view.findViewById(R.id.letterTextView);
			holder.layout = (LinearLayout)view.findViewById(R.id.layout);
			// The tag lets a recycled view skip the three findViewById lookups.
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		/**
		 * 设置数字按钮，赋值＋背景
		 */
		holder.keyText.setText(keys.get(position).key);
		holder.letterText.setText(keys.get(position).letter);
		//对退格与删除按钮改变背景
		if(position==9||position==11){
			// Index 9 is the blank cell and 11 the backspace; both get the special key background.
			holder.layout.setBackgroundDrawable(KeyboardDrawables.getSpecialKeyBackground(context));
		}
		return view;
	}

	public final class ViewHolder{
		public TextView keyText;
		public TextView letterText;
		public LinearLayout layout;
	}

}
