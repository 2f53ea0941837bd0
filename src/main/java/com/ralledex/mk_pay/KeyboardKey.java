/*
 * One keypad cell: the digit or symbol shown, plus optional letters beneath it.
 */
package com.ralledex.mk_pay;

/**
 * 功能描述：键盘按键
 */

public class KeyboardKey {

	public String key;
	public String letter;

	public KeyboardKey(String key, String letter){
		this.key = key;
		this.letter = letter;
	}

	public KeyboardKey(String key){
		this.key = key;
	}
}
