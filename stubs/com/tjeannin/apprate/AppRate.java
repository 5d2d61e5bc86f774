// Small replacement for the AppRate library, which no registry here serves: it counts the app's
// launches and shows the app's rate dialog once enough launches and days have passed.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {
	static final String PREFS_NAME = "rate_prompt";
	static final String KEY_LAUNCHES = "launches";
	static final String KEY_FIRST_LAUNCH = "first_launch_time";
	static final String KEY_DONT_SHOW = "never_ask";
	static final String KEY_CRASHED = "has_crashed";

	private final Activity hostActivity;
	private final SharedPreferences preferences;
	private AlertDialog.Builder dialogBuilder;
	private boolean showIfAppHasCrashed = true;
	private long minDaysUntilPrompt;
	private long minLaunchesUntilPrompt;

	public AppRate(Activity hostActivity) {
		this.hostActivity = hostActivity;
		preferences = hostActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		dialogBuilder = builder;
		return this;
	}

	public AppRate setShowIfAppHasCrashed(boolean show) {
		showIfAppHasCrashed = show;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDaysUntilPrompt = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunchesUntilPrompt = launches;
		return this;
	}

	/**
	 * Counts this launch and shows the dialog when the launches and days reach the minimums,
	 * unless the user said no or, when crashes count, the app has crashed before.
	 */
	public void init() {
		if (!showIfAppHasCrashed) {
			watchForCrash();
		}
		if (preferences.getBoolean(KEY_DONT_SHOW, false)
				|| (!showIfAppHasCrashed && preferences.getBoolean(KEY_CRASHED, false))) {
			return;
		}
		long now = System.currentTimeMillis();
		long launches = preferences.getLong(KEY_LAUNCHES, 0) + 1;
		long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, now);
		preferences.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		if (launches >= minLaunchesUntilPrompt && now - firstLaunch >= minDaysUntilPrompt * 24 * 60 * 60 * 1000) {
			showDialog();
		}
	}

	/**
	 * The caller's buttons come without listeners; each gets its work once the dialog is shown.
	 */
	private void showDialog() {
		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		for (final int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE }) {
			dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onButton(which);
					dialog.dismiss();
				}
			});
		}
	}

	private void onButton(int which) {
		SharedPreferences.Editor editor = preferences.edit();
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			try {
				hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + hostActivity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				// No store app: the user is not asked again all the same.
			}
			editor.putBoolean(KEY_DONT_SHOW, true);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			// Later: the count of launches and days starts again.
			editor.remove(KEY_LAUNCHES).remove(KEY_FIRST_LAUNCH);
			break;
		default:
			editor.putBoolean(KEY_DONT_SHOW, true);
		}
		editor.commit();
	}

	/**
	 * Records an uncaught exception before the previous handler ends the app.
	 */
	private void watchForCrash() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashRecorder) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(previous));
	}

	private class CrashRecorder implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashRecorder(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			preferences.edit().putBoolean(KEY_CRASHED, true).commit();
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}
}
