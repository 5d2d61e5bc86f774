package com.tallanix.hobby_garden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Arrays;

/**
 * Shows the text of the advice whose title comes in the "id" extra: the advices_text entry at that
 * title's index in advices_menu. TheorySecond does the same for theory and extends this one.
 */
public class AdvicesSecond extends ActionBarActivity {
	int titlesId = R.array.advices_menu;
	int textsId = R.array.advices_text;
	Class<?> listClass = MainAdvices.class;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setDefaultFontSize(17);

		String title = getIntent().getExtras().getString("id");
		int index = Arrays.asList(getResources().getStringArray(titlesId)).indexOf(title);
		String summary = "<!Doctype html><html><head><meta charset=utf-8></head><body>" + getResources().getStringArray(textsId)[index] + "</body></html>";
		myWebView.loadDataWithBaseURL("file:///android_asset/ ", summary, "text/html", "utf-8", "");
		myWebView.setBackgroundColor(getResources().getColor(R.color.childColor));

		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(getApplicationContext(), listClass);
			startActivity(intent);
			overridePendingTransition(R.anim.right2, R.anim.left2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
