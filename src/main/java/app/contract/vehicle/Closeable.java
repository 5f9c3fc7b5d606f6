/*
 * One-method contract: implementers answer canClose with a boolean, taking no arguments.
 */
package app.contract.vehicle;

public interface Closeable {
    boolean canClose();
}
