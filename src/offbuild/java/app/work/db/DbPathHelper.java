/*
 * Keeps a log tag and the suffixes SQLite uses for a database's rollback journal, shared-memory
 * and write-ahead-log companion files.
 */
package app.work.db;

import app.work.WorkLogger;

import kotlin.jvm.internal.Intrinsics;

public abstract class DbPathHelper {
    public static final String tag;
    public static final String[] suffixes;

    static {
        String prefixedTag = WorkLogger.tagWithPrefix("WrkDbPathHelper");
        Intrinsics.checkNotNullExpressionValue(prefixedTag, "tagWithPrefix(\"WrkDbPathHelper\")");
        tag = prefixedTag;
        suffixes = new String[]{"-journal", "-shm", "-wal"};
    }
}
