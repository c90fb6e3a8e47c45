package com.lorsaren.service;

/**
 * Posted by CrashRestartThread on its own looper: ends the process once the crash toast has been
 * shown.
 */
final class CrashKillRunnable implements Runnable {
    @Override
    public final void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
