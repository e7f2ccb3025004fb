/*
 * Stand-in for the three outside services the app talks to: the portal API (paths /api/...), the
 * OTP service (/apiv3/resendOtp), the consultation partner (/edocapiservice/api/eDocHospital/...) and
 * the sending side of the push service (/fcm/pending).
 * It does not rebuild them: it is a small in-memory stand-in for tests and local runs, seeded from
 * seed.json, answering by path in the shapes that communication/ESLoginRequest.java parses.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * One HTTP handler dispatches by path to a helper per event code. All state lives in lists of
 * maps (the seed's records plus what the requests add) and is lost when the server stops. Replies
 * are JSON; paths under /images/ (and the doctors' photos under /physical-appointment/UI/images/, the
 * partner's relative PhotoUrl) answer a small solid-colour PNG.
 */
public class BloodBankServer {

    private final HttpServer http;
    private final Random random = new Random();

    // seeded records
    private final List<Map<String, Object>> cities, hospitals, banks, users, news, specialities, doctors;
    // records the requests add
    private final List<Map<String, Object>> pendingUsers = new ArrayList<>();
    private final List<Map<String, Object>> favourites = new ArrayList<>();
    private final List<Map<String, Object>> ratings = new ArrayList<>();
    private final Map<String, String> appRates = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> hospitalRequests = new ArrayList<>();
    private final List<Map<String, Object>> bloodRequests = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    // pushes not yet handed to the phone they are addressed to, each with its "token"
    private final List<Map<String, Object>> pushes = new ArrayList<>();
    private final List<Map<String, Object>> partnerUsers = new ArrayList<>();
    private final List<Map<String, Object>> patients = new ArrayList<>();
    private final List<Map<String, Object>> appointments = new ArrayList<>();
    // the form or JSON fields of every request, in order, by path
    private final List<Map.Entry<String, Map<String, String>>> received = new ArrayList<>();

    /** Binds to the loopback address only; port 0 picks any free port. Call start() to serve. */
    @SuppressWarnings("unchecked")
    public BloodBankServer(int port) {
        Map<String, Object> seed = (Map<String, Object>) new JsonReader(readSeed()).value();
        cities = list(seed.get("cities"));
        hospitals = list(seed.get("hospitals"));
        banks = list(seed.get("bloodBanks"));
        users = list(seed.get("users"));
        news = list(seed.get("news"));
        specialities = list(seed.get("specialities"));
        doctors = list(seed.get("doctors"));
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
    }

