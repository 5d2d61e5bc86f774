package com.tallanix.hobby_garden;

/**
 * Garden calendar section, shown like MainSpecial.
 */
public class MainEvents extends MainSpecial {
	public MainEvents() {
		titlesId = R.array.events_menu;
		textsId = R.array.events_text;
	}
}
