/*
 * Builds one list row per package-name string, showing the app's icon, its label and the raw
 * package name, all looked up through PackageManager each time a row is displayed. Rows are
 * recycled through convertView and inflated from exclude_item only when none is offered. A package
 * that cannot be resolved still gets a row, with its package name standing in for the label.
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

import java.util.List;

/**
 * Adapter for exclude package view
 */
public class ExcludeViewAdapter extends ArrayAdapter<String> {

    /**
     * The same list handed to the superclass; getView indexes it directly by position, so it must
     * stay in step with the adapter's item count.
     */
    private List<String> objects = null;
    Context ctx;

    public ExcludeViewAdapter(Context context1, int textViewResourceId,
                          List<String> objects) {
        super(context1, textViewResourceId, objects);
        this.objects = objects;
        this.ctx = context1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.exclude_item, null);
        }
        String pkg = objects.get(position);
        // A null entry is skipped, leaving the row unfilled, or as it was if it was recycled,
        // rather than failing.
        if (pkg != null) {
            // ImageView
            ImageView iv = (ImageView) v.findViewById(R.id.icon2);
            // TextView
            TextView lt = (TextView) v.findViewById(R.id.appname2);
            TextView st = (TextView) v.findViewById(R.id.info2);
            PackageManager pMgr = getContext().getPackageManager();
            // Each child view is optional; a layout without one of these ids just skips that
            // field.
            if (iv != null) {
                Drawable icon = null;
                try {
                    icon = pMgr.getApplicationIcon(pkg);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The icon is applied only when the lookup succeeded; on NameNotFoundException the
                // ImageView is left untouched.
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
                // Falls back to the package name when the lookup failed, so an unresolvable
                // "com.example.app" is listed under that string.
                mTitle = (pInfo != null) ? pMgr.getApplicationLabel(pInfo)
                        : pkg;
                String appName = mTitle.toString();
                lt.setText(appName);
            }
            if (st != null) {
                st.setText(pkg);
            }
        }
        return v;
    }

}
