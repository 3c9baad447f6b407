/*
 * Tests the camera list on Home's video tab for the two kinds of account, and opening a camera
 * straight from a push. The master sees the list with its add button and the row's snapshot
 * placeholder. The account user sees only the empty text. The third test builds the intent a push
 * produces and expects HomeScreenActivity to show that camera's stream.
 */
package com.ixtero.eldes.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.livestream.LiveStreamFragment;
import com.ixtero.eldes.homescreen.HomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** a location's cameras on the video tab. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before any login in the tests.
        AppDriver.server();
    }

    @Test
    public void masterSeesHomesCamerasAndTheAddButton() {
        HomeScreenActivity home = Cameras.openVideoTab();

        assertTrue(home.findViewById(R.id.a_hs_rl_add_camera).isShown());
        // The list has a camera, so the empty text stays hidden.
        assertFalse(home.findViewById(R.id.i_c_tv_empty).isShown());
        // no snapshot taken yet: the row shows its placeholder
        assertTrue(home.findViewById(R.id.i_c_rl_snapshot_empty).isShown());
    }

    @Test
    public void accountUserGetsTheEmptyTextAndNoAddButton() {
        // Unlike the master, this account lands straight on HomeScreenActivity after login, and
        // the PIN is typed there.
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        AppDriver.typePin(home, "1234");
        AppDriver.waitUntil("the areas", () -> Cameras.find(home, "Garage") != null);
        // The same tab that Cameras.openVideoTab taps to reach the camera list.
        Cameras.click(home.findViewById(R.id.v_hsbt_tab_notifications));

        AppDriver.waitUntil("the empty text", () -> home.findViewById(R.id.i_c_tv_empty).isShown());
        assertFalse(home.findViewById(R.id.a_hs_rl_add_camera).isShown());
    }

    @Test
    public void aPushsCameraIdOpensThatCamera() {
        // The first screen only serves as the intent's context and leaves the master logged in
        // with Home open.
        HomeScreenActivity listed = Cameras.openVideoTab();
        // the intent MenuActivity.onCameraClick builds for a push naming a camera
        Intent push = new Intent(listed, HomeScreenActivity.class)
                .putExtra("extra_came_from_menu_screen", true)
                .putExtra("extra_location_imei", "860000000000001")
                .putExtra("extra_camera_id", "CAMHOME0001");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, push).setup().get();

        // The stream replaces the list inside the tab container once the camera named by the push
        // is found.
        AppDriver.waitUntil("the camera's stream screen", () ->
                home.getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container) instanceof LiveStreamFragment);
        assertEquals("Front yard", ((TextView) home.findViewById(R.id.f_ls_tv_title)).getText().toString());
        // The test expects getCameraId to be null once the stream has opened from the push.
        assertEquals(null, home.getCameraId());
    }
}
