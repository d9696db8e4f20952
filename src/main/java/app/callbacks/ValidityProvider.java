/*
 * Answers whether the current state of whatever implements it is valid.
 */
package app.callbacks;

public interface ValidityProvider {
    boolean isValid();
}
