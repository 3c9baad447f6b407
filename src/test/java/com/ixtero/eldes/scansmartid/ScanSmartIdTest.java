/*
 * Tests the scanner screen without a real camera frame: decode() posts a decoded result straight
 * to the private result handler of zxing's BarcodeView, then runs the main looper. setUp gives
 * Robolectric a media duration for zxing's beep and a camera to open. The first test goes from the
 * locations list through Add location and the camera permission to a scan whose result fills the
 * Smart ID field. The second opens the scanner directly in scan type 1 and reads the serial the
 * screen returns.
 */
package com.ixtero.eldes.scansmartid;

import static com.ixtero.eldes.AppDriver.tap;
import static com.ixtero.eldes.locations.LocationsDriver.open;
import static com.ixtero.eldes.locations.LocationsDriver.returnResult;
import static com.ixtero.eldes.locations.LocationsDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.locations.LocationsDriver;
import com.ixtero.eldes.locations.add.AddLocationActivity;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanSmartIdTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        LocationsDriver.pauseAnimations();
        // the beep after each decoded code plays zxing's sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // a back camera for the scanner to open
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void aScannedSmartIdFillsTheAddLocationForm() throws Exception {
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        tap(list.findViewById(R.id.a_locations_list_rl_add));
        AddLocationActivity add = open(AddLocationActivity.class, started(AddLocationActivity.class));
        tap(add.findViewById(R.id.a_add_location_b_scan_smart_id));
        // the camera is asked for first
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests, so the grant is made and the callback
        // delivered by hand with request code 3022. Only then is the scanner intent expected.
        add.onRequestPermissionsResult(3022, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent request = started(ScanSmartIdActivity.class);
        ScanSmartIdActivity scan = open(ScanSmartIdActivity.class, request);

        // a code of another length is refused and scanning goes on
        decode(scan, "CABIN0003");
        // A refused code raises a toast but keeps the screen open, and the camera instance stays
        // in place, so scanning continues.
        assertEquals(scan.getString(R.string.error_qr_code_not_recognized), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        assertNotNull(barcodeView(scan).getCameraInstance());

        // The long code is accepted: the screen finishes, and returnResult passes its result to
        // the add form.
        decode(scan, "CABIN000000000000000000000000003");
        assertTrue(scan.isFinishing());
        returnResult(add, request, scan);
        assertEquals("CABIN000000000000000000000000003",
                ((EditText) add.findViewById(R.id.a_add_location_et_smart_id)).getText().toString());
    }

    @Test
    public void aCameraSerialIsTakenOutOfItsCode() throws Exception {
        // the add camera screen's scan: any code, "{SN:<serial>,...}" gives the serial
        for (String code : new String[]{"{SN:CAMFREE0002,DT:IPC}", "{SN:CAMFREE0002"}) {
            // Scan type 1 is set in the intent, so this scanner is opened without going through a
            // caller.
            ScanSmartIdActivity scan = open(ScanSmartIdActivity.class, new Intent().putExtra("extra_scan_type", 1));
            decode(scan, code);
            assertTrue(scan.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
            assertEquals("CAMFREE0002", shadowOf(scan).getResultIntent().getStringExtra("extra_scanned_code"));
        }
    }

    private static BarcodeView barcodeView(ScanSmartIdActivity scan) {
        return ((DecoratedBarcodeView) scan.findViewById(R.id.a_scan_smart_id_dbv)).getBarcodeView();
    }

    /** zxing's decoder hands a decoded code to the view's result handler, as from a camera frame. */
    private static void decode(ScanSmartIdActivity scan, String text) throws Exception {
        // resultHandler is private in BarcodeView, so it is reached by reflection.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The message carries zxing's decode-succeeded id and a QR Result with no raw bytes or
        // points, which is what the view's handler unpacks. sendToTarget queues it on the
        // handler's looper.
        Message.obtain((Handler) handler.get(barcodeView(scan)), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // Running the main looper for 100 ms delivers the message and anything it posts, such as
        // the toast or finish, before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
