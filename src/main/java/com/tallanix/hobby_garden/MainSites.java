package com.tallanix.hobby_garden;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Sites section, shown like MainSpecial; an entry's child is the site's address, and a tap on it
 * opens the site in the browser.
 */
public class MainSites extends MainSpecial {
	public MainSites() {
		titlesId = R.array.sites_menu;
		textsId = R.array.sites_text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		elvMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(ah.getChildText(groupPosition, childPosition))));
				return true;
			}
		});
	}
}
