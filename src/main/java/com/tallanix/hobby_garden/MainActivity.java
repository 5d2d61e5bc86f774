/*
 * Shows the app's home menu: a ten-row list whose titles come from the main_menu string array,
 * where each tap opens one section activity. On creation it checks whether the
 * com.google.android.gms package is installed and, if so, sets up a rate-the-app prompt. It then
 * tries a full-screen ad with roughly even odds when a network connection is up. The options menu
 * hides search here and links to the developer's store page, the app's store page and an author
 * screen. The intent field is shared by the list click handler and the author menu item, and each
 * overwrites it before starting an activity.
 */
package com.tallanix.hobby_garden;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends ActionBarActivity {

	String[] groups;

	private final static String TITLE = "title";
	private final static String ICON = "icon";

	Intent intent;
	private InterstitialAd interstitial;

	/**
	 * True when the Google Play services package is present; it decides whether the rating prompt
	 * is set up.
	 */
	private boolean existenceMarket;
	SeekBar sb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		groups = getResources().getStringArray(R.array.main_menu);

		ListView lvMain = (ListView) findViewById(R.id.lvMain);

		// Определяем массив хеш таблиц
		ArrayList<HashMap<String, Object>> mainList = new ArrayList<HashMap<String, Object>>();

		try {
			existenceMarket = true;
			// getPackageInfo throws NameNotFoundException when the package is absent, and the
			// catch turns that into false. The flag is set true first, so a successful lookup
			// leaves it true.
			getPackageManager().getPackageInfo("com.google.android.gms", 0);
		} catch (PackageManager.NameNotFoundException e) {
			existenceMarket = false;
		}

		if (existenceMarket == true) {
			showAlertReview();
		}

		Random r = new Random();

		// x is uniform in 1..35, so x <= 18 holds for 18 of 35 values, about a 51% chance of
		// trying an ad.
		int x = r.nextInt(35) + 1;

		if (x <= 18 && checkDataConnection()) {
			showInterstitial();
		}

		// The second argument indexes groups, so main_menu must hold at least ten entries or
		// createMenu throws ArrayIndexOutOfBoundsException. Row order here must match the switch
		// in the click handler.
		mainList.add(createMenu(R.drawable.trophy,0));
		mainList.add(createMenu(R.drawable.assignment,1));
		mainList.add(createMenu(R.drawable.lightbulb,2));
		mainList.add(createMenu(R.drawable.listul,3));
		mainList.add(createMenu(R.drawable.earth,4));
		mainList.add(createMenu(R.drawable.book,5));
		mainList.add(createMenu(R.drawable.info,6));
		mainList.add(createMenu(R.drawable.hourglass,7));
		mainList.add(createMenu(R.drawable.calendar,8));
		mainList.add(createMenu(R.drawable.tools,9));

		SimpleAdapter adapter = new SimpleAdapter(this, mainList,
				R.layout.item_main, new String[] { ICON, TITLE },
				new int[] { R.id.img, R.id.text }) {
			final Typeface type = Typeface.createFromAsset(getAssets(),"fontMain.otf");

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setTypeface(type); 
				// Backgrounds cycle through four selectors: row 9 gets 9 % 4 = 1, so selector2.
				switch (position % 4) {
				case 0:
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector1));
					break;
				case 1:
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector2));
					break;
				case 2:
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector3));
					break;
				case 3:
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector4));
					break;
				default:
					view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector1));
					break;
				}
				return view;
			}
		};

		lvMain.setAdapter(adapter);

		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// SimpleAdapter reports each row's position as its id, so ids 0..9 match the rows
				// added above. Any other id sends the user to the home screen.
				switch ((int) id) {
				case 0:
					intent = new Intent(getApplicationContext(),MainVictorines.class);
					break;
				case 1:
					intent = new Intent(getApplicationContext(), MainTests.class);
					break;
				case 2:
					intent = new Intent(getApplicationContext(),MainAdvices.class);
					break;
				case 3:
					intent = new Intent(getApplicationContext(),MainSpecial.class);
					break;
				case 4:
					intent = new Intent(getApplicationContext(), MainSites.class);
					break;
				case 5:
					intent = new Intent(getApplicationContext(), MainLiterature.class);
					break;
				case 6:
					intent = new Intent(getApplicationContext(), MainTheory.class);
					break;
				case 7:
					intent = new Intent(getApplicationContext(), MainHistory.class);
					break;
				case 8:
					intent = new Intent(getApplicationContext(), MainEvents.class);
					break;
				case 9:
					intent = new Intent(getApplicationContext(), MainTools.class);
					break;
				default:
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds one row map: ICON holds the drawable resource id and TITLE the label at groups[id].
	 */
	private HashMap<String, Object> createMenu(Object value, int id) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put(ICON, value);
		hm.put(TITLE, groups[id]);
		return hm;
	}

	/**
	 * Prompts for a rating through the AppRate library after at least five launches, with no
	 * minimum number of days, and not after a crash.
	 */
	private void showAlertReview() {
		// Display dialog box here that asks user to rate your app.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Оценить приложение")
				.setMessage("Сделайте добро, поставьте пожалуйста нашему приложению высокую оценку, мы старались =)")
				.setPositiveButton("Оценить", null)
				.setNegativeButton("Нет", null)
				.setNeutralButton("Позже", null);
		// App Rating
		AppRate appRate = new AppRate(this).setCustomDialog(builder)
				.setShowIfAppHasCrashed(false).setMinDaysUntilPrompt(0)
				.setMinLaunchesUntilPrompt(5);
		appRate.init();
	}

	private void showInterstitial() {
		// Создаём полноэкранное объявление
		interstitial = new InterstitialAd(MainActivity.this);
		// The ad unit id comes from the AdFullScreen string resource.
		interstitial.setAdUnitId(getResources().getString(R.string.AdFullScreen));

		AdRequest adRequest = new AdRequest.Builder().build();

		// Начинаем загрузку объявления
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			// The ad is shown as soon as it finishes loading; the isLoaded check makes sure show
			// is only called on a loaded ad.
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});

	}

	private boolean checkDataConnection() {
		boolean status = false;
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports itself both available and
		// connected. Missing network info yields false.
		if (connectivityMgr.getActiveNetworkInfo() != null
				&& connectivityMgr.getActiveNetworkInfo().isAvailable()
				&& connectivityMgr.getActiveNetworkInfo().isConnected()) {
			status = true;
		}
		return status;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// The shared menu resource includes a search item that this screen does not use.
		MenuItem item = menu.findItem(R.id.action_search);
		item.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item_dev:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:"
								+ getResources().getString(R.string.developer_name))));
			} catch (ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/developer?id="
									+ getResources().getString(R.string.developer_name))));
				} catch (ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		// Uses the same two-step fallback as item_dev, but targets this app's listing through the
		// package_name string.
		case R.id.item_review:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
			} catch (ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name))));
				} catch (ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		// Opens the author screen; returning true marks the item as handled.
		case R.id.item_author:
			intent = new Intent(getApplicationContext(), SettingsAuthor.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
