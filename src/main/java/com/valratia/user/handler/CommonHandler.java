/*
 * Android Handler that forwards each message to a MessageHandler it holds only through a
 * WeakReference, so the Handler does not keep that receiver reachable. Once the receiver has been
 * garbage collected, messages are dropped without notice. The one-argument constructor binds to
 * the calling thread's Looper, and the two-argument one binds to the Looper passed in.
 */
package com.valratia.user.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {
    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(MessageHandler messageHandler) {
        mMessageHandler = new WeakReference<>(messageHandler);
    }
    public CommonHandler(Looper looper, MessageHandler messageHandler) {
        super(looper);
        mMessageHandler = new WeakReference<>(messageHandler);
    }
    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = mMessageHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
    public interface MessageHandler {
        void handleMessage(Message message);
    }
}
