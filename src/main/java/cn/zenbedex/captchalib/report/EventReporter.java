/*
 * Collects timestamped events and sends them once, as a single report, to the configured report
 * URL. addEvent pushes events onto a stack, and setToken stores the token written beside them.
 * send builds a form map of app identity fields plus the JSON from toString and posts it through
 * CaptchaSdk.post with no listener. The sent flag blocks any later send, and a report is skipped
 * when the newest event is a session end created with isUser true. Every key name comes from the
 * two static decoders at the end.
 */
package cn.zenbedex.captchalib.report;

import android.util.Base64;

import cn.zenbedex.captchalib.config.CaptchaConfig;
import cn.zenbedex.captchalib.device.ResponseKeys;
import cn.zenbedex.captchalib.net.CaptchaSdk;
import cn.zenbedex.captchalib.util2.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    private String appId;
    private String appKey;
    private String clientVersion;
    private String token;
    /**
     * Stack gives peek for the newest event; iterating it, as Vector does, walks from the oldest
     * event to the newest.
     */
    private Stack<Event> events;
    /**
     * Set by the first send that gets past its checks, after which every later call returns at
     * once.
     */
    private volatile boolean sent;

    public static int FLAG_DEFAULT = 1;

    public static int TYPE_START = 2;
    public static int TYPE_CLICK = 3;
    public static int TYPE_PAGE = 4;
    public static int TYPE_ERROR = 5;
    public static int TYPE_SEND_FIRST = 6;
    public static int TYPE_SLIDE = 7;
    public static int TYPE_SESSION_END = 8;
    public static int TYPE_MAX = 11;

    private static class Event {
        static int DEFAULT_FLAG = 1;

        int type;
        String message;
        int flag;
        long timestamp;

        private Event(int type, String message, boolean isUser) {
            this.type = type;
            this.message = message;
            // User events get flag 1 and others 0; isLastEventEnd compares against DEFAULT_FLAG to
            // tell them apart.
            this.flag = isUser ? DEFAULT_FLAG : 0;
            this.timestamp = System.currentTimeMillis();
        }

        static Event create(int type, String message, boolean isUser) {
            return new Event(type, message, isUser);
        }

        @Override
        public String toString() {
            // Writes the four fields into one JSON object; on JSONException the trace is printed
            // and whatever keys were already added are kept.
            JSONObject event = new JSONObject();
            try {
                event.put(decodeBase64(""), type);
                event.put(decodeString("", 75), flag);
                event.put(decodeBase64(""), message);
                event.put(decodeString("", 41), timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return event.toString();
        }
    }

    private EventReporter(String appId, String appKey, String clientVersion) {
        this.appId = appId;
        this.appKey = appKey;
        this.clientVersion = clientVersion;
        this.events = new Stack<>();
    }

    public static EventReporter create(String appId, String appKey, String clientVersion) {
        return new EventReporter(appId, appKey, clientVersion);
    }

    public void setToken(String clientToken) {
        token = clientToken;
    }

    /**
     * The Boolean is unboxed when passed to create, so a null flag throws NullPointerException;
     * returning this allows chained calls such as addEvent(TYPE_START, m,
     * true).addEvent(TYPE_CLICK, m, true).
     */
    public EventReporter addEvent(int type, String message, Boolean flag) {
        events.add(Event.create(type, message, flag));
        return this;
    }

    public void send() {
        if (sent || isLastEventEnd()) {
            return;
        }
        // Marked before the map is built, so even a failing post is not retried by another send.
        sent = true;
        DebugLog.info(decodeString("", 56));
        Map<String, String> params = new HashMap<>();
        params.put(decodeString("", 63),
                appId);
        params.put(decodeBase64(""),
                appKey);
        params.put(decodeString("", 78),
                clientVersion);
        params.put(decodeBase64(""),
                decodeString("", 99));
        params.put(decodeBase64(""),
                ResponseKeys.KEY_DEVICE_ID);
        params.put(decodeBase64(""),
                this.toString());

        // With a null listener, nothing here sees the server's reply.
        CaptchaSdk.post(CaptchaConfig.getReportUrl(), params, null);
    }

    private boolean isLastEventEnd() {
        // Only the newest event counts, and an empty stack yields false so the send goes ahead.
        // For example, START then SESSION_END added with true gives true and skips the report,
        // while SESSION_END added with false gives false.
        Event lastEvent = events.isEmpty() ? null : events.peek();
        return lastEvent != null &&
                lastEvent.type == TYPE_SESSION_END &&
                lastEvent.flag == Event.DEFAULT_FLAG;
    }

    @Override
    public String toString() {
        JSONObject eventsJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // org.json's put with a null value removes the key, so an unset token leaves it out of
            // the report.
            eventsJson.put(decodeBase64(""), token);
            if (!events.isEmpty()) {
                // Each event is parsed back from its own JSON string into an object, and the array
                // key is added only when at least one event exists.
                for (Event event : events) {
                    jsonArray.put(new JSONObject(event.toString()));
                }
                eventsJson.put(decodeString("", 43), jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventsJson.toString();
    }

    // Turns character pairs into bytes, then undoes a chained XOR keyed by i
    public static String decodeString(String str, int i) {
        try {
            // Each pair of characters yields one byte, with the first giving the high four bits
            // and the second the low four; an odd trailing character is ignored, so 7 characters
            // give 3 bytes.
            byte[] toByteArray = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i2 = 0; i2 < toByteArray.length; i2++) {
                toByteArray[i2] = (byte) ("".indexOf(charArray[(i2 * 2) + 1]) | ("".indexOf(charArray[i2 * 2]) << 4));
            }
            // The first byte is XORed with a fixed constant, and each later byte with the previous
            // still-encoded byte (saved in b3 before overwriting) and a key byte from i. Input
            // shorter than two characters makes an empty array, so indexing it throws and null is
            // returned.
            byte b = ((byte) (i ^ 104));
            toByteArray[0] = (byte) (toByteArray[0] ^ 67);
            byte b2 = toByteArray[0];
            for (int i4 = 1; i4 < toByteArray.length; i4++) {
                byte b3 = toByteArray[i4];
                toByteArray[i4] = (byte) (toByteArray[i4] ^ b2 ^ b);
                b2 = b3;
            }
            // Any failure prints its trace and returns null, so the callers above can receive null
            // keys.
            return new String(toByteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes and XORs the result with a repeating key
    public static String decodeBase64(String str) {
        int i;
        try {
            // Flag 0 is Base64.DEFAULT. The key repeats through i % length, so 5 decoded bytes
            // with a 3-byte key use key bytes 0, 1, 2, 0, 1; any exception returns null without a
            // trace.
            byte[] decode = Base64.decode(str, 0);
            byte[] bytes = "".getBytes();
            int length = bytes.length;
            for (i = 0; i < decode.length; i++) {
                decode[i] = (byte) (decode[i] ^ bytes[i % length]);
            }
            return new String(decode, "");
        } catch (Exception e) {
            return null;
        }
    }
}
