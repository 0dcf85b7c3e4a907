/*
 * Tells whether the calling process is the app's main process by finding its own pid among the
 * running app processes and comparing that process's name with the package name.
 */
package com.quanorix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        // If no running process matches the pid, the name stays empty and the method returns
        // false.
        String processName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                break;
            }
        }
        if (processName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
