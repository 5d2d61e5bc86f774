/*
 * Lists advice topics from the advices_menu string array and opens AdvicesSecond for the tapped
 * topic, passing its name under the "id" extra. A search view in the action bar filters the list
 * by prefix as the user types. Each change rebuilds the adapter and rewrites temp so that list
 * positions still map to the right topic names. A banner ad stays collapsed to zero size until it
 * loads, and loading is tried only when a network connection is up. The options menu adds a home
 * action back to MainActivity plus the same store and author links as the main screen.
 */
package com.tallanix.hobby_garden;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MainAdvices extends ActionBarActivity implements	SearchView.OnQueryTextListener {
	String[] groups;
	/**
	 * Holds the topic name for each visible row position. onCreate fills it with the full list,
	 * and onQueryTextChange overwrites its leading slots with the current matches, so the click
	 * handler can look names up by position.
	 */
	String[] temp;
	ListView lvMain;
	TextView textInfo;
	// создаем коллекцию для элементов
	ArrayList<HashMap<String, Object>> mainList;

	// создаем хэш-таблицу для данных по всем вкладкам (пунктам)
	HashMap<String, Object> hm;

	private final static String TITLE = "title";
	private final static String ICON = "icon";

	/**
	 * Used for lowercasing, so case-insensitive matching follows Russian case rules for Cyrillic
	 * titles.
	 */
	Locale locale = new Locale("ru");

	AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advices);
		// Runs after setContentView because showAd looks up the AdView in the inflated layout.
		showAd();

		lvMain = (ListView) findViewById(R.id.lvMain);
		textInfo = (TextView) findViewById(R.id.textInfo);

		// The info line uses the same typeface as the rows.
		Typeface type = Typeface.createFromAsset(getAssets(),"gotham.otf");
		textInfo.setTypeface(type);

		ActionBar actionBar = getSupportActionBar();
		// Shows the up arrow; a tap on it arrives as android.R.id.home in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);

		groups = getResources().getStringArray(R.array.advices_menu);

		mainList = new ArrayList<HashMap<String, Object>>();

		temp = getResources().getStringArray(R.array.advices_menu);

		// заполняем коллекцию данными по всем вкладкам (пунктам)
		for (String group : groups) {
			hm = new HashMap<String, Object>();
			hm.put(TITLE, group);
			hm.put(ICON, R.drawable.arrowright);
			mainList.add(hm);
		}


		// Rows map TITLE to the text view and ICON to the image view, and every row's icon is the
		// same right-arrow drawable.
		SimpleAdapter adapter = new SimpleAdapter(this, mainList,
				R.layout.items_item, new String[] { TITLE, ICON },
				new int[] { R.id.text, R.id.img }) {
			final Typeface type = Typeface.createFromAsset(getAssets(),"gotham.otf");

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setTypeface(type); 
				// Four selectors repeat down the list: row 4 gets 4 % 4 = 0, so selector1.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getApplicationContext(),
						AdvicesSecond.class);
				// Reads the name by position from temp rather than groups, so after filtering the
				// tapped row's own topic is sent. For example, if only the third topic matches, it
				// sits at position 0 and temp[0] holds it.
				intent.putExtra("id", temp[position]);
				startActivity(intent);
				// Slide animation for entering the detail screen; the home action uses the reverse
				// pair.
				overridePendingTransition(R.anim.right, R.anim.left);
			}
		});
	}

	private void showAd() {
		adView = (AdView) findViewById(R.id.adView);
		// Starts at 0x0 so no blank space shows before an ad arrives.
		adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		AdRequest adRequest = new AdRequest.Builder().build();
		// Начинаем загрузку объявления
		adView.setBackgroundColor(getResources().getColor(R.color.itemColor));
		if (checkDataConnection()) {
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Grows the banner to its natural size once an ad has loaded.
					adView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			});
		} else {
			// Without a connection no load is attempted and the banner stays collapsed.
			adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}

	}

	private boolean checkDataConnection() {
		boolean status = false;
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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

		MenuItem searchItem = menu.findItem(R.id.action_search);
		// The action view from the shared menu resource is cast to the support-library SearchView,
		// and this activity receives its text events.
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		searchView.setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String text_new) {
		// Определяем массив хеш таблиц
		ArrayList<HashMap<String, Object>> mainList = new ArrayList<HashMap<String, Object>>();
		// Ends as the match count minus one. It also serves as the write index into temp and stays
		// -1 when nothing matches.
		int counter = -1;

		for (String group : groups) {
			// заполняем коллекцию данными по всем вкладкам (пунктам)
			String str = group.toLowerCase(locale);
			text_new = text_new.toLowerCase(locale);
			// indexOf == 0 means a prefix match: the query "ro" matches "Roses" but not "Garden
			// roses". Both sides are lowercased, so case is ignored. An empty query gives indexOf
			// 0 for every title, so clearing the search restores the full list.
			if (str.indexOf(text_new) == 0 || text_new == "") {
				hm = new HashMap<String, Object>();
				counter++;
				// Matches are packed from slot 0 in their original order. Slots after counter keep
				// earlier values, but no visible row points at them.
				temp[counter] = group;
				hm.put(TITLE, group);
				hm.put(ICON, R.drawable.arrowright);
				mainList.add(hm);
			}
		}


		// A new adapter with the same styling as in onCreate is built on each change to the query
		// text.
		SimpleAdapter adapter = new SimpleAdapter(this, mainList,
				R.layout.items_item, new String[] { TITLE, ICON },
				new int[] { R.id.text, R.id.img }) {
			final Typeface type = Typeface.createFromAsset(getAssets(),"gotham.otf");

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setTypeface(type); 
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

		// With no matches the info line says nothing was found; otherwise it is cleared.
		if (counter == -1) {
			textInfo.setText("Ничего не найдено");
		} else {
			textInfo.setText("");
		}

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {

		// Submitting only hides the keyboard, because the list is already filtered by
		// onQueryTextChange.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Starts MainActivity with the reverse slide animation, then still defers to the
			// superclass.
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right2, R.anim.left2);
			return super.onOptionsItemSelected(item);
		case R.id.item_dev:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:"
								+ getResources().getString(
										R.string.developer_name))));
			} catch (ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/developer?id="
									+ getResources().getString(
											R.string.developer_name))));
				} catch (ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		case R.id.item_review:
			// Uses the same fallback chain for this app's own listing, keyed by the package_name
			// string.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ getResources()
										.getString(R.string.package_name))));
			} catch (ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ getResources().getString(
											R.string.package_name))));
				} catch (ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		case R.id.item_author:
			// Reuses the intent variable declared in the home case, which stays in scope across
			// the whole switch block.
			intent = new Intent(getApplicationContext(), SettingsAuthor.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
