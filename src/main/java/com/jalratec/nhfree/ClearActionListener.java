/*
 * Runs after the user confirms a clear in a dialog and passes the clear code to the screen that
 * holds the data. The codes match those SearchMenuListener picks: 6 for clear all, 5 for clear
 * outnumbered, 4 for clear outdated.
 */
package com.jalratec.nhfree;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

final class ClearActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Must be an AppActivity for mode 0 and a NotificationActivity for any other mode; otherwise
     * the casts in onClick throw ClassCastException.
     */
    final AppCompatActivity owner;
    /**
     * In mode 0 it goes to clearHistory unchanged; in other modes only 4, 5 and 6 map to named
     * actions.
     */
    final int code;


    public ClearActionListener(AppCompatActivity owner, int code, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 passes code to clearHistory. Other modes require a NotificationActivity and
        // turn code into a clear action.
        switch (mode) {
            case 0:
                ((AppActivity) owner).clearHistory(code);
                break;
            default:
                NotificationActivity activity = (NotificationActivity) owner;
                final String UPDATE_TYPE;

                switch (code) {
                    case 6:
                        UPDATE_TYPE = "ClearAll";
                        break;

                    case 5:
                        UPDATE_TYPE = "ClearOutnumbered";
                        break;

                    case 4:
                        UPDATE_TYPE = "ClearOutdated";
                        break;

                    // Any other code, for example 7, gives an empty action name, and that empty
                    // name is still passed to the task.
                    default:
                        UPDATE_TYPE = "";
                        break;
                }

                ExcludeUpdateTask excludeTask = new ExcludeUpdateTask(activity, activity);
                // The task receives the action name first; the second element is always empty
                // here.
                excludeTask.execute(new String[]{UPDATE_TYPE, ""});
                break;

        }
    }
}
