/*
 * Shows the score of one finished quiz. onCreate reads a quiz index and a correct-answer count
 * from the launching intent, then maps the count to a verdict through that quiz's threshold codes.
 * The last code also serves as the total shown after the count. It saves a score line to the
 * default shared preferences under the quiz's title and renders the verdict with the score in a
 * WebView. showAd keeps the banner collapsed unless checkDataConnection finds a connected network,
 * and the menu offers store links, an author screen and an up arrow back to the quiz list.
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

public class VictorineResult extends ActionBarActivity
{
    /**
     * Banner used by showAd and by its load listener, which resizes it once an ad arrives.
     */
    AdView adView;
    SharedPreferences sharedPref;
    /**
     * Verdict HTML for each score band, paired by position with codes.
     */
    String[] results;
    /**
     * Minimum scores stored as integer strings, one per verdict.
     */
    String[] codes;
    /**
     * Set by the loop in onCreate to the final code, then printed as the total in both the saved
     * line and the on-screen summary.
     */
    String resNumLast;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);    //same layout as for test results

        showAd();

        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.getSettings().setDefaultFontSize(17);

        // A missing id extra reads as 0, which shows the first quiz.
        int idVictorine = getIntent().getExtras().getInt("id");

        // Any unknown id falls back to the first quiz's arrays.
        switch (idVictorine)
        {
            case 0:
                results = getResources().getStringArray(R.array.victorine1_result_extended);
                codes = getResources().getStringArray(R.array.victorine1_result_codes);
                break;

            case 1:
                results = getResources().getStringArray(R.array.victorine2_result_extended);
                codes = getResources().getStringArray(R.array.victorine2_result_codes);
                break;

            case 2:
                results = getResources().getStringArray(R.array.victorine3_result_extended);
                codes = getResources().getStringArray(R.array.victorine3_result_codes);
                break;

            case 3:
                results = getResources().getStringArray(R.array.victorine4_result_extended);
                codes = getResources().getStringArray(R.array.victorine4_result_codes);
                break;

            case 4:
                results = getResources().getStringArray(R.array.victorine5_result_extended);
                codes = getResources().getStringArray(R.array.victorine5_result_codes);
                break;

            default:
                results = getResources().getStringArray(R.array.victorine1_result_extended);
                codes = getResources().getStringArray(R.array.victorine1_result_codes);
                break;
        }

        // res starts at 0, so a score below every code still shows the first verdict.
        int res = 0;
        // A missing result extra counts as 0 correct answers.
        int result = getIntent().getExtras().getInt("result");
        int i = 0;
        // res ends as the index of the last code, in array order, that the result reaches. With
        // codes 0, 5 and 10 and a result of 7, indices 0 and 1 match and 2 does not, so res is 1
        // and resNumLast is 10. Each code must parse as an integer or parseInt throws.
        for (String code : codes)
        {
            if (result >= Integer.parseInt(code)) res = i; // last threshold reached
            i++;
            resNumLast = code;
        }

        // save result in shared preferences
        String[] vresult = getResources().getStringArray(R.array.victorines_result);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The stored line reads like "Результат: 7 из 10", and retaking a quiz overwrites it.
        editor.putString(vresult[idVictorine], "Результат: " + Integer.toString(result) + " из " + resNumLast);
        editor.commit();

        String summary = "<!Doctype html><html><head><meta charset=utf-8></head><body>" + results[res] + ", " + Integer.toString(result) + " из " + resNumLast + " правильных ответов</body></html>";
        // The asset base URL lets relative links or images in the verdict HTML load from the app's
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

            // Up starts the quiz list as a new activity with a slide animation, then still passes
            // the item to the superclass handler.
            case android.R.id.home:
                //call Main activity again
                intent = new Intent(getApplicationContext(), MainVictorines.class);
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
