package com.valratia;

import org.junit.After;
import org.junit.Before;

import stubserver.ShopServer;

/** A test against the shop API stand-in: a fresh server on a free loopback port for each test. */
public abstract class ShopServerTest {

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start("127.0.0.1", 0);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Answers still on their way would reach the pages while the next test starts: let them arrive first.
        okhttp3.Dispatcher calls = com.valratia.http.OkHttpUtils.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while ((calls.runningCallsCount() > 0 || calls.queuedCallsCount() > 0) && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        server.stop();
    }
}
