package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: keeps the screens and events the app reports, in memory; nothing is sent.
 */
public class Analytics {

    private final List<String> screens = new ArrayList<>();
    private final List<CustomEvent> events = new ArrayList<>();

    public synchronized void trackScreen(String screen) {
        screens.add(screen);
    }

    public synchronized void addEvent(CustomEvent event) {
        events.add(event);
    }

    public synchronized List<String> getScreens() {
        return new ArrayList<>(screens);
    }

    public synchronized List<CustomEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
