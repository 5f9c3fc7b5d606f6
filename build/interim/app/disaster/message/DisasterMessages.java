package app.disaster.message;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public final class DisasterMessages {
    public static final DisasterMessages INSTANCE = new DisasterMessages();

    public String getPrintingChannelLabel(String s) {
        return "";
    }
}
