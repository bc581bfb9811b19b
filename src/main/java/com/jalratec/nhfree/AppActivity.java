/*
 * Shows a paged list of entries for one app, or for all of them when the pkg extra equals
 * NotificationStore.ALL_NOTIFICATION, with a banner ad unless ads are disabled. onCreate wires the
 * buttons, the list, the context menu and endless scrolling, then starts an ExcludeUpdateTask with
 * the current offset. Static helpers let other classes move that offset. Row taps and context
 * actions open a detail dialog, the filter screen, an exclude task or a new-filter dialog. Options
 * items confirm history deletion, uninstall the package or open the filter screen.
 */
package com.jalratec.nhfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.monitor.AppInfo;
import app.monitor.AppListAdapter;
import app.monitor.NotificationStore;
import app.monitor.Utils;

import java.util.ArrayList;

public class AppActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
																					AdapterView.OnItemClickListener {

	/**
	 * Null when ads were off at creation; every lifecycle method checks for null before touching
	 * it.
	 */
	AdView adView;
 	private SharedPreferences prefs;  

 	private ListView listView;
	/**
	 * Comes from the launching intent's pkg extra and is used to uninstall, to open filters and to
	 * gate clearHistory.
	 */
	String pkgName = null;
 	private String appName = null;
	boolean allNotifications = false;
    int offset = 0;
	int loadCount = 0;
	EndlessScrollListener scrollListener;

  ArrayList items;

	/**
	 * onCheckedChanged returns early while this is still null.
	 */
	AppListAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int versionCount = prefs.getInt("v_count", 0);
    // Ads are dropped only when disable_ads is set and v_count is at least 5. For example,
    // disable_ads true with v_count 4 still shows the banner.
    boolean removeAdView = prefs.getBoolean("disable_ads", false)
    && versionCount >= 5;
    
    if (!removeAdView) {
      MobileAds.initialize(this, new AdInitListener(this, 0));
      
      AdRequest adRequest = new AdRequest.Builder().build();
      // The banner is created in code and appended to the root layout, so it comes after the views
      // already there.
      adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(getString(R.string.bannerid));
      
      LinearLayout layout = (LinearLayout) findViewById(R.id.root);
      layout.addView(adView);
  
      adView.loadAd(adRequest);
    }

    // All three listeners share one class and tell the actions apart by the second argument: 0 for
    // save, 1 for uninstall, 2 for clear.
    ImageButton button = (ImageButton) findViewById(R.id.save);
    button.setOnClickListener(new AppButtonClickListener(this, 0));
		button = (ImageButton) findViewById(R.id.uninstall);
		button.setOnClickListener(new AppButtonClickListener(this, 1));

		Button clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(new AppButtonClickListener(this, 2));

		listView = (ListView) findViewById(R.id.nolist);
    listView.setOnItemClickListener(this);
    View emptyView = findViewById(R.id.empty);
    // When there are no rows, the list shows the empty view instead.
    listView.setEmptyView(emptyView);
		registerForContextMenu(listView);

		ActionBar actionBar = getSupportActionBar();
  // Shows the up affordance; a tap on it reaches onOptionsItemSelected as android.R.id.home and
  // finishes the activity.
  actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);

		Intent i = getIntent();
    // Without an intent, pkgName and appName stay null, so clearHistory does nothing and no title
    // is set.
    if (i != null) {
      this.pkgName = i.getStringExtra("pkg");
      this.appName = i.getStringExtra("app");
      // Calling equalsIgnoreCase on the constant turns a missing pkg extra into false rather than
      // a NullPointerException.
      if (NotificationStore.ALL_NOTIFICATION.equalsIgnoreCase(this.pkgName))
  	    this.allNotifications = true;
      else
  	    this.allNotifications = false;

  	  setTitle(this.appName);
    }
        
    items = new ArrayList();        
    adapter = new AppListAdapter(this, R.layout.detail_item, items, 2);
    scrollListener = new EndlessScrollListener(this);
    listView.setOnScrollListener(scrollListener);
    listView.setAdapter(adapter);
        
    // The first load passes a single argument, the current offset of 0, unlike the later calls
    // that add a delete mode as a second argument.
    new ExcludeUpdateTask(this, this, true).execute(new Integer[]{offset});
	}

  // Shows the popup menu anchored at the given view
  static void showPopupMenu(AppActivity activity, View anchor) {
    PopupMenu popup = new PopupMenu(activity, anchor);
    popup.getMenuInflater().inflate(R.menu.app_popup_menu, popup.getMenu());
    // Popup item clicks go to a SearchMenuListener bound to this activity, the same listener class
    // that takes search queries.
    popup.setOnMenuItemClickListener(new SearchMenuListener(activity));
    popup.show();
  }

  /**
   * Static and package-private, so code in this package that holds the activity can restart paging
   * from the first row.
   */
  static void resetOffset(AppActivity activity) {
    activity.offset = 0;
  }

  static void advanceOffset(AppActivity activity) {
    // The offset moves by a page per step; resetOffset puts it back to 0 for a fresh load.
    activity.offset += NotificationStore.PAGE_SIZE;
  }

  // Maps the menu item to a delete mode and runs the task for the current package
  public final void clearHistory(int itemId) {
    // For example, item 6 gives mode 2, while any id outside 4 to 7 keeps mode 4.
    int mode = 4;
    switch (itemId) {
      case 4:
        mode = 0;
        break;
      case 5:
        mode = 1;
        break;
      case 6:
        mode = 2;
        break;
      case 7:
        mode = 3;
        break;
      default:
        break;
    }
    // Nothing runs when the activity had no pkg extra.
    if (pkgName != null) {
      new ExcludeUpdateTask(this, this, true).execute(new Integer[]{0, mode});
    }
  }
	
  @Override
  protected final void onStart() {
    super.onStart();
  }

  @Override
  protected final void onStop() {
    super.onStop();
  }

  @Override
  protected final void onResume() {
    super.onResume();

    // The prefs are read again on each resume, so turning on disable_ads after creation hides the
    // banner once v_count is at least 5.
    if (adView != null) {
        int versionCount = prefs.getInt("v_count", 0);
        boolean removeAdView = prefs.getBoolean("disable_ads", false)
          && versionCount >= 5;
        if (removeAdView) {
          adView.setVisibility(View.GONE);
        } else {
          adView.resume();
        }
    }
  }

  @Override
  protected final void onPause() {
    // The banner is paused before the superclass call, and onDestroy likewise destroys it first.
    if (adView != null)
      adView.pause();

    super.onPause();
  }

  @Override
  public final void onDestroy() {
    if (adView != null)
      adView.destroy();
    
    super.onDestroy();
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isCheckbox) {
  	// Store the new checked state on the item

    if (adapter == null)
      return;
    
    // getPositionForView returns -1 when the view is not in the list, and that case is skipped
    // below.
    int position = listView.getPositionForView(buttonView);
    // The position is applied to the adapter's filtered items, not to the items list built in
    // onCreate.
    ArrayList appList = adapter.getFilteredItems();

    if (position != -1) {
      AppInfo appInfo = (AppInfo)appList.get(position);
      appInfo.setSelected(isCheckbox);
      appList.set(position, appInfo);
      // Redraws the rows so that each checkbox shows the stored state.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    AppInfo appInfo = (AppInfo)adapter.getItem(info.position);
    menu.setHeaderTitle(appInfo.getAppName());
    // Item ids 0 to 3 match the cases in onContextItemSelected: 0 details, 3 new filter, 1 filter
    // screen, 2 exclude.
    menu.add(Menu.NONE, 0, Menu.NONE, R.string.viewdetails);
      menu.add(Menu.NONE, 3, Menu.NONE, R.string.filter_add);
      menu.add(Menu.NONE, 1, Menu.NONE, R.string.notification_filter);
      menu.add(Menu.NONE, 2, Menu.NONE, R.string.exclude);
  }

  @Override
  public final boolean onContextItemSelected(MenuItem item) {
  	
  	AdapterView.AdapterContextMenuInfo info =
    		(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
    int action = item.getItemId();
    int position = info.position;
    AppInfo appInfo = (AppInfo)adapter.getItem(position);

    switch (action) {
      case 0: {
        // The message is the text, a blank line, then the time; onItemClick builds
        // the same message.
        String message = appInfo.getText() + "\n\n" +
          Utils.formatDateTime(appInfo.getTime(), this);
        showInfoDialog(appInfo.getTitle(), message);
        
        return true;
      }
      case 1: {
        // Opens the filter screen for the row's package and app; options item 8 instead opens it
        // for pkgName and appName.
        Intent intent = new Intent(this, FilterMainActivity.class);
        intent.putExtra("pkg", appInfo.getPackageName());
        intent.putExtra("app", appInfo.getAppName());
        startActivity(intent);
        
        return true;
      }
      case 2: {
        // Mode 4 is the same mode that clearHistory falls back to. It excludes the row's app,
        // which on the list of every app's notifications is not the screen's package.
        ExcludeUpdateTask excludeTask = new ExcludeUpdateTask(this, this, true);
        // The field is set before execute so the task already has it when it runs.
        excludeTask.excludePackage = appInfo.getPackageName();
        excludeTask.execute(new Integer[]{0, 4});
        return true;
      }
      case 3: {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.filter_new_title);
        View inputView = getLayoutInflater().inflate(R.layout.new_filter, null);
        builder.setView(inputView);

        EditText filterInput = (EditText) inputView.findViewById(R.id.patternValue);
        CheckBox globalCheck = (CheckBox) inputView.findViewById(R.id.global);

        // The pattern field starts with the row's text. ActionClickListener mode 1 receives that
        // field and the global checkbox.
        filterInput.setText(appInfo.getText());
        builder.setPositiveButton(R.string.action_add, new ActionClickListener(this, globalCheck,
        filterInput, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        return true;
      }

      default:
        break;
    }

    // Unknown ids are still reported as handled.
    return true;
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    MenuItem actionSearch = menu.add(0, 1, 0, R.string.search);
    actionSearch.setIcon(R.drawable.search);
    actionSearch.setActionView(R.layout.search).setShowAsAction(
     MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        
    // This SearchView and the IF_ROOM flag set next replace the layout-based action view and the
    // ALWAYS flag set just above. Query text goes to SearchMenuListener.
    SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
    actionSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    actionSearch.setActionView(searchView);
    searchView.setOnQueryTextListener(new SearchMenuListener(this));
        
    MenuItem filterAction = menu.add(0, 8, 0, R.string.filter_list);
    filterAction.setIcon(R.drawable.filter);
    filterAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case 2:
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // Builds a package URI such as package:org.sample for the system uninstall screen.
        intent.setData(Uri.parse("package:" + pkgName));
        startActivity(intent);
        return true;
      case 0: {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upgrade_title);
        builder.setMessage(R.string.upgrade_hint);
        builder.setPositiveButton(R.string.pro, new StoreLinkClickListener(this, 1));
        builder.show();
        return true;
      }
      case 4:
      case 5:
      case 6:
      case 7:
        // Ids 4 to 7 ask for confirmation first, and the id is passed on to ClearActionListener.
        confirmDelete(item.getItemId());
        return true;
      case 8: {
        // The intent variable declared under case 2 is in scope for the whole switch, so this case
        // assigns it anew.
        intent = new Intent(this, FilterMainActivity.class);
        intent.putExtra("pkg", pkgName);
        intent.putExtra("app", appName);
        startActivity(intent);
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  // Confirm before we past the point ...
  public final void confirmDelete(final int filterId) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setTitle(R.string.delete_title);
    builder.setMessage(R.string.delete_confirm);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    // On OK, ClearActionListener gets the menu id; cancel only dismisses the dialog.
    builder.setPositiveButton(R.string.ok, new ClearActionListener(this, filterId, 0));
    builder.setNegativeButton(R.string.cancel, null);
    builder.create().show();
  }

  // Information Dialog
  public final void showInfoDialog(String title, String message) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setTitle(title);
    builder.setMessage(message);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    // The only button is Copy, which hands the title and message to ActionClickListener mode 0.
    builder.setPositiveButton(R.string.copy, new ActionClickListener(this, title, message, 0));

    builder.create().show();
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Show the detailed information
    AppInfo appInfo = (AppInfo)parent.getItemAtPosition(position);
    String message = appInfo.getText() + "\n\n" +
      Utils.formatDateTime(appInfo.getTime(), this);
    showInfoDialog(appInfo.getTitle(), message);
  }
}
