package com.jalratec.nhfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the report that CrashHandler passes in the "info" extra and offers to mail it.
 */
public class CrashActivity extends AppCompatActivity implements View.OnClickListener {

    private String info;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash);
        info = getIntent().getStringExtra("info");
        ((TextView) findViewById(R.id.report)).setText(info);
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        sendFeedback(this, getString(R.string.crash_title), info);
    }

    /**
     * Opens the user's mail app on a mail to the feedback address; a toast tells when there is none.
     */
    public static void sendFeedback(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
