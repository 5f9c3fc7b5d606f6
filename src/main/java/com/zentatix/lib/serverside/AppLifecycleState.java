/*
 * Two app visibility states, each tagged with a fixed integer level.
 */
package com.zentatix.lib.serverside;

public enum AppLifecycleState {
    FOREGROUND(1),
    BACKGROUND(2);

    private final int level;

    AppLifecycleState(int level) {
        this.level = level;
    }
}
