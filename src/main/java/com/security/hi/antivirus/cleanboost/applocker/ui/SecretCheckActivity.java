/*
 * Checks the answer typed for the stored security question and, on a match, starts the create
 * screen for the lock type AppLockPrefs reports, with change_flag set to true, then closes.
 * Answers are compared as Md5Hex digests, so the application object holds the digest rather than
 * the text. The menu button and Back both go through onBackPressed, which opens the home screen
 * first when come_from_lock was set.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;

/**
 * Forgotten lock: shows the stored security question; the right answer opens the create screen
 * of the current lock mode to set a new lock. With come_from_lock (opened from the lock over
 * another app, which has closed) leaving without the right answer goes to the home screen, so
 * the locked app is not left open.
 */
public class SecretCheckActivity extends BaseActivity {
    public EditText answerInput;
    public boolean comeFromLock;
    private AntivirusApplication app = AntivirusApplication.getInstance();

    private void checkAnswer() {
        String answer = this.answerInput.getText().toString();
        // An empty answer is turned away before hashing, with its own toast.
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.showToast(R.string.password_answer_null_toast);
            return;
        }
        // The typed text is hashed exactly as entered, so any difference in case or spacing fails
        // the comparison.
        if (!Md5Hex.md5(answer).equals(this.app.getSecretAnswer())) {
            ToastUtil.showToast(R.string.lockui_answer_wrong);
            return;
        }
        // The screen is chosen from the current mode, so the reset starts in the same lock type.
        Intent intent = new Intent(this, AppLockPrefs.isNumberLock() ? NumberCreateActivity.class : GestureCreateActivity.class);
        intent.putExtra("change_flag", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.comeFromLock) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets the launcher open in its own task rather than on top of this one.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu) {
            // Going through onBackPressed gives the menu button the same home-screen step as Back.
            onBackPressed();
        } else if (id == R.id.btn_save) {
            checkAnswer();
        }
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_secret_check);
        this.comeFromLock = getIntent().getBooleanExtra("come_from_lock", false);
        this.answerInput = (EditText) findViewById(R.id.secretanswer);
        ((TextView) findViewById(R.id.lbl_question)).setText(this.app.getSecretQuestion());
    }
}
