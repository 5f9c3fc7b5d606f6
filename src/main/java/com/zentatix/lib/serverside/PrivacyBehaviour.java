/*
 * Three privacy behaviour modes, each tagged with a fixed integer value.
 */
package com.zentatix.lib.serverside;

public enum PrivacyBehaviour
{
    PB_DEFAULT_BEHAVIOUR(1),
    PB_ALWAYS_ENABLED(2),
    PB_DISABLED_BY_DEFAULT(3);

    private final int value;

    PrivacyBehaviour(int i) {
        value = i;
    }
}
