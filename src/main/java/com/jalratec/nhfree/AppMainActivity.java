/*
 * Lists apps for selection. onCreate builds an empty list backed by an AppListAdapter in
 * defaultMode and starts an AppLoadTask with the same mode to fill it, while the clear button, the
 * search box and the select-all menu item act on that same list. Row checkboxes report here
 * through onCheckedChanged. That handler and select-all both change the selected flag on AppEntry
 * objects and then ask the adapter to redraw.
 */
package com.jalratec.nhfree;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.monitor.AppEntry;
import app.monitor.AppListAdapter;

import java.util.ArrayList;

public class AppMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private ListView listView;
    ArrayList items;
    AppListAdapter adapter;
    /**
     * Mode value passed both to the adapter and to the load task in onCreate.
     */
    public static final int defaultMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main);

        Button clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new MainClickListener(this, 0));

        listView = (ListView) findViewById(R.id.nolist);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        registerForContextMenu(listView);

        ActionBar mActionBar = getSupportActionBar();
        // The mask holds only DISPLAY_HOME_AS_UP, so only that flag changes. The resulting
        // android.R.id.home press is handled by finish().
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);

        items = new ArrayList();
        adapter = new AppListAdapter(this, R.layout.app_item, items, AppMainActivity.defaultMode);
        listView.setAdapter(adapter);

        // Started last, so the adapter is already attached to the list when the task starts.
        new AppLoadTask(this,this).execute(new Integer[]{defaultMode});
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi = menu.add(0, 1, 0, R.string.search);
        mi.setIcon(R.drawable.search);
        // The action view and flags set here are replaced two lines below by a SearchView and by
        // collapse-if-room, so those later values are the ones in effect.
        mi.setActionView(R.layout.search).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mi.setActionView(sv);
        sv.setOnQueryTextListener(new RewardListener(this,0));
        mi = menu.add(0, 8, 0, R.string.select_all);
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            finish();
            return true;
        // Item 8 is the select-all entry added in onCreateOptionsMenu; it marks every entry of
        // items, the full backing list, whatever the search currently shows.
        case 8:
            for (int i = 0; i < items.size(); i++) {
                AppEntry entry = (AppEntry) items.get(i);
                entry.setSelected(true);
                items.set(i, entry);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppEntry entry = null;
        int checkPosition = -1;

        if (adapter == null)
            return;

        // getPositionForView gives -1 when the checkbox is not inside a row of this list; a valid
        // position indexes the adapter's filtered list, not items.
        checkPosition = listView.getPositionForView(buttonView);
        ArrayList array = adapter.getFilteredItems();

        if (checkPosition != -1) {
            entry = (AppEntry) array.get(checkPosition);
            entry.setSelected(isChecked);
            array.set(checkPosition, entry);
            adapter.notifyDataSetChanged();
        }
    }
}
