package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationActionButtonGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: whether the user gets notifications and the action-button groups notifications may
 * use. No push arrives here.
 */
public class PushManager {

    private boolean userNotificationsEnabled;
    private final Map<String, NotificationActionButtonGroup> actionGroups = new HashMap<>();

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public void addNotificationActionButtonGroup(String id, NotificationActionButtonGroup group) {
        actionGroups.put(id, group);
    }
}
