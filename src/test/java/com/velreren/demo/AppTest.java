package com.velreren.demo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the Lua console does before each test and destroys the activity after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /**
     * start also resets the log positions that logged() tracks.
     */
    @Before
    public void startApp() {
        controller = LuaConsole.start();
        activity = controller.get();
    }

    /**
     * Destroying the activity after each test keeps one test's activity out of the next.
     */
    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }
}
