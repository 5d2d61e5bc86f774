package com.tallanix.hobby_garden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Section of special plants: each entry's title is a group of the expandable list and its text the
 * group's child. The other sections show their own arrays the same way and extend this one.
 */
public class MainSpecial extends ActionBarActivity {
	int titlesId = R.array.special_menu;
	int textsId = R.array.special_text;
	ExpandableListView elvMain;
	AdapterHelper ah;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		elvMain = new ExpandableListView(this);
		setContentView(elvMain);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String[] titles = getResources().getStringArray(titlesId);
		String[] texts = getResources().getStringArray(textsId);
		ArrayList<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		ArrayList<ArrayList<Map<String, String>>> childData = new ArrayList<ArrayList<Map<String, String>>>();
		// The helper's keys name the maps' entries, so it is made first; the adapter reads the
		// lists only in getAdapter.
		ah = new AdapterHelper(this, groupData, childData);
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> group = new HashMap<String, String>();
			group.put(ah.ATTR_GROUP_NAME, titles[i]);
			groupData.add(group);
			Map<String, String> child = new HashMap<String, String>();
			child.put(ah.ATTR_SECOND_NAME, texts[i]);
			ArrayList<Map<String, String>> children = new ArrayList<Map<String, String>>();
			children.add(child);
			childData.add(children);
		}
		elvMain.setAdapter(ah.getAdapter());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right2, R.anim.left2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
