/*
 * Tests EditCameraActivity and the screens it opens against the server State. The screens are the
 * name and password dialogs, the zones screen, the Wi-Fi screen and camera deletion. Child
 * activities are built separately, so each result is handed back with receiveResult. Two tests
 * recreate an activity to check that the camera and an open Wi-Fi password dialog survive. The
 * helpers wait for a tagged dialog fragment, close the SuccessDialog shown after each change, and
 * climb from a text to its row.
 */
package com.ixtero.eldes.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.editcamera.EditCameraActivity;
import com.ixtero.eldes.camera.editcamera.editwifi.EditCameraWifiActivity;
import com.ixtero.eldes.camera.editcamera.editzones.EditCameraZonesActivity;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.model.WifiHotspot;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.State;

/** a camera's settings: name, password, zones, Wi-Fi, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class EditCameraTest {

    /**
     * The server State, read to confirm each change reached the server or, in the refusal test,
     * did not.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        state = AppDriver.server().state();
    }

    @Test
    public void masterRenamesAndChangesPasswordZonesAndWifi() {
        EditCameraActivity edit = openFromLocationSettings();
        // CAMHOME0001 starts with two linked zones and the Wi-Fi network HomeNet.
        assertEquals("2", text(edit, R.id.a_edit_camera_tv_camera_linked_zones_value));
        assertEquals("HomeNet", text(edit, R.id.a_edit_camera_tv_camera_wifi_value));

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_name));
        Dialog name = dialog(edit, "EditCameraNameDialog");
        type(name, R.id.d_ccn_et_name, "Porch cam");
        Cameras.click(name.findViewById(R.id.d_ccn_b_change));
        AppDriver.waitUntil("the new name", () -> "Porch cam".equals(text(edit, R.id.a_edit_camera_tv_camera_name_value)));
        // The label is waited on first, then the server is checked for the same name.
        assertEquals("Porch cam", state.camera("CAMHOME0001").name);
        // Each successful change ends in a SuccessDialog, which is closed before the next row is
        // tapped.
        closeSuccess(edit);

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_password));
        Dialog password = dialog(edit, "EditCameraUPDialog");
        type(password, R.id.d_ccup_et_old_password, "cam12345");
        type(password, R.id.d_ccup_et_password, "newpass1");
        type(password, R.id.d_ccup_et_retype_password, "newpass1");
        Cameras.click(password.findViewById(R.id.d_ccup_b_change));
        // The password has no label on the screen, so the wait is on the server's stored value.
        AppDriver.waitUntil("the new password", () -> "newpass1".equals(state.camera("CAMHOME0001").password));
        closeSuccess(edit);

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_linked_zones));
        EditCameraZonesActivity zones = AppDriver.next(EditCameraZonesActivity.class);
        AppDriver.waitUntil("the zones", () -> Cameras.find(zones, "Garage door") != null);
        // Adding Garage door to the two linked zones makes ids 1, 2 and 4, so the count becomes 3.
        Cameras.click(row(zones, "Garage door", R.id.i_z_ll_root));
        Cameras.click(zones.findViewById(R.id.a_ecz_btn_change));
        // The zones screen finishes once the server accepted the change.
        AppDriver.waitUntil("the zones saved", zones::isFinishing);
        assertEquals(Arrays.asList(1, 2, 4), state.camera("CAMHOME0001").zoneIds);
        // The result is handed back by hand because the zones screen was not started through
        // Robolectric's result routing.
        shadowOf(edit).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("3", text(edit, R.id.a_edit_camera_tv_camera_linked_zones_value));
        closeSuccess(edit);

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_wifi));
        EditCameraWifiActivity wifi = AppDriver.next(EditCameraWifiActivity.class);
        Cameras.click(row(wifi, "HomeNet-Guest", R.id.i_w_ll_root));
        Dialog wifiPassword = dialog(wifi, "ECWPasswordDialog");
        type(wifiPassword, R.id.d_ccwp_et_password, "guest1234");
        Cameras.click(wifiPassword.findViewById(R.id.d_ccwp_b_change));
        AppDriver.waitUntil("the Wi-Fi changed", wifi::isFinishing);
        assertEquals("HomeNet-Guest", state.camera("CAMHOME0001").ssid);
        // The settings screen takes the new network name from the Wi-Fi screen's result.
        shadowOf(edit).receiveResult(wifi.getIntent(), shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        assertEquals("HomeNet-Guest", text(edit, R.id.a_edit_camera_tv_camera_wifi_value));
    }

    @Test
    public void emptyNameMismatchWrongOldPasswordAndWrongWifiPasswordAreRefused() {
        EditCameraActivity edit = openFromLocationSettings();

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_name));
        Dialog name = dialog(edit, "EditCameraNameDialog");
        type(name, R.id.d_ccn_et_name, "  ");
        Cameras.click(name.findViewById(R.id.d_ccn_b_change));
        // The blank-name error is read straight after the click, without a wait.
        assertEquals(edit.getString(R.string.error_camera_name_empty), text(name, R.id.d_ccn_tv_error));
        Cameras.click(name.findViewById(R.id.d_ccn_tv_cancel));

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_password));
        Dialog password = dialog(edit, "EditCameraUPDialog");
        type(password, R.id.d_ccup_et_old_password, "cam12345");
        type(password, R.id.d_ccup_et_password, "newpass1");
        type(password, R.id.d_ccup_et_retype_password, "newpass2");
        Cameras.click(password.findViewById(R.id.d_ccup_b_change));
        // The mismatch is likewise asserted straight after the click.
        assertEquals(edit.getString(R.string.error_passwords_dont_match), text(password, R.id.d_ccup_tv_error));
        type(password, R.id.d_ccup_et_old_password, "not-the-password");
        // The retyped password now matches, so only the old password is wrong and that refusal
        // needs the server, hence the wait.
        type(password, R.id.d_ccup_et_retype_password, "newpass1");
        Cameras.click(password.findViewById(R.id.d_ccup_b_change));
        AppDriver.waitUntil("the refusal", () -> edit.getString(R.string.error_old_password_incorrect).equals(text(password, R.id.d_ccup_tv_error)));
        Cameras.click(password.findViewById(R.id.d_ccup_tv_cancel));

        Cameras.click(edit.findViewById(R.id.a_edit_camera_rl_change_camera_wifi));
        EditCameraWifiActivity wifi = AppDriver.next(EditCameraWifiActivity.class);
        Cameras.click(row(wifi, "HomeNet-Guest", R.id.i_w_ll_root));
        Dialog wifiPassword = dialog(wifi, "ECWPasswordDialog");
        // A wrong password for HomeNet-Guest; the refusal shows error_old_password_incorrect in
        // the Wi-Fi dialog.
        type(wifiPassword, R.id.d_ccwp_et_password, "homenet123");
        Cameras.click(wifiPassword.findViewById(R.id.d_ccwp_b_change));
        AppDriver.waitUntil("the refusal", () -> edit.getString(R.string.error_old_password_incorrect).equals(text(wifiPassword, R.id.d_ccwp_tv_error)));
        // A refused change keeps the Wi-Fi screen open.
        assertFalse(wifi.isFinishing());

        State.Camera camera = state.camera("CAMHOME0001");
        // None of the refused attempts changed the camera on the server.
        assertEquals(Arrays.asList("Front yard", "cam12345", "HomeNet"), Arrays.asList(camera.name, camera.password, camera.ssid));
    }

    @Test
    public void deletingTheCameraFromItsStreamClosesTheStream() {
        HomeScreenActivity home = Cameras.openVideoTab();
        Cameras.openStream(home, "Front yard");
        // The snapshot button turning enabled is the sign that the stream is up before settings is
        // opened from it.
        AppDriver.waitUntil("the stream", () -> home.findViewById(R.id.f_ls_btn_snapshot).isEnabled());
        Cameras.click(home.findViewById(R.id.f_ls_rl_settings));
        EditCameraActivity edit = AppDriver.next(EditCameraActivity.class);
        AppDriver.waitUntil("the camera", () -> edit.findViewById(R.id.a_edit_camera_b_delete_camera).isShown());
        assertEquals("Front yard", text(edit, R.id.a_edit_camera_tv_camera_name_value));

        Cameras.click(edit.findViewById(R.id.a_edit_camera_b_delete_camera));
        Cameras.click(dialog(edit, "DeleteCameraDialog").findViewById(R.id.d_dc_b_delete));
        AppDriver.waitUntil("the congratulations", () -> edit.findViewById(R.id.a_edit_camera_bv_congratulations).isShown());
        State.Camera camera = state.camera("CAMHOME0001");
        assertNull(camera.imei);
        // Deleting unbinds the camera: no imei and bound false.
        assertFalse(camera.bound);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // A successful result without extra_camera tells the caller that the camera is gone.
        assertNull(shadowOf(edit).getResultIntent().getParcelableExtra("extra_camera"));

        Cameras.click(edit.findViewById(R.id.v_c_b_ok));
        // Home gets the result as it would on return, and then reloads its list.
        shadowOf(home).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The empty view can be absent until the list has reloaded, so it is checked for null
        // first.
        AppDriver.waitUntil("the empty list", () -> home.findViewById(R.id.i_c_tv_empty) != null
                && home.findViewById(R.id.i_c_tv_empty).isShown());
        assertNull(Cameras.find(home, "Front yard"));
    }

    @Test
    public void aRecreatedSettingsScreenKeepsItsCameraAndTakesAWifiResult() {
        ActivityController<EditCameraActivity> controller = Robolectric.buildActivity(EditCameraActivity.class, settingsIntent()).setup();
        AppDriver.waitUntil("the camera", () -> "Front yard".equals(text(controller.get(), R.id.a_edit_camera_tv_camera_name_value)));
        // Recreation rebuilds the activity; controller.get() then returns the new instance.
        controller.recreate();
        EditCameraActivity edit = controller.get();
        // Request code 1011 with extra_changed_wifi_hotspot is delivered straight to the recreated
        // screen.
        shadowOf(edit).callOnActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("extra_changed_wifi_hotspot", "HomeNet-Guest"));
        assertEquals("HomeNet-Guest", text(edit, R.id.a_edit_camera_tv_camera_wifi_value));
        // The camera name comes back after recreation, so the screen kept which camera it shows.
        AppDriver.waitUntil("the camera again", () -> "Front yard".equals(text(edit, R.id.a_edit_camera_tv_camera_name_value)));
    }

    @Test
    public void theWifiPasswordDialogOutlivesARecreationAndChangesTheWifi() {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // The intent carries the camera id, a token and the hotspot list the Wi-Fi screen shows,
        // so no settings screen is needed.
        Intent intent = new Intent(locations, EditCameraWifiActivity.class)
                .putExtra("extra_camera_id", "CAMHOME0001")
                .putExtra("extra_openapi_token", "lc-open-api-token-0001")
                .putExtra("extra_wifi_hotspots", new ArrayList<>(Arrays.asList(
                        new WifiHotspot("HomeNet", "a4:2b:b0:00:00:01", "connected"),
                        new WifiHotspot("HomeNet-Guest", "a4:2b:b0:00:00:02", "no"))));
        ActivityController<EditCameraWifiActivity> controller = Robolectric.buildActivity(EditCameraWifiActivity.class, intent).setup();
        Cameras.click(row(controller.get(), "HomeNet-Guest", R.id.i_w_ll_root));
        // Waits until the password dialog is up before recreating.
        dialog(controller.get(), "ECWPasswordDialog");
        controller.recreate();
        EditCameraWifiActivity wifi = controller.get();
        // The dialog fragment is restored into the new activity and found again by its tag.
        Dialog password = dialog(wifi, "ECWPasswordDialog");
        // The restored dialog still names the network that was tapped.
        assertEquals("HomeNet-Guest", text(password, R.id.d_ccwp_tv_title));
        type(password, R.id.d_ccwp_et_password, "guest1234");
        Cameras.click(password.findViewById(R.id.d_ccwp_b_change));
        AppDriver.waitUntil("the Wi-Fi changed", wifi::isFinishing);
        assertEquals("HomeNet-Guest", state.camera("CAMHOME0001").ssid);
    }

    /** The camera's settings open as the location settings page opens them. */
    private static EditCameraActivity openFromLocationSettings() {
        EditCameraActivity edit = Robolectric.buildActivity(EditCameraActivity.class, settingsIntent()).setup().get();
        // Both the name and the Wi-Fi row are awaited, so callers can tap any row at once.
        AppDriver.waitUntil("the camera and its Wi-Fi", () -> "Front yard".equals(text(edit, R.id.a_edit_camera_tv_camera_name_value))
                && edit.findViewById(R.id.a_edit_camera_rl_change_camera_wifi).isShown());
        return edit;
    }

    /** Master logs in; the intent the location settings page opens the camera's settings with. */
    private static Intent settingsIntent() {
        // Each call logs the master in again before building the intent.
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        return new Intent(locations, EditCameraActivity.class)
                .putExtra("extra_camera_id", "CAMHOME0001")
                .putExtra("extra_location_imei", "860000000000001")
                .putExtra("extra_location_pin", "1234");
    }

    /**
     * Waits for the fragment and for its Dialog, since getDialog stays null until the dialog is
     * created.
     */
    private static Dialog dialog(FragmentActivity activity, String tag) {
        AppDriver.waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void closeSuccess(FragmentActivity activity) {
        Dialog success = dialog(activity, "SuccessDialog");
        Cameras.click(success.findViewById(R.id.d_i_b_ok));
        // Waits until the dialog is gone, so the screen underneath is what the next tap reaches.
        AppDriver.waitUntil("the success dialog to close", () -> !success.isShowing());
    }

    /**
     * Waits for the text to be shown, then climbs its parents to the view with rowId, the row that
     * takes the tap.
     */
    private static View row(Activity activity, String text, int rowId) {
        AppDriver.waitUntil(text, () -> Cameras.find(activity, text) != null);
        View row = Cameras.find(activity, text);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
