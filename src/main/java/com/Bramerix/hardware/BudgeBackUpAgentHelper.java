/*
 * Backs up and restores the "budge_telemetry" shared preferences file through Android's key/value
 * backup service. onCreate registers one SharedPreferencesBackupHelper under a fixed key. onBackup
 * and onRestore only log, then hand off to the base class, which routes data to that helper by its
 * key.
 */
package com.Bramerix.hardware;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class BudgeBackUpAgentHelper extends BackupAgentHelper {

    /**
     * Restore routes incoming data to the registered helper by this key, so it has to stay the
     * same between backup and restore.
     */
    static final String UNIQUE_KEY_IDENTFIER = "budge_saved_data";
    /**
     * Must match the preferences name BudgeNetworkBackUp writes to, or the file backed up would
     * not be the one holding the saved values.
     */
    static final String BUDGE_TELEMETRY = "budge_telemetry";

    @Override
    public void onCreate() {

        Log.e("MyFileBackupAgent", "****** Enter BACKUP CLASS *******");
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, BUDGE_TELEMETRY);
        addHelper(UNIQUE_KEY_IDENTFIER, helper );
        Log.e("MyFileBackupAgent", "****** Exit BACKUP CLASS ********");
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException
    {
        Log.e("MyFileBackupAgent", "****** Override OnBackup called ******");
        Log.e("MyFileBackupAgent", data.toString());
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
    {
        Log.e("MyFileBackupAgent", "****** onRestore called ********");
        super.onRestore(data, appVersionCode, newState);
    }

}
