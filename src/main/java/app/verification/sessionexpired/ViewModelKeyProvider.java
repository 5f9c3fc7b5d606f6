package app.verification.sessionexpired;

import af.b_2;
import af.c_2;

public final class ViewModelKeyProvider implements c_2 {

    /**
     * The key is computed from the class-name string above, so it follows any change to that
     * string.
     */
    public static String getKey() {
        return b_2.c(ViewModelClassNames.verifIdentiteExpireeViewModelName());
    }
}
