/*
 * Caches one string per area id and photo id pair in a private SharedPreferences file, behind a
 * single process-wide instance. The Long is concatenated as a decimal, so area 42 and photo "p1"
 * give the key "42_p1". savePhoto trims the file before each write to hold it under MAX_ITEMS, and
 * getPhoto returns null for a null area, a blank photo id or an absent key.
 */
package com.ixtero.eldes.data.partitionsphoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtero.eldes.BuildConfig;

import java.util.Map;
import java.util.Set;

public class PartitionsPhotoData implements PartitionsPhotoDataSource {

    private final SharedPreferences preferences;
    private static PartitionsPhotoData instance;

    private PartitionsPhotoData(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call opens the file; any Context passed later is ignored.
     */
    public static synchronized PartitionsPhotoData getInstance(Context context) {
        if (instance == null) {
            instance = new PartitionsPhotoData(context);
        }
        return instance;
    }

    @Override
    public void savePhoto(Long areaId, String photoId, String photoLocal) {
        // Only a null areaId is rejected, so any numeric value, including 0 or a negative one, is
        // accepted.
        if (areaId == null || photoId == null || photoId.length() <= 0)
            return;
        trimCache();
        preferences.edit().putString(areaId + "_" + photoId, photoLocal).apply();
    }

    @Override
    public String getPhoto(Long areaId, String photoId) {
        if (areaId == null || photoId == null || photoId.length() <= 0)
            return null;
        if (preferences.contains(areaId + "_" + photoId))
            return preferences.getString(areaId + "_" + photoId, null);
        return null;
    }

    // Removes entries one at a time until the cache is below its limit
    private void trimCache() {
        Map<String, ?> map = preferences.getAll();
        // apply() updates the in-memory preferences at once, so each recursive call sees the
        // previous removal. The entry removed is the iterator's first key, not necessarily the
        // oldest one.
        if (map.size() >= MAX_ITEMS) {
            logMessage("checkCacheSize() size=" + map.size() + "; max=" + MAX_ITEMS + "; removing one");
            Set<String> set = map.keySet();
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
            Log.e("PartitionsPhotoData", message);
    }

}
