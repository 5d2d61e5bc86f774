/*
 * Opens six expandable-list sections from their home rows, checks each group count and group 1's
 * title and text against that section's two arrays, and checks that Up starts MainActivity. A
 * second test taps a site's child row and expects a VIEW intent for the address that row shows.
 */
package com.tallanix.hobby_garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	static ExpandableListView entries(Activity section) {
		// Each section makes an ExpandableListView its whole content, so the list is the first
		// child of the content frame.
		return (ExpandableListView) ((ViewGroup) section.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void eachSectionShowsItsEntriesAndUpLeadsHome() {
		// Home row indexes, in the order of MainActivityTest's list: row 3 opens MainSpecial, row
		// 4 MainSites and so on; row 6 is left out.
		int[] rows = { 3, 4, 5, 7, 8, 9 };
		Class<?>[] sections = { MainSpecial.class, MainSites.class, MainLiterature.class, MainHistory.class,
				MainEvents.class, MainTools.class };
		int[][] arrays = { { R.array.special_menu, R.array.special_text }, { R.array.sites_menu, R.array.sites_text },
				{ R.array.literature_menu, R.array.literature_text }, { R.array.history_menu, R.array.history_text },
				{ R.array.events_menu, R.array.events_text }, { R.array.tools_menu, R.array.tools_text } };
		for (int i = 0; i < rows.length; i++) {
			Activity section = QuizAndTestTest.tap(Robolectric.setupActivity(MainActivity.class), rows[i],
					sections[i].asSubclass(Activity.class));
			ExpandableListView list = entries(section);
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			String[] titles = section.getResources().getStringArray(arrays[i][0]);
			assertEquals(titles.length, adapter.getGroupCount());
			// Group 1 is used, so each section needs at least two entries; expandGroup returns
			// true because the group starts collapsed.
			assertTrue(list.expandGroup(1));
			// The views come straight from the adapter, and the casts need the group and child
			// rows to be plain TextViews.
			TextView group = (TextView) adapter.getGroupView(1, true, null, list);
			TextView child = (TextView) adapter.getChildView(1, 0, true, null, list);
			assertEquals(titles[1], group.getText().toString());
			assertEquals(section.getResources().getStringArray(arrays[i][1])[1], child.getText().toString());
			shadowOf(section).clickMenuItem(android.R.id.home);
			QuizAndTestTest.startNext(section, MainActivity.class);
		}
	}

	@Test
	public void tappedSiteOpensInTheBrowser() {
		MainSites sites = Robolectric.setupActivity(MainSites.class);
		ExpandableListView list = entries(sites);
		// Only group 2 is expanded, so no child of groups 0 or 1 shifts the flat positions.
		list.expandGroup(2);
		// Flat positions: groups 0, 1 and 2, then group 2's child.
		list.performItemClick(null, 3, 0);
		Intent intent = shadowOf(sites).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// MainSites's listener parses the child text into a Uri, so the expected address is the
		// third sites_text entry.
		assertEquals(Uri.parse("https://www.fao.org/home/ru"), intent.getData());
	}
}
