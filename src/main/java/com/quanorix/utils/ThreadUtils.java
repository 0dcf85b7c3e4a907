/*
 * Runs tasks on the main thread through a lazily created handler bound to the main looper. A
 * caller off the main thread can either post the task and return, or block on a latch that the
 * handler releases after the task runs. Each message has what set to 1 and carries a Pair of the
 * task and its latch, which is null when nobody waits.
 */
package com.quanorix.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class ThreadUtils {
    private static Handler mainHandler;

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static void runOnMainThread(Runnable runnable, boolean waitForFinish) {
        // A task on the main thread runs inline; posting it and then waiting would block the main
        // thread on a message it could never handle.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            CountDownLatch countDownLatch = null;
            if (waitForFinish) {
                countDownLatch = new CountDownLatch(1);
            }
            Pair taskPair = new Pair<Runnable, CountDownLatch>(runnable, countDownLatch);
            getMainHandler().obtainMessage(1, taskPair).sendToTarget();

            if (waitForFinish) {
                try {
                    countDownLatch.await();
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                    // Restores the interrupt flag and returns without waiting, so the task may
                    // still run on the main thread afterwards.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static Handler getMainHandler() {
        // Locking on the class makes sure that callers on several threads all share one handler.
        synchronized (ThreadUtils.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pair taskPair = (Pair) msg.obj;
                ((Runnable) taskPair.first).run();
                // The latch is released only after run returns, so a waiting caller sees
                // everything the task did.
                if (taskPair.second != null) {
                    ((CountDownLatch) taskPair.second).countDown();
                }
            }
        }
    }
}
