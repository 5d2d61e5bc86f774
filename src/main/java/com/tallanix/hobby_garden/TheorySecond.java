package com.tallanix.hobby_garden;

/**
 * Shows the text of the theory topic whose title comes in the "id" extra, like AdvicesSecond.
 */
public class TheorySecond extends AdvicesSecond {
	public TheorySecond() {
		titlesId = R.array.theory_menu;
		textsId = R.array.theory_text;
		listClass = MainTheory.class;
	}
}
