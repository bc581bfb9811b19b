/*
 * Checks the crash path from start to finish. The default uncaught-exception handler is expected
 * to be a CrashHandler that starts CrashActivity with the stack trace in the "info" extra. That
 * activity shows the trace and mails it, and it shows a toast when no mail app can take the
 * intent. A temporary SecurityManager turns the handler's process exit into an exception, so the
 * test can carry on afterwards.
 */
package com.jalratec.nhfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.monitor.CrashHandler;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class CrashTest extends AppTestBase {

    @Test
    public void uncaughtExceptionShowsTheReportThatCanBeMailed() {
        // The handler ends the process; here the exit is refused so that the test goes on.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so restoring the previous manager and all other calls
        // still work; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom", new RuntimeException("cause")));
        } finally {
            // Restored in finally, so later tests run without the exit block even when the handler
            // throws.
            System.setSecurityManager(before);
        }
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        Intent report = nextStarted();
        assertEquals(CrashActivity.class.getName(), report.getComponent().getClassName());
        String info = report.getStringExtra("info");
        // Both the message and its cause appear, so the report carries the whole cause chain.
        assertTrue(info.contains("java.lang.IllegalStateException: boom"));
        assertTrue(info.contains("java.lang.RuntimeException: cause"));

        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, report).setup().get();
        assertEquals(info, ((TextView) activity.findViewById(R.id.report)).getText().toString());
        activity.findViewById(R.id.send).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes to the address held in feedback_email, with the report as its body.
        assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
        assertEquals(info, mail.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checks on, starting an intent that nothing resolves throws. The activity
        // is expected to catch this and show the no_mail_app toast instead.
        Shadows.shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.send).performClick();
        assertEquals(app.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }
}
