/*
 * Holds the fully qualified class name of the session-expired view model as a string.
 */
package app.verification.sessionexpired;

public final class ViewModelClassNames {

    public static String verifIdentiteExpireeViewModelName() {
        return "com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel";
    }
}
