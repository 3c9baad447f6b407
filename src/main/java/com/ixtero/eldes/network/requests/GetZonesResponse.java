package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

/**
 * A class that represents json response body holding a list of zones.
 *
 */

public class GetZonesResponse {
    @SerializedName("zones")
    private ArrayList<Zone> mZones;

    public ArrayList<Zone> getZones() {
        return mZones;
    }

    @Override
    public String toString() {
        return "GetZonesResponse{" +
                "mZones=" + mZones +
                '}';
    }
}
