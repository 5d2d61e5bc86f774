/*
 * Checks the shared options menu on nine screens, each opened with an "id" extra of 0, in three
 * phases. First, with Robolectric recording any started intent, the developer and review items
 * must start the store-scheme addresses and the author item must open SettingsAuthor. Then, with
 * activity checking on and nothing registered, each item must start nothing and show the toast.
 * Last, with an activity that takes https addresses, the items must start the web addresses. So
 * the menu tries the store scheme first, then the web form, then the toast.
 */
package com.tallanix.hobby_garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	/**
	 * The store-scheme address comes first and its web form is used when nothing takes it.
	 */
	static final String MARKET_DEV = "market://search?q=pub:Tallanix";
	static final String MARKET_APP = "market://details?id=com.tallanix.hobby_garden";
	static final String WEB_DEV = "https://play.google.com/store/apps/developer?id=Tallanix";
	static final String WEB_APP = "https://play.google.com/store/apps/details?id=com.tallanix.hobby_garden";

	/**
	 * Clicks the item and returns the data of the intent it started, or null if it started none;
	 * each call takes that intent off the queue.
	 */
	static String clickAndGetAddress(Activity screen, int item) {
		shadowOf(screen).clickMenuItem(item);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void everyMenuOpensStoreThenWebThenToastAndAuthor() {
		Class<?>[] screens = { MainActivity.class, MainVictorines.class, VictorinesActive.class, VictorineResult.class,
				MainTests.class, TestActive.class, TestResult.class, MainAdvices.class, MainTheory.class };
		Activity[] opened = new Activity[screens.length];
		for (int i = 0; i < screens.length; i++) {
			opened[i] = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
					new Intent().putExtra("id", 0)).setup().get();
			assertEquals(MARKET_DEV, clickAndGetAddress(opened[i], R.id.item_dev));
			assertEquals(MARKET_APP, clickAndGetAddress(opened[i], R.id.item_review));
			shadowOf(opened[i]).clickMenuItem(R.id.item_author);
			// The author item must start SettingsAuthor; startNext builds it from that intent, and
			// its page must contain a known line of author_info.
			SettingsAuthor author = QuizAndTestTest.startNext(opened[i], SettingsAuthor.class);
			assertTrue(QuizAndTestTest.page(author).contains("Справочник садовода-любителя"));
		}

		// No app takes any address now: each item ends in the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Activity screen : opened) {
			for (int item : new int[] { R.id.item_dev, R.id.item_review }) {
				// Toasts are reset before each click, so the latest toast comes from that click
				// alone.
				ShadowToast.reset();
				assertEquals(null, clickAndGetAddress(screen, item));
				assertEquals("No Browser installed on device", ShadowToast.getTextOfLatestToast());
			}
		}

		// A browser takes web addresses, and the store scheme still has no app.
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		// The activity and its https VIEW filter make only web addresses resolve; store-scheme
		// addresses still find no app, so each item falls back to its web form.
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		packageManager.addIntentFilterForActivity(browser, filter);
		for (Activity screen : opened) {
			assertEquals(WEB_DEV, clickAndGetAddress(screen, R.id.item_dev));
			assertEquals(WEB_APP, clickAndGetAddress(screen, R.id.item_review));
		}
	}
}