    public BloodBankServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://<loopback address>:<port>", the value for the app's bloodbank.server setting. */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** The fields of each request received on this path so far, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> request : received) {
            if (request.getKey().equals(path)) {
                out.add(request.getValue());
            }
        }
        return out;
    }

    /** Runs the server on args[0] (default 8089) until the process is killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BloodBankServer server = new BloodBankServer(port).start();
        System.out.println(server.getBaseUrl());
    }

    /** The class path resource /server/seed.json, else the file stubs/server/seed.json. */
    private static String readSeed() {
        try {
            InputStream in = BloodBankServer.class.getResourceAsStream("/server/seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/seed.json"));
            }
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** Reads the body (form fields or a JSON object), answers, and always closes the exchange. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("/images/") || path.startsWith("/physical-appointment/UI/images/")) {
                type = "image/png";
                body = png(0x404040 | (path.hashCode() & 0xbfbfbf));
            } else {
                Map<String, String> params = raw.trim().startsWith("{") ? jsonParams(raw) : formParams(raw);
                received.add(new AbstractMap.SimpleEntry<>(path, params));
                Object answer = dispatch(path, params);
                if (answer == null) {
                    status = 404;
                    answer = obj("error", "No such path: " + path);
                }
                body = toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = toJson(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Maps a path to its event helper; null for an unknown path. */
    private Object dispatch(String path, Map<String, String> p) {
        String[] seg = path.split("/");
        if (path.startsWith("/edocapiservice/api/eDocHospital/") && seg.length > 4) {
            switch (seg[4]) {
                case "RescheduleConsultationAppointmentIneDoc": return reschedule(p);            // 341
                case "CancelConsultationAppointmentIneDoc": return cancelAppointment(p);        // 342
                case "GetAllConsultationAppointemntDetailsByUserId":                             // 343
                    return myAppointments(seg.length > 5 ? decode(seg[5]) : "");
                case "BookConsultationAppintmentIneDocUsingAskApolloReferenceId": return book(p); // 344
                default: return null;
            }
        }
        if (path.equals("/fcm/pending")) {
            return pendingPushes(p.get("token"));
        }
        if (path.equals("/apiv3/resendOtp")) {
            return resendOtp(p);                                                                // 320
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        switch (path.substring(5)) {
            case "get_all_hospital_data": return allPlaces(hospitals);                          // 301
            case "get_all_bloodbank_data": return allPlaces(banks);                             // 302
            case "get_hospital_data": return details("HOS", p.get("hosID"), p.get("userID"));   // 303
            case "login": return login(p);                                                      // 304
            case "signUp": return signUp(p);                                                    // 305
            case "verifySignup": return verifySignup(p);                                        // 306
            case "userRequest": return keep(hospitalRequests, p, "Your request has been submitted"); // 307
            case "updateProfile": return updateProfile(p);                                      // 308
            case "add_fav": return addFavourite(p);                                             // 309
            case "fav": return favouriteList(p);                                                // 311, 316
            case "userRate": return addRating(p);                                               // 312
            case "checkRate": return checkAppRate(p);                                           // 313
            case "appRate": return appRate(p);                                                  // 314
            case "get_bloodbank_data": return details("BANK", p.get("bankID"), p.get("userID")); // 315
            case "near_by_location_hospital": return nearBy(p);                                 // 317
            case "checkuserRate": return checkUserRate(p);                                      // 318
            case "delete_fav": return deleteFavourite(p);                                       // 319
            case "counters": return counters();                                                 // 321
            case "search": return search(p);                                                    // 322
            case "feedbacks": return keep(feedbacks, p, "Thank you for your feedback");         // 323
            case "bloodRequest": return requestBlood(p);                                        // 324
            case "notifications": return notificationList(p);                                   // 325
            case "news": return newsList(p);                                                    // 326
            case "bloodRequestResponse": return answerRequest(p);                               // 327, 328
            case "donorList": return donorList(p);                                              // 329
            case "edituserRate": return editRating(p);                                          // 330
            case "GetAllCitiesForApp": return cityList();                                       // 331
            case "GetAllHospitalsByCityIdForApp": return hospitalsOfCity(p);                    // 332
            case "GetAllSpecilitiesByHospitalIdForDoctorSearch": return specialitiesOf(p);      // 333
            case "GetAllDoctorsDetailsByCityIdAndHospitalIdAndSpecialIdForApp": return doctorList(p); // 334
            case "GetAvailableConsultationDatesByHospitalIdandDoctorIdForPatients": return dates(p); // 335
            case "GetAvailableConsultationSlotsByDoctorIdHospitalId": return slots(p);          // 336
            case "mybloodRequest": return myRequests(p);                                        // 337
            case "acceptbloodRequest": return acceptedRequests(p);                              // 338
            default: return null;
        }
    }

    // ---------------------------------------------------------------- hospitals and blood banks

    private List<Map<String, Object>> places(String type) {
        return "HOS".equals(type) ? hospitals : "BANK".equals(type) ? banks : null;
    }

    /** The fields parseBloodBankData and parseNearByLocationData read; distance when known. */
    private static Map<String, Object> placeItem(Map<String, Object> place, Double distance) {
        Map<String, Object> item = obj("id", str(place, "id"), "Name", str(place, "name"),
                "Category", str(place, "category"), "Latitude", str(place, "lat"), "Longitude", str(place, "lon"));
        if (distance != null) {
            item.put("distance", String.format(Locale.US, "%.3f", distance));
        }
        return item;
    }

    /** 301, 302: a bare array of every hospital or blood bank. */
    private List<Object> allPlaces(List<Map<String, Object>> places) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> place : places) {
            out.add(placeItem(place, null));
        }
        return out;
    }

    /** 303, 315: one place in "list", with my fav flag, the average rating in percent and my rate. */
    private Map<String, Object> details(String type, String id, String userId) {
        Map<String, Object> place = find(places(type), "id", id);
        if (place == null) {
            return failed(("HOS".equals(type) ? "Hospital" : "Blood bank") + " not found");
        }
        Map<String, Object> item = obj("id", id, "Name", str(place, "name"), "Category", str(place, "category"),
                "Address", str(place, "address"), "Contact", str(place, "contact"), "Email", str(place, "email"),
                "Website", str(place, "website"), "Latitude", str(place, "lat"), "Longitude", str(place, "lon"),
                "fav", findFavourite(userId, type, id) == null ? "0" : "1");
        int count = 0;
        double sum = 0;
        for (Map<String, Object> r : ratings) {
            if (type.equals(r.get("type")) && id.equals(r.get("typeID"))) {
                count++;
                sum += Double.parseDouble(str(r, "rate"));
            }
        }
        Map<String, Object> mine = findRating(userId, type, id);
        Map<String, Object> answer = success("Details found");
        answer.put("list", Collections.singletonList(item));
        answer.put("ratings", count == 0 ? 0 : (int) Math.round(sum / count / 5 * 100));
        answer.put("rate", mine == null ? "0" : str(mine, "rate"));
        return answer;
    }

    /** 317: places of "type" within "km" of lat/lon, nearest first; {"error"} when there are none. */
    private Object nearBy(Map<String, String> p) {
        List<Map<String, Object>> places = places(p.get("type"));
        double lat = Double.parseDouble(p.get("lat"));
        double lon = Double.parseDouble(p.get("lon"));
        double km = Double.parseDouble(p.get("km"));
        List<Map.Entry<Double, Map<String, Object>>> hits = new ArrayList<>();
        for (Map<String, Object> place : places == null ? Collections.<Map<String, Object>>emptyList() : places) {
            double d = distanceKm(lat, lon, num(place, "lat"), num(place, "lon"));
            if (d <= km) {
                hits.add(new AbstractMap.SimpleEntry<>(d, place));
            }
        }
        if (hits.isEmpty()) {
            return obj("error", "No data found within " + p.get("km") + " km");
        }
        Collections.sort(hits, (a, b) -> Double.compare(a.getKey(), b.getKey()));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Double, Map<String, Object>> hit : hits) {
            out.add(placeItem(hit.getValue(), hit.getKey()));
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 322: places of "type" whose name contains "keys" (any case); always an array. */
    private List<Object> search(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> places = places(p.get("type"));
        String keys = p.get("keys") == null ? "" : p.get("keys").trim().toLowerCase(Locale.US);
        for (Map<String, Object> place : places == null ? Collections.<Map<String, Object>>emptyList() : places) {
            if (str(place, "name").toLowerCase(Locale.US).contains(keys)) {
                out.add(placeItem(place, null));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- users

    private static Map<String, Object> userData(Map<String, Object> u) {
        return obj("id", str(u, "id"), "name", str(u, "name"), "email", str(u, "email"),
                "mobile", str(u, "mobile"), "dob", str(u, "dob"), "bloodGroup", str(u, "bloodGroup"));
    }

    /** 304: the user with this mobile, or "Failed" for an unknown number. */
    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> user = find(users, "mobile", p.get("mobile"));
        if (user == null) {
            return failed("This mobile number is not registered. Please sign up first.");
        }
        user.put("fcmID", p.get("fcmID"));
        Map<String, Object> answer = success("Login successful");
        answer.put("data", userData(user));
        return answer;
    }

    /** 305: keeps a pending user and "sends" an OTP by printing it. Replies use the key "error". */
    private Map<String, Object> signUp(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (find(users, "mobile", mobile) != null) {
            return obj("error", "Failed", "message", "This mobile number is already registered. Please log in.");
        }
        pendingUsers.remove(find(pendingUsers, "mobile", mobile));
        Map<String, Object> pending = new LinkedHashMap<String, Object>(p);
        pendingUsers.add(pending);
        sendOtp(pending);
        return obj("error", "Success", "message", "An OTP has been sent to " + mobile);
    }

    /** A new 4-digit OTP, unique among pending sign-ups, printed as the "SMS". */
    private void sendOtp(Map<String, Object> pending) {
        String otp;
        do {
            otp = String.valueOf(1000 + random.nextInt(9000));
        } while (find(pendingUsers, "otp", otp) != null);
        pending.put("otp", otp);
        System.out.println("OTP for " + pending.get("mobile") + ": " + otp);
    }

    /** 306: the pending sign-up with this OTP becomes a user, answered with its data. */
    private Map<String, Object> verifySignup(Map<String, String> p) {
        Map<String, Object> pending = find(pendingUsers, "otp", p.get("otp"));
        if (pending == null) {
            return obj("error", "Failed", "message", "Invalid OTP");
        }
        pendingUsers.remove(pending);
        pending.remove("otp");
        pending.put("id", newId(users, "id", 1));
        users.add(pending);
        return obj("error", "Success", "message", "Your account has been created", "data", userData(pending));
    }

    /** 320: a new OTP for the pending sign-up of this mobile. */
    private Map<String, Object> resendOtp(Map<String, String> p) {
        Map<String, Object> pending = find(pendingUsers, "mobile", p.get("mobile"));
        if (pending == null) {
            return obj("error", "Failed", "message", "No sign-up is waiting for this mobile number");
        }
        pending.remove("otp");
        sendOtp(pending);
        return obj("error", "Success", "message", "A new OTP has been sent to " + p.get("mobile"));
    }

    /** 308: new name, date of birth and email. */
    private Map<String, Object> updateProfile(Map<String, String> p) {
        Map<String, Object> user = find(users, "id", p.get("userID"));
        if (user == null) {
            return failed("User not found");
        }
        user.put("name", p.get("name"));
        user.put("dob", p.get("dob"));
        user.put("email", p.get("email"));
        return success("Your profile has been updated");
    }

    /** 307, 323: kept as sent. */
    private Map<String, Object> keep(List<Map<String, Object>> into, Map<String, String> p, String message) {
        Map<String, Object> record = new LinkedHashMap<String, Object>(p);
        record.put("on_date", now());
        into.add(record);
        return success(message);
    }

    // ---------------------------------------------------------------- favourites and ratings

    private Map<String, Object> findFavourite(String userId, String type, String typeId) {
        for (Map<String, Object> f : favourites) {
            if (eq(f, "userID", userId) && eq(f, "type", type) && eq(f, "typeID", typeId)) {
                return f;
            }
        }
        return null;
    }

    /** 309 */
    private Map<String, Object> addFavourite(Map<String, String> p) {
        if (find(places(p.get("type")), "id", p.get("typeID")) == null) {
            return failed("Not found");
        }
        if (findFavourite(p.get("userID"), p.get("type"), p.get("typeID")) != null) {
            return failed("Already in your favourites");
        }
        favourites.add(obj("favID", newId(favourites, "favID", 1), "userID", p.get("userID"),
                "type", p.get("type"), "typeID", p.get("typeID")));
        return success("Added to your favourites");
    }

    /** 311, 316: my favourites of favType ("HOS" or "BANK"); "Failed" (no data) when there are none. */
    private Map<String, Object> favouriteList(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : favourites) {
            Map<String, Object> place = find(places(str(f, "type")), "id", str(f, "typeID"));
            if (eq(f, "userID", p.get("userID")) && eq(f, "type", p.get("favType")) && place != null) {
                out.add(obj("id", str(place, "id"), "Name", str(place, "name"), "Category", str(place, "category"),
                        "Latitude", str(place, "lat"), "Longitude", str(place, "lon"), "Email", str(place, "email"),
                        "Website", str(place, "website"), "Contact", str(place, "contact"), "fav", "1",
                        "favID", str(f, "favID")));
            }
        }
        return listAnswer(out, "No favourites yet");
    }

    /** 319 */
    private Map<String, Object> deleteFavourite(Map<String, String> p) {
        Map<String, Object> f = find(favourites, "favID", p.get("favID"));
        if (f == null) {
            return failed("Favourite not found");
        }
        favourites.remove(f);
        return success("Removed from your favourites");
    }

    private Map<String, Object> findRating(String userId, String type, String typeId) {
        for (Map<String, Object> r : ratings) {
            if (eq(r, "userID", userId) && eq(r, "type", type) && eq(r, "typeID", typeId)) {
                return r;
            }
        }
        return null;
    }

    /** 312: my first rating of a place (rate 0 to 5, e.g. "4.0"). */
    private Map<String, Object> addRating(Map<String, String> p) {
        if (find(places(p.get("type")), "id", p.get("typeID")) == null || !validRate(p.get("rate"))) {
            return failed("Invalid rating");
        }
        if (findRating(p.get("userID"), p.get("type"), p.get("typeID")) != null) {
            return failed("You have already rated this");
        }
        ratings.add(obj("userID", p.get("userID"), "type", p.get("type"), "typeID", p.get("typeID"),
                "rate", p.get("rate"), "comment", p.get("comment")));
        return success("Thank you for your rating");
    }

    /** 330: changes my existing rating. */
    private Map<String, Object> editRating(Map<String, String> p) {
        Map<String, Object> r = findRating(p.get("userID"), p.get("type"), p.get("typeID"));
        if (r == null || !validRate(p.get("rate"))) {
            return failed(r == null ? "You have not rated this yet" : "Invalid rating");
        }
        r.put("rate", p.get("rate"));
        r.put("comment", p.get("comment"));
        return success("Your rating has been updated");
    }

    private static boolean validRate(String rate) {
        try {
            double d = Double.parseDouble(rate);
            return d >= 0 && d <= 5;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** 318: "Success" when I have rated this place, "Failed" when not. */
    private Map<String, Object> checkUserRate(Map<String, String> p) {
        return findRating(p.get("userID"), p.get("type"), p.get("typeID")) != null
                ? success("You have rated this") : failed("You have not rated this yet");
    }

    /** 313: "Success" when I have rated the app, "Failed" when not. */
    private Map<String, Object> checkAppRate(Map<String, String> p) {
        return appRates.containsKey(p.get("userID"))
                ? success("You have rated the app") : failed("Please rate the app");
    }

    /** 314 */
    private Map<String, Object> appRate(Map<String, String> p) {
        if (!validRate(p.get("rate"))) {
            return failed("Invalid rating");
        }
        appRates.put(p.get("userID"), p.get("rate"));
        return success("Thank you for rating the app");
    }

    /** 321: counts of hospitals, blood banks, users and live (not cancelled) appointments. */
    private Map<String, Object> counters() {
        int live = 0;
        for (Map<String, Object> a : appointments) {
            live += Boolean.TRUE.equals(a.get("isCancelled")) ? 0 : 1;
        }
        Map<String, Object> answer = success("Counters");
        answer.put("counter", Collections.singletonList(obj("HOS", String.valueOf(hospitals.size()),
                "BANK", String.valueOf(banks.size()), "USER", String.valueOf(users.size()),
                "APPOINTMENT", String.valueOf(live))));
        return answer;
    }

    // ---------------------------------------------------------------- blood requests

    /**
     * 324: one request, and a notification to every other user of that blood group, pushed to the
     * fcmID that user last sent.
     */
    private Map<String, Object> requestBlood(Map<String, String> p) {
        String userId = p.get("userID");
        String group = p.get("bloodGroup");
        Map<String, Object> requester = find(users, "id", userId);
        if (requester == null) {
            return failed("User not found");
        }
        List<Map<String, Object>> donors = new ArrayList<>();
        for (Map<String, Object> u : users) {
            if (eq(u, "bloodGroup", group) && !eq(u, "id", userId)) {
                donors.add(u);
            }
        }
        if (donors.isEmpty()) {
            return failed("No donors of blood group " + group + " were found");
        }
        String requestId = newId(bloodRequests, "id", 1);
        bloodRequests.add(obj("id", requestId, "userID", userId, "bloodGroup", group, "on_date", now()));
        for (Map<String, Object> donor : donors) {
            notifications.add(obj("id", newId(notifications, "id", 1), "requestId", requestId,
                    "requestBy_userID", userId, "requestTo_userID", str(donor, "id"),
                    "bloodGroup", group, "status", "Pending"));
            String token = str(donor, "fcmID");
            if (token != null && !token.isEmpty()) {
                pushes.add(obj("token", token, "title", "Blood Request",
                        "message", str(requester, "name") + " needs " + group + " blood", "RequestUserId", userId));
            }
        }
        return success("Your request has been sent to " + donors.size() + " donor(s)");
    }

    /** The pushes waiting for this token, oldest first, as the data each carries; they are handed out once. */
    private List<Object> pendingPushes(String token) {
        // Firebase Cloud Messaging delivers a message to the device itself, but here a push only
        // waits in pushes until a client asks /fcm/pending with the same token. Each match is
        // removed from the list as it is returned, so a second call for that token gets an empty
        // array. Its "token" key is dropped, so each element carries only the data the push was
        // built with.
        List<Object> out = new ArrayList<>();
        for (Iterator<Map<String, Object>> it = pushes.iterator(); it.hasNext(); ) {
            Map<String, Object> push = it.next();
            if (eq(push, "token", token)) {
                it.remove();
                push.remove("token");
                out.add(push);
            }
        }
        return out;
    }

    /** A notification row as parseNotificationData / parseAcceptRequestData read it. */
    private Map<String, Object> requestRow(Map<String, Object> n, Map<String, Object> person, boolean contact) {
        Map<String, Object> row = obj("requestBy_userID", str(n, "requestBy_userID"),
                "requestTo_userID", str(n, "requestTo_userID"), "bloodGroup", str(n, "bloodGroup"),
                "name", person == null ? null : str(person, "name"), "status", str(n, "status"));
        if (contact && person != null) {
            row.put("email", str(person, "email"));
            row.put("mobile", str(person, "mobile"));
        }
        return row;
    }

    /**
     * 325: requests sent to me, newest first, with the requester's name. An empty list is still
     * "Success": NotificationListActivity shows its no-data card for -100 with no rows, not for -300.
     */
    private Map<String, Object> notificationList(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : reversed(notifications)) {
            if (eq(n, "requestTo_userID", p.get("userID"))) {
                out.add(requestRow(n, find(users, "id", str(n, "requestBy_userID")), false));
            }
        }
        Map<String, Object> answer = success(out.isEmpty() ? "No notifications" : "Notifications");
        answer.put("list", out);
        return answer;
    }

    /** 327 (userResponse "1") and 328 ("0"): my answer to the latest request of requestBy to me. */
    private Map<String, Object> answerRequest(Map<String, String> p) {
        for (Map<String, Object> n : reversed(notifications)) {
            if (eq(n, "requestBy_userID", p.get("requestBy_userID"))
                    && eq(n, "requestTo_userID", p.get("requestTo_userID"))) {
                boolean accept = "1".equals(p.get("userResponse"));
                n.put("status", accept ? "Accepted" : "Rejected");
                return success(accept ? "You have accepted the blood request. The requester can now see your contact."
                        : "You have declined the blood request");
            }
        }
        return failed("No such blood request");
    }

    /** 329: donors who accepted my requests, with their contact; "Failed" (no data) when none. */
    private Map<String, Object> donorList(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : reversed(notifications)) {
            if (eq(n, "requestBy_userID", p.get("userID")) && eq(n, "status", "Accepted")) {
                out.add(requestRow(n, find(users, "id", str(n, "requestTo_userID")), true));
            }
        }
        return listAnswer(out, "No donor has accepted your requests yet");
    }

    /** 338: requests I accepted, with the requester's contact; "Failed" (no data) when none. */
    private Map<String, Object> acceptedRequests(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : reversed(notifications)) {
            if (eq(n, "requestTo_userID", p.get("userID")) && eq(n, "status", "Accepted")) {
                out.add(requestRow(n, find(users, "id", str(n, "requestBy_userID")), true));
            }
        }
        return listAnswer(out, "You have not accepted any request yet");
    }

    /** 337: my requests, newest first, with date and a status from the answers so far. */
    private Map<String, Object> myRequests(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : reversed(bloodRequests)) {
            if (!eq(r, "userID", p.get("userID"))) {
                continue;
            }
            int accepted = 0, open = 0;
            for (Map<String, Object> n : notifications) {
                if (eq(n, "requestId", str(r, "id"))) {
                    accepted += eq(n, "status", "Accepted") ? 1 : 0;
                    open += eq(n, "status", "Pending") ? 1 : 0;
                }
            }
            String status = accepted > 0 ? "Accepted" : open > 0 ? "Pending" : "Rejected";
            out.add(obj("id", str(r, "id"), "userID", str(r, "userID"), "bloodGroup", str(r, "bloodGroup"),
                    "status", status, "on_date", str(r, "on_date")));
        }
        return listAnswer(out, "You have not requested blood yet");
    }

    // ---------------------------------------------------------------- news

    /** 326: news of newsType and newsApp, with an icon served by this server. */
    private Map<String, Object> newsList(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : news) {
            if (eq(n, "newsType", p.get("newsType")) && eq(n, "newApp", p.get("newsApp"))) {
                Map<String, Object> item = new LinkedHashMap<>(n);
                item.put("newsIcon", getBaseUrl() + "/images/news/" + str(n, "id") + ".png");
                out.add(item);
            }
        }
        return listAnswer(out, "No news");
    }

    // ---------------------------------------------------------------- booking (consultation partner)

    /** 331 */
    private Map<String, Object> cityList() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : cities) {
            out.add(obj("CityId", str(c, "id"), "CityName", str(c, "name")));
        }
        return obj("Cities", out);
    }

    /** 332: always an array (the parser also takes a single object). */
    private Map<String, Object> hospitalsOfCity(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : hospitals) {
            if (eq(h, "cityId", p.get("cityID"))) {
                out.add(obj("HospitalId", str(h, "id"), "HospitalName", str(h, "name")));
            }
        }
        return obj("Hospitals", out);
    }

    /** 333: the specialities of the doctors at hosID. */
    private Map<String, Object> specialitiesOf(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : specialities) {
            for (Map<String, Object> d : doctors) {
                if (eq(d, "specialityId", str(s, "id")) && list(d.get("hospitalIds")).contains(p.get("hosID"))) {
                    out.add(obj("SpecialityId", str(s, "id"), "SpecialityName", str(s, "name")));
                    break;
                }
            }
        }
        return obj("Speciality", out);
    }

    /** 334: doctors of a speciality at a hospital of a city; ErrorMsg (an object: no data) when none. */
    private Map<String, Object> doctorList(Map<String, String> p) {
        Map<String, Object> hospital = find(hospitals, "id", p.get("hosID"));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < doctors.size(); i++) {
            Map<String, Object> d = doctors.get(i);
            List<Object> at = list(d.get("hospitalIds"));
            if (hospital == null || !eq(hospital, "cityId", p.get("cityID")) || !at.contains(p.get("hosID"))
                    || !eq(d, "specialityId", p.get("spID"))) {
                continue;
            }
            Map<String, Object> city = find(cities, "id", str(hospital, "cityId"));
            List<String> names = new ArrayList<>();
            for (Object id : at) {
                names.add(str(find(hospitals, "id", (String) id), "name"));
            }
            out.add(obj("AutoId", String.valueOf(i + 1), "UserId", str(d, "id"),
                    "Qualification", str(d, "qualification"), "Gender", str(d, "gender"),
                    "PhotoUrl", "images/doctor/" + str(d, "id") + ".png",
                    "RegistrationNo", str(d, "registrationNo"), "Email", str(d, "email"),
                    "FirstName", str(d, "firstName"), "LastName", str(d, "lastName"), "MobileNumber", str(d, "mobile"),
                    "StateId", str(city, "stateId"), "StateName", str(city, "stateName"),
                    "CityId", str(city, "id"), "CityName", str(city, "name"),
                    "SpecialityId", str(d, "specialityId"),
                    "Speciality", str(find(specialities, "id", str(d, "specialityId")), "name"),
                    "HospitalName", join(", <br>", names), "HospitalId", join(",", at),
                    "LanguagesKnown", str(d, "languages")));
        }
        return out.isEmpty() ? obj("ErrorMsg", obj("Message", "No doctors found")) : obj("DoctorDetails", out);
    }

    /** The doctor docID if he consults at hosID, else null. */
    private Map<String, Object> doctorAt(String docId, String hosId) {
        Map<String, Object> d = find(doctors, "id", docId);
        return d != null && list(d.get("hospitalIds")).contains(hosId) ? d : null;
    }

    /** 335: the doctor's consultation days in the next 14 days, as one comma-separated string. */
    private Map<String, Object> dates(Map<String, String> p) {
        Map<String, Object> d = doctorAt(p.get("docID"), p.get("hosID"));
        List<String> out = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 14 && d != null; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
            if (consultsOn(d, date)) {
                out.add(date);
            }
        }
        if (out.isEmpty()) {
            return obj("AppointmentDates", null, "ErrorMsg", "No consultation dates");
        }
        return obj("AppointmentDates", obj("ConsultationDate", join(",", out)));
    }

    /** Whether the doctor consults on this yyyy-MM-dd date (seed "days": Monday 1 .. Sunday 7). */
    private static boolean consultsOn(Map<String, Object> doctor, String date) {
        Calendar day = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            day.setTime(format.parse(date));
        } catch (ParseException | RuntimeException e) {
            return false;
        }
        long weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return list(doctor.get("days")).contains(weekday);
    }

    /** The appointment (not cancelled) holding this doctor's slot on this date, if any. */
    private Map<String, Object> slotHolder(String docId, String date, String slotId) {
        for (Map<String, Object> a : appointments) {
            if (eq(a, "doctorId", docId) && eq(a, "appointmentDate", date) && eq(a, "slotId", slotId)
                    && !Boolean.TRUE.equals(a.get("isCancelled"))) {
                return a;
            }
        }
        return null;
    }

    /** 336: the free slots of that date as "slotId/time", e.g. "S1/09:00 AM"; none on other days. */
    private Map<String, Object> slots(Map<String, String> p) {
        Map<String, Object> d = doctorAt(p.get("docID"), p.get("hosID"));
        List<Object> out = new ArrayList<>();
        List<Object> times = d != null && consultsOn(d, p.get("date")) ? list(d.get("slots")) : Collections.emptyList();
        for (int i = 0; i < times.size(); i++) {
            if (slotHolder(p.get("docID"), p.get("date"), "S" + (i + 1)) == null) {
                out.add("S" + (i + 1) + "/" + times.get(i));
            }
        }
        return obj("slot", out);
    }

    /**
     * 344: finds or makes the partner user (by mobile) and patient, and books the slot. A refusal is
     * an HTTP error (500), as the app's parser takes every 200 answer of 344 as a booking.
     */
    private Map<String, Object> book(Map<String, String> p) {
        Map<String, Object> d = doctorAt(p.get("doctorId"), p.get("hospitalId"));
        if (d == null) {
            throw new IllegalStateException("Doctor not found at this hospital");
        }
        if (slotHolder(p.get("doctorId"), p.get("appointmentDate"), p.get("slotId")) != null) {
            throw new IllegalStateException("This slot is already booked");
        }
        Map<String, Object> user = find(partnerUsers, "mobile", p.get("mobileNo"));
        if (user == null) {
            user = obj("userId", newId(partnerUsers, "userId", 7001), "mobile", p.get("mobileNo"),
                    "email", p.get("emailId"), "name", (p.get("userFirstName") + " " + p.get("userLastName")).trim());
            partnerUsers.add(user);
        }
        String patientName = (p.get("patientFirstName") + " " + p.get("patientLastName")).trim();
        Map<String, Object> patient = null;
        for (Map<String, Object> pt : patients) {
            if (eq(pt, "userId", str(user, "userId")) && eq(pt, "name", patientName)) {
                patient = pt;
            }
        }
        if (patient == null) {
            patient = obj("patientId", newId(patients, "patientId", 8001), "userId", str(user, "userId"),
                    "name", patientName);
            patients.add(patient);
        }
        Map<String, Object> a = obj("appointmentId", newId(appointments, "appointmentId", 9001),
                "appointmentDate", p.get("appointmentDate"), "slotTime", p.get("slotTime"), "slotId", p.get("slotId"),
                "isCancelled", false, "isVisited", false, "isAppointmentRescheduled", false,
                "patientId", str(patient, "patientId"), "patientName", patientName, "uAID", str(user, "userId"),
                "doctorId", p.get("doctorId"), "specialityId", p.get("specialityId"), "speciality", p.get("speciality"),
                "doctorName", str(d, "firstName") + " " + str(d, "lastName"),
                "hospitalId", p.get("hospitalId"), "hospitalName", p.get("hospitalName"),
                "cityId", p.get("cityId"), "cityName", p.get("cityName"), "status", "Booked", "isConfirm", "true");
        appointments.add(a);
        return obj("userId", str(user, "userId"), "patientId", str(patient, "patientId"),
                "appointmentId", str(a, "appointmentId"));
    }

    /** 343: the partner user's appointments, newest first; always an array. */
    private List<Object> myAppointments(String userId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : reversed(appointments)) {
            if (eq(a, "uAID", userId)) {
                out.add(new LinkedHashMap<>(a));
            }
        }
        return out;
    }

    /** 341: moves a live appointment to appointmentDate/slotId (its own slot is allowed). */
    private Map<String, Object> reschedule(Map<String, String> p) {
        Map<String, Object> a = find(appointments, "appointmentId", p.get("appointmentId"));
        if (a == null || Boolean.TRUE.equals(a.get("isCancelled"))) {
            return obj("appointmentId", "0",
                    "errorMsg", a == null ? "Appointment not found" : "This appointment is cancelled");
        }
        Map<String, Object> holder = slotHolder(str(a, "doctorId"), p.get("appointmentDate"), p.get("slotId"));
        if (holder != null && holder != a) {
            return obj("appointmentId", "0", "errorMsg", "This slot is already booked");
        }
        a.put("appointmentDate", p.get("appointmentDate"));
        a.put("slotTime", p.get("slotTime"));
        a.put("slotId", p.get("slotId"));
        a.put("isAppointmentRescheduled", true);
        a.put("status", "Rescheduled");
        return obj("appointmentId", str(a, "appointmentId"));
    }

    /** 342: cancels a live appointment; 343 then shows it cancelled. */
    private Map<String, Object> cancelAppointment(Map<String, String> p) {
        Map<String, Object> a = find(appointments, "appointmentId", p.get("appointmentId"));
        if (a == null || Boolean.TRUE.equals(a.get("isCancelled"))) {
            return obj("appointmentId", "0", "errorMsg", a == null ? "Appointment not found" : "Already cancelled");
        }
        a.put("isCancelled", true);
        a.put("status", "Cancelled");
        a.put("comments", p.get("comments"));
        return obj("appointmentId", str(a, "appointmentId"));
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> success(String message) {
        return obj("response_desc", "Success", "message", message);
    }

    private static Map<String, Object> failed(String message) {
        return obj("response_desc", "Failed", "message", message);
    }

    /** "Success" with the rows in "list", or "Failed" (parsed as -300, no data) when there are none. */
    private static Map<String, Object> listAnswer(List<Object> rows, String emptyMessage) {
        if (rows.isEmpty()) {
            return failed(emptyMessage);
        }
        Map<String, Object> answer = success("Found " + rows.size());
        answer.put("list", rows);
        return answer;
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object o) {
        return o == null ? new ArrayList<T>() : (List<T>) o;
    }

    /** A field as text (ids, coordinates); null when absent. */
    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static double num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).doubleValue();
    }

    private static boolean eq(Map<String, Object> m, String key, String value) {
        return value != null && value.equals(str(m, key));
    }

    /** The first record whose field equals value; null when none (or no list). */
    private static Map<String, Object> find(List<Map<String, Object>> records, String key, String value) {
        for (Map<String, Object> r : records == null ? Collections.<Map<String, Object>>emptyList() : records) {
            if (eq(r, key, value)) {
                return r;
            }
        }
        return null;
    }

    /** One more than the largest numeric id in the list, or base for an empty list. */
    private static String newId(List<Map<String, Object>> records, String key, int base) {
        long max = base - 1;
        for (Map<String, Object> r : records) {
            max = Math.max(max, Long.parseLong(str(r, key)));
        }
        return String.valueOf(max + 1);
    }

    private static <T> List<T> reversed(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private static String join(String separator, List<?> parts) {
        StringBuilder b = new StringBuilder();
        for (Object part : parts) {
            b.append(b.length() == 0 ? "" : separator).append(part);
        }
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> formParams(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** A JSON object body (341, 342) as text values. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> jsonParams(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) new JsonReader(raw).value()).entrySet()) {
            params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 48x48 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) throws IOException {
        int size = 48;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        deflater.write(raw);
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- JSON

    /** Writes maps, lists, strings, numbers, booleans and null. */
    static String toJson(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        } else if (o instanceof Map) {
            b.append('{');
            for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> e = it.next();
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                b.append(it.hasNext() ? "," : "");
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            for (Iterator<?> it = ((List<?>) o).iterator(); it.hasNext(); ) {
                write(b, it.next());
                b.append(it.hasNext() ? "," : "");
            }
            b.append(']');
        } else {
            b.append(o); // number, boolean or null
        }
    }

    /** Reads JSON into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    expect(':');
                    m.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        char esc = s.charAt(++i);
                        if (esc == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = esc == 'n' ? '\n' : esc == 't' ? '\t' : esc == 'r' ? '\r' : esc == 'b' ? '\b'
                                    : esc == 'f' ? '\f' : esc;
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            if (word.equals("null")) {
                return null;
            }
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + (i - 1));
            }
        }
    }
}
