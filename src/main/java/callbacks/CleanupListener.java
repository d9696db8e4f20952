package callbacks;

/** Told to clean up, e.g. when the keyboard of a P2P screen is hidden. */
public interface CleanupListener {
    void onCleanup();
}
