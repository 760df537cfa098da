/*
 * Collects four digits from a keypad into a buffer, mirrors its length on four dots, and passes
 * each full entry to a two-round check. The first full entry is held in firstPin. A matching
 * second entry is saved through AppLockPrefs and GestureCreateActivity.lockCreated; a mismatch
 * drops firstPin so entry starts again from round one. The change_flag extra read in onCreate goes
 * with both exits: to lockCreated on success, and to GestureCreateActivity when the user switches
 * lock type.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;

/**
 * Sets the 4-digit PIN lock: the PIN is entered twice and its Md5Hex is saved when both match.
 * change_flag works as in GestureCreateActivity.
 */
public class NumberCreateActivity extends BaseActivity {
    public TextView statusText;
    public boolean changeFlag;
    /**
     * Null during the first round; otherwise holds the first full entry until the second one is
     * compared with it.
     */
    public String firstPin = null;
    /**
     * Digits typed so far, from zero to four; emptied as soon as it reaches four.
     */
    private StringBuilder enteredDigits = new StringBuilder();
    private ImageView[] pointViews;

    /**
     * Lights the first n dots, n being the buffer length: with two digits typed, dots 1 and 2 show
     * num_point_check and dots 3 and 4 show num_point.
     */
    private void showPoints() {
        for (int i = 0; i < this.pointViews.length; i++) {
            this.pointViews[i].setImageResource(i < this.enteredDigits.length() ? R.drawable.num_point_check : R.drawable.num_point);
        }
    }

    private void pinEntered(String pin) {
        // Emptied on every outcome, so all dots go blank when onNumClick then calls showPoints,
        // whichever branch runs.
        this.enteredDigits.setLength(0);
        if (this.firstPin == null) {
            this.firstPin = pin;
            this.statusText.setText(R.string.lockui_pin_again);
        } else if (this.firstPin.equals(pin)) {
            AppLockPrefs.setPassword(Md5Hex.md5(pin));
            AppLockPrefs.setNumberLock(true);
            GestureCreateActivity.lockCreated(this, this.changeFlag);
        } else {
            // A mismatch restarts from the first round instead of asking only for the confirmation
            // again.
            this.firstPin = null;
            this.statusText.setText(R.string.lockui_pin_mismatch);
        }
    }

    public void onNumClick(View view) {
        int id = view.getId();
        if (id == R.id.number_del) {
            // Delete on an empty buffer does nothing.
            if (this.enteredDigits.length() > 0) {
                this.enteredDigits.setLength(this.enteredDigits.length() - 1);
            }
        } else if (this.enteredDigits.length() < 4) {
            // Digit keys are Buttons whose label is the digit; the length check above makes any
            // press after the fourth do nothing.
            this.enteredDigits.append(((Button) view).getText());
            if (this.enteredDigits.length() == 4) {
                pinEntered(this.enteredDigits.toString());
            }
        }
        showPoints();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu) {
            finish();
        } else if (id == R.id.btn_use_other) {
            Intent intent = new Intent(this, GestureCreateActivity.class);
            // Passing the flag on lets a switch to the gesture lock keep the same change mode.
            intent.putExtra("change_flag", this.changeFlag);
            startActivity(intent);
            finish();
        }
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_num_create);
        this.changeFlag = getIntent().getBooleanExtra("change_flag", false);
        this.statusText = (TextView) findViewById(R.id.tv_text);
        this.pointViews = new ImageView[]{(ImageView) findViewById(R.id.num_point_1), (ImageView) findViewById(R.id.num_point_2), (ImageView) findViewById(R.id.num_point_3), (ImageView) findViewById(R.id.num_point_4)};
        this.statusText.setText(R.string.lockui_pin_first);
        showPoints();
    }
}
