/*
 * Single-method callback that receives a PelsaDexCommuneFragment instance.
 */
package app.disaster.declare;

public interface ReadyListener {
    void onReady(PelsaDexCommuneFragment fragment);
}
