package com.ixtero.eldes.splash;

import static org.junit.Assert.assertTrue;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void withoutSessionTheAppOpensLogin() {
        AppDriver.launch();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        assertTrue(AppDriver.texts(login).toString(), AppDriver.texts(login).contains("Log in"));
    }
}
