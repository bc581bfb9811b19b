/*
 * Renders one summary row per NotificationObject: the app's icon and label are resolved from the
 * object's package through PackageManager, and the row adds a count line from the object's text
 * and a last-time line from its timestamp. Excluded entries get the localized excluded text
 * appended to the label and a different background, so the two kinds of row are told apart. Rows
 * are recycled through convertView and inflated from notify_item only when none is offered.
 */
package com.jalratec.nhfree;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter for the per-app notification summary list
 */
public class ListViewAdapter extends ArrayAdapter<NotificationObject> {

    /**
     * The same list given to the superclass; getView reads it by position, so both must hold the
     * same items.
     */
    private List<NotificationObject> objects = null;
    Context ctx;

    public ListViewAdapter(Context context, int textViewResourceId,
                           List<NotificationObject> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.notify_item, null);
        }
        NotificationObject o = objects.get(position);
        if (o != null) {
            // ImageView
            ImageView iv = (ImageView) v.findViewById(R.id.icon);
            // TextView
            TextView lt = (TextView) v.findViewById(R.id.appname);
            TextView mt = (TextView) v.findViewById(R.id.text);
            TextView st = (TextView) v.findViewById(R.id.info);
            // This package name drives both PackageManager lookups below; it must name an
            // installed app for the icon and label to resolve.
            String pkg = o.getNoficationPackage();
            PackageManager pMgr = getContext().getPackageManager();
            if (iv != null) {
                Drawable icon = null;
                try {
                    icon = pMgr.getApplicationIcon(pkg);
                } catch (final PackageManager.NameNotFoundException e) {
                    	e.printStackTrace();
                }
                if (icon != null) {
                    iv.setImageDrawable(icon);
                }
            }
            if (lt != null) {
                ApplicationInfo pInfo = null;
                try {
                    pInfo = pMgr.getApplicationInfo(pkg, 0);
                    pMgr.getApplicationLabel(pInfo);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                CharSequence mTitle = null;
                // With no ApplicationInfo the package name itself becomes the label, so an
                // unresolved package still shows readable text.
                mTitle = (pInfo != null) ? pMgr.getApplicationLabel(pInfo)
                        : pkg;
                String appName = mTitle.toString();
                // The background is set on both branches because a recycled convertView may carry
                // the other state from the row it showed before; both colours are ARGB with alpha
                // 0x80, so half transparent, grey for excluded and black otherwise. Both are set
                // only when the label view exists.
                if (o.getExcluded()) {
                    appName = appName + " " + ctx.getResources().getString(R.string.excluded);
                    v.setBackgroundColor(0x80444444);
                } else
                    v.setBackgroundColor(0x80000000);
                lt.setText(appName);
           }
            if (mt != null) {
                String mCount = ctx.getResources().getString(R.string.count);
                // Shows the localized count label, then ": ", then getNotificationText exactly as
                // stored.
                mt.setText(mCount+ ": " + o.getNotificationText());
            }
            if (st != null) {
                String mLast = ctx.getResources().getString(R.string.last);
                // The pattern gives month-day and 24-hour time with seconds and no year, in the
                // default locale and time zone; a fresh formatter is built for each row.
                SimpleDateFormat df = new SimpleDateFormat(
                        "MM-dd HH:mm:ss");
                st.setText(mLast + ": "+df.format(o.getNotificationDTM()));
            }
        }
        return v;
    }
}
