/*
 * A bare success or failure notification that carries no payload.
 */
package app.callbacks;

public interface SimpleListener {
    void onSuccess();
    void onFailure();
}
