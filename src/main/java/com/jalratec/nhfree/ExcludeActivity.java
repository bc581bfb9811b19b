/*
 * Shows a list of package names, each held as a plain string in items, and lets the user remove
 * one through a long-press context menu. The list starts empty in onCreate, and every onResume
 * starts an ExcludeListTask in mode 1. Choosing remove starts another such task with the chosen
 * package name, and the add button is wired to a MainClickListener in mode 1.
 */
package com.jalratec.nhfree;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.monitor.AppIconLabel;

import java.util.ArrayList;

public class ExcludeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    ArrayList items;
    ExcludeViewAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exclude_new);

        Button add = (Button) findViewById(R.id.add);
        add.setOnClickListener(new MainClickListener(this, 1));

        listView = (ListView) findViewById(R.id.nolist);
        listView.setOnItemClickListener(this);
        View emptyView = findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        registerForContextMenu(listView);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        items = new ArrayList();
        adapter = new ExcludeViewAdapter(this, R.layout.exclude_item, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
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

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after onCreate, so the list is
        // requested again each time the activity resumes.
        new ExcludeListTask(this, this, 1).execute(new String[] { "" });
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    @Override
    public final void onItemClick(AdapterView adp, View arg1, int org, long arg3) {
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position indexes items directly, whose elements are package-name strings; the header
        // shows the label looked up through the shared cache in CommonApp.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        String str = (String) items.get(position);
        AppIconLabel entry = CommonApp.loadAppInfo(this, str);
        menu.setHeaderTitle(entry == null ? "" : entry.getLabel());
        // Item id 0 is the only entry, and onContextItemSelected acts on that id alone.
        menu.add(0, 0, 0, R.string.remove);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        int position = info.position;
        String str = (String) items.get(position);
        // Any other id is ignored but still reported as handled by returning true.
        if (id == 0) {
            new ExcludeListTask(this, this, 1).execute(new String[] { str });
        }
        return true;
    }
}
