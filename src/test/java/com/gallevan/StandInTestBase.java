package com.gallevan;

import org.junit.After;
import org.junit.Before;

import standin.backend.BackendServer;

/** Starts the backend stand-in before each test (after Robolectric set up its security provider) and stops it after. */
public abstract class StandInTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }
}
