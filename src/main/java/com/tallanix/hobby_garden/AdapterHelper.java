/*
 * Builds an expandable-list adapter over caller-supplied group and child maps, styling each group
 * row with a bundled font and one of four cycling background selectors. Group rows show the
 * "groupName" value and child rows the "secondName" value, each in the layout's android.R.id.text1
 * view. getAdapter must run before the text getters, because they read through the adapter field
 * it assigns. getGroupChildText joins a group label and a child label with a space.
 */
package com.tallanix.hobby_garden;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterHelper {
	Context ctx;
	final String ATTR_GROUP_NAME = "groupName";
	final String ATTR_SECOND_NAME = "secondName";
	SimpleExpandableListAdapter adapter;

	AdapterHelper(Context _ctx, ArrayList<Map<String, String>> _groupData, ArrayList<ArrayList<Map<String, String>>> _childData) {
		ctx = _ctx;
		childData = _childData;
		groupData = _groupData;
	}

	ArrayList<Map<String, String>> groupData;
	ArrayList<ArrayList<Map<String, String>>> childData;

	SimpleExpandableListAdapter getAdapter() {

		String[] groupFrom = { ATTR_GROUP_NAME};
		int[] groupTo = { android.R.id.text1 };

		String[] childFrom = {ATTR_SECOND_NAME};
		int[] childTo = { android.R.id.text1 };

		adapter = new SimpleExpandableListAdapter(ctx, groupData,
				R.layout.layout_item, groupFrom, groupTo, childData,
				R.layout.expand_item, childFrom, childTo) {

			// Loaded once per adapter instance rather than once per row.
			final Typeface type = Typeface.createFromAsset(ctx.getAssets(),"gotham.otf");

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// The cast holds only if layout_item's root view is a TextView.
				TextView textView = (TextView) super.getGroupView(groupPosition, isExpanded, convertView,parent);
				textView.setTypeface(type); 

				// Backgrounds repeat every four groups: group 6 gives 6 % 4 = 2, so selector3.
				switch (groupPosition % 4) {
				case 0:
					textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selector1));
					break;
				case 1:
					textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selector2));
					break;
				case 2:
					textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selector3));
					break;
				case 3:
					textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selector4));
					break;
				default:
					textView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selector1));
					break;
				}

				return textView;
			}

		};

		return adapter;
	}

	/**
	 * The adapter field is null until getAdapter runs, so calling this earlier throws
	 * NullPointerException.
	 */
	String getGroupText(int groupPos) {
		return ((Map<String, String>) adapter.getGroup(groupPos))
				.get(ATTR_GROUP_NAME);
	}

	String getChildText(int groupPos, int childPos) {
		return ((Map<String, String>) adapter.getChild(groupPos, childPos))
				.get(ATTR_SECOND_NAME);
	}

	String getGroupChildText(int groupPos, int childPos) {
		// For group "Roses" and child "Pruning" this returns "Roses Pruning".
		return getGroupText(groupPos) + " " + getChildText(groupPos, childPos);
	}
}
