/*
 * Lists stored notifications with a checkbox per row, lets the user clear them by age, by count,
 * by selection or all at once, and shows a detail dialog when a row is tapped. reloadItems fills
 * items from NotificationStore on each resume and after each clear. onCheckedChanged writes
 * checkbox state into items, and performClear reads it. A banner ad follows the activity's pause,
 * resume and destroy calls, and an analytics session runs from start to stop.
 */
package com.jalratec.nhfree;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import app.monitor.NotificationStore;
import app.monitor.Utils;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SortedActivity extends SherlockListActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Null until the first onResume, since onCreate loads nothing. reloadItems replaces the whole
	 * list, so selection flags set through checkboxes do not survive a reload.
	 */
	private ArrayList items;
	ListViewAdapter3 adapter;
	private ActionBar actionBar;

	AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Set up the action bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle(getString(R.string.details) + " - " + getString(R.string.sorted));

		//ads
		AdRequest adRequest;
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		((LinearLayout) findViewById(R.id.root)).addView(adView);
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu ids: 0 upgrade, 9 clear submenu, 4 old, 5 max, 7 selected, 6 all
		menu.add(0, 0, 0, R.string.export);

		// Id 9 has no case in onOptionsItemSelected, so it reaches the default branch.
		SubMenu subMenu = menu.addSubMenu(0, 9, 0,
				R.string.clear);
		subMenu.add(0, 4, 0, R.string.clearold);

		subMenu.add(0, 5, 0, R.string.clearmax);

		subMenu.add(0, 7, 0, R.string.clearselected);
		
		subMenu.add(0, 6, 0, R.string.clearall);
		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// Item 0 opens a dialog whose positive button is handled by StoreLinkClickListener with
		// argument 1.
		case 0:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(R.string.upgrade_title);
			b.setMessage(R.string.upgrade_hint);
			b.setPositiveButton(R.string.pro,
					new StoreLinkClickListener(this, 1));
			b.show();
			return true;
		// The four clear ids share one path, and performClear dispatches on the same id.
		case 6:
		case 5:
		case 4:
		case 7:
			performClear(item.getItemId());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void performClear(int mode) {
		NotificationStore db = new NotificationStore(this);
		switch (mode) {
		case 6:
			db.clearAll();
			break;
		case 5:
			db.clearOutnumbered();
			break;
		case 4:
			db.clearOutdated();
			break;
		case 7:
			// Deletes by id each row whose selected flag is set. For example, with three rows and
			// only the second checked, one deleteNotification call is made, for the second row's
			// id. items itself is left as is until reloadItems rebuilds it.
			NotificationObject temp;
			for(int i = 0; i < items.size(); i++) {
				temp = (NotificationObject) items.get(i);
				if(temp.getSelected()) {
					db.deleteNotification(temp.getId());
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		
		// Runs for every mode, so the list shows the store's current state. The toast appears even
		// when nothing was removed.
		reloadItems();
		Toast.makeText(this, getString(R.string.cleared), Toast.LENGTH_LONG)
				.show();
	}
	
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// Maps the checkbox back to its row. A view that is no longer in the list yields
    	// INVALID_POSITION and is ignored.
    	int position = getListView().getPositionForView((View)buttonView);
        if (position == ListView.INVALID_POSITION) {
            return;
        }
        else {
        	// The list position indexes items directly, because the adapter is built on that same
        	// list.
        	NotificationObject tmp = (NotificationObject) items.get(position);
        	tmp.setSelected(isChecked);
        	items.set(position, tmp);
        	
        }
   
	}

	private void reloadItems() {
		NotificationStore db = new NotificationStore(this);
		items = db.getAllItems();

		// A new adapter is built on each reload instead of notifying the old one, which drops any
		// earlier adapter state.
		adapter = new ListViewAdapter3(this, R.layout.detail_item, items);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row id, narrowed to int, is used as the index into items.
		NotificationObject item = (NotificationObject) items.get((int) id);

		String content = Utils.formatDateTime(item.getNotificationDTM(), this);
		String title = item.getNotificationTitle();
		String info = item.getNotificationText() + "\n\n" + content;

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(title);
		b.setMessage(info);
		b.setIcon(android.R.drawable.ic_dialog_info);
		b.setPositiveButton(R.string.ok, null);
		b.create().show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here also gives the first load and picks up store changes made while the
		// activity was away.
		reloadItems();
		
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
    public void onDestroy() {
     if (adView != null) {
      adView.destroy();
     }

     super.onDestroy();
    }

    @Override
    protected void onPause() {
		// The ad is paused before the activity pauses, mirroring resume, which runs after
		// super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
    }
}
