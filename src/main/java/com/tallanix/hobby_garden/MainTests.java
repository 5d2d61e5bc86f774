/*
 * Shows a list of tests in which each title from tests_menu is paired with the saved outcome for
 * the matching test_result key, or with a fixed fallback text when nothing is stored. onCreate
 * first sets up the ad strip, then builds one map per row and binds the maps through a
 * SimpleAdapter that sets a font and a cycling background on each row. Tapping a row opens
 * TestActive with that row's position. showAd and checkDataConnection keep the ad collapsed unless
 * a network is up and an ad arrives. The options menu hides search and handles the store, review,
 * author and home items.
 */
package com.tallanix.hobby_garden;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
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

public class MainTests extends ActionBarActivity {
    AdView adView;
    String[] groups;
    String[] result;
    ListView lvMain;
    HashMap<String, Object> hm;
    ArrayList<HashMap<String, Object>> mainList;
    TextView textInfo;
    Locale locale = new Locale("ru");
    SharedPreferences sharedPref;
    /**
     * index counts how many result entries were filled in onCreate, and count walks those entries
     * while rows are built, so a row takes a result only while count is below index.
     */
    int index = 0;
    int count = 0;

    private final static String TITLE = "title";
    private final static String SUBTITLE = "subtitle";
    private final static String ICON = "icon";

    String[] temp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tests);
        showAd();

        lvMain = (ListView) findViewById(R.id.lvMain);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        groups = getResources().getStringArray(R.array.tests_menu);
        mainList = new ArrayList<HashMap<String, Object>>();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        result = getResources().getStringArray(R.array.test_result);

        // Each test_result entry is used as a preference key, and its slot in result is
        // overwritten in place with display text, so after the loop index equals result.length.
        for(String res : result){
            // When the key has no stored value, getString hands back the supplied default, and the
            // slot gets the fixed not-passed text instead.
            if(sharedPref.getString(res, "0") != "0"){
                result[index++] = sharedPref.getString(res, "0");
            }else{
                result[index++] = "Тест не пройден";
            }
        }

        for (String group : groups) {
            hm = new HashMap<String, Object>();
            hm.put(TITLE, group);
            // Rows are paired with results by position: with 3 result keys and 5 menu titles, rows
            // 0 to 2 show result[0] to result[2], and rows 3 and 4 get the fallback text.
            if(count < index){
                hm.put(SUBTITLE, result[count++]);
            }else{
                hm.put(SUBTITLE, "Тест не пройден");
            }
            hm.put(ICON, R.drawable.arrowright);
            mainList.add(hm);
        }

        // SimpleAdapter binds keys to views by matching array index (TITLE to text, SUBTITLE to
        // subtext, ICON to img), so the two arrays must keep the same order.
        SimpleAdapter adapter = new SimpleAdapter(this, mainList,
                R.layout.subitem, new String[] {TITLE,SUBTITLE, ICON }, new int[] {
                R.id.text,R.id.subtext, R.id.img }){

            // The font is loaded once for the adapter, not on every getView call.
            final Typeface type = Typeface.createFromAsset(getAssets(), "gotham.otf");

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(R.id.text);
                TextView subTextView = (TextView) view.findViewById(R.id.subtext);

                textView.setTypeface(type);
                subTextView.setTypeface(type);

                // Backgrounds cycle through four selectors by position; for example, position 6
                // gives 6 % 4 = 2 and so selector3, and the default branch repeats case 0.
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
                Intent intent = new Intent(getApplicationContext(), TestActive.class);
                // TestActive receives the zero-based row position under the "id" extra, and this
                // matches the index in tests_menu because rows are added in array order.
                intent.putExtra("id", position);
                startActivity(intent);
                // This call comes right after startActivity so that the enter and exit animations
                // apply to this transition.
                overridePendingTransition(R.anim.right, R.anim.left);
            }
        });
    }

    private void showAd(){
        adView = (AdView) this.findViewById(R.id.adView);
        // The ad starts at zero width and height so it takes no space until an ad actually loads.
        adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setBackgroundColor(getResources().getColor(R.color.itemColor));

        if(checkDataConnection()){
            adView.loadAd(adRequest);

            // onAdLoaded restores wrap-content sizing, so the strip appears only after a
            // successful load; with no connection no request is made and the view stays collapsed.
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
        // A connection counts only when there is an active network that reports itself both
        // available and connected; with no active network the first test short-circuits and false
        // is returned.
        if (connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected()) {
            status = true;
        }
        return status;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The shared menu resource includes a search item, but this screen has no filtering, so
        // the item is hidden.
        item.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_dev:
                // The market scheme is tried first; if no app handles it, the web store address is
                // opened instead, and if that also has no handler a short toast is shown.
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
        // Items handled in the switch return true so the menu event is consumed, while unmatched
        // items return the superclass result.
        return true;
    }
}
