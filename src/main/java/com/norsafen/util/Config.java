/*
 * Holds remote-control key codes as static int fields, plus parallel arrays that describe the
 * tabs. Several names share one value, so code that compares a key code with these fields cannot
 * tell those names apart. The fields are not final, so any class can reassign them at runtime, and
 * they cannot be used as switch case labels.
 */
package com.norsafen.util;

import com.norsafen.R;

public class Config {

	// ************KEY CODE****************************
	public static int POWER = 2085;
	public static int MUTE = 164;
	/**
	 * MIC and CLOCK carry the same code.
	 */
	public static int MIC = 2032;
	public static int CLOCK = 2032;

	public static int NUM1 = 8;
	public static int NUM2 = 9;
	public static int NUM3 = 10;
	public static int NUM4 = 11;
	public static int NUM5 = 12;
	public static int NUM6 = 13;
	public static int NUM7 = 14;
	public static int NUM8 = 15;
	public static int NUM9 = 16;
	public static int NUM0 = 7;

	public static int MENU = 82;
	public static int BACK = 67;

	/**
	 * Same values as DOWN and UP below, so one press matches both the channel name and the
	 * direction name.
	 */
	public static int CHANNEL_PREV = 20;
	public static int CHANNEL_NEXT = 19;
	public static int EXIT = 4;
	public static int REFRESH = 116;
	/**
	 * Equal to BACK.
	 */
	public static int DELETE = 67;
	// up ,down, left, right
	public static int UP = 19;
	public static int DOWN = 20;
	public static int LEFT = 21;
	public static int RIGHT = 22;
	public static int OK = 13;

	/**
	 * PAGE_NEXT, NEXT and RIGHT all hold 22; PAGE_PREV, PREV and LEFT all hold 21.
	 */
	public static int PAGE_NEXT = 22;
	public static int PAGE_PREV = 21;

	public static int NEXT = 22;
	public static int PREV = 21;
	public static int VOL_UP = 24;
	public static int VOL_DOWN = 25;

	public static int RED = 112;
	public static int GREEN = 117;
	/**
	 * YELLOW and BLUE reuse the VOL_DOWN and VOL_UP values.
	 */
	public static int YELLOW = 25;
	public static int BLUE = 24;

	public static int SERVICES = 120;
	public static int TV = 121;
	/**
	 * PHONE and EPG share 119, and APP shares 117 with GREEN and FRAME.
	 */
	public static int PHONE = 119;
	public static int EPG = 119;
	public static int WEB = 123;
	public static int APP = 117;

	public static int REW = 89;
	public static int FFWD = 90;
	/**
	 * PLAY, PAUSE and CONTINUE are a single code.
	 */
	public static int PLAY = 85;
	public static int PAUSE = 85;
	public static int CONTINUE = 85;

	public static int STOP = 86;
	public static int REC = 2087;
	public static int INFO = 2089;
	public static int FRAME = 117;
	public static int AUDIO = 2071;

	/**
	 * NULL and KEYBOARD share one code.
	 */
	public static int NULL = 2076;
	public static int KEYBOARD = 2076;

	/**
	 * Indexed by tab position together with SELECTED_TAB_ICONS and TAB_TITLE; all three hold two
	 * entries and must stay the same length.
	 */
	public static int[] UNSELECTED_TAB_ICONS = new int[] {
			R.drawable.ic_grid,
			R.drawable.ic_grid
	};
	public static int[] SELECTED_TAB_ICONS = new int[] {
			R.drawable.ic_grid_hover,
			R.drawable.ic_grid_hover
	};
	public static int[] TAB_TITLE = new int[] {
			R.string.menu_grid,
			R.string.menu_playlist
	};
}
