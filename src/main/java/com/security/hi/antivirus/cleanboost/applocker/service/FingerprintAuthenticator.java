/*
 * Runs one fingerprint authentication at a time, shows its progress in an icon and a hint line,
 * and hands the outcome to a FingerprintListener. startListening checks for hardware and enrolled
 * fingerprints, creates a fresh CancellationSignal and registers a callback. stopListening cancels
 * that signal and sets the cancelled flag, so the error callback that follows stays silent.
 * Failures and help messages show a warning hint that reverts to the default after 1600 ms. An
 * error notifies the listener after 1600 ms, and a match notifies it after 3000 ms.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;

public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {
    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView hintView;
    private final FingerprintListener listener;
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening before it cancels and cleared by startListening; while true, errors
     * neither show a hint nor notify the listener.
     */
    private boolean cancelled;

    public FingerprintAuthenticator(FingerprintManager fingerprintManager, ImageView iconView, TextView hintView, FingerprintListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.hintView = hintView;
        this.listener = listener;
    }

    /**
     * Restores the idle icon and the white default hint. showHint posts it, and success cancels it
     * so it can't overwrite the success text.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintView.setTextColor(hintView.getResources().getColor(R.color.white, null));
            hintView.setText(hintView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.fingerprint);
        }
    };

    private void showHint(CharSequence text) {
        iconView.setImageResource(R.drawable.fingerprint_error);
        hintView.setText(text);
        hintView.setTextColor(hintView.getResources().getColor(R.color.warning_color, null));
        // Dropping the pending reset first restarts the 1600 ms timer: with a hint at 0 ms and
        // another at 1000 ms, the reset happens at 2600 ms, not 1600 ms.
        hintView.removeCallbacks(resetHintRunnable);
        hintView.postDelayed(resetHintRunnable, 1600);
    }

    public boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject,Context context) {
        // When this returns early, no callback or listener call follows, and the icon and hint
        // stay as they were.
        if (!isFingerprintAvailable()) {
            return;
        }
        // A new signal is needed on each call, since a cancelled CancellationSignal stays
        // cancelled.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        if (cancellationSignal.isCanceled()) {
            stopListening();
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                Log.e("TAG", "onAuthenticationError: " + errMsgId + "\n+Error==>" + errString);
                // Cancelling through stopListening also ends in this callback, and the cancelled
                // flag keeps it from showing an error or notifying the listener.
                if (!cancelled) {
                    showHint(errString);
                    iconView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reached only after an error; the delay lets the error hint show
                            // first.
                            listener.onFingerprintSuccessDelayed();
                        }
                    }, 1600);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                Log.e("TAG", "onAuthenticationFailed: ");
                showHint(iconView.getResources().getString(R.string.fingerprint_not_recognized));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                Log.e("TAG", "onAuthenticationHelp: " + helpMsgId + "\n+Help==>" + helpString);
                showHint(helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                Log.e("TAG", "onAuthenticationSucceeded: ");
                // Cancelling the pending reset keeps the idle hint from replacing the success text
                // during the 3000 ms before the listener is told.
                hintView.removeCallbacks(resetHintRunnable);
                iconView.setImageResource(R.drawable.fingerprint_ok);
                hintView.setTextColor(hintView.getResources().getColor(R.color.white, null));
                hintView.setText(hintView.getResources().getString(R.string.fingerprint_success));
                iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFingerprintUnlocked();
                    }
                }, 3000);
            }
        }, null);

        // Puts the icon back to idle, including after an earlier success or error image.
        iconView.setImageResource(R.drawable.fingerprint);
        Log.e("TAG", "Start Listening: ");
    }

    public void stopListening() {
        Log.e("TAG", "Stop Listening: ");
        // Does nothing when no authentication is running or it was already stopped, because the
        // signal is cleared after cancelling.
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Same handling as the callbacks registered in startListening.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Log.e("TAG", "onAuthenticationError: " + errMsgId + "\n+Error==>" + errString);
        if (!cancelled) {
            showHint(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFingerprintSuccessDelayed();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        Log.e("TAG", "onAuthenticationFailed: ");
        showHint(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Log.e("TAG", "onAuthenticationHelp: " + helpMsgId + "\n+Help==>" + helpString);
        showHint(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Log.e("TAG", "onAuthenticationSucceeded: ");
        hintView.removeCallbacks(resetHintRunnable);
        iconView.setImageResource(R.drawable.fingerprint_ok);
        hintView.setTextColor(hintView.getResources().getColor(R.color.white, null));
        hintView.setText(hintView.getResources().getString(R.string.fingerprint_success));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFingerprintUnlocked();
            }
        }, 3000);
    }

    /**
     * Receives the outcome: onFingerprintSuccessDelayed 1600 ms after an error, and
     * onFingerprintUnlocked 3000 ms after a match.
     */
    public interface FingerprintListener {
        void onFingerprintSuccessDelayed();

        void onFingerprintUnlocked();
    }
}
