/*
 * Handles a dialog button for AppActivity in one of two ways, chosen by mode. Mode 0 copies a
 * title and message to the clipboard and shows a toast for success or failure. Any other mode
 * reads a checkbox and a text field and passes the trimmed text to an ExcludeListTask, which saves
 * it as an exclude pattern in the background. value and extra are typed Object because their real
 * types depend on mode.
 */
package com.jalratec.nhfree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/*
 * Mode:
 * 0 - copy to clipboard
 * other - add an exclude pattern
 */
final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    final AppActivity activity;
    /**
     * A String title in mode 0; in other modes, the CheckBox whose state picks the storage key.
     */
    final Object value;
    /**
     * A String message in mode 0; in other modes, the EditText that holds the pattern.
     */
    final Object extra;

    public ActionClickListener(AppActivity activity, Object value, Object extra, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
        this.extra = extra;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Any exception in this block shows the failure toast instead of crashing,
                // including a wrong cast of value or extra.
                try {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String title = (String) value;
                    String message = (String) extra;
                    // The clip's label is the title, and its text is the title, a line break, then
                    // the message, so title "Mail" with message "Hi" copies two lines.
                    ClipData clip = ClipData.newPlainText(title, title + "\n" + message);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getString(R.string.copied_succ), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(activity, activity.getString(R.string.copied_failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default: {
                CheckBox checkBox = (CheckBox) value;
                boolean global = checkBox.isChecked();
                // A checked box, or the list of every app's notifications, stores the pattern under
                // "all" instead of this app's package.
                String key = global || activity.allNotifications ? "all" : activity.pkgName;
                EditText textView = (EditText) extra;
                String text = textView.getText().toString().trim();

                // ExcludeListTask mode 0 reads this array by position and skips the insert when
                // the same key and pattern already exist.
                ExcludeListTask notifTask = new ExcludeListTask(activity, activity, 0);
                notifTask.execute(new String[]{"ADD", key, text});
            }
            return;

        }

    }
}
