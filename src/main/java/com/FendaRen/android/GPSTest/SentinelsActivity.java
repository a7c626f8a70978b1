/*
 * Shows the entries held in GPSTest.tbl_sentinelV2 as a list, binding each row's lstroute,
 * lstpseudo and lstdist values to three text views of the list_item layout.
 */
package com.FendaRen.android.GPSTest;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.SimpleAdapter;

import java.util.List;

public class SentinelsActivity extends ListActivity {

	private LayoutInflater mInflater;
	private List<String> strings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_list);

		SimpleAdapter adapter = new SimpleAdapter(this, GPSTest.tbl_sentinelV2, R.layout.list_item,
				new String[] { "lstroute", "lstpseudo", "lstdist" }, new int[] { R.id.lst_route, R.id.lst_pseudo, R.id.lst_dist });

		setListAdapter(adapter);
	}

}
