/*
 * Builds a small rating dialog in code, with a title and two buttons in a vertical layout over the
 * activity that opens it. Both buttons go to the same onClick, which first dismisses the dialog.
 * It then either opens the store page for this package or finishes the owning activity. The dialog
 * holds that activity for the life of the dialog.
 */
package com.security.hi.antivirus.cleanboost;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when leaving the home screen: "Rate now" opens the app's store page, "Exit" closes the
 * home screen and with it the app.
 */
public class RateUsDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private Button rateButton;
    private Button exitButton;

    public RateUsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, truncating toward zero. For example, a density of 2.0 gives 32
        // px and 1.5 gives 24 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(R.string.av_rate_title);
        title.setTextSize(18);
        layout.addView(title);
        rateButton = new Button(activity);
        rateButton.setText(R.string.av_rate_now);
        rateButton.setOnClickListener(this);
        layout.addView(rateButton);
        exitButton = new Button(activity);
        exitButton.setText(R.string.av_exit);
        exitButton.setOnClickListener(this);
        layout.addView(exitButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog on every path, whether the store opens or the
        // activity finishes.
        dismiss();
        if (view == rateButton) {
            try {
                // The market scheme opens the store app directly. When no app handles it,
                // ActivityNotFoundException leads to the web address below, which a browser can
                // open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else {
            // Any click other than the rate button, which means the exit button, finishes the
            // activity passed in.
            activity.finish();
        }
    }
}
