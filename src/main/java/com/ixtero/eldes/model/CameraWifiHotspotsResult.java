/*
 * Middle layer of the hotspot reply. Gson maps "code" and "msg" to strings exactly as received,
 * and maps "data" to a CameraWifiHotspotsData holding the hotspot list. The fields are public and
 * also have plain getters and setters.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsResult {

        @SerializedName("code")
        public String mCode;

        @SerializedName("data")
        public CameraWifiHotspotsData mData;

        @SerializedName("msg")
        public String mMsg;

        public String getCode() {
            return mCode;
        }

        public CameraWifiHotspotsData getData() {
            return mData;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setCode(String code) {
            mCode = code;
        }

        public void setData(CameraWifiHotspotsData data) {
            mData = data;
        }

        public void setMsg(String msg) {
            mMsg = msg;
        }


}
