/*
 * An empty generic base class over a Result type, with no members.
 */
package results;

public abstract class ResultBase<R extends Result> {

}
