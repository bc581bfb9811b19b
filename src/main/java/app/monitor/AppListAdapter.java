/*
 * Backs several list screens with one ArrayAdapter whose mode picks the row layout, the list read,
 * the item type and the search. Mode 0 shows app entries and mode 1 shows pattern entries, both
 * from filteredItems. Mode 2 shows titled, timed text records from filteredItems, and any other
 * mode shows per-app rows with a count and last time from items. getFilter builds one ListFilter
 * whose mode is paired with the adapter's, so that it searches the full list and publishes into
 * the list the mode shows. Once that filter exists, notifyDataSetChanged reruns the last search
 * instead of only redrawing.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratec.nhfree.AppActivity;
import com.jalratec.nhfree.AppMainActivity;
import com.jalratec.nhfree.CommonApp;
import com.jalratec.nhfree.FilterMainActivity;
import com.jalratec.nhfree.R;

import java.util.ArrayList;

public final class AppListAdapter extends ArrayAdapter implements Filterable {
  /**
   * In modes 0 to 2 this is the full list the filter searches. In any other mode it is the shown
   * list, which the filter replaces with its matches.
   */
  ArrayList items;
  
  public final int mode;
  
  /**
   * In modes 0 to 2 this is the shown list, replaced by each filter result. In any other mode it
   * keeps the full list the filter searches.
   */
  ArrayList filteredItems;
  
  /**
   * Created on the first getFilter call and reused after that. Once it is set,
   * notifyDataSetChanged filters instead of only redrawing.
   */
  Filter filter;
  
  /**
   * Used for inflation, resources and preferences, and cast to the hosting activity as the
   * checkbox listener in modes 0 to 2, so it must be that activity.
   */
  Context context;
  
  /**
   * The constraint last published. It stays null until a search runs, and null is filtered like an
   * empty string, so every entry is kept.
   */
  CharSequence query;
  
  public AppListAdapter(Context context, int resource, ArrayList items, int mode) {
    super(context, resource, items);
    this.mode = mode;
    this.items = items;
    // Both fields start as the same list. A search replaces the shown one with a new list, and
    // from then on notifyDataSetChanged re-applies the search text in force to a reload.
    this.filteredItems = items;
    this.context = context;
  }
  
  /**
   * Counts the list this mode shows. In modes 0 to 2 a null filteredItems counts as zero rows
   * rather than throwing.
   */
  public final int getCount() {
    switch (this.mode) {
      case 0:
      case 1:
      case 2:
        return (this.filteredItems != null) ? this.filteredItems.size() : 0;
      default:
        return this.items.size();
    } 
  }
  
  /**
   * Mode 2 reads filteredItems and every other mode reads items, matching the lists getView binds
   * for mode 2 and for modes above 2.
   */
  public final AppInfo getEntry(int position) {
    switch (this.mode) {
      case 2:
        return (AppInfo)this.filteredItems.get(position);
      default:
        return (AppInfo)this.items.get(position);
    } 
  }
  
  /**
   * The adapter mode picks the ListFilter overload and through it the filter mode: 0 gives 0, 1
   * gives 1, 2 gives 3 and any other gives 2. Each pairing makes the filter read the full list and
   * write the shown one.
   */
  public final Filter getFilter() {
    switch (this.mode) {
      case 0:
        if (this.filter == null)
          this.filter = new ListFilter(this); 
        return this.filter;
      case 1:
        if (this.filter == null)
          this.filter = new ListFilter(this, 0); 
        return this.filter;
      case 2:
        // null resolves to the Void overload, which gives filter mode 3
        if (this.filter == null)
          this.filter = new ListFilter(this, null); 
        return this.filter;
      default:
        // The Object cast selects the Object overload, filter mode 2, which reads filteredItems
        // and replaces items.
        if (this.filter == null)
          this.filter = new ListFilter(this, (Object)null); 
        return this.filter;
    } 
  }
  
  /**
   * Modes 0 and 1 return the raw filteredItems entry without a cast. Modes 2 and up go through
   * getEntry and so return an AppInfo.
   */
  public final Object getItem(int position) {
    switch (this.mode) {
      case 0:
      case 1:
        return this.filteredItems.get(position);
      case 2:
        return getEntry(position);
      default:
        return getEntry(position);
    } 
  }
  
  /**
   * Each mode inflates its own layout and tags it with its own holder type, and a recycled view's
   * tag is cast back to that type, so recycled views must come from the same mode.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    switch (this.mode) {
      case 0: {
        AppItemHolder appItemHolder;
        // Inflates with no parent and caches the child views in the holder, so later binds of this
        // view skip findViewById.
        if (convertView == null) {
          convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_item, null);
          appItemHolder = new AppItemHolder();
          appItemHolder.icon = (ImageView)convertView.findViewById(R.id.icon1);
          appItemHolder.name = (TextView)convertView.findViewById(R.id.appname1);
          appItemHolder.info = (TextView)convertView.findViewById(R.id.info1);
          appItemHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checked);
          convertView.setTag(appItemHolder);
        } else {
          appItemHolder = (AppItemHolder)convertView.getTag();
        } 
        AppEntry me = (AppEntry)this.filteredItems.get(position);
        if (me != null) {
          AppIconLabel mInfo = CommonApp.loadAppInfo(this.context, me.getPackageName());
          // When no label or icon can be loaded, the row shows an empty name and no icon rather
          // than failing.
          String en = (mInfo != null) ? mInfo.getLabel() : "";
          Drawable drawable = null;
          if (mInfo != null)
            drawable = mInfo.getIcon(); 
          appItemHolder.icon.setImageDrawable(drawable);
          appItemHolder.name.setText(en);
          appItemHolder.info.setText(me.getPackageName().trim());
          // The listener is cleared before setChecked so restoring the saved state on a recycled
          // row is not reported to the activity as a user change. It is then reattached.
          appItemHolder.checkBox.setOnCheckedChangeListener(null);
          appItemHolder.checkBox.setChecked(me.isSelected());
          // This cast needs an AppMainActivity host. Any other context throws ClassCastException
          // here.
          appItemHolder.checkBox.setOnCheckedChangeListener((AppMainActivity)this.context);
        } 
        return convertView;
      }
      case 1: {
        AppViewHolder appViewHolder;
        if (convertView == null) {
          convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_item, null);
          appViewHolder = new AppViewHolder();
          appViewHolder.icon = (ImageView)convertView.findViewById(R.id.icon1);
          appViewHolder.title = (TextView)convertView.findViewById(R.id.appname1);
          appViewHolder.subtitle = (TextView)convertView.findViewById(R.id.text1);
          appViewHolder.summary = (TextView)convertView.findViewById(R.id.info1);
          appViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checked);
          convertView.setTag(appViewHolder);
        } else {
          appViewHolder = (AppViewHolder)convertView.getTag();
        } 
        AppEntry2 info = (AppEntry2)this.filteredItems.get(position);
        if (info != null) {
          String label = "";
          AppIconLabel mInfo = CommonApp.loadAppInfo(this.context, info.getPackageName());
          if (mInfo != null)
            label = mInfo.getLabel(); 
          Drawable drawable = (mInfo == null) ? null : mInfo.getIcon();
          // The "all" entry, in any case, is the global entry. It is shown with the fixed
          // global icon and title instead of a package lookup.
          if (info.getPackageName().equalsIgnoreCase("all")) {
            appViewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.global));
            appViewHolder.title.setText(this.context.getString(R.string.global));
          } else {
            appViewHolder.icon.setImageDrawable(drawable);
            appViewHolder.title.setText(label);
          } 
          appViewHolder.summary.setText(info.getPattern());
          // The subtitle is the matched label followed directly by the count, so a count of 4
          // appends 4 to that text.
          appViewHolder.subtitle.setText(this.context.getString(R.string.matched) + String.valueOf(info.getMatched()));
          appViewHolder.checkBox.setOnCheckedChangeListener(null);
          appViewHolder.checkBox.setChecked(info.isSelected());
          // Mode 1 needs a FilterMainActivity host for this cast to succeed.
          appViewHolder.checkBox.setOnCheckedChangeListener((FilterMainActivity)this.context);
        } 
        return convertView;
      }
      case 2: {
        CheckItemHolder checkItemHolder;
        if (convertView == null) {
          convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.detail_item, null);
          checkItemHolder = new CheckItemHolder();
          checkItemHolder.icon = (ImageView)convertView.findViewById(R.id.icon1);
          checkItemHolder.title = (TextView)convertView.findViewById(R.id.appname1);
          checkItemHolder.subtitle = (TextView)convertView.findViewById(R.id.text1);
          checkItemHolder.summary = (TextView)convertView.findViewById(R.id.info1);
          checkItemHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checked);
          convertView.setTag(checkItemHolder);
        } else {
          checkItemHolder = (CheckItemHolder)convertView.getTag();
        } 
        AppInfo entity = (AppInfo)this.filteredItems.get(position);
        if (entity != null) {
          // The icon and label are looked up by the row's package.
          String pkg = entity.getPackageName();
          AppIconLabel mInfo = CommonApp.loadAppInfo(this.context, pkg);
          String label = (mInfo == null) ? "" : mInfo.getLabel();
          Drawable drawable = null;
          if (mInfo != null)
            drawable = mInfo.getIcon(); 
          checkItemHolder.icon.setImageDrawable(drawable);
          // When the package is the package installer, the title is the label of the package that
          // the title names. Otherwise the title is shown as it is.
          boolean isLocal = pkg.equalsIgnoreCase("com.android.packageinstaller");
          if (isLocal) {
            String packageName = entity.getTitle();
            mInfo = CommonApp.loadAppInfo(this.context, packageName);
            label = (mInfo != null) ? mInfo.getLabel() : "";
          } 
          if (isLocal) {
            checkItemHolder.title.setText(label);
          } else {
            checkItemHolder.title.setText(entity.getTitle());
          } 
          // Uses the full date-time format, where the default mode's rows use the short one.
          checkItemHolder.subtitle.setText(Utils.formatDateTime(entity.getTime(), this.context));
          checkItemHolder.summary.setText(entity.getText().trim());
          checkItemHolder.checkBox.setOnCheckedChangeListener(null);
          checkItemHolder.checkBox.setChecked(entity.isSelected());
          // Mode 2 needs an AppActivity host for this cast to succeed.
          checkItemHolder.checkBox.setOnCheckedChangeListener((AppActivity)this.context);
        } 
        return convertView;
      }
      default: {
        ListItemHolder listItemHolder;
        if (convertView == null) {
          convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notify_item, null);
          listItemHolder = new ListItemHolder();
          listItemHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
          listItemHolder.badge = (ImageView)convertView.findViewById(R.id.flag);
          listItemHolder.title = (TextView)convertView.findViewById(R.id.appname);
          listItemHolder.subtitle = (TextView)convertView.findViewById(R.id.text);
          listItemHolder.timestamp = (TextView)convertView.findViewById(R.id.info);
          convertView.setTag(listItemHolder);
        } else {
          listItemHolder = (ListItemHolder)convertView.getTag();
        } 
        // This mode binds from items, the list its filter replaces with matches, while
        // filteredItems keeps the full list.
        AppInfo item = (AppInfo)this.items.get(position);
        if (item != null) {
          String pkg = item.getPackageName();
          AppIconLabel mInfo = CommonApp.loadAppInfo(this.context, pkg);
          String label;
          if (mInfo == null) {
            label = "";
          } else {
            label = mInfo.getLabel();
          } 
          Drawable drawable = null;
          if (mInfo != null)
            drawable = mInfo.getIcon(); 
          listItemHolder.icon.setImageDrawable(drawable);
          listItemHolder.title.setText(label);
          // Dummy rows get no source badge. A row is a dummy if it has one of the three fixed
          // dummy package names, has no resolved label, or has a label equal to its package name.
          boolean isDummy = pkg.equalsIgnoreCase("com.example.dummy.ussd") || 
            pkg.equalsIgnoreCase("com.example.dummy.zero") || 
            pkg.equalsIgnoreCase("com.example.dummy.dialog") || 
            label.equalsIgnoreCase("") || label.equalsIgnoreCase(pkg);
          int n;
          // Excluded apps get the excluded suffix on the title and a half-transparent grey
          // background, and all others get half-transparent black. Both cases set the colour on
          // every bind, so a recycled row never keeps the previous one.
          if (item.isExcluded()) {
            listItemHolder.title.setText(listItemHolder.title.getText() + " " + this.context.getResources().getString(R.string.excluded));
            n = 0x80444444;
          } else {
            n = 0x80000000;
          } 
          convertView.setBackgroundColor(n);
          // The show_source preference is read on each bind, so a change takes effect when rows
          // are next drawn.
          if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("show_source", false)) {
            if (isDummy) {
              listItemHolder.badge.setImageDrawable(null);
            } else {
              // 1: Play Store, 2: Amazon, 3: other installer, 0: unknown
              n = 0;
              PackageManager packageManager = this.context.getPackageManager();
              // The installer lookup can throw for a package that is not installed. The empty
              // catch then leaves n at 0, the same as a null installer name.
              try {
                String installerPackageName = packageManager.getInstallerPackageName(pkg);
                if (installerPackageName != null) {
                  if (installerPackageName.equalsIgnoreCase("com.android.vending")) {
                    n = 1;
                  } else if (installerPackageName.equalsIgnoreCase("com.amazon.venezia")) {
                    n = 2;
                  } else {
                    n = 3;
                  } 
                } 
              } catch (Exception exception) {}
              // n of 0 falls to the default branch, which badges only system or updated system
              // apps and clears the badge otherwise. For example, an installer name that equals
              // neither checked value gives 3 and the unknownstore badge.
              switch (n) {
                default:
                  packageManager = this.context.getPackageManager();
                  ApplicationInfo applicationInfo;
                  try {
                    applicationInfo = packageManager.getApplicationInfo(pkg, 0);
                  } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    applicationInfo = null;
                  } 
                  boolean isSystem = false;
                  if (applicationInfo != null) {
                    int i = applicationInfo.flags;
                    isSystem = ((i & ApplicationInfo.FLAG_SYSTEM) != 0 || (i & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
                  } 
                  if (!isSystem) {
                    listItemHolder.badge.setImageDrawable(null);
                  } else {
                    listItemHolder.badge.setImageResource(R.drawable.system);
                  } 
                  break;
                case 3:
                  listItemHolder.badge.setImageResource(R.drawable.unknownstore);
                  break;
                case 2:
                  listItemHolder.badge.setImageResource(R.drawable.amazon);
                  break;
                case 1:
                  listItemHolder.badge.setImageResource(R.drawable.play);
                  break;
              } 
            } 
            // The badge appears only while the show_source preference is on.
            listItemHolder.badge.setVisibility(View.VISIBLE);
          } else {
            listItemHolder.badge.setVisibility(View.GONE);
          } 
          String countLabel = this.context.getResources().getString(R.string.count);
          // The text holds the app's count, and the time its last time.
          listItemHolder.subtitle.setText(countLabel + ": " + item.getText());
          String lastLabel = this.context.getResources().getString(R.string.last);
          listItemHolder.timestamp.setText(lastLabel + ": " + Utils.formatShortDateTime(item.getTime(), this.context));
        } 
        return convertView;
      }
    } 
  }
  
  /**
   * Shows a reload of the screen's list. Once a search has run, the rows shown are the reloaded
   * rows that match the search text in force, all of them when it is empty.
   */
  public final void notifyDataSetChanged() {
    // Before any search has run, this is a plain redraw of the current lists.
    if (this.filter == null) {
      super.notifyDataSetChanged();
      return;
    } 
    ListFilter listFilter = (ListFilter)this.filter;
    // Filters synchronously on the calling thread with the kept query and publishes at once.
    // showResults calls the superclass notify, so this override is not re-entered.
    listFilter.publishResults(this.query, listFilter.performFiltering(this.query));
  }
  
  /**
   * Shows the filter's results and keeps their search text for later reloads.
   */
  final void showResults(CharSequence constraint) {
    // Keeping the constraint here lets a later notifyDataSetChanged repeat the same search.
    this.query = constraint;
    super.notifyDataSetChanged();
  }
  
  public final ArrayList getFilteredItems() {
    return this.filteredItems;
  }
}
