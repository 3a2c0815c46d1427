/*
 * Holds one eagerly built instance that keeps the ConnectionManager singleton and, while being
 * constructed, creates the SingletonHolder instance if none exists yet.
 */
package app.lifecycle;

import app.common.SingletonHolder;

public final class AppServices {
    public static final AppServices INSTANCE = new AppServices();
    public final ConnectionManager connectionManager;

    public AppServices() {
        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        // Create the shared holder on first use.
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new SingletonHolder();
        }
        this.connectionManager = connectionManager;
    }
}
