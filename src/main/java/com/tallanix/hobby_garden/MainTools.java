package com.tallanix.hobby_garden;

/**
 * Tools section, shown like MainSpecial.
 */
public class MainTools extends MainSpecial {
	public MainTools() {
		titlesId = R.array.tools_menu;
		textsId = R.array.tools_text;
	}
}
