package ui.infos.conseils;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class InfosConseilsFragment {
    public static String getFragmentTag() {
        return "BlocInfosConseilsFragment";
    }
}
