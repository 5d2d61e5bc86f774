/*
 * Lists the quizzes by name from a string array, each with a subtitle holding the last stored
 * result or "Нет результата", and opens VictorinesActive for the tapped row. onCreate reads the
 * title and result arrays, rewrites the result array in place from the default SharedPreferences,
 * pairs it with the titles in maps for a SimpleAdapter, and wires the click handler. A banner ad
 * is requested only when a network is connected. The options menu links to the developer's store
 * page, the review page and an author screen.
 */
package com.tallanix.hobby_garden;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class MainVictorines extends ActionBarActivity {

	Locale locale = new Locale("ru");	
	ListView lvMain;
	String[] groups, result;
	String[] temp;
	/**
	 * Number of result entries filled in onCreate; the title loop uses it as the upper bound for
	 * count.
	 */
	int index = 0;
	/**
	 * Read position in result while rows are built, advanced once per title that still has a
	 * matching result.
	 */
	int count = 0;
	TextView textInfo;
	ArrayList<HashMap<String, Object>> mainList;
	// для хранения названия и результата пункта списка
	HashMap<String, Object> hm;
	/**
	 * Keys of each row map; SimpleAdapter binds them, in this order, to R.id.text, R.id.subtext
	 * and R.id.img.
	 */
	private static final String TITLE = "title";
	private static final String SUBTITLE = "subtitle";
	private static final String ICON = "icon";

	AdView adView;

	SharedPreferences sharedPref;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.victorines);
		showAd();
		lvMain = (ListView) findViewById(R.id.lvMain);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// читаем значения массива
		groups = getResources().getStringArray(R.array.victorines_menu);
		// читаем значения массива результатов
		mainList = new ArrayList<HashMap<String, Object>>();
		sharedPref =
				PreferenceManager.getDefaultSharedPreferences(this);
		result = getResources().getStringArray(R.array.victorines_result);
		// Each entry of victorines_result is a preference key and is overwritten in place, either
		// with the value stored under it or with the placeholder, so after the loop index equals
		// result.length.
		for (String str : result){
			if (sharedPref.getString(str, "0")!="0")
				result[index++] = sharedPref.getString(str, "0");
				else {
				result[index++] = "Нет результата";
			}
		}

		// заполняем данные для адаптера
		for (String group : groups) {
			hm = new HashMap<String, Object>();
			hm.put(TITLE, group);
			// Titles past the end of the result array get the placeholder: 5 titles and 3 results
			// give rows 4 and 5 "Нет результата".
			if (count < index){
				hm.put(SUBTITLE, result[count++]);
			} else {
				hm.put(SUBTITLE, "Нет результата");
			}
			hm.put(ICON, R.drawable.arrowright);
			mainList.add(hm);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, mainList,
				R.layout.subitem, new String[] { TITLE, SUBTITLE, ICON }, new int[] { R.id.text, R.id.subtext,
				R.id.img }){
				
			// Loaded once per adapter and reused for the title and subtitle of every row.
			final Typeface type = Typeface.createFromAsset(getAssets(), "gotham.otf"); 
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {

	            View view = super.getView(position, convertView, parent);

	            TextView text = (TextView) view.findViewById(R.id.text);
	            TextView subtext = (TextView) view.findViewById(R.id.subtext);
	            text.setTypeface(type); 
	            subtext.setTypeface(type);
	            // Rows cycle through four selectors by position: rows 0, 4 and 8 get selector1,
	            // row 5 gets selector2, row 7 gets selector4.
	            switch(position%4){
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
	    
		// определяем список и присваиваем ему адаптер
		lvMain.setAdapter(adapter);
		lvMain.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),VictorinesActive.class);

				// The zero-based row position is passed on as the "id" extra.
				intent.putExtra("id", position);
				startActivity(intent);
				overridePendingTransition(R.anim.right, R.anim.left);
			}
		});
	}

	/**
	 * Keeps the banner collapsed at 0x0 until an ad arrives; onAdLoaded then resizes it to
	 * wrap_content, and with no connection no request is sent and the banner stays hidden.
	 */
	private void showAd(){
		adView = (AdView) findViewById(R.id.adView);
		adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		AdRequest adRequestBanner = new AdRequest.Builder().build();
		adView.setBackgroundColor(getResources().getColor(
				R.color.itemColor));
		if (checkDataConnection()) {
			adView.loadAd(adRequestBanner);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			});
		} else {
			adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		}
	}

	/**
	 * True only when an active network exists and is both available and connected; with no active
	 * network the null check stops before the other calls.
	 */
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
		getMenuInflater().inflate(R.menu.menu, menu);
		// The shared menu resource contains a search item, which this screen hides.
		menu.findItem(R.id.action_search).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Up navigation starts MainActivity explicitly with the reverse animations, then still
		// returns the superclass result.
		case android.R.id.home:
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right2, R.anim.left2);
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.item_dev:
			// Tries the store app's market: URI first; if no activity handles it, falls back to
			// the web URL, and only if that also fails shows a toast.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer_name))));
			} catch (android.content.ActivityNotFoundException anfe) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id="
									+ getResources().getString(R.string.developer_name))));
				} catch (android.content.ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.item_review:
			// Same two-step fallback as above, but for the details page, built from the
			// package_name string.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
			} catch (android.content.ActivityNotFoundException anfe) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ getResources().getString(R.string.package_name))));
				} catch (android.content.ActivityNotFoundException anf) {
					Toast.makeText(this, "No Browser installed on device",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.item_author:
			Intent intent2 = new Intent(getApplicationContext(), SettingsAuthor.class);
			startActivity(intent2);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
