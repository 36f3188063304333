package com.example.rider.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the rider app's backend (the server behind ApiConfigUtils.getBaseUrl(), which the app reaches through
 * NetService) and for the S3-style object storage whose keys it hands out. One small HTTP server on this machine
 * keeps riders, stores, packages, route plans, app versions and the storage keys in memory and answers every
 * NetService call from them ({code, msg, data}; rider calls need the rider's token in Authorization, else A00004).
 * Route planning orders the rider's planned waybills by expected time (planFlag 1) or by shortest path (planFlag 2);
 * the task runs until its second poll, and cancelling stops it before its order is applied.
 * The object store keeps each uploaded file under its directory; its endpoint is this server.
 * Point the app at it with System.setProperty("rider.baseUrl", backend.getUrl() + "/").
 */
public class RiderBackend {
    private static final int ROUTE_PLAN_MAX = 20;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File storeDir;
    private final PrintStream log;
    private HttpServer server;

    private final List<Rider> riders = new ArrayList<>();
    private final List<Store> stores = new ArrayList<>();
    private final List<Parcel> parcels = new ArrayList<>();
    private final List<PlanItem> plans = new ArrayList<>();
    private final Map<String, PlanTask> tasks = new LinkedHashMap<>();
    private final List<Version> versions = new ArrayList<>();
    private final Map<String, String> ossKeys = new LinkedHashMap<>();
    private int nextId = 1;

    /**
     * @param storeDir where the object store keeps uploaded files
     * @param log      where each request is reported, or null
     */
    public RiderBackend(File storeDir, PrintStream log) {
        this.storeDir = storeDir;
        this.log = log;
        riders.add(new Rider("r1001", "张三", "13800000001", "s1", "s2"));
        riders.get(0).image = JsonParser.parseString("{\"fileKey\":\"rider/r1001.jpg\"}").getAsJsonObject();
        stores.add(new Store("s1", "w1", "望京店", "010-64700001", 39.9965, 116.4700, "北京市朝阳区望京街10号"));
        stores.add(new Store("s2", "w2", "酒仙桥店", "010-64300002", 39.9680, 116.4900, "北京市朝阳区酒仙桥路6号"));
        parcels.add(new Parcel("JQS0001", "r1001", "s1", 3, 39.9921, 116.4812, "望京西园三区2号楼", "10:30"));
        parcels.add(new Parcel("JQS0002", "r1001", "s1", 3, 40.0012, 116.4655, "望京花园东区5号楼", "11:00"));
        parcels.add(new Parcel("JQS0003", "r1001", "s2", 3, 39.9718, 116.5012, "将台路丽都花园8号", "10:00"));
        parcels.add(new Parcel("JQS0004", "r1001", "s2", 5, 39.9602, 116.4788, "酒仙桥北路甲10号院", "09:45"));
        versions.add(new Version("1.0.18", "骑手端 1.0.18", 0));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        SecureRandom random = new SecureRandom();
        ossKeys.put("bucket", "rider-photos");
        ossKeys.put("accessKey", "AK" + Long.toHexString(random.nextLong()));
        ossKeys.put("secretKey", "SK" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        ossKeys.put("endpoint", getUrl());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * http://127.0.0.1:port, the API root and the object store's endpoint.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * What the login page of the JS bundle receives for a rider's mobile number: the rider with a new token, or null.
     */
    public synchronized String login(String mobile) {
        for (Rider rider : riders) {
            if (rider.mobile.equals(mobile)) {
                rider.accessToken = UUID.randomUUID().toString().replace("-", "");
                JsonObject entity = new JsonObject();
                entity.addProperty("accessToken", rider.accessToken);
                entity.addProperty("riderId", rider.riderId);
                entity.addProperty("riderName", rider.riderName);
                entity.addProperty("mobile", rider.mobile);
                entity.addProperty("loginStatus", "OK");
                entity.addProperty("clientType", 1);
                return entity.toString();
            }
        }
        return null;
    }

    /**
     * Publishes a version; installed copies of a lower version see {@code updateStatus} (1 forced, 2 optional).
     */
    public synchronized void addVersion(String version, String description, byte[] apk, int updateStatus) throws IOException {
        String key = "apk/rider-" + version + ".apk";
        File file = new File(storeDir, ossKeys.get("bucket") + "/" + key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        Version v = new Version(version, description, 0);
        v.packageKey = getUrl() + "/" + ossKeys.get("bucket") + "/" + key;
        v.packageSize = apk.length;
        for (Version old : versions) {
            old.status = updateStatus;
        }
        versions.add(v);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status;
        if (path.startsWith("/api/app/")) {
            JsonObject request = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject reply = api(path.substring("/api/app/".length()), request, exchange.getRequestHeaders());
            status = 200;
            send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            if (log != null) {
                log.println("[backend] " + exchange.getRequestMethod() + " " + path + " " + request + " -> " + reply.get("code").getAsString());
            }
            return;
        }
        status = objectStore(exchange, path, body);
        if (log != null) {
            log.println("[backend] object store " + exchange.getRequestMethod() + " " + path + " -> " + status);
        }
    }

    private JsonObject api(String name, JsonObject request, Headers headers) {
        switch (name) {
            case "oss/getJdOssKey":
                return ok(encryptedOssKeys());
            case "config/getDefaultPortrait":
                JsonObject portrait = new JsonObject();
                portrait.addProperty("loginImageUrl", "portrait/login.png");
                portrait.addProperty("loginImageUrlShow", getUrl() + "/" + ossKeys.get("bucket") + "/portrait/login.png");
                portrait.addProperty("notLoginImageUrl", "portrait/guest.png");
                portrait.addProperty("notLoginImageUrlShow", getUrl() + "/" + ossKeys.get("bucket") + "/portrait/guest.png");
                return ok(portrait);
            case "version/queryAppVersion":
                return ok(versionInfo(headers.getFirst("app-version")));
            default:
                break;
        }
        Rider rider = riders.stream().filter(r -> r.accessToken != null && r.accessToken.equals(headers.getFirst("Authorization")))
                .findFirst().orElse(null);
        if (rider == null) {
            return reply("A00004", "accessToken 已过期", null);
        }
        switch (name) {
            case "rider/getStoreList":
                return ok(storeList(rider));
            case "rider/getPackageList":
                return ok(packageList(rider, request));
            case "routePlan/getRiderRoutePlanCount":
                JsonObject count = new JsonObject();
                count.addProperty("routePlanCount", planOf(rider).size());
                count.addProperty("routePlanMaxCount", ROUTE_PLAN_MAX);
                return ok(count);
            case "routePlan/batchAddToRoutePlan":
                return addToPlan(rider, request.getAsJsonArray("waybillCodes"));
            case "routePlan/getPlanList":
                return ok(planList(rider, request.getAsJsonArray("statusList")));
            case "routePlan/routePlanning":
                return ok(routePlanning(rider, request));
            case "routePlan/getPlanTask":
                return planTask(tasks.get(string(request, "taskId")));
            case "routePlan/cancelPlanTask":
                for (PlanTask t : tasks.values()) {
                    if (rider.riderId.equals(t.riderId) && t.taskStatus < 2) {
                        t.taskStatus = 3;
                    }
                }
                return ok(null);
            case "routePlan/batchUpdateSeqIndexForApp":
                for (JsonElement e : request.getAsJsonArray("list")) {
                    for (PlanItem item : planOf(rider)) {
                        if (item.id.equals(string(e.getAsJsonObject(), "id"))) {
                            item.seqIndex = Integer.parseInt(string(e.getAsJsonObject(), "seqIndex"));
                            item.planFlag = Integer.parseInt(string(e.getAsJsonObject(), "planFlag"));
                            item.isArtificialChange = 1;
                        }
                    }
                }
                return ok(null);
            case "routePlan/removeRoutePlan":
                plans.removeIf(item -> item.riderId.equals(rider.riderId) && item.waybillCode.equals(string(request, "waybillCode")));
                List<PlanItem> left = planOf(rider);
                for (int i = 0; i < left.size(); i++) {
                    left.get(i).seqIndex = i + 1;
                }
                return ok(null);
            case "routePlan/getRiderRoutePlanFlag":
                JsonObject flag = new JsonObject();
                flag.addProperty("planFlag", rider.planFlag);
                return ok(flag);
            case "rider/riderJpushReport":
                rider.registrationId = string(request, "registrationId");
                return ok(null);
            case "rider/checkNeeduploadRiderImage":
                JsonObject check = new JsonObject();
                check.addProperty("tipFlag", rider.image == null);
                check.addProperty("msg", rider.image == null ? "请上传骑手本人照片" : "");
                return ok(check);
            case "rider/uploadRiderImage":
                rider.image = request;
                return ok(null);
            case "rider/riderPushLocation":
                rider.latitude = number(request, "latitude");
                rider.longitude = number(request, "longitude");
                rider.address = string(request, "address");
                return ok(null);
            default:
                return reply("404", "no such api: " + name, null);
        }
    }

    private JsonObject encryptedOssKeys() {
        String password = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject keys = new JsonObject();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
            for (Map.Entry<String, String> key : ossKeys.entrySet()) {
                keys.addProperty(key.getKey(), Base64.getEncoder().encodeToString(cipher.doFinal(key.getValue().getBytes(StandardCharsets.UTF_8))));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        keys.addProperty("password", password);
        return keys;
    }

    private JsonObject versionInfo(String installed) {
        Version latest = versions.stream().max(Comparator.comparing(v -> versionNumber(v.version))).get();
        Version current = versions.stream().filter(v -> v.version.equals(installed)).findFirst().orElse(new Version(installed, "", 0));
        JsonObject info = new JsonObject();
        info.add("currVersionInfo", gson.toJsonTree(current));
        info.add("latestVersionInfo", gson.toJsonTree(latest));
        return info;
    }

    private static String versionNumber(String version) {
        StringBuilder number = new StringBuilder();
        for (String part : (version == null ? "0" : version).split("\\.")) {
            number.append(String.format("%06d", Integer.parseInt(part.replaceAll("\\D", "0"))));
        }
        return number.toString();
    }

    private JsonArray storeList(Rider rider) {
        JsonArray list = new JsonArray();
        for (Store store : stores) {
            if (!rider.storeIds.contains(store.id)) {
                continue;
            }
            JsonObject item = gson.toJsonTree(store).getAsJsonObject();
            int waitTake = 0;
            int waitSend = 0;
            for (Parcel parcel : parcels) {
                if (parcel.riderId.equals(rider.riderId) && parcel.storeLocationId.equals(store.id)) {
                    if (parcel.status == 5) {
                        waitSend++;
                    } else {
                        waitTake++;
                    }
                }
            }
            item.addProperty("waitTakeCount", waitTake);
            item.addProperty("waitSendCount", waitSend);
            item.addProperty("orderTakingStatus", 1);
            if (rider.latitude != 0) {
                item.addProperty("riderToStoreLocalDistance", String.format("%.1fkm",
                        distance(rider.latitude, rider.longitude, store.latitude, store.longitude) / 1000));
            }
            list.add(item);
        }
        return list;
    }

    private JsonObject packageList(Rider rider, JsonObject request) {
        String storeId = string(request, "storeLocationId");
        double lat = request.has("latitudeRider") ? number(request, "latitudeRider") : rider.latitude;
        double lng = request.has("longitudeRider") ? number(request, "longitudeRider") : rider.longitude;
        JsonArray waitPick = new JsonArray();
        JsonArray delivering = new JsonArray();
        for (Parcel parcel : parcels) {
            if (!parcel.riderId.equals(rider.riderId) || (storeId != null && !storeId.equals(parcel.storeLocationId))) {
                continue;
            }
            JsonObject item = parcelJson(parcel);
            if (lat != 0 || lng != 0) {
                // waiting for pickup: how far the store is; delivering: how far the customer is
                double toLat = parcel.status == 5 ? parcel.collectLatitude : item.get("sendLatitude").getAsDouble();
                double toLng = parcel.status == 5 ? parcel.collectLongitude : item.get("sendLongitude").getAsDouble();
                item.addProperty("distanceMany", String.format("%.1fkm", distance(lat, lng, toLat, toLng) / 1000));
            }
            boolean planned = false;
            for (PlanItem plan : planOf(rider)) {
                planned |= plan.waybillCode.equals(parcel.waybillCode);
            }
            item.addProperty("isExistRiderRoutePlanList", planned ? 1 : 0);
            (parcel.status == 5 ? delivering : waitPick).add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("mobile", rider.mobile);
        result.addProperty("riderId", rider.riderId);
        result.add("waitPickPackageVoList", waitPick);
        result.add("deliveringPackageVoList", delivering);
        return result;
    }

    private JsonObject parcelJson(Parcel parcel) {
        JsonObject item = gson.toJsonTree(parcel).getAsJsonObject();
        for (Store store : stores) {
            if (store.id.equals(parcel.storeLocationId)) {
                item.addProperty("storeLocationName", store.name);
                item.addProperty("sendLatitude", store.latitude);
                item.addProperty("sendLongitude", store.longitude);
            }
        }
        // the delivery window ends an hour after the expected time; within half an hour of its end the parcel is about
        // to be late (overtype 1), after it late (2); overtime is the minutes to or past the end
        LocalDateTime end = LocalDateTime.parse(parcel.expectDate + "T" + parcel.expectHmTime).plusHours(1);
        long minutes = Duration.between(LocalDateTime.now(), end).toMinutes();
        item.addProperty("expectEndDate", end.toLocalDate().toString());
        item.addProperty("expectEndHmTime", end.toLocalTime().toString());
        item.addProperty("overtime", String.valueOf(Math.abs(minutes)));
        item.addProperty("overtype", minutes < 0 ? 2 : minutes <= 30 ? 1 : 0);
        return item;
    }

    private List<PlanItem> planOf(Rider rider) {
        List<PlanItem> plan = new ArrayList<>();
        for (PlanItem item : plans) {
            if (item.riderId.equals(rider.riderId)) {
                plan.add(item);
            }
        }
        plan.sort(Comparator.comparingInt(item -> item.seqIndex));
        return plan;
    }

    private Parcel parcel(String waybillCode) {
        for (Parcel parcel : parcels) {
            if (parcel.waybillCode.equals(waybillCode)) {
                return parcel;
            }
        }
        return null;
    }

    private JsonObject addToPlan(Rider rider, JsonArray waybillCodes) {
        List<PlanItem> plan = planOf(rider);
        List<String> codes = new ArrayList<>();
        for (JsonElement code : waybillCodes) {
            Parcel parcel = parcel(code.getAsString());
            boolean planned = plan.stream().anyMatch(item -> item.waybillCode.equals(code.getAsString()));
            if (parcel != null && parcel.riderId.equals(rider.riderId) && !planned && !codes.contains(parcel.waybillCode)) {
                codes.add(parcel.waybillCode);
            }
        }
        if (plan.size() + codes.size() > ROUTE_PLAN_MAX) {
            return reply("500", "已达最大数量", null);
        }
        for (String code : codes) {
            PlanItem item = new PlanItem();
            item.id = "p" + nextId++;
            item.riderId = rider.riderId;
            item.waybillCode = code;
            item.seqIndex = plan.size() + codes.indexOf(code) + 1;
            plans.add(item);
        }
        return ok(null);
    }

    private JsonArray planList(Rider rider, JsonArray statusList) {
        JsonArray list = new JsonArray();
        for (PlanItem item : planOf(rider)) {
            Parcel parcel = parcel(item.waybillCode);
            if (statusList == null || statusList.toString().contains("\"" + parcel.status + "\"")) {
                JsonObject json = parcelJson(parcel);
                JsonObject planFields = gson.toJsonTree(item).getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : planFields.entrySet()) {
                    json.add(field.getKey(), field.getValue());
                }
                list.add(json);
            }
        }
        return list;
    }

    /**
     * Orders the rider's planned waybills: planFlag 1 by expected time, planFlag 2 by the shortest path from the
     * rider (each next stop the nearest one left).
     */
    private JsonObject routePlanning(Rider rider, JsonObject request) {
        int planFlag = (int) number(request, "planFlag");
        List<PlanItem> plan = planOf(rider);
        List<PlanItem> ordered = new ArrayList<>();
        if (planFlag == 2) {
            double lat = request.has("rideLatitude") ? number(request, "rideLatitude") : rider.latitude;
            double lng = request.has("ridelLongitude") ? number(request, "ridelLongitude") : rider.longitude;
            List<PlanItem> left = new ArrayList<>(plan);
            while (!left.isEmpty()) {
                final double fromLat = lat;
                final double fromLng = lng;
                PlanItem next = left.stream().min(Comparator.comparingDouble(item -> fromLat == 0 && fromLng == 0 ? 0
                        : distance(fromLat, fromLng, parcel(item.waybillCode).collectLatitude, parcel(item.waybillCode).collectLongitude))).get();
                left.remove(next);
                ordered.add(next);
                lat = parcel(next.waybillCode).collectLatitude;
                lng = parcel(next.waybillCode).collectLongitude;
            }
        } else {
            ordered.addAll(plan);
            ordered.sort(Comparator.comparing(item -> parcel(item.waybillCode).expectDate + " " + parcel(item.waybillCode).expectHmTime));
        }
        PlanTask task = new PlanTask("t" + nextId++, rider.riderId, planFlag, ordered);
        for (PlanItem item : ordered) {
            Parcel parcel = parcel(item.waybillCode);
            JsonObject stop = new JsonObject();
            stop.addProperty("waybillCode", item.waybillCode);
            stop.addProperty("collectLongitude", String.valueOf(parcel.collectLongitude));
            stop.addProperty("collectLatitude", String.valueOf(parcel.collectLatitude));
            stop.addProperty("riderId", rider.riderId);
            stop.addProperty("status", String.valueOf(parcel.status));
            task.list.add(stop);
        }
        tasks.put(task.taskId, task);
        return gson.toJsonTree(task).getAsJsonObject();
    }

    /**
     * A planning task runs until it is polled the second time; then its order is applied to the rider's plan.
     */
    private JsonObject planTask(PlanTask task) {
        if (task == null) {
            return reply("500", "规划任务不存在", null);
        }
        if (task.taskStatus == 1 && ++task.polls >= 2) {
            for (int i = 0; i < task.order.size(); i++) {
                PlanItem item = task.order.get(i);
                item.seqIndex = i + 1;
                item.planFlag = task.planFlag;
                item.isArtificialChange = 0;
                item.taskId = task.taskId;
            }
            riders.stream().filter(r -> r.riderId.equals(task.riderId)).forEach(r -> r.planFlag = task.planFlag);
            task.taskStatus = 2;
        }
        JsonObject json = gson.toJsonTree(task).getAsJsonObject();
        return task.taskStatus == 2 ? ok(json) : task.taskStatus == 1 ? reply("202", "规划中", json) : reply("500", "规划任务已终止", json);
    }

    private int objectStore(HttpExchange exchange, String path, byte[] body) throws IOException {
        String[] parts = path.substring(1).split("/", 2);
        File file = parts.length < 2 ? null : new File(storeDir, parts[0] + "/" + parts[1]);
        if (file == null || !parts[0].equals(ossKeys.get("bucket"))) {
            return s3Error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist");
        }
        switch (exchange.getRequestMethod()) {
            case "PUT":
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                // Only the access key in the Credential part of the header is checked here. S3
                // also verifies the request signature and rejects a wrong one with
                // SignatureDoesNotMatch.
                if (authorization == null || !authorization.contains("Credential=" + ossKeys.get("accessKey") + "/")) {
                    return s3Error(exchange, 403, "AccessDenied", "Access Denied");
                }
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body);
                try {
                    exchange.getResponseHeaders().add("ETag", "\"" + String.format("%032x",
                            new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return send(exchange, 200, "application/xml", new byte[0]);
            case "GET":
                // GET needs no Authorization here. S3 refuses an unsigned GET of a private object
                // with 403 AccessDenied.
                return file.isFile() ? send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()))
                        : s3Error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            // Every method but PUT and GET gets 501 here, while S3 also answers HEAD and DELETE on
            // an object.
            default:
                return s3Error(exchange, 501, "NotImplemented", exchange.getRequestMethod() + " is not implemented");
        }
    }

    private int s3Error(HttpExchange exchange, int status, String code, String message) throws IOException {
        return send(exchange, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject ok(Object data) {
        return reply("200", "success", data);
    }

    private static JsonObject reply(String code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : null);
        return reply;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static double number(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsDouble() : 0;
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static class Rider {
        final String riderId;
        final String riderName;
        final String mobile;
        final List<String> storeIds;
        String accessToken;
        String registrationId;
        JsonObject image;
        double latitude;
        double longitude;
        String address;
        int planFlag;

        Rider(String riderId, String riderName, String mobile, String... storeIds) {
            this.riderId = riderId;
            this.riderName = riderName;
            this.mobile = mobile;
            this.storeIds = Arrays.asList(storeIds);
        }
    }

    static class Store {
        final String id;
        final String warehouseId;
        final String name;
        final String phone;
        final double latitude;
        final double longitude;
        final String address;

        Store(String id, String warehouseId, String name, String phone, double latitude, double longitude, String address) {
            this.id = id;
            this.warehouseId = warehouseId;
            this.name = name;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }

    static class Parcel {
        final String waybillId;
        final String waybillCode;
        final String riderId;
        final String storeLocationId;
        final int status;
        final String pickUpCode;
        final double collectLatitude;
        final double collectLongitude;
        final String collectProvinceCodeName = "北京市";
        final String collectCityCodeName = "北京市";
        final String collectDistrictCodeName = "朝阳区";
        final String collectAddress;
        final String expectDate = java.time.LocalDate.now().toString();
        final String expectHmTime;

        Parcel(String waybillCode, String riderId, String storeLocationId, int status, double collectLatitude,
               double collectLongitude, String collectAddress, String expectHmTime) {
            this.waybillId = waybillCode.replaceAll("\\D", "");
            this.waybillCode = waybillCode;
            this.riderId = riderId;
            this.storeLocationId = storeLocationId;
            this.status = status;
            this.pickUpCode = waybillCode.substring(waybillCode.length() - 4);
            this.collectLatitude = collectLatitude;
            this.collectLongitude = collectLongitude;
            this.collectAddress = collectAddress;
            this.expectHmTime = expectHmTime;
        }
    }

    static class PlanTask {
        final String taskId;
        final String riderId;
        int taskStatus = 1;
        final JsonArray list = new JsonArray();
        final transient int planFlag;
        final transient List<PlanItem> order;
        transient int polls;

        PlanTask(String taskId, String riderId, int planFlag, List<PlanItem> order) {
            this.taskId = taskId;
            this.riderId = riderId;
            this.planFlag = planFlag;
            this.order = order;
        }
    }

    static class PlanItem {
        String id;
        String taskId;
        String riderId;
        String waybillCode;
        int seqIndex;
        int planFlag;
        int isArtificialChange;
    }

    static class Version {
        final String version;
        final String description;
        String packageKey = "";
        final String packageName = "com.example.rider";
        int packageSize;
        final int reviewStatus = 1;
        int status;

        Version(String version, String description, int status) {
            this.version = version;
            this.description = description;
            this.status = status;
        }
    }
}
