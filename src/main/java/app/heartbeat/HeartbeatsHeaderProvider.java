package app.heartbeat;

/** Asynchronously returns the heartbeats header. */
public interface HeartbeatsHeaderProvider {

  /**
   * The value arrives asynchronously and may be an empty string.
   */
  v3.h_2<String> getHeartbeatsHeader();
}
