/*
 * Shows a biometric prompt and maps its outcome to two callbacks, both run on the main thread
 * through the main executor.
 */
package com.quasarix.otoreport.library;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.otoreport.sukapayapp.R;

/**
 * Asks for the fingerprint before a guarded screen: onSuccess when it is recognised, onFailure
 * when the prompt ends with an error (cancelled, locked out, no sensor).
 */
public class FingerprintHelper {

    public static void authenticate(FragmentActivity activity, Runnable onSuccess, Runnable onFailure) {
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        onSuccess.run();
                    }

                    // Pressing the negative button also ends here. A single unrecognised finger
                    // only calls onAuthenticationFailed, which is not overridden, so the prompt
                    // stays open and neither runnable runs.
                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        onFailure.run();
                    }
                });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.fingerprint_title))
                .setSubtitle(activity.getString(R.string.fingerprint_subtitle))
                .setNegativeButtonText(activity.getString(R.string.batal))
                .build();
        prompt.authenticate(info);
    }
}
