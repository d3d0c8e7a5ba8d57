/*
 * Handler that can be switched off. After destroy, sendMessageAtTime rejects new messages by
 * returning false, and dispatchMessage silently drops messages already queued. While the handler
 * is alive, exceptions thrown by message handling are printed and swallowed unless the static
 * debug flag is on, in which case they propagate. Each dispatched message has its fields reset
 * afterwards.
 */
package com.valratia.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class HandlerSafe extends Handler {
    /**
     * Static, so one call to setDebugMode affects every instance.
     */
    static boolean isDebugMode = false;

    public static void setDebugMode(boolean isDebugMode) {
        HandlerSafe.isDebugMode = isDebugMode;
    }

    private boolean isAlive = true;

    public HandlerSafe() {
        super();
    }

    public HandlerSafe(Callback callback) {
        super(callback);
    }

    public HandlerSafe(Looper looper) {
        super(looper);
    }

    public HandlerSafe(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Enqueue a message to be executed at a given time
        if (!isAlive) {
            // Enqueue failed; Handler is not alive.
            return false;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!isAlive) {
            // Method call failed;  Handler is no longer running.
            return;
        }

        if (isDebugMode) {
            super.dispatchMessage(msg);
        } else {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs only after handling returns, so handlers still see the original fields.
        clearMsg(msg);
    }

    public void clearMsg(Message msg) {
        msg.what = 0;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = null;
        msg.replyTo = null;
        msg.setTarget(null);
    }

    public void destroy() {
        isAlive = false;
    }
}
