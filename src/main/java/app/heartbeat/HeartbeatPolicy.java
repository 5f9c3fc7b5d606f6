package app.heartbeat;

/** Provides synchronous method to determine if heartbeat should be triggered. */
public interface HeartbeatPolicy {
  /**
   * Numeric codes are 0 to 3, and SDK | GLOBAL (1 | 2) equals COMBINED (3).
   */
  enum HeartbeatType {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    HeartbeatType(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /** Returns the type of heartbeat to send now. */
  HeartbeatType getHeartbeatType(String heartbeatTag);
}
