/*
 * AlertDialog whose buttons forward clicks to View.OnClickListener callbacks, passing the Button
 * that was pressed; AlertDialog dismisses itself after a button's handler runs.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/** A title, a message and two buttons; each button closes the dialog after its listener. */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
    }

    public void setPositiveListener(final View.OnClickListener listener) {
        // Listeners must be set before the dialog is shown, because AlertDialog creates its
        // buttons then.
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (dialog, which) -> listener.onClick(getButton(which)));
    }

    public void setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
    }

    /**
     * Returns null until the dialog has been shown and its views created.
     */
    public Button getPositiveButton() {
        return getButton(BUTTON_POSITIVE);
    }
}
