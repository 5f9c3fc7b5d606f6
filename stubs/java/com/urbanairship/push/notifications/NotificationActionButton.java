package com.urbanairship.push.notifications;

/**
 * Stand-in: one button of an interactive notification (id, label, and whether it opens the app).
 */
public class NotificationActionButton {

    /**
     * Only id, label and foreground are kept; library buttons also take an icon and remote inputs.
     */
    private final String id;
    private final String label;
    private final boolean foreground;

    private NotificationActionButton(Builder builder) {
        id = builder.id;
        label = builder.label;
        foreground = builder.foreground;
    }

    public static class Builder {
        private final String id;
        private String label;
        private boolean foreground = true;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setForeground(boolean foreground) {
            this.foreground = foreground;
            return this;
        }

        public NotificationActionButton build() {
            return new NotificationActionButton(this);
        }
    }
}
