/*
 * Robolectric tests of the advice and theory lists: each builds the list's options menu to reach
 * its SearchView, types queries, checks the info line under the list, then taps the first
 * remaining row and reads the page the opened activity loads. The theory test also checks that the
 * search hint toast appears once across two starts.
 */
package com.tallanix.hobby_garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvicesAndTheoryTest {

	/** The search box that the list's own options menu sets up. */
	static SearchView searchBox(Activity list) {
		// The menu is filled by calling the activity's own onCreateOptionsMenu on a fresh
		// MenuBuilder, so the SearchView returned is the one the activity set up.
		MenuBuilder menu = new MenuBuilder(list);
		list.onCreateOptionsMenu(menu);
		return (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
	}

	static String info(Activity list) {
		return ((TextView) list.findViewById(R.id.textInfo)).getText().toString();
	}

	/** Filters by the prefix, opens the first row that is left and returns its text page. */
	static String searchAndOpen(Activity list, String prefix, Class<? extends Activity> second) {
		SearchView search = searchBox(list);
		// A query with no match must fill the info line, and the prefix must empty it again; row 0
		// is then the first match.
		search.setQuery("нет такого", false);
		assertEquals("Ничего не найдено", info(list));
		search.setQuery(prefix, false);
		assertEquals("", info(list));
		Activity text = QuizAndTestTest.tap(list, 0, second);
		return QuizAndTestTest.page(text);
	}

	@Test
	public void advicePrefixSearchOpensTheTappedAdvice() {
		MainAdvices list = Robolectric.setupActivity(MainAdvices.class);
		assertTrue(searchAndOpen(list, "СЕВ", AdvicesSecond.class).contains("Не сажайте одну культуру"));
		// Row 0 is tapped again while still filtered, to check the action bar title taken from the
		// "id" extra and that Up returns to the list.
		AdvicesSecond text = QuizAndTestTest.tap(list, 0, AdvicesSecond.class);
		assertEquals("Севооборот", text.getSupportActionBar().getTitle());
		shadowOf(text).clickMenuItem(android.R.id.home);
		QuizAndTestTest.startNext(text, MainAdvices.class);
	}

	@Test
	public void theorySearchOpensTopicAndHintShowsOnFirstStartOnly() {
		MainTheory list = Robolectric.setupActivity(MainTheory.class);
		assertEquals("Используйте поиск для быстрой навигации", ShadowToast.getTextOfLatestToast());
		assertTrue(searchAndOpen(list, "оп", TheorySecond.class).contains("Опыление: перенос пыльцы"));
		Robolectric.setupActivity(MainTheory.class);
		// The second setupActivity shows no toast, so the count stays at one.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
