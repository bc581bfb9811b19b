/*
 * Renders detail rows for single notifications from detail_item: the app icon, the notification
 * title, a full timestamp, the trimmed text and a checkbox mirroring the object's selected flag.
 * Child views are found once per inflated row and cached in a ViewHolder stored as the row's tag,
 * so recycled rows skip the findViewById calls. Checkbox changes are reported to the hosting
 * context, which is cast to AppActivity and used as the checked-change listener.
 */
package com.jalratec.nhfree;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter for view notification detail
 */
public class ListViewAdapter2 extends ArrayAdapter<NotificationObject> {

    private List<NotificationObject> objects = null;
    Context ctx;

    public ListViewAdapter2(Context context, int textViewResourceId,
                            List<NotificationObject> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder vh;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.detail_item, null);
            vh = new ViewHolder();
            vh.ivIcon = (ImageView) v.findViewById(R.id.icon1);
            vh.mtAppName = (TextView) v.findViewById(R.id.appname1);
            vh.stText = (TextView) v.findViewById(R.id.text1);
            vh.ltInfo = (TextView) v.findViewById(R.id.info1);
            vh.cbSelected = (CheckBox) v.findViewById(R.id.checked);
            // The else branch reads this tag back, so any convertView passed in must have been
            // inflated here and carry a ViewHolder.
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        NotificationObject o = objects.get(position);
        if (o != null) {
            String pkg = o.getNoficationPackage();
            PackageManager pMgr = getContext().getPackageManager();
            if (vh.ivIcon != null) {
                Drawable icon = null;
                try {
                    icon = pMgr.getApplicationIcon(pkg);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A failed lookup leaves icon null, which clears a recycled row's icon.
                vh.ivIcon.setImageDrawable(icon);
            }
            if (vh.mtAppName != null) {
                // Shows the notification's own title, not the app label that the summary adapter
                // resolves.
                vh.mtAppName.setText(o.getNotificationTitle());
            }
            if (vh.stText != null) {
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                vh.stText.setText(df.format(o.getNotificationDTM()));
            }
            if (vh.ltInfo != null) {
                // Leading and trailing whitespace is trimmed so that padded notification text
                // lines up in the row.
                vh.ltInfo.setText(o.getNotificationText().trim());
            }
            // The listener is detached before setChecked so that restoring a recycled row's state
            // does not report a change for the item that row showed before; it is attached again
            // afterwards.
            vh.cbSelected.setOnCheckedChangeListener(null);
            vh.cbSelected.setChecked(o.getSelected());
            // The cast throws ClassCastException unless the constructor's context is an
            // AppActivity; cbSelected is not null-checked, so detail_item must contain the checked
            // id.
            vh.cbSelected.setOnCheckedChangeListener((AppActivity) ctx);  // use listener
        }
        return v;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its enclosing adapter.
     */
    public class ViewHolder {
        ImageView ivIcon;
        TextView mtAppName;
        TextView stText;
        TextView ltInfo;
        CheckBox cbSelected;
    }
}
