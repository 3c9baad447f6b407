/*
 * Robolectric tests of PIN entry on the home screen, for the PIN view shown after login. The
 * location's "PIN provided" flag is read straight from the default Realm by home(). Together with
 * the activity's temporary PIN, it shows whether the PIN was remembered or only held for this
 * session.
 */
package com.ixtero.eldes.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Location;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterPinTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    /**
     * A fresh query each time, so the flag is read as it is after the app has written it.
     */
    private static Location home() {
        return Realm.getDefaultInstance().where(Location.class).equalTo("mImei", "860000000000001").findFirst();
    }

    @Test
    public void aRememberedPinMarksTheLocationAndTheAreasTabGoesOn() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        View pin = home.findViewById(R.id.a_hs_bv_enter_pin);
        AppDriver.waitUntil("the PIN view", () -> pin.getVisibility() == View.VISIBLE);
        assertFalse(home().getPinCodeProvided());
        // The remember icon is shown, so remembering is on by default.
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_enter_pin_iv_remember_pin_code).getVisibility());
        AppDriver.typePin(home, "1234");
        Areas.waitForStatus(home, "Garage", "Armed");
        assertEquals(View.GONE, pin.getVisibility());
        assertTrue(home().getPinCodeProvided());
    }

    @Test
    public void aWrongPinIsRefusedAndAPinNotRememberedStillReachesTheTabThatAsked() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        View pin = home.findViewById(R.id.a_hs_bv_enter_pin);
        AppDriver.waitUntil("the PIN view", () -> pin.getVisibility() == View.VISIBLE);
        // "remember" is on: turning it off asks first
        AppDriver.tap(home.findViewById(R.id.v_enter_pin_ll_remember_pin_code));
        AppDriver.waitUntil("the remember dialog", () -> Areas.dialog(home, "RememberPinCodeDialog") != null);
        Areas.tapIn(home, "RememberPinCodeDialog", R.id.d_rpc_b_continue);
        // The continue button turns remembering off, and the icon hides.
        assertEquals(View.GONE, home.findViewById(R.id.v_enter_pin_iv_remember_pin_code).getVisibility());

        AppDriver.typePin(home, "9999");
        AppDriver.waitUntil("the refusal", () -> Areas.dialog(home, "ErrorDialog") != null);
        assertTrue(Areas.dialog(home, "ErrorDialog").toString(), Areas.dialog(home, "ErrorDialog").contains("Wrong PIN code"));
        assertEquals(View.VISIBLE, pin.getVisibility());
        // The first digit's indicator is hidden, so the typed digits were cleared after the
        // refusal.
        assertEquals("digits cleared", View.GONE, home.findViewById(R.id.v_enter_pin_code_iv_1).getVisibility());
        Areas.tapIn(home, "ErrorDialog", R.id.d_e_b_ok);

        AppDriver.typePin(home, "1234");
        Areas.waitForStatus(home, "Garage", "Armed");
        // Without "remember", the PIN is not marked on the location. It is kept only on the
        // activity as a temporary PIN.
        assertFalse(home().getPinCodeProvided());
        assertEquals("1234", home.getLocationTemporaryPinCode());
    }
}
