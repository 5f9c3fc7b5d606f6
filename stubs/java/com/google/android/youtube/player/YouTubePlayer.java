package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (not served by the registry; a video player is a
 * renderer): the members the app calls. No player is ever delivered here (see
 * YouTubePlayerSupportFragment), so nothing implements it.
 */
public interface YouTubePlayer {

    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 8;

    void loadVideo(String videoId);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
