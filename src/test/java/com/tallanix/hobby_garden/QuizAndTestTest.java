/*
 * Robolectric tests of the quiz and test flows: a list row shows the saved outcome, tapping it
 * opens the running screen, taps on the answer list advance the counter, and a tap on the last
 * question opens the result page. Its static helpers are also used by the other test classes to
 * tap rows, start the requested activity from the recorded intent, and read WebView pages and
 * counters. The tests also check that a finished run is locked, how test scores add up and break
 * ties, and that Up in a running quiz first asks for confirmation.
 */
package com.tallanix.hobby_garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizAndTestTest {

	/**
	 * Gets the row's view straight from the adapter, with no layout pass, and reads its subtext
	 * line.
	 */
	static String subtext(Activity list, int row) {
		ListView lvMain = (ListView) list.findViewById(R.id.lvMain);
		return ((TextView) lvMain.getAdapter().getView(row, null, lvMain).findViewById(R.id.subtext)).getText().toString();
	}

	/** Taps the list row, then starts the activity that the tap asked for. */
	static <T extends Activity> T tap(Activity from, int row, Class<T> next) {
		((ListView) from.findViewById(R.id.lvMain)).performItemClick(null, row, row);
		// Takes the intent the tap recorded off the queue, checks its target, and builds the
		// activity from it with setup, so the extras arrive as they would in the app.
		return startNext(from, next);
	}

	static <T extends Activity> T startNext(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong target fails here; if nothing was started, the intent is null and this line
		// throws a NullPointerException.
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	static String page(Activity activity) {
		// Reads the data last passed to loadDataWithBaseURL, so the result is the HTML source, not
		// the rendered text.
		return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	static String counter(Activity active) {
		return ((TextView) active.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void quizCountsRightAnswersSavesAndListsTheResult() {
		MainVictorines list = Robolectric.setupActivity(MainVictorines.class);
		assertEquals("Нет результата", subtext(list, 0));
		VictorinesActive quiz = tap(list, 0, VictorinesActive.class);
		assertEquals("1/3", counter(quiz));
		// Quiz 1: Томат is right, Свёкла wrong, Фасоль right (its question takes 1 and 2).
		quiz = tapAnswers(quiz, 1, 1);
		// Two taps moved the counter from 1/3 to 3/3; the third answer is the tap on row 1 below,
		// which also opens the result.
		assertEquals("3/3", counter(quiz));
		VictorineResult result = tap(quiz, 1, VictorineResult.class);
		assertTrue(page(result).contains("Хорошие знания огорода, 2 из 3 правильных ответов"));
		// The finished quiz is locked: back on it, another tap neither counts nor opens a result.
		assertNull(shadowOf(tapAnswers(quiz, 1)).getNextStartedActivity());
		// A fresh MainVictorines reads the score saved by the finished quiz into row 0's subtext.
		assertEquals("Результат: 2 из 3", subtext(Robolectric.setupActivity(MainVictorines.class), 0));
	}

	@Test
	public void quizWithNoRightAnswerGetsTheLowestVerdict() {
		VictorinesActive quiz = Robolectric.buildActivity(VictorinesActive.class,
				new Intent().putExtra("id", 4)).setup().get();
		// Quiz 4 has two questions: row 0 answers the first and row 2 the second, which also opens
		// the result, and neither is right.
		VictorineResult result = tap(tapAnswers(quiz, 0), 2, VictorineResult.class);
		assertTrue(page(result).contains("Вредители могут застать вас врасплох, 0 из 2"));
	}

	/**
	 * Taps the rows in order and returns the same activity, so calls can chain into tap.
	 */
	static <T extends Activity> T tapAnswers(T active, int... rows) {
		for (int row : rows) {
			((ListView) active.findViewById(R.id.lvMain)).performItemClick(null, row, row);
		}
		return active;
	}

	@Test
	public void testAddsCodeDigitsAndSavesTheBestResult() {
		MainTests list = Robolectric.setupActivity(MainTests.class);
		assertEquals("Тест не пройден", subtext(list, 0));
		TestActive test = tap(list, 0, TestActive.class);
		// Scores 002 + 001 + 010: result 2 wins.
		tapAnswers(test, 2, 2);
		// Answer codes are added up: the hundreds, tens and units digits count points for results
		// 0, 1 and 2. For example, 002 + 001 + 010 gives 0, 1 and 3, so result 2 wins.
		assertEquals("3/3", counter(test));
		TestResult result = tap(test, 1, TestResult.class);
		assertTrue(page(result).contains("Вы опытный садовод."));
		assertNull(shadowOf(tapAnswers(test, 1)).getNextStartedActivity());
		// The name of the winning result is saved and shown under row 0 of a new MainTests.
		assertEquals("Опытный садовод", subtext(Robolectric.setupActivity(MainTests.class), 0));
	}

	@Test
	public void testTieKeepsTheLowerResult() {
		TestActive test = Robolectric.buildActivity(TestActive.class, new Intent().putExtra("id", 2)).setup().get();
		// Scores 020 + 200 + 001 tie results 0 and 1 at 2 points: result 0 wins.
		TestResult result = tap(tapAnswers(test, 1, 0), 2, TestResult.class);
		// The sums 2, 2 and 1 tie results 0 and 1, and the tie goes to the lower index, 0.
		assertTrue(page(result).contains("Сад не готов к зиме"));
	}

	@Test
	public void testCountsAnswersPastTheTwentiethOfTheFlatArray() {
		TestActive test = Robolectric.buildActivity(TestActive.class, new Intent().putExtra("id", 1)).setup().get();
		// Scores 200 + 001 + 002 + 100 + 010 + 010 tie results 0 and 2; the last answer, flat index
		// 20, gives result 2 its win.
		TestResult result = tap(tapAnswers(test, 0, 2, 2, 0, 1, 1), 2, TestResult.class);
		assertTrue(page(result).contains("Вам подходит фруктовый сад"));
	}

	@Test
	public void upInARunningQuizAsksFirst() {
		VictorinesActive quiz = Robolectric.buildActivity(VictorinesActive.class,
				new Intent().putExtra("id", 0)).setup().get();
		shadowOf(quiz).clickMenuItem(android.R.id.home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Up in a running quiz opens a confirmation dialog instead of leaving at once.
		assertEquals("Вы уверены?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The positive button only closes the dialog: the quiz stays and nothing is started.
		assertNull(shadowOf(quiz).getNextStartedActivity());

		shadowOf(quiz).clickMenuItem(android.R.id.home);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the negative button leaves, by starting MainVictorines.
		startNext(quiz, MainVictorines.class);
	}
}
