/*
 * Keeps one static UpdateFlow, created when the class loads, for all code that reads
 * CacheHolder.cache.
 */
package app.photos.query;

import db.UpdateFlow;

public abstract class CacheHolder {
    public static final UpdateFlow cache = new UpdateFlow(4);
}
