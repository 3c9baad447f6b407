/*
 * Lets the user change which zones are selected for a camera and returns the edited list. onCreate
 * reads the list from the "extra_zones" extra, keeps that list as initialZones and gives a
 * parcel-made copy, zones, to the adapter. Each onZonesChanged callback compares the two lists by
 * position and enables the add button only when some selection differs. Add returns zones under
 * the same key with RESULT_OK. Cancel and back finish without setting a result, and a missing
 * extra shows an error toast and finishes.
 */
package com.ixtero.eldes.camera.addcamera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

public class AddZonesToCameraActivity extends EldesActivity implements AddZonesToCameraListener {

  @BindView(R.id.a_aztc_rv)
  RecyclerView rvZones;
  @BindView(R.id.a_aztc_btn_cancel)
  TextView tvCancel;
  @BindView(R.id.a_aztc_btn_add)
  Button bAdd;

  /**
   * Working copy given to the adapter and returned on add; it holds separate Zone objects from
   * initialZones.
   */
  private ArrayList<Zone> zones;
  /**
   * Selections as received, used only as the baseline in onZonesChanged.
   */
  private ArrayList<Zone> initialZones;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_zones_to_camera);
    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_zones")) {
      // create copy: in one process the extra is the caller's own list
      Parcel parcel = Parcel.obtain();
      // Writing the list to a Parcel and reading it back creates new Zone objects through
      // Zone.CREATOR; setDataPosition(0) rewinds the parcel so the read starts at the first entry.
      parcel.writeTypedList(getIntent().getExtras().<Zone>getParcelableArrayList("extra_zones"));
      parcel.setDataPosition(0);
      zones = parcel.createTypedArrayList(Zone.CREATOR);
      parcel.recycle();
      initialZones = getIntent().getExtras().getParcelableArrayList("extra_zones");
      initViews();
      // Called once here so the add button starts disabled, since both lists match on arrival.
      onZonesChanged();
    } else {
      Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
      finish();
      overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
    }
  }

  private void initViews() {
    log("initializeViews()");

    // Orientation 1 is LinearLayoutManager's vertical layout, not reversed.
    rvZones.setLayoutManager(new LinearLayoutManager(this, 1, false));
    rvZones.setAdapter(new AddZonesToCameraAdapter(zones, this));
    rvZones.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_row), true, true));
  }

  @OnClick(R.id.a_aztc_btn_add)
  void onAddClicked() {
    log("onAddClicked()");

    // The working list is returned under the same key it arrived with, so the caller reads it back
    // with "extra_zones".
    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_zones", zones));
    finish();
    overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
  }

  /**
   * Back behaves exactly like the cancel button, including the slide animation.
   */
  @Override
  public void onBackPressed() {
    onCancelClicked();
  }

  @OnClick(R.id.a_aztc_btn_cancel)
  void onCancelClicked() {
    log("onCancelClicked()");

    finish();
    overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
  }

  /**
   * Relies on initialZones having at least as many entries as zones. For example, initial [true,
   * false] and current [true, true] differ at index 1, so the button is enabled; toggling it back
   * makes every entry match, so the button is disabled again.
   */
  @Override
  public void onZonesChanged() {
    log("invalidateZones()");

    for (int i = 0; i < zones.size(); i++) {
      if (initialZones.get(i).getSelected() != zones.get(i).getSelected()) {
        bAdd.setEnabled(true);
        return;
      }
    }

    bAdd.setEnabled(false);
  }

  /**
   * The dialog callbacks required by the base activity need no handling on this screen.
   */
  @Override
  public void onOk() {
    // do nothing
  }

  @Override
  public void onRetry(int requestId) {
    // do nothing
  }

  @Override
  public void onCancelRequest(int requestId) {
    // do nothing
  }

  @Override
  protected String getLogTag() {
    return "AddZonesCameraActivity";
  }
}
