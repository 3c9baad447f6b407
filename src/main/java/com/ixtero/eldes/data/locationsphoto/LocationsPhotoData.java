/*
 * Caches one string per location id and photo id pair in a private SharedPreferences file, behind
 * a single process-wide instance. Keys take the form "<locationServerId>_<photoId>", so location
 * "7" and photo "a" map to "7_a". savePhoto trims the file before every write, so the write leaves
 * at most MAX_ITEMS entries. getPhoto returns null for blank ids or an absent key.
 */
package com.ixtero.eldes.data.locationsphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtero.eldes.BuildConfig;

import java.util.Map;
import java.util.Set;

public class LocationsPhotoData implements LocationsPhotoDataSource {

    private final SharedPreferences preferences;
    private static LocationsPhotoData instance;

    private LocationsPhotoData(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call is used to open the file; any Context passed later is
     * ignored.
     */
    public static synchronized LocationsPhotoData getInstance(Context context) {
        if (instance == null) {
            instance = new LocationsPhotoData(context);
        }
        return instance;
    }

    @Override
    public void savePhoto(String locationServerId, String photoId, String photoLocal) {
        // Null or empty ids are ignored without an error. Trimming runs even when the key already
        // exists, so overwriting at the cap still evicts one entry.
        if (locationServerId == null || locationServerId.length() <= 0 || photoId == null || photoId.length() <= 0)
            return;
        trimCache();
        preferences.edit().putString(locationServerId + "_" + photoId, photoLocal).apply();
    }

    @Override
    public String getPhoto(String locationServerId, String photoId) {
        if (locationServerId == null || locationServerId.length() <= 0 || photoId == null || photoId.length() <= 0)
            return null;
        if (preferences.contains(locationServerId + "_" + photoId))
            return preferences.getString(locationServerId + "_" + photoId, null);
        return null;
    }

    // Removes entries one at a time until the cache is below its limit
    private void trimCache() {
        Map<String, ?> map = preferences.getAll();
        // apply() updates the in-memory preferences at once, so each recursive call sees the
        // previous removal. At 25 entries, one is removed, leaving 24 before the new put.
        if (map.size() >= MAX_ITEMS) {
            logMessage("checkCacheSize() size=" + map.size() + "; max=" + MAX_ITEMS + "; removing one");
            Set<String> set = map.keySet();
            // Evicts whichever key the map's iterator yields first; the map gives no stated order,
            // so this is not necessarily the oldest entry.
            String key = set.iterator().next();
            preferences.edit().remove(key).apply();
            trimCache();
        } else {
            logMessage("checkCacheSize() no need to delete");
        }
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }

    private void logMessage(String message) {
        // Logs at error level, and only in debug builds.
        if (BuildConfig.DEBUG && message != null)
            Log.e("LocationsPhotoData", message);
    }
}
