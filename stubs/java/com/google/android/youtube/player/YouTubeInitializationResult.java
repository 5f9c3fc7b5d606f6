package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API: why a player could not be delivered.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
