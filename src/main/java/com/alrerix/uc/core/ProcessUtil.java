/*
 * Helpers around the app's processes. Two of them scan ActivityManager's running-process list: one
 * terminates the app, the other looks up the current process name. A third reads a parent pid
 * through reflection on android.os.Process.
 */
package com.alrerix.uc.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {

    /**
     * Collects the pids whose process name equals the package name, finishes the Activity when the
     * context is one, kills each nonzero pid, and then exits the VM with status 0. Processes whose
     * name differs from the package name are not collected. Exceptions are printed and swallowed.
     */
    public static void killAppProcesses(Context context) {
        try {
            ArrayList<Integer> pids = new ArrayList<Integer>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
            if (iterator != null) {
                String processName = context.getPackageName();
                do {
                    if (!iterator.hasNext()) break;
                    ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                    if (processInfo.processName.equals(processName)) {
                        pids.add(processInfo.pid);
                    }
                }while (true);
            }
            // The Activity is finished before any kill, so finishing happens while the process is
            // still alive.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (Integer pid : pids) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            // If the current process was among the killed pids, execution ends at its kill and
            // this exit is not reached.
            System.exit(0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getParentPid through reflection. Any failure, including the method being absent, is
     * printed and -1 is returned.
     */
    public static int getParentPid(int pid) {
        int ppid = -1;
        try {
            Class<?> pClass = android.os.Process.class;
            Method method = pClass.getDeclaredMethod("getParentPid", new Class[] { int.class });
            ppid = ((Integer) method.invoke(null, new Object[] { pid }))
                    .intValue();
            return ppid;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ppid;
    }

    /**
     * Returns the name of the listed process whose pid matches this process, or null when the list
     * is unavailable or has no match.
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = null;

        Iterator<ActivityManager.RunningAppProcessInfo> runningProcessIterator = getRunningProcessIterator(context);
        if (runningProcessIterator != null) {
            while (runningProcessIterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = runningProcessIterator.next();
                if (processInfo.pid == android.os.Process.myPid()) {
                    currentProcessName = processInfo.processName;
                    break;
                }
            }
        }

        return currentProcessName;
    }

    /**
     * Returns null instead of an empty iterator when the list is null or empty, so callers must
     * check for null.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        ActivityManager manager  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList != null && !processInfoList.isEmpty()) {
            return processInfoList.iterator();
        }
        return null;
    }
}
