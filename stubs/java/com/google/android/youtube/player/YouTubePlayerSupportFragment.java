package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the YouTube Android Player API's player fragment. The player needs the YouTube
 * service on the device, which is not here: initialize answers on the main thread that the service
 * is missing, as the library does on such a device, and the fragment shows nothing.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
