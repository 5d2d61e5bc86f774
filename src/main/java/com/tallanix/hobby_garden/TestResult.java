/*
 * Shows the outcome of one finished test. onCreate reads a test index and a result index from the
 * launching intent and picks that test's short and extended result arrays. It saves the short text
 * to the default shared preferences under the test's title and renders the extended text in a
 * WebView. showAd keeps the banner collapsed and requests an ad only when checkDataConnection
 * finds a connected network. The action-bar menu offers store links, an author screen and an up
 * arrow back to the test list.
 */
package com.tallanix.hobby_garden;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TestResult extends ActionBarActivity
{
    /**
     * Banner used by showAd and by its load listener, which resizes it once an ad arrives.
     */
    AdView adView;
    /**
     * App-wide default preferences that keep the latest saved text for each test.
     */
    SharedPreferences sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);    // same layout as for victorine results

        showAd();

        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.getSettings().setDefaultFontSize(17);

        // Bundle.getInt returns 0 for a missing key, so an absent idRes or id falls back to the
        // first result or the first test.
        int idRes = getIntent().getExtras().getInt("idRes");
        int idTest = getIntent().getExtras().getInt("id");

        String[] results;
        String[] result = getResources().getStringArray(R.array.test_result);
        String[] res;

        // Each test has two arrays matched by position: res holds short texts for saving and
        // results holds the longer HTML shown on screen. Any unknown id gets the first test's
        // pair.
        switch (idTest)
        {
            case 0:
                results = getResources().getStringArray(R.array.test1_result_extended);
                res = getResources().getStringArray(R.array.test1_result);
                break;

            case 1:
                results = getResources().getStringArray(R.array.test2_result_extended);
                res = getResources().getStringArray(R.array.test2_result);
                break;

            case 2:
                results = getResources().getStringArray(R.array.test3_result_extended);
                res = getResources().getStringArray(R.array.test3_result);
                break;

            default:
                results = getResources().getStringArray(R.array.test1_result_extended);
                res = getResources().getStringArray(R.array.test1_result);
                break;
        }
        // An out-of-range result index shows the first result instead of throwing. For example,
        // with four entries an idRes of 4 or -1 becomes 0, and that same index then reads results.
        if (idRes < 0 || idRes >= res.length)
        {
            idRes = 0;
        }

        // This clamp runs after the switch, so it only changes the preference key. An idTest of 5
        // with three titles has already loaded the first test's arrays and now also saves under
        // result[0].
        if (idTest < 0 || idTest >= result.length)
        {
            idTest = 0;
        }

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The key is the test title, so retaking a test overwrites its earlier saved text.
        editor.putString(result[idTest], res[idRes]);
        editor.commit();

        String summary = "<!Doctype html><html><head><meta charset=utf-8></head><body>" + results[idRes] + "</body></html>";
        // The asset base URL lets relative links or images in the result HTML load from the app's
        // assets folder.
        myWebView.loadDataWithBaseURL("file:///android_asset/ ", summary, "text/html", "utf-8", "");
        myWebView.setBackgroundColor(getResources().getColor(R.color.childColor));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // display home-as-up arrow
    }

    /**
     * Shrinks the banner to 0 by 0 so it takes no room, then requests an ad only when online. The
     * listener grows it to wrap content once an ad loads, so offline or failed loads leave it
     * hidden.
     */
    private void showAd()
    {
        adView = (AdView) findViewById(R.id.adView);
        adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setBackgroundColor(getResources().getColor(R.color.childColor));

        if (checkDataConnection())
        {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            });
        } else
        {
            adView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. The null check comes first because getActiveNetworkInfo returns null when there
     * is no network.
     */
    private boolean checkDataConnection() // check if Internet is available now
    {
        boolean status = false;
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected()) {
            status = true;
        }
        return status;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource includes a search action, which this screen hides.
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;
        boolean callSuper = false;

        switch (item.getItemId())
        {
            case R.id.item_review:
                //Open our app Web page
                try
                {
                    // The market scheme opens the store app directly. If nothing handles it, the
                    // https page is tried, and the toast appears only when both attempts fail.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.package_name))));
                } catch (ActivityNotFoundException e)
                {    //if web market app not installed or no response
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.package_name))));
                    } catch (ActivityNotFoundException e2)
                    {
                        Toast.makeText(this, "No Browser installed on device", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.item_dev:
                //Open our developer Web page
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.developer_name))));
                } catch (ActivityNotFoundException e) //if web market app not installed or no response
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developer_name))));
                    } catch (ActivityNotFoundException e2)
                    {
                        Toast.makeText(this, "No Browser installed on device", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.item_author:
                //call info activity
                intent = new Intent(getApplicationContext(), SettingsAuthor.class);
                startActivity(intent);
                break;

            // Up starts the test list as a new activity with a slide animation, then still passes
            // the item to the superclass handler.
            case android.R.id.home:
                //call Main activity again
                intent = new Intent(getApplicationContext(), MainTests.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right2, R.anim.left2);
                callSuper = true;
                break;

            default:
                callSuper = true;
                break;
        }
        // Store, developer and author items are consumed here; up and unrecognised items also
        // reach the superclass.
        if (callSuper) return super.onOptionsItemSelected(item);
        return true;
    }
}
