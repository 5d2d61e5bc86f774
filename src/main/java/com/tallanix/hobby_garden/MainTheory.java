/*
 * Lists theory topics from theory_menu and opens TheorySecond with the tapped title, while a
 * search view in the action bar narrows the list to titles that begin with the typed text. The
 * temp array is shared between the filter and the click listener: onQueryTextChange rewrites it
 * with the visible titles in row order, and the listener reads it by row position. A one-time hint
 * toast is controlled by a flag in this activity's own preferences. textInfo reports when a search
 * finds nothing, and the ad, network and menu handling works as in MainTests.
 */
package com.tallanix.hobby_garden;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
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

public class MainTheory extends ActionBarActivity implements SearchView.OnQueryTextListener {
    AdView adView;
    String[] groups;
    ListView lvMain;
    HashMap<String, Object> hm;
    ArrayList<HashMap<String, Object>> mainList;
    TextView textInfo;
    /**
     * Lowercasing with a fixed Russian locale keeps case folding of titles and queries the same
     * whatever the device locale is.
     */
    Locale locale = new Locale("ru");
    SharedPreferences sharedPref;

    private final static String TITLE = "title";
    private final static String ICON = "icon";

    /**
     * temp has the same length as theory_menu, so the filter can never write past its end; slots
     * beyond the current match count keep older titles, but no visible row points at them.
     */
    String[] temp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theory);
        showAd();

        lvMain = (ListView) findViewById(R.id.lvMain);
        textInfo = (TextView) findViewById(R.id.textInfo);
        final Typeface type = Typeface.createFromAsset(getAssets(), "gotham.otf");
        textInfo.setTypeface(type);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        groups = getResources().getStringArray(R.array.theory_menu);
        mainList = new ArrayList<HashMap<String, Object>>();
        // temp starts as the full title list, so before any search, row position p maps to title
        // p.
        temp = getResources().getStringArray(R.array.theory_menu);

        for (String group : groups) {
            hm = new HashMap<String, Object>();
            hm.put(TITLE, group);
            hm.put(ICON, R.drawable.arrowright);
            mainList.add(hm);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, mainList,
                R.layout.items_item, new String[] {TITLE, ICON }, new int[] {
                R.id.text, R.id.img }){

            final Typeface type = Typeface.createFromAsset(getAssets(), "gotham.otf");

            // Each row gets the shared font, and its background cycles through four selectors by
            // position % 4, as in the filtered adapter below.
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
            };
        };

        lvMain.setAdapter(adapter);

        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                Intent intent = new Intent(getApplicationContext(), TheorySecond.class);
                // The extra carries the title text rather than the position, because after
                // filtering a row position no longer matches the index in theory_menu.
                intent.putExtra("id", temp[position]);
                startActivity(intent);
                overridePendingTransition(R.anim.right, R.anim.left);
            }
        });

        Toast toast = Toast.makeText(getApplicationContext(), "Используйте поиск для быстрой навигации", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // getPreferences stores a file private to this activity, so the "Toast" flag cannot
        // collide with keys in the default preferences.
        sharedPref = this.getPreferences(MODE_PRIVATE);

        // the hint is shown only on the first launch
        if(sharedPref.getInt("Toast", 1) == 1)
            toast.show();

        // The flag is written as 0 on every onCreate, and commit writes it synchronously before
        // onCreate returns.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("Toast", 0);
        editor.commit();
    }

    private void showAd(){
        adView = (AdView) this.findViewById(R.id.adView);
        // The view starts collapsed to 0 by 0 and grows to wrap content only in onAdLoaded;
        // without a connection no ad is requested.
        adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setBackgroundColor(getResources().getColor(R.color.itemColor));

        if(checkDataConnection()){
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            });
        }else{
            adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    private boolean checkDataConnection() {
        boolean status = false;
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same three checks apply: an active network must be present, available and connected.
        if (connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected()) {
            status = true;
        }
        return status;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Registering this activity as the listener sends every keystroke to onQueryTextChange and
        // the submit key to onQueryTextSubmit.
        mSearchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String text_new) {
        // A fresh local list shadows the field, so the list built in onCreate is left untouched
        // and only the adapter is replaced.
        ArrayList<HashMap<String, Object>> mainList = new ArrayList<HashMap<String, Object>>();
        // i ends as the index of the last match, so it is -1 when nothing matched and otherwise
        // the match count minus one.
        int i = -1;

        // temp keeps the titles of the filtered list in display order for the click handler
        for (String group : groups)
        {
            // Both the title and the query are lowercased with the same locale, so matching
            // ignores case.
            String str = group.toLowerCase(locale);
            text_new = text_new.toLowerCase(locale);

            // Only prefix matches are kept. With titles "Roses", "Radish" and "Tulips" and the
            // query "r", i ends at 1, temp[0] is "Roses" and temp[1] is "Radish", so tapping row 1
            // opens "Radish". An empty query matches every title because indexOf of an empty
            // string returns 0.
            if (str.indexOf(text_new) == 0 || text_new == "") {
                hm = new HashMap<String, Object>();
                i++;
                temp[i] = group;
                hm.put(TITLE, group);
                hm.put(ICON, R.drawable.arrowright);
                mainList.add(hm);
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(this, mainList,
                R.layout.items_item, new String[] { TITLE, ICON }, new int[] {
                R.id.text, R.id.img }){

            final Typeface type = Typeface.createFromAsset(getAssets(), "gotham.otf");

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
            };
        };

        // Setting a new adapter shows the filtered rows, which stay aligned with temp because both
        // are filled in the same loop.
        lvMain.setAdapter(adapter);
        // With no matches textInfo shows a not-found message; otherwise it is cleared.
        if(i == -1)
            textInfo.setText("Ничего не найдено");
        else
            textInfo.setText("");
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the focused view; returning true tells
        // the SearchView that the submit was handled, so it does nothing more.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Store links try the market scheme first, then the web store address, and fall back
            // to a short toast when neither has a handler.
            case R.id.item_dev:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developer_name))));
                    } catch (android.content.ActivityNotFoundException anfe2) {
                        Toast.makeText(this, "No Browser installed on device",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.item_review:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name))));
                    } catch (android.content.ActivityNotFoundException anfe2) {
                        Toast.makeText(this, "No Browser installed on device",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.item_author:
                Intent intent1 = new Intent(getApplicationContext(), SettingsAuthor.class);
                startActivity(intent1);
                break;
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right2, R.anim.left2);
                // falls through so the superclass also handles the home item
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items return true, while the home item and any unmatched item return the
        // superclass result.
        return true;
    }
}
