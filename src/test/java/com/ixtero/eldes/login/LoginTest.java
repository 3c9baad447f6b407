package com.ixtero.eldes.login;

import static org.junit.Assert.assertTrue;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.locations.LocationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void masterLogsInAndSeesLocations() {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        assertTrue(AppDriver.texts(locations).toString(), AppDriver.texts(locations).contains("Home"));
    }
}
