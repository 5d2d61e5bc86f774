package com.tallanix.hobby_garden;

/**
 * History section, shown like MainSpecial.
 */
public class MainHistory extends MainSpecial {
	public MainHistory() {
		titlesId = R.array.history_menu;
		textsId = R.array.history_text;
	}
}
