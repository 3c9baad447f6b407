package com.ixtero.eldes.homescreen;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandInServer;

/** Changes made at an alarm panel itself (its key pad, its faults), outside the app and the server's API. */
final class Panel {

    private Panel() {
    }

    /** The panel's PIN changed at its key pad. */
    static void changePin(StandInServer server, String imei, String pin) {
        set(device(server, imei), "pin", pin);
    }

    /** The panel's system faults were mended. */
    static void mendFaults(StandInServer server, String imei) {
        ((List<?>) get(device(server, imei), "systemFaults")).clear();
    }

    /** How long each step of a panel's synchronisation takes from now on. */
    static void syncStep(StandInServer server, long millis) {
        set(server.state(), "syncStepMillis", millis);
    }

    private static Object device(StandInServer server, String imei) {
        for (Object device : (List<?>) get(server.state(), "devices")) {
            if (imei.equals(get(device, "imei"))) {
                return device;
            }
        }
        throw new AssertionError("no panel " + imei);
    }

    private static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
