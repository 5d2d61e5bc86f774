/*
 * Shows the author_info string as an HTML page in a WebView, and sends the Up button to
 * MainActivity with the app's slide animation.
 */
package com.tallanix.hobby_garden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the author's information.
 */
public class SettingsAuthor extends ActionBarActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setDefaultFontSize(17);
		// The resource's text becomes the body of a small HTML document declared as utf-8,
		// matching the encoding passed to loadDataWithBaseURL below.
		String summary = "<!Doctype html><html><head><meta charset=utf-8></head><body>" + getResources().getString(R.string.author_info) + "</body></html>";
		myWebView.loadDataWithBaseURL("file:///android_asset/ ", summary, "text/html", "utf-8", "");
		myWebView.setBackgroundColor(getResources().getColor(R.color.childColor));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up starts a new MainActivity instead of finishing this one; every other item goes to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right2, R.anim.left2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
