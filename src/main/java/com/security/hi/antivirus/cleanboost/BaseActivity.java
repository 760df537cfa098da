/*
 * Gives the app's screens a shared base class with empty click hooks and a helper that moves a
 * view below the status bar.
 */
package com.security.hi.antivirus.cleanboost;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Layouts send their clicks to onClickEvent / onClick through
 * android:onClick; screens override the one they use and call super last.
 */
public class BaseActivity extends AppCompatActivity {

    // Request code for the usage-access settings screen opened from a permission dialog.
    public static int REQUEST_CODE = 1;

    public void onClickEvent(View view) {
    }

    public void onClick(View view) {
    }

    // Moves the view below the status bar, which the screens draw under.
    public void setStatusBarMargin(View view) {
        // Looks up the platform's status_bar_height dimen by name. When it is absent the id is 0,
        // and the check below leaves the view as it is.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (view != null && id > 0 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(id);
            // Requests a new layout so the changed margin takes effect.
            view.requestLayout();
        }
    }
}
