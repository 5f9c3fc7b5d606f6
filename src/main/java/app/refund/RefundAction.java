/*
 * Single-method callback that lets a caller pass a no-argument action to run.
 */
package app.refund;

public interface RefundAction {
    void execute();
}
