/*
 * Lists filter patterns as AppEntry2 rows and lets the user search, check, edit, add and delete
 * them. onCreate takes the package to show and its display name from the launching intent, builds
 * an AppListAdapter in mode 1, and starts a FilterUpdateTask with REFRESH and that package. Row
 * clicks and the context menu both open the shared edit dialog, and the context menu can also
 * start a DELETE task. The add dialog is built by the static showAddDialog, which leaves its input
 * views in this activity's fields.
 */
package com.jalratec.nhfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import app.monitor.AppEntry2;
import app.monitor.AppListAdapter;

import java.util.ArrayList;

/**
 * Shows filter patterns for one package or for all, an AppEntry2 row each.
 */
public class FilterMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    ArrayList items;
    AppListAdapter adapter;
    EditText patternInput;
    CheckBox globalCheckBox;
    /**
     * These defaults hold only when no intent is present; with an intent, getStringExtra replaces
     * both, with null for a missing extra.
     */
    String packageName = "all";
    private String currApp = "global";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_main);

        Intent intent = this.getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("pkg");
            currApp = intent.getStringExtra("app");
        }

        Button clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new MainClickListener(this, 2));

        listView = (ListView) findViewById(R.id.nolist);
        listView.setOnItemClickListener(this);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        registerForContextMenu(listView);
        ActionBar mActionBar = getSupportActionBar();

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        // With the app extra set to, say, Clock, the title reads Clock followed by a dash and the
        // localized filter-list name.
        setTitle(currApp + " - " + getString(R.string.filter_list));
        items = new ArrayList();
        adapter = new AppListAdapter(this, R.layout.filter_item, items, 1);
        listView.setAdapter(adapter);

        // The REFRESH request gets the package name from the intent; the edit dialog treats the
        // value all as the global case.
        new FilterUpdateTask(this, this).execute(new String[] { "REFRESH", packageName });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi = menu.add(0, 1, 0, R.string.search);
        mi.setIcon(R.drawable.search);
        // Same search setup as the app list screen except the listener gets mode 1; the later
        // setActionView and setShowAsAction calls replace these earlier ones.
        mi.setActionView(R.layout.search).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mi.setActionView(sv);
        sv.setOnQueryTextListener(new RewardListener(this, 1));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and given the activity explicitly; the inflated input views are stored in the
     * activity's patternInput and globalCheckBox fields, and the add button's
     * StoreLinkClickListener receives only the activity and mode 2, not the views.
     */
    static void showAddDialog(final FilterMainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.filter_new_title);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View v = inflater.inflate(R.layout.new_filter, null);
        builder.setView(v);
        activity.patternInput = (EditText) v.findViewById(R.id.patternValue);
        activity.globalCheckBox = (CheckBox) v.findViewById(R.id.global);
        builder.setPositiveButton(R.string.action_add, new StoreLinkClickListener(activity, 2));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Reuses the add dialog's layout and title and overwrites the same two fields, so after it
     * opens they point at this dialog's views instead of any earlier dialog's.
     */
    private void showEditDialog(String pkg, String pattern) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filter_new_title);
        LayoutInflater inflater = getLayoutInflater();
        final View v = inflater.inflate(R.layout.new_filter, null);
        builder.setView(v);
        patternInput = (EditText) v.findViewById(R.id.patternValue);
        globalCheckBox = (CheckBox) v.findViewById(R.id.global);
        patternInput.setText(pattern);
        // The box is checked when the entry's package is all in any letter case, for example ALL,
        // and cleared for a real package name.
        globalCheckBox.setChecked(pkg.equalsIgnoreCase("all"));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppEntry2 entry = null;
        int checkPosition = -1;
        if (adapter == null)
            return;
        // -1 means the checkbox is not in a row of this list; otherwise the position indexes the
        // adapter's filtered list.
        checkPosition = listView.getPositionForView(buttonView);
        ArrayList array = adapter.getFilteredItems();

        if (checkPosition != -1) {
            entry = (AppEntry2) array.get(checkPosition);
            entry.setSelected(isChecked);
            array.set(checkPosition, entry);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView adp, View arg1, int org, long arg3) {
        // Resolved through the adapter view, like the context-menu handlers.
        AppEntry2 entry = (AppEntry2) adp.getItemAtPosition(org);
        String pattern = entry.getPattern();
        String pkg = entry.getPackageName();
        showEditDialog(pkg, pattern);

    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        AppEntry2 entry = (AppEntry2) adapter.getItem(position);
        // Ids 0 and 1 here are the ones onContextItemSelected switches on: 0 reopens the entry in
        // the edit dialog and 1 deletes it.
        menu.add(0, 0, 0, R.string.filter_new_title);
        menu.add(0, 1, 0, R.string.action_delete);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        int position = info.position;
        AppEntry2 entry = (AppEntry2) adapter.getItem(position);
        String pkg = entry.getPackageName();
        String pattern = entry.getPattern();
        if (id == 0) {
            showEditDialog(pkg, pattern);
        } else if (id == 1) {
            // Unlike REFRESH, which sends only a package, DELETE also sends the pattern of the
            // chosen entry.
            new FilterUpdateTask(this, this).execute(new String[] { "DELETE", pkg, pattern });
        }
        return true;
    }
}
