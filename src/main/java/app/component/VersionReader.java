/*
 * Returns the version text, or null when its class cannot load.
 */
package app.component;

public final class VersionReader {

    public static String readVersion() {
        try {
            return gf.d_2.t.toString();
        } catch (NoClassDefFoundError ignored) {
            return null;
        }
    }
}
