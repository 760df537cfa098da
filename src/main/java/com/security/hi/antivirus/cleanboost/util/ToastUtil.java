/*
 * Shows short toasts centered on screen, from either a string resource or literal text, using the
 * application context so no activity is needed.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.view.Gravity;
import android.widget.Toast;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;

public class ToastUtil {
    public static void showToast(int resId) {
        Toast toast = Toast.makeText(AntivirusApplication.getAppContext(), resId, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void showToastText(CharSequence msg) {
        Toast toast = Toast.makeText(AntivirusApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
