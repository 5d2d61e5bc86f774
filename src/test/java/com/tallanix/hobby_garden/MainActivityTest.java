/*
 * Robolectric tests of the home screen. One test checks that its list shows the ten main_menu
 * titles in order and that each row starts its section. The other installs a package named after
 * the Google services and checks that only the fifth launch shows a three-button rating dialog,
 * and that after its negative button the next launch shows none.
 */
package com.tallanix.hobby_garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void homeShowsTenRowsAndEachOpensItsSection() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView lvMain = (ListView) activity.findViewById(R.id.lvMain);
		String[] titles = activity.getResources().getStringArray(R.array.main_menu);
		assertEquals(10, lvMain.getAdapter().getCount());
		// Expected target for each row, in row order: row i must start sections[i].
		Class<?>[] sections = { MainVictorines.class, MainTests.class, MainAdvices.class, MainSpecial.class,
				MainSites.class, MainLiterature.class, MainTheory.class, MainHistory.class, MainEvents.class,
				MainTools.class };
		for (int i = 0; i < 10; i++) {
			TextView text = (TextView) lvMain.getAdapter().getView(i, null, lvMain).findViewById(R.id.text);
			assertEquals(titles[i], text.getText().toString());
			System.out.println("Home row " + i + ": " + text.getText());
			// A click with a null view still reaches the list's item listener;
			// getNextStartedActivity then takes the intent that click recorded off the queue, so
			// each pass sees only its own.
			lvMain.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(sections[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void withPlayServicesTheFifthLaunchAsksForARatingUntilNo() {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		// Launches one to four show no dialog, and the fifth does; AppRate.init adds one to the
		// launch count kept in its preferences each time, and those preferences last across the
		// setups in this test.
		for (int launch = 1; launch < 5; launch++) {
			Robolectric.setupActivity(MainActivity.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Оценить приложение", shadowOf(dialog).getTitle().toString());
		assertEquals("Оценить", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Позже", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Нет", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// The reset clears the remembered latest dialog, so the null below proves the sixth launch
		// showed none, as the negative button stored the never-ask flag.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
