/*
 * Single-method contract mapping one string to another.
 */
package app.constraint;

public interface StringMapper {

    String map(String original);
}
