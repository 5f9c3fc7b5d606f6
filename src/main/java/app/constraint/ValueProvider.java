/*
 * Functional interface that supplies a value of type T on demand.
 */
package app.constraint;

@FunctionalInterface
public interface ValueProvider<T> {

    T get();
}
