package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The device's part of a fingerprint prompt: the sensor recognises the finger, and the prompt
 * hands the success to the callback the app gave it.
 */
public final class Fingerprint {

    private Fingerprint() {
    }

    public static void recognised(FragmentActivity activity) {
        BiometricViewModel prompt = new ViewModelProvider(activity).get(BiometricViewModel.class);
        prompt.getClientCallback().onAuthenticationSucceeded(
                new BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }
}
