package com.urbanairship.push.notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the buttons an interactive notification of one category shows, in order.
 */
public class NotificationActionButtonGroup {

    /**
     * Buttons are stored but never exposed here; the library's group returns them through a
     * getter.
     */
    private final List<NotificationActionButton> buttons;

    private NotificationActionButtonGroup(List<NotificationActionButton> buttons) {
        this.buttons = buttons;
    }

    public static class Builder {
        private final List<NotificationActionButton> buttons = new ArrayList<>();

        public Builder addButton(NotificationActionButton button) {
            buttons.add(button);
            return this;
        }

        public NotificationActionButtonGroup build() {
            return new NotificationActionButtonGroup(buttons);
        }
    }
}
