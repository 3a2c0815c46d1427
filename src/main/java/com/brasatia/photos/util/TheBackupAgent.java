/*
 * Registers Android backup helpers so one shared-preferences file and two files from the app's
 * internal files directory are backed up and restored.
 */
package com.brasatia.photos.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class TheBackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(
				this, "dbv");
		// Restore sends data to the helper whose key matches, so renaming a key stops existing
		// backups from restoring.
		addHelper("whatsphoto_prefs", prefsHelper);
		FileBackupHelper filesHelper = new FileBackupHelper(
				this, "WhatsPhoto", "WP_SETTINGS");
		addHelper("whatsphoto_files", filesHelper);
	}
}
