/*
 * Reports a new position and, separately, a finish signal to whoever implements it.
 */
package app.callbacks;

public interface PositionListener {
    void onPosition(int newPosition);

    void onFinish();
}
