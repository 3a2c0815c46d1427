package ads;

/**
 * Told when a full-screen ad has been closed.
 */
public interface AdLoaderListener {
    void onAdClosed();
}
