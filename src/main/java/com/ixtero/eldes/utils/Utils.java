/*
 * Assorted Android helpers: hiding the soft keyboard, checking connectivity, wiping WebView
 * cookies, formatting a list of integers as a version timestamp, producing a persistent device id
 * and rasterizing drawables. The methods are independent except getDeviceUid. It combines
 * RandomString and CryptoUtils and stores the result through UserDataSource, so later calls get
 * the same id.
 */
package com.ixtero.eldes.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.RealmInteger;

import io.realm.RealmList;

import java.util.Locale;

public class Utils {

    public static void hideKeyboardDelayed(final View view) {
        if (view != null) {
            // The hide runs 50 ms later on the view's message queue, using the window token the
            // view has at that moment. A null view does nothing.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 50);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // All three checks must pass; having no active network also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    public static void clearCookies(Context context) {
        // On API 22 and later, cookies are removed asynchronously, with null meaning no callback,
        // and flush writes the cleared store to disk. Older versions go through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Needs at least three entries, otherwise it returns a dash. Entries 3 to 5 default to 00, and
     * every entry after the first is zero-padded to two digits. Example: [5, 3, 7, 14] gives
     * "5.03.07 14:00:00".
     */
    public static String formatVersionDate(Context context, RealmList<RealmInteger> versionDate) {
        if (context == null) {
            return null;
        }

        if (versionDate == null || versionDate.size() < 3) {
            return context.getString(R.string.dash);
        }

        String result = versionDate.get(0).getValue() + "."
                + String.format(Locale.getDefault(), "%02d", versionDate.get(1).getValue()) + "."
                + String.format(Locale.getDefault(), "%02d", versionDate.get(2).getValue()) + " ";

        result = (versionDate.size() > 3)
                ? result + String.format(Locale.getDefault(), "%02d", versionDate.get(3).getValue())
                : result + String.format(Locale.getDefault(), "%02d", 0);

        result = result + ":";

        result = (versionDate.size() > 4)
                ? result + String.format(Locale.getDefault(), "%02d", versionDate.get(4).getValue())
                : result + String.format(Locale.getDefault(), "%02d", 0);

        result = result + ":";

        result = (versionDate.size() > 5)
                ? result + String.format(Locale.getDefault(), "%02d", versionDate.get(5).getValue())
                : result + String.format(Locale.getDefault(), "%02d", 0);

        return result;
    }

    public static String getDeviceUid(UserDataSource userDataSource) {
        String deviceId = null;

        if (userDataSource != null) {
            deviceId = userDataSource.getDeviceId();
        }

        // A new id is the SHA-256 Base64 of 28 random characters, a dash and the current
        // milliseconds, 44 characters long. Without a data source the id is not stored, so each
        // such call returns a different id.
        if (deviceId == null) {
            RandomString uuid = new RandomString();
            deviceId = new CryptoUtils().hashSha256(uuid.nextString() + "-" + System.currentTimeMillis()).trim();

            if (userDataSource != null) {
                userDataSource.setDeviceId(deviceId);
            }
        }

        if (BuildConfig.DEBUG) Log.e("Utils", "getDeviceUid() deviceId=" + deviceId + "; length=" + deviceId.length());

        return deviceId;
    }

    public static Bitmap createDrawableBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Before Lollipop the drawable is wrapped for compatibility, and mutate stops changes to
        // it from affecting other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        // The bitmap is sized from intrinsic dimensions only. A drawable reporting -1, such as a
        // plain colour, makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
