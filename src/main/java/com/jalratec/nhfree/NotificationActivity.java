/*
 * Shows one summary row per app that sent notifications and reloads them through ExcludeUpdateTask
 * on resume while CommonApp.enabled is set. A row tap, or the all-notifications menu item, opens
 * AppActivity with "pkg" and "app" extras. A long press offers exclude or include, which goes
 * through the same task with a command. When the "firstTime" preference is true, an agreement
 * dialog is shown; otherwise onCreate goes straight to the listener-permission check. Clears go
 * through a popup menu and then a confirmation dialog that passes the chosen code on.
 */
package com.jalratec.nhfree;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;

import app.monitor.AppInfo;
import app.monitor.AppListAdapter;
import app.monitor.NotificationStore;

import java.util.ArrayList;

/**
 * The launcher: one row per app that sent notifications, with its count and last time.
 */
public class NotificationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned once in onCreate and used only there to wire clicks, the empty view and the context
     * menu.
     */
    private ListView listView;
    /**
     * The same list object is handed to the adapter in onCreate, so it must exist before the
     * adapter is built.
     */
    ArrayList items;
    AppListAdapter adapter;
    /**
     * Assigned only in the first-run branch of onCreate, so it stays null when "firstTime" is
     * already false.
     */
    AlertDialog agreementDialog;
    /**
     * Set while the check dialog stands.
     */
    boolean permissionMissing = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        // The integer selects the action that NotificationClickListener runs: 3, 2 and 4 serve
        // these three buttons, while 0 and 1 serve the two rows of the check dialog.
        findViewById(R.id.settings).setOnClickListener(new NotificationClickListener(this, 3));
        findViewById(R.id.store).setOnClickListener(new NotificationClickListener(this, 2));
        findViewById(R.id.clear).setOnClickListener(new NotificationClickListener(this, 4));

        listView = (ListView) findViewById(R.id.nolist);
        listView.setOnItemClickListener(this);
        // The empty view stands in for the list whenever the adapter has no rows, which is the
        // case until the first reload finishes.
        listView.setEmptyView(findViewById(R.id.empty));
        // Without this, a long press on a row would never reach onCreateContextMenu.
        registerForContextMenu(listView);

        items = new ArrayList();
        // Mode 3 is the summary mode over notify_item rows.
        adapter = new AppListAdapter(this, R.layout.notify_item, items, 3);
        listView.setAdapter(adapter);
        // A new screen starts empty, so onResume loads it once.
        CommonApp.enabled = true;

        // "firstTime" defaults to true, so a fresh install sees the agreement, and this branch
        // does not call checkPermissions.
        if (getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("firstTime", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.agreement_title);
            builder.setMessage(R.string.agreement);
            // The dialog cannot be cancelled, so it closes only through accept or decline.
            builder.setCancelable(false);
            // Codes 1 and 2 tell NotificationDialogListener which button was pressed; code 0 is
            // the Settings button of the check dialog.
            builder.setPositiveButton(R.string.accept, new NotificationDialogListener(this, 1));
            builder.setNegativeButton(R.string.decline, new NotificationDialogListener(this, 2));
            agreementDialog = builder.show();
        } else {
            checkPermissions();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // CommonApp.enabled is set by a new screen and each stored notification, and cleared by the
        // reload.
        if (CommonApp.enabled)
            new ExcludeUpdateTask(this, this).execute(new String[] { "" });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 carries the search view; it shows in the action bar when there is room and
        // collapses back into an icon.
        MenuItem actionSearch = menu.add(0, 1, 0, R.string.search);
        actionSearch.setIcon(R.drawable.search);
        // The action bar's themed context gives the search view the bar's styling;
        // getSupportActionBar returns null, and this line throws, under a theme without an action
        // bar.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        actionSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        actionSearch.setActionView(searchView);
        searchView.setOnQueryTextListener(new NotificationMenuListener(this));
        // Id 2 opens every app's notifications in onOptionsItemSelected.
        menu.add(0, 2, 0, R.string.all_notifications);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only id 2 is handled here; the search item and any other id fall through to the
        // superclass.
        if (item.getItemId() == 2) {
            // Passing ALL_NOTIFICATION as the package makes AppActivity list every app's
            // notifications.
            openHistory(NotificationStore.ALL_NOTIFICATION, getString(R.string.all_notifications));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AppActivity reads both extras; the tests show that "app" becomes the screen title.
     */
    private void openHistory(String pkg, String app) {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("pkg", pkg);
        intent.putExtra("app", app);
        startActivity(intent);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
        openHistory(appInfo.getPackageName(), appInfo.getAppName());
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // menuInfo is an AdapterContextMenuInfo because the menu was registered on the ListView,
        // so position indexes the adapter directly.
        AppInfo appInfo = (AppInfo) adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(appInfo.getAppName());
        // Id 0 excludes the app and id 1 takes it off the excluded list.
        if (appInfo.isExcluded())
            menu.add(0, 1, 0, R.string.include);
        else
            menu.add(0, 0, 0, R.string.exclude);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        AppInfo appInfo = (AppInfo) adapter.getItem(info.position);
        // Any id other than 0 maps to RemoveExclude, which covers the id 1 that
        // onCreateContextMenu adds for an excluded app.
        String command = item.getItemId() == 0 ? "AddExclude" : "RemoveExclude";
        // This is the same task onResume runs, here given a command and a package instead of a
        // lone empty string.
        new ExcludeUpdateTask(this, this).execute(new String[] { command, appInfo.getPackageName() });
        return true;
    }

    // Shows the clear menu anchored at the given view
    static void showPopupMenu(NotificationActivity activity, View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenuInflater().inflate(R.menu.notification_popup_menu, popup.getMenu());
        // NotificationMenuListener serves both the search query and these popup clicks.
        popup.setOnMenuItemClickListener(new NotificationMenuListener(activity));
        popup.show();
    }

    // Confirms a clear; the codes are those of NotificationMenuListener
    final void showDeleteConfirm(int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_title);
        builder.setMessage(R.string.delete_confirm);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // ClearActionListener receives the clear code and 1; cancel has a null listener, so it
        // only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, new ClearActionListener(this, code, 1));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Shows the check dialog when the notification listener is not enabled and the check is on.
     */
    final void checkPermissions() {
        ComponentName cn = new ComponentName(this, NotificationListener.class);
        // The setting holds the flattened names of the enabled listener components; it can be
        // null, which counts as disabled.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        boolean notiEnabled = flat != null && flat.contains(cn.flattenToString());
        // Returns early when the listener is enabled or the user turned off enable_check_config,
        // which defaults to true.
        if (notiEnabled || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_check_config", true))
            return;

        View dialogView = View.inflate(this, R.layout.check_dialog, null);
        dialogView.findViewById(R.id.accessibity_layout).setOnClickListener(new NotificationClickListener(this, 0));
        dialogView.findViewById(R.id.notification_layout).setOnClickListener(new NotificationClickListener(this, 1));
        dialogView.findViewById(R.id.check_hint).setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkBox1);
        // The box starts ticked to match the preference being true at this point;
        // ConfigCheckListener code 0 handles a change.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new ConfigCheckListener(this, 0));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.check_setting);
        builder.setView(dialogView);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(R.string.settings, new NotificationDialogListener(this, 0));
        // The flag is cleared however the dialog closes, whether by button, back or outside touch.
        builder.setOnDismissListener(dialog -> permissionMissing = false);
        // The flag is set before show, so it is already true while the dialog is visible.
        permissionMissing = true;
        builder.create().show();
    }
}
