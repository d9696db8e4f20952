/*
 * Callback for a confirm action that carries a term and a title, plus a separate completion
 * signal.
 */
package app.callbacks;

public interface ConfirmListener {
    void onConfirm(String term, String title);

    void onComplete();
}
