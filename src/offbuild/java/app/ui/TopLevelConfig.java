/*
 * Holds a set of destination ids together with a NavigateUpHandler, as two final references with
 * no logic.
 */
package app.ui;

import java.util.Set;

public final class TopLevelConfig {
    public final Set destinationIds;
    public final NavigateUpHandler navigateUpHandler;

    public TopLevelConfig(Set destinationIds, NavigateUpHandler navigateUpHandler) {
        this.destinationIds = destinationIds;
        this.navigateUpHandler = navigateUpHandler;
    }
}
