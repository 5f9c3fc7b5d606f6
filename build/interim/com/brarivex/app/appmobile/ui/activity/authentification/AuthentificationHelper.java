package com.brarivex.app.appmobile.ui.activity.authentification;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public final class AuthentificationHelper {
    public static final Companion companion = new Companion();

    public static final class Companion {
        public void clearSession() {
        }
    }
}
