/*
 * Returns the context's no-backup files directory, the app-private folder Android leaves out of
 * automatic backups.
 */
package app.work.db;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    public final File getNoBackupDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        // Fails with an exception if the platform returns null, instead of passing the null on.
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
