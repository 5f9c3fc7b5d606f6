package app.schedule;

/**
 * Abstraction for running an operation with a delay.
 */
public interface DelayedRunner {

    /**
     * Run the passed runnable with a delay
     * @param delay Delay before running
     * @param runnable The operation to be run with the delay
     */
    void postDelayed(final long delay, final Runnable runnable);
}
