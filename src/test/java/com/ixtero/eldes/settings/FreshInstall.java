package com.ixtero.eldes.settings;

import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;

import java.lang.reflect.Field;

import io.realm.Realm;

/**
 * The app's stores are singletons that outlive each test's Application in the shared test JVM
 * (session, language, home screen, push token and flags, Realm rows): this drops them, as a fresh
 * install has none, so no test starts or leaves with another's user.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static void reset() throws Exception {
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        for (Class<?> store : new Class<?>[]{AppUser.class, PushNotificationsSettings.class,
                LocationsPhotoData.class, PartitionsPhotoData.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (field.getType() == store) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
