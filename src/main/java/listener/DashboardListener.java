package listener;

/**
 * Listener that DashboardActivity keeps for its drawer (setDrawerListener).
 */
public interface DashboardListener {
}
