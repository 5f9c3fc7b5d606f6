package consent;

/**
 * What the engine does with tracking hits: keep them until the user decides, send them, or drop
 * them.
 */
public enum ConsentState {
    WAITING_FOR_CONSENT,
    ENABLED,
    DISABLED
}
