/*
 * Tests adding a camera through AddCameraActivity and check what the server's State holds
 * afterwards. The success path fills the form and picks zones in AddZonesToCameraActivity. Because
 * the two activities are built separately, it hands the zones result back with receiveResult
 * before submitting. The refusal path covers an add button kept disabled without a password, a
 * wrong camera password, and a camera that is already added.
 */
package com.ixtero.eldes.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.camera.addcamera.AddZonesToCameraActivity;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;

/** adding a camera, with the zones it watches. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

    private State state;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        // The server State is read after each action to check what the server actually stored.
        state = AppDriver.server().state();
    }

    @Test
    public void masterAddsTheFreeCameraWithTwoZones() {
        HomeScreenActivity home = Cameras.openVideoTab();
        Cameras.click(home.findViewById(R.id.a_hs_rl_add_camera));
        AddCameraActivity add = AppDriver.next(AddCameraActivity.class);
        AppDriver.waitUntil("the form", () -> add.findViewById(R.id.a_add_camera_sv_container).isShown());
        type(add, R.id.a_add_camera_et_name, "Porch");
        // The spaces around the Smart ID are deliberate: the later lookups by CAMFREE0002 only
        // pass if the app trims them before sending.
        type(add, R.id.a_add_camera_et_smart_id, " CAMFREE0002 ");
        type(add, R.id.a_add_camera_et_password, "cam54321");

        Cameras.click(add.findViewById(R.id.a_add_camera_b_add_zones));
        AddZonesToCameraActivity zones = AppDriver.next(AddZonesToCameraActivity.class);
        Cameras.click(zoneRow(zones, "Front door"));
        Cameras.click(zoneRow(zones, "Garage door"));
        Cameras.click(zones.findViewById(R.id.a_aztc_btn_add));
        // Robolectric does not route a result between activities built on their own. So the zones
        // screen's result code and intent are given to the add screen, with the zones screen's
        // intent as the request.
        shadowOf(add).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        // Two rows were tapped, so the label counts 2.
        assertEquals("Zones selected: 2", ((TextView) add.findViewById(R.id.a_add_camera_tv_add_zone)).getText().toString());

        Cameras.click(add.findViewById(R.id.a_add_camera_b_add));
        AppDriver.waitUntil("the congratulations", () -> add.findViewById(R.id.a_add_camera_bv_congratulations).isShown());

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        State.Camera camera = state.camera("CAMFREE0002");
        assertEquals("860000000000001", camera.imei);
        assertEquals("Porch", camera.name);
        // Front door and Garage door end up as zone ids 1 and 4 on the server, and the camera is
        // bound to location 860000000000001.
        assertEquals(Arrays.asList(1, 4), camera.zoneIds);
    }

    @Test
    public void emptyFieldsWrongPasswordAndAnAddedCameraAreRefused() {
        // The add screen is built directly with arg_imei naming the location, rather than reached
        // through the video tab.
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // as the location settings page opens it
        AddCameraActivity add = Robolectric.buildActivity(AddCameraActivity.class,
                new Intent(locations, AddCameraActivity.class).putExtra("arg_imei", "860000000000001")).setup().get();
        AppDriver.waitUntil("the form", () -> add.findViewById(R.id.a_add_camera_sv_container).isShown());
        type(add, R.id.a_add_camera_et_name, "Porch");
        type(add, R.id.a_add_camera_et_smart_id, "CAMFREE0002");
        assertFalse(add.findViewById(R.id.a_add_camera_b_add).isEnabled());
        type(add, R.id.a_add_camera_et_password, "   ");
        // A password of spaces keeps the button disabled just as an empty one does.
        assertFalse(add.findViewById(R.id.a_add_camera_b_add).isEnabled());

        type(add, R.id.a_add_camera_et_password, "wrong-pass");
        Cameras.click(add.findViewById(R.id.a_add_camera_b_add));
        AppDriver.waitUntil("the error", () -> Cameras.errorMessage(add) != null);
        assertEquals(add.getString(R.string.error_add_camera_password_incorrect), Cameras.errorMessage(add));
        // After the refusal the camera still has no imei, so it was not bound.
        assertNull(state.camera("CAMFREE0002").imei);

        // The first error must be closed first; otherwise errorMessage would still return the old
        // text and the next wait would pass at once.
        dismissError(add);
        // CAMHOME0001 with password cam12345 is the camera already on the Home location, so the
        // server refuses it.
        type(add, R.id.a_add_camera_et_smart_id, "CAMHOME0001");
        type(add, R.id.a_add_camera_et_password, "cam12345");
        Cameras.click(add.findViewById(R.id.a_add_camera_b_add));
        AppDriver.waitUntil("the error", () -> Cameras.errorMessage(add) != null);
        assertEquals(add.getString(R.string.error_camera_already_added), Cameras.errorMessage(add));
        assertFalse(add.findViewById(R.id.a_add_camera_bv_congratulations).isShown());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Climbs from the text view showing the zone name to its row root, the view that takes the
     * tap. The name must already be shown.
     */
    private static View zoneRow(Activity activity, String name) {
        View row = Cameras.find(activity, name);
        while (row.getId() != R.id.i_z_ll_root) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Taps OK in the ErrorDialog fragment, then waits until errorMessage finds no dialog.
     */
    private static void dismissError(AddCameraActivity activity) {
        Cameras.click(((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ErrorDialog")).getDialog().findViewById(R.id.d_e_b_ok));
        AppDriver.waitUntil("the error to close", () -> Cameras.errorMessage(activity) == null);
    }
}
