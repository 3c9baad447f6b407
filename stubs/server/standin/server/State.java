/*
 * Stand-in for the app's server: its state (users, alarm panels with partitions, zones, outputs,
 * sensors, faults and events, cameras, photos), loaded from seed.json for each server instance.
 * Fields are named as in seed.json. The camera part is meant to be shared with the camera SDK
 * stand-in: a camera is found by its cameraId through camera(id).
 */
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    long accessTokenSeconds = 3600;
    long refreshTokenSeconds = 30L * 24 * 3600;
    int maxLoginAttempts = 5;
    int maxCamerasPerLocation = 4;
    long commandDelayMillis = 300;
    long syncStepMillis = 700;
    long pulseMillis = 3000;
    // each camera's card holds clips of clipSeconds, one every clipEveryMinutes, clipHours back
    long clipSeconds = 60;
    long clipEveryMinutes = 40;
    long clipHours = 48;
    String openApiToken;
    List<User> users = new ArrayList<>();
    List<Device> devices = new ArrayList<>();
    List<Camera> cameras = new ArrayList<>();
    Map<String, String> photos = new HashMap<>();

    public static class User {
        String id;
        String email;
        String password;
        String roles = "[ACCOUNT_USER]";
        boolean active = true;
        boolean deleted;
        int failedLogins;
        String hostDeviceId;
        List<Map<String, Object>> supportMessages = new ArrayList<>();
        // imei -> PIN the user asked to remember (device/action/connect with rememberPin)
        Map<String, String> pins = new HashMap<>();
        // imei -> notification category -> on/off
        Map<String, Map<String, Boolean>> notifications = new HashMap<>();
        public List<Object> pushTokens = new ArrayList<>();
    }

    /** An alarm panel; a location once a user has added it (ownerId set). */
    static class Device {
        String smartId;
        String imei;
        String name;
        String phone;
        String pin;
        String ownerId;
        List<String> userIds = new ArrayList<>();
        String photoId;
        boolean synchronised = true;
        boolean syncFails;
        int syncProgress;
        List<Partition> partitions = new ArrayList<>();
        List<Zone> zones = new ArrayList<>();
        List<Output> outputs = new ArrayList<>();
        List<Sensor> sensors = new ArrayList<>();
        List<Fault> systemFaults = new ArrayList<>();
        // newest first
        List<Event> events = new ArrayList<>();
    }

    static class Partition {
        long internalId;
        String name;
        String iconName;
        String photoId;
        String state = "DISARMED";
    }

    static class Zone {
        long id;
        String name;
        long partitionId;
        boolean open;
        boolean tamper;
        // ignored when arming in stay mode
        boolean interior;
        boolean disabled;
    }

    static class Output {
        long id;
        String name;
        String iconName;
        String type;
        boolean state;
        List<Fault> faults = new ArrayList<>();

        boolean isPulse() {
            return "PULSE_ON".equals(type) || "PULSE_OFF".equals(type);
        }
    }

    static class Sensor {
        int sensorId;
        String sensorName;
        double temperature;
        double minTemperature;
        double maxTemperature;
    }

    static class Fault {
        String type;
        String faultType;
        List<Integer> serverTime = new ArrayList<>();
        String message;
        // a system fault that stops the panel from arming
        boolean blocksArming;
    }

    static class Event {
        String eventId;
        List<Long> partitionInternalIds = new ArrayList<>();
        String type;
        List<Integer> deviceTime = new ArrayList<>();
        List<Integer> serverTime = new ArrayList<>();
        String message;
        boolean accepted;
        String cameraId;
    }

    public static class Camera {
        public String cameraId;
        public String password;
        public String name;
        public boolean pzt;
        public boolean wlan;
        public boolean online = true;
        // the location it is added to, null when free
        public String imei;
        public List<Integer> zoneIds = new ArrayList<>();
        public List<String> watched = new ArrayList<>();
        // as the camera cloud knows it: bound to the cloud account, lens position, Wi-Fi, card
        public boolean bound;
        public int pan;
        public int tilt;
        // the SSID it is connected to ("" when none)
        public String ssid;
        public List<Hotspot> hotspots = new ArrayList<>();
        public List<Record> records = new ArrayList<>();
    }

    /** A Wi-Fi network a camera sees; password null for an open one. */
    public static class Hotspot {
        public String ssid;
        public String bssid;
        public String auth;
        public int intensity;
        public String password;
    }

    /** A clip on a camera's card, times in epoch milliseconds. */
    public static class Record {
        public String recordId;
        public long beginTime;
        public long endTime;
    }

    /**
     * Reads stubs/server/seed.json from the working directory (the project root), else seed.json
     * from the class path.
     */
    static State load(Gson gson) throws IOException {
        Path file = Paths.get("stubs", "server", "seed.json");
        if (Files.exists(file)) {
            return gson.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), State.class);
        }
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found in " + file.toAbsolutePath() + " nor on the class path");
            }
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        }
    }

    /** Fills the cards of the cameras: clip i (its id cameraId-rec-i) ends i * clipEveryMinutes before now. */
    void recordClips(long now) {
        for (Camera camera : cameras) {
            for (int i = 1; i <= clipHours * 60 / clipEveryMinutes; i++) {
                Record record = new Record();
                record.recordId = camera.cameraId + "-rec-" + i;
                record.endTime = now - (i - 1) * clipEveryMinutes * 60_000;
                record.beginTime = record.endTime - clipSeconds * 1000;
                camera.records.add(record);
            }
        }
    }

    User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users) {
            if (!user.deleted && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    Device device(String imei) {
        for (Device device : devices) {
            if (device.imei.equals(imei)) {
                return device;
            }
        }
        return null;
    }

    public Camera camera(String cameraId) {
        for (Camera camera : cameras) {
            if (camera.cameraId.equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }

    List<Device> devicesOf(User user) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices) {
            if (device.userIds.contains(user.id)) {
                list.add(device);
            }
        }
        return list;
    }

    long nextEventId() {
        long max = 0;
        for (Device device : devices) {
            for (Event event : device.events) {
                max = Math.max(max, Long.parseLong(event.eventId));
            }
        }
        return max + 1;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
