package app.password;

import androidx.fragment.app.Fragment;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class UpdatePasswordFragment2 extends Fragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public UpdatePasswordFragment2 create() { return new UpdatePasswordFragment2(); }
    }
}
