/*
 * Lets the user choose a recovery question on a wheel and type an answer, then stores both through
 * the application object. onCreate fills the wheel with the nine question strings, in the same
 * order as questionResIds. Because of that order, the wheel's selected index identifies the
 * question. The save button calls saveAnswer. It refuses an empty answer with a toast; otherwise
 * it stores the index and an MD5 hash of the answer, and closes the screen.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.WheelScroll;

import java.util.Arrays;

public class SecretConfig extends BaseActivity {
    /**
     * This order must stay the same as the items array in onCreate, because the stored index is a
     * position in the wheel list.
     */
    public static final int[] questionResIds = {R.string.password_question_01, R.string.password_question_02, R.string.password_question_03, R.string.password_question_04, R.string.password_question_05, R.string.password_question_06, R.string.password_question_07, R.string.password_question_08, R.string.password_question_09};
    private WheelScroll questionWheel;
    private EditText answerInput = null;
    private AntivirusApplication app = AntivirusApplication.getInstance();

    private void saveAnswer() {
        // If reading the text throws, ansStr stays null. TextUtils.isEmpty treats null and ""
        // alike, so both cases end in the empty-answer toast.
        String ansStr = null;
        try {
            ansStr = this.answerInput.getText().toString();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(ansStr)) {
            ToastUtil.showToast(R.string.password_answer_null_toast);
            return;
        }
        // Store the chosen question and the hashed answer
        this.app.setSecretQuestion(this.questionWheel.getSeletedIndex());
        // Only the hash is stored, so any later check of the answer must MD5 the input in the same
        // way before comparing.
        this.app.setSecretAnswer(Md5Hex.md5(ansStr));
        ToastUtil.showToast(R.string.password_answer_set_toast);
        finish();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu) {
            finish();
        } else if (id == R.id.btn_save) {
            saveAnswer();
        }
        // The base handler runs after local handling for every click, including after finish() or
        // saveAnswer.
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_secret_set);
        this.answerInput = (EditText) findViewById(R.id.secretanswer);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        this.answerInput = (EditText) findViewById(R.id.secretanswer);
        String[] items = {getString(R.string.password_question_01), getString(R.string.password_question_02), getString(R.string.password_question_03), getString(R.string.password_question_04), getString(R.string.password_question_05), getString(R.string.password_question_06), getString(R.string.password_question_07), getString(R.string.password_question_08), getString(R.string.password_question_09)};
        this.questionWheel = (WheelScroll) findViewById(R.id.wv_question1);
        this.questionWheel.setOffset(1);
        this.questionWheel.setItems(Arrays.asList(items));
    }
}
