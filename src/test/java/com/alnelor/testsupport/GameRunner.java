package com.alnelor.testsupport;

import com.alnelor.stubserver.StubServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner that starts the server stand-ins before the application (MyApplication) is
 * created, as a real game's servers are up before the game starts.
 */
public class GameRunner extends RobolectricTestRunner {
    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubServer.start();
    }
}
