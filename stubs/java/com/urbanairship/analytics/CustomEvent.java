package com.urbanairship.analytics;

/**
 * Stand-in: a named event of the push service's analytics.
 */
public class CustomEvent {

    /**
     * Only the name is kept; library events also carry a value.
     */
    private final String eventName;

    private CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public String getEventName() {
        return eventName;
    }

    public static class Builder {
        private final String eventName;

        Builder(String eventName) {
            this.eventName = eventName;
        }

        public CustomEvent build() {
            return new CustomEvent(eventName);
        }
    }
}
