/*
 * Passes one int value to whoever implements it.
 */
package app.callbacks;

public interface IntValueListener {
    void onIntValue(int intValue);
}
