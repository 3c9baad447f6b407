/*
 * Shows the camera's zone list in a checklist and returns the edited list to the caller. The list
 * arrives under "extra_zones"; without it the screen closes at once. Confirm sends the list back
 * with RESULT_OK under the same key. Cancel and back close without a result. invalidateZones
 * enables confirm only when some zone's selected flag differs from the list read at launch.
 */
package com.ixtero.eldes.features.camera.addcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import c.Q_2;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.data.model.Zone;

import decoration.ItemSpacingDecoration;

import java.util.ArrayList;

/**
 * This activity enables the user to associate a camera to one or more zones.
 *
 */
public class AddZonesToCameraActivity extends BaseActivity implements ZonesToCameraView{

    // UI References
    private RecyclerView zonesList;
    private TextView cancelText;
    private Button confirmButton;

    // Data
    private ArrayList<Zone> zones;
    /**
     * Reference copy read from the same extra, used only by invalidateZones to detect a change.
     */
    private ArrayList<Zone> originalZones;



    /*
     *
     * Lifecycle
     *
     */

    @Override
    protected void onCreate(@Q_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427358);

        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("extra_zones")) {
            // Both fields are read from the same extra: zones is the list the adapter edits, and
            // originalZones is the baseline it is compared against.
            zones = getIntent().getExtras().getParcelableArrayList("extra_zones");
            originalZones = getIntent().getExtras().getParcelableArrayList("extra_zones");
        } else {
            Toast.makeText(this, getString(2131624093), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(2130771984, 2130771985);
            // Returns early so the views are never initialised when no zone list was passed.
            return;
        }

        initializeViews();
        bindClickListeners();
        // Run once at start so confirm begins disabled when no selection differs from the starting
        // list.
        invalidateZones();
    }



    /*
     *
     * Initialisers
     *
     */

    private void initializeViews() {
        logAction("initializeViews()");

        zonesList = (RecyclerView) findViewById(R.id.zone_list);
        cancelText = (TextView) findViewById(R.id.cancel_text_view);
        confirmButton = (Button) findViewById(R.id.confirm_button);

        // Set list
        zonesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        zonesList.setAdapter(new ZonesAdapter(zones, this));
        zonesList.addItemDecoration(new ItemSpacingDecoration(ContextCompat.getDrawable(this, 2131165370),
                true, true));
    }

    /**
     * Add click listeners to views.
     */
    private void bindClickListeners() {
        confirmButton.setOnClickListener((this::handleConfirmClick));
        cancelText.setOnClickListener((this::handleCancelClick));
    }

    private void handleConfirmClick(View v) {
        confirmSelection();
    }

    private void handleCancelClick(View v) {
        cancelSelection();
    }



    /*
     *
     * Contract methods
     *
     */

    @Override
    public void onBackPressed() {
        // Back behaves like cancel: no result is set, so the caller's RESULT_OK check fails and
        // its zones stay unchanged.
        cancelSelection();
    }

    void confirmSelection() {
        logAction("onAddClicked()");
        // Returns the whole list with its current selected flags, which AddCameraActivity reads
        // back under request code 1008.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_zones", zones));
        finish();
        overridePendingTransition(2130771984, 2130771985);
    }

    void cancelSelection() {
        logAction("onCancelClicked()");
        finish();
        overridePendingTransition(2130771984, 2130771985);
    }



    /*
     *
     * ZonesToCameraView methods
     *
     */

    @Override
    public void onDialogPositiveClick(int requestCode) {
        // Won't be used
    }

    @Override
    public void onDialogDismissed() {
        // Won't be used
    }

    @Override
    public void onDialogNegativeClick(int requestCode) {
        // Won't be used
    }

    @Override
    public void invalidateZones() {
        logAction("invalidateZones()");

        boolean selectionChanged = false;

        // Compares the entries index by index and stops at the first difference; this assumes
        // originalZones is at least as long as zones.
        for (int i = 0; i < zones.size(); i++) {
            if (originalZones.get(i).getSelected() != zones.get(i).getSelected()) {
                selectionChanged = true;
                break;
            }
        }

        confirmButton.setEnabled(selectionChanged);
    }

}
