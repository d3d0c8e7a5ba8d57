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
    public void stopServer() {
        server.stop();
    }
}
