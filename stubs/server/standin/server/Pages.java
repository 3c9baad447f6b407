/*
 * Stand-in for the app's server: the web pages the app opens in WebViews (terms, profile, account
 * users, location settings). Each is a small HTML page built from the state; it reads the token
 * cookie the app sets and calls the app's JavaScript bridge "Android". The POSTs here are the
 * pages' own (stand-in only) actions; the app itself never calls them.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

class Pages {

    private final StandInServer server;

    Pages(StandInServer server) {
        this.server = server;
    }

    private static final String BRIDGE = "function bridge(f) { try { if (window.Android) f(window.Android); } catch (e) { console.log(e); } }\n"
            + "function post(path, body) { return fetch(path, {method: 'POST', body: body, credentials: 'same-origin'}); }\n";

    private MockResponse page(int code, String title, String body, String script) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
                + "<script>\n" + BRIDGE + script + "\n</script></body></html>";
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private String js(String text) {
        return server.gson.toJson(text);
    }

    private static String cookie(StandInServer.Call call, String name) {
        String header = call.request.getHeader("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /** The user of the token cookie, or null. */
    private State.User user(StandInServer.Call call) {
        try {
            return server.userOf("Bearer " + cookie(call, "token"), false);
        } catch (StandInServer.ApiError e) {
            return null;
        }
    }

    private MockResponse expired(String bridgeCall) {
        return page(401, "Session expired", "<p>Please log in again.</p>", "bridge(function (a) { " + bridgeCall + " });");
    }

    Object terms(StandInServer.Call call) {
        String language = cookie(call, "language");
        return page(200, "Terms and conditions",
                "<p>Language: " + esc(language) + "</p><p>You use this alarm service at your own responsibility; keep your PIN secret.</p>"
                        + "<button id=\"accept\" onclick=\"bridge(function (a) { a.onAcceptTermsAndConditions(); })\">Accept</button>"
                        + "<button id=\"decline\" onclick=\"bridge(function (a) { a.onDeclineTermsAndConditions(); })\">Decline</button>",
                "bridge(function (a) { a.onShowActionBar(); a.onEnableActionBar(); });");
    }

    Object profile(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            return expired("a.onSessionExpired();");
        }
        return page(200, "My profile",
                "<p>Email: <span id=\"email\">" + esc(user.email) + "</span></p>"
                        + "<input id=\"newEmail\" type=\"email\" value=\"" + esc(user.email) + "\">"
                        + "<button onclick=\"changeEmail()\">Change email</button>"
                        + "<button onclick=\"deleteProfile()\">Delete profile</button><p id=\"result\"></p>",
                "bridge(function (a) { a.onChangeActionBarTitle('My profile'); a.onShowActionBar(); });\n"
                        + "function changeEmail() {\n"
                        + "  var email = document.getElementById('newEmail').value;\n"
                        + "  bridge(function (a) { a.onDisableActionBar(); });\n"
                        + "  post('/profile/email', email).then(function (r) {\n"
                        + "    bridge(function (a) { a.onEnableActionBar(); });\n"
                        + "    if (r.ok) { document.getElementById('email').textContent = email; bridge(function (a) { a.onEmailChanged(email); }); }\n"
                        + "    else r.json().then(function (e) { document.getElementById('result').textContent = e.error; });\n"
                        + "  });\n"
                        + "}\n"
                        + "function deleteProfile() {\n"
                        + "  post('/profile/delete', '').then(function (r) { if (r.ok) bridge(function (a) { a.onHideActionBar(); a.onProfileDeleted(); }); });\n"
                        + "}");
    }

    /** POST /profile/email (body: the new email) and /profile/delete. */
    Object changeProfile(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            throw new StandInServer.ApiError(401, "error.unauthorized");
        }
        if (call.group(1).equals("delete")) {
            user.deleted = true;
        } else {
            String email = StandInServer.checkEmail(call.text);
            State.User other = server.state.userByEmail(email);
            if (other != null && other != user) {
                throw new StandInServer.ApiError(400, "error.validation.email.invalid");
            }
            user.email = email;
        }
        return State.map("status", "SUCCESS");
    }

    /** The users sharing the locations the (master) user owns. */
    Object accountUsers(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            return expired("a.onReturnToMenu();");
        }
        StringBuilder list = new StringBuilder("<ul id=\"users\">");
        if (user.roles.contains("MASTER")) {
            List<String> shown = new ArrayList<>();
            for (State.Device device : server.state.devicesOf(user)) {
                if (user.id.equals(device.ownerId)) {
                    for (String userId : device.userIds) {
                        if (!shown.contains(userId)) {
                            shown.add(userId);
                            State.User member = server.state.userById(userId);
                            list.append("<li>").append(esc(member.email)).append(member == user ? " (master)" : "").append("</li>");
                        }
                    }
                }
            }
        } else {
            list.append("<li>Only the master user manages users.</li>");
        }
        return page(200, "Users", list.append("</ul><button onclick=\"bridge(function (a) { a.onReturnToMenu(); })\">Back</button>").toString(),
                "bridge(function (a) { a.onChangeActionBarTitle('Users'); a.onShowActionBar(); });");
    }

    private static final String LOCATION_FUNCTIONS = "function refreshCameras() { location.reload(); }\n"
            + "function returnToAreas() { location.href = '/areas/' + IMEI; }\n"
            + "function returnToOutputs() { location.href = '/location/' + IMEI; }\n"
            + "function onFileSelected(image) {\n"
            + "  post('/location/' + IMEI + '/photo', image).then(function (r) { if (r.ok) { bridge(function (a) { a.notifyLocationChanged(); }); location.reload(); } });\n"
            + "}\n";

    /** Location settings: name, photo, areas, cameras, delete. */
    Object location(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            return expired("a.returnToLocationsList();");
        }
        State.Device device;
        try {
            device = server.access(user, call.group(1));
        } catch (StandInServer.ApiError e) {
            return page(403, "No access", "<p>This location is not yours.</p>", "bridge(function (a) { a.returnToLocationsList(); });");
        }
        StringBuilder body = new StringBuilder();
        if (device.photoId != null && server.state.photos.containsKey(device.photoId)) {
            body.append("<img id=\"photo\" width=\"96\" src=\"data:image/jpeg;base64,").append(server.state.photos.get(device.photoId).replaceAll("\\s", "")).append("\">");
        }
        body.append("<p><button onclick=\"bridge(function (a) { a.openFileChooser(); })\">Change image</button></p>")
                .append("<input id=\"name\" value=\"").append(esc(device.name)).append("\"><button onclick=\"rename()\">Save name</button>")
                .append("<h2><a href=\"/areas/").append(esc(device.imei)).append("\">Areas</a></h2><ul>");
        for (State.Partition partition : device.partitions) {
            body.append("<li>").append(esc(partition.name)).append(": ").append(partition.state).append("</li>");
        }
        body.append("</ul><h2>Cameras</h2><ul id=\"cameras\">");
        for (State.Camera camera : server.state.cameras) {
            if (device.imei.equals(camera.imei)) {
                body.append("<li onclick=\"bridge(function (a) { a.selectCamera(").append(esc(js(camera.cameraId))).append("); })\">")
                        .append(esc(camera.name)).append("</li>");
            }
        }
        body.append("</ul><button onclick=\"bridge(function (a) { a.openAddCamera(); })\">Add camera</button>")
                .append("<button onclick=\"deleteLocation()\">Delete location</button>")
                .append("<button onclick=\"bridge(function (a) { a.returnToLocationsList(); })\">Back to locations</button>");
        return page(200, device.name, body.toString(),
                "var IMEI = " + js(device.imei) + ";\n" + LOCATION_FUNCTIONS
                        + "bridge(function (a) { a.setActionBarTitle(" + js(device.name) + "); a.showActionBar(); a.enableActionBar(); a.showAddButton(); });\n"
                        + "function rename() {\n"
                        + "  var name = document.getElementById('name').value;\n"
                        + "  post('/location/' + IMEI + '/name', name).then(function (r) { if (r.ok) bridge(function (a) { a.setActionBarTitle(name); a.notifyLocationChanged(); }); });\n"
                        + "}\n"
                        + "function deleteLocation() {\n"
                        + "  bridge(function (a) { a.onDisableActionBar(); });\n"
                        + "  post('/location/' + IMEI + '/delete', '').then(function (r) { if (r.ok) bridge(function (a) { a.notifyLocationDeleted(); }); });\n"
                        + "}");
    }

    /** POST /location/{imei}/name (body: the name), /photo (body: Base64 JPEG) and /delete. */
    Object changeLocation(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            throw new StandInServer.ApiError(401, "error.unauthorized");
        }
        State.Device device = server.access(user, call.group(1));
        String text = call.text.trim();
        switch (call.group(2)) {
            case "name":
                if (text.isEmpty()) {
                    throw new StandInServer.ApiError(400, "error.unexpected");
                }
                device.name = text;
                break;
            case "photo":
                if (text.isEmpty()) {
                    throw new StandInServer.ApiError(400, "error.unexpected");
                }
                device.photoId = server.addPhoto(text.replaceAll("\\s", ""));
                break;
            default:
                // the owner frees the panel; another user only leaves it
                if (user.id.equals(device.ownerId)) {
                    device.ownerId = null;
                    device.userIds.clear();
                } else {
                    device.userIds.remove(user.id);
                }
                user.pins.remove(device.imei);
                break;
        }
        return State.map("status", "SUCCESS");
    }

    Object areas(StandInServer.Call call) {
        State.User user = user(call);
        if (user == null) {
            return expired("a.returnToLocationsList();");
        }
        State.Device device = server.access(user, call.group(1));
        StringBuilder list = new StringBuilder("<ul>");
        for (State.Partition partition : device.partitions) {
            list.append("<li>").append(esc(partition.name)).append(": ").append(partition.state).append("</li>");
        }
        list.append("</ul><a href=\"/location/").append(esc(device.imei)).append("\">Back</a>");
        return page(200, "Areas", list.toString(),
                "var IMEI = " + js(device.imei) + ";\n" + LOCATION_FUNCTIONS
                        + "bridge(function (a) { a.setActionBarTitle('Areas'); a.hideAddButton(); });");
    }
}
