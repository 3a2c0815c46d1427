package app.work.db;

import android.content.Context;

import util.Checks;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    /**
     * Returns the app's no-backup files directory. A null result is rejected instead of returned.
     */
    public final File getNoBackupDir(Context context) {
        Checks.requireParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        Checks.requireValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
