package app.callbacks;

/**
 * Told how a browser launch went: opened, failed, put off or cancelled.
 */
public interface LaunchCallback {
    void onDeferred();

    void onFailed();

    void onCancel();

    void onSuccess();
}
