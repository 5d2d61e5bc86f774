package com.tallanix.hobby_garden;

/**
 * Literature section, shown like MainSpecial.
 */
public class MainLiterature extends MainSpecial {
	public MainLiterature() {
		titlesId = R.array.literature_menu;
		textsId = R.array.literature_text;
	}
}
