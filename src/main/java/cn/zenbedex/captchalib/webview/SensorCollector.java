/*
 * Samples the device's motion and environment sensors while a CaptchaWebView is shown, and packs
 * the recent samples with that view's touch log into one compressed string. After construction,
 * configure sets the sampling interval and number formats and registers this object as a listener.
 * onSensorChanged then appends throttled, time-stamped text entries to one bounded list per sensor
 * type. collectData picks a window of rows from the longest list, joins the same row of every
 * list, trims the result to a length limit and hands it to DataCompressor. release, clearData and
 * unregister stop listening and drop the collected state.
 */
package cn.zenbedex.captchalib.webview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.config.CaptchaConfig;
import cn.zenbedex.captchalib.util2.DataCompressor;
import cn.zenbedex.captchalib.webview2.CaptchaWebView;

import java.util.ArrayList;
import java.util.List;

public class SensorCollector implements SensorEventListener{


    /**
     * One list per sensor type; onSensorChanged removes the oldest entry once the size passes 62,
     * so each holds at most 63 entries. Entries are appended in arrival order, and each starts
     * with milliseconds since startTime.
     */
    private final List<String> accelerometerData = new ArrayList<>();
    private final List<String> gravityData = new ArrayList<>();
    private final List<String> gyroscopeData= new ArrayList<>();
    private final List<String> lightData = new ArrayList<>();
    private final List<String> linearAccelerationData = new ArrayList<>();
    private final List<String> magneticData = new ArrayList<>();
    private final List<String> orientationData = new ArrayList<>();
    private final List<String> rotationVectorData = new ArrayList<>();
    private final List<String> stepData = new ArrayList<>();
    private final List<String> pressureData = new ArrayList<>();


    /**
     * Refilled from the view's touch log on every collectData call, so row N of the payload pairs
     * sensor samples with touch entry N.
     */
    private final List<String> extraData = new ArrayList<>();

    /**
     * Wall-clock milliseconds when registerSensors last ran; every stored entry's time prefix is
     * relative to it.
     */
    private long startTime = 0;

    /**
     * Built by configure; tripleValueFormat is assigned only when precision is between 1 and 9.
     */
    private String singleValueFormat;
    private String tripleValueFormat;

    /**
     * Minimum milliseconds between two stored samples of the same sensor; configure can only lower
     * it, since values of 80 or more are ignored.
     */
    private int minInterval = 80;

    /**
     * Absolute wall-clock time of the last stored sample per sensor. Starting at 0 means the first
     * event of each type always passes the interval check.
     */
    private long accelerometerLastTime = 0;
    private long gravityLastTime = 0;
    private long gyroscopeLastTime = 0;
    private long lightLastTime = 0;
    private long linearAccelerationLastTime = 0;
    private long magneticLastTime = 0;
    private long orientationLastTime = 0;
    private long rotationVectorLastTime = 0;
    private long stepLastTime = 0 ;
    private long pressureLastTime = 0;


    private SensorManager sensorManager;
    private Context appContext;
    private CaptchaWebView source;


    /**
     * Takes the application context from the view so the later system-service lookup does not
     * depend on the view's own context.
     */
    public SensorCollector(CaptchaWebView source) {
        this.source = source;
        appContext = source.getContext().getApplicationContext();
    }

    /**
     * Must run before any samples arrive, because it both builds the formats and registers the
     * listeners.
     */
    public void configure(int interval, int precision) {
        // Example: interval 50 sets minInterval to 50, while 0 or 100 leave it at 80.
        if (interval > 0 && interval < 80) {
            this.minInterval = interval;
        }

        // The precision number is spliced into the single-value format, and the triple format
        // repeats that single format three times with separators between them.
        if (precision > 0 && precision < 10) {
            singleValueFormat = decodeHexXor("", 49) + precision + decodeBase64Xor("");
            tripleValueFormat = singleValueFormat + decodeBase64Xor("") + singleValueFormat + decodeBase64Xor("") + singleValueFormat + decodeHexXor("", 51);
        } else {
            // With precision outside 1 to 9, only the single-value format is set and the triple
            // format keeps its previous value.
            singleValueFormat = decodeBase64Xor("");
        }

        // Registration happens only if the lookup returns a SensorManager; otherwise no samples
        // are ever collected.
        sensorManager = (SensorManager) appContext.getSystemService("");
        if (sensorManager != null) {
            registerSensors();
        }
    }

    /**
     * Resets startTime, so calling configure again restarts the relative clock that every new
     * entry is stamped with.
     */
    private void registerSensors() {
        startTime = System.currentTimeMillis();
        int[] sensorTypes = new int[] {
                
                
                
                
                
                
                
                
                
                
        };


        // Reads exactly ten entries from sensorTypes.
        for (int i = 0; i < 10; ++i) {
            int sensorType = sensorTypes[i];

            // Each sensor is registered separately inside its own try, so a sensor the device
            // lacks does not stop the others from registering.
            try {
                Sensor defaultSensor = sensorManager.getDefaultSensor(sensorType);
                // Rate code 2 is Android's SENSOR_DELAY_UI; minInterval thins the delivered events
                // further.
                sensorManager.registerListener(this, defaultSensor, 2);
            } catch (Throwable ignored) {
            }
        }

    }


    /**
     * Must not be called after release, because source is set to null there.
     */
    public String collectData() {
        extraData.clear();
        extraData.addAll(source.getTouchLog());

        return buildEncodedPayload();
    }

    /**
     * Returns the compressed payload, or an empty string if compression throws.
     */
    private String buildEncodedPayload() {
        String payload = buildPayload();
        try {
            return DataCompressor.compress(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds one text row per index in the window from buildSegmentHeader, taking the entry at
     * that index from each list in a fixed column order. A list too short for the index
     * contributes its own placeholder instead, so every column keeps its position.
     */
    private String buildPayload() {
        // The header is two integers joined by a separator, the start index and the size of the
        // longest list. If either parse fails, the bounds that are still 0 leave the loop with
        // nothing to do.
        String[] indexRange = buildSegmentHeader().split(decodeBase64Xor(""));
        int offset = 0;
        int terminalIndex = 0;

        try {
            offset = Integer.parseInt(indexRange[0]);
            terminalIndex = Integer.parseInt(indexRange[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();

        // The upper bound excludes the last index, so the newest row of the longest list is not
        // emitted. Example: offset 10 and count 63 give rows 10 through 61, which is 52 rows.
        for(int index = offset; index < terminalIndex - 1; ++index) {
            if (index < accelerometerData.size()) {
                builder.append(accelerometerData.get(index));
            } else {
                builder.append(decodeBase64Xor(""));
            }

            if (index < gravityData.size()) {
                builder.append(gravityData.get(index));
            } else {
                builder.append(decodeBase64Xor(""));
            }

            if (index < gyroscopeData.size()) {
                builder.append(gyroscopeData.get(index));
            } else {
                builder.append(decodeHexXor("", 92));
            }

            if (index < lightData.size()) {
                builder.append(lightData.get(index));
            } else {
                builder.append(decodeHexXor("", 11));
            }

            if (index < linearAccelerationData.size()) {
                builder.append(linearAccelerationData.get(index));
            } else {
                builder.append(decodeBase64Xor(""));
            }

            if (index < magneticData.size()) {
                builder.append(magneticData.get(index));
            } else {
                builder.append(decodeHexXor("", 102));
            }

            if (index < orientationData.size()) {
                builder.append(orientationData.get(index));
            } else {
                builder.append(decodeHexXor("", 65));
            }

            if (index < rotationVectorData.size()) {
                builder.append(rotationVectorData.get(index));
            } else {
                builder.append(decodeHexXor("", 93));
            }

            if (index < stepData.size()) {
                builder.append(stepData.get(index));
            } else {
                builder.append(decodeBase64Xor(""));
            }

            if (index < pressureData.size()) {
                builder.append(pressureData.get(index));
            } else {
                builder.append(decodeBase64Xor(""));
            }

            // Unlike the sensor columns, a touch entry gets a separator appended after it, which
            // ends the row.
            if (index < extraData.size()) {
                builder.append(extraData.get(index)).append(decodeBase64Xor(""));
            } else {
                builder.append(decodeBase64Xor(""));
            }
        }

        String payload = builder.toString();

        // An empty builder means no rows fell inside the window.
        if (TextUtils.isEmpty(payload)) {
            return "";
        } else {
            // Drops the final character, then keeps only whole trailing segments that fit within
            // the value returned by CaptchaConfig.getPageTimeout().
            return trimToLength(payload.substring(0, payload.length() - 1), CaptchaConfig.getPageTimeout());
        }
    }

    // Picks the longest sample list and returns the start index and its size.
    private String buildSegmentHeader() {
        // Ties keep the list seen first, because each comparison uses a strict less-than.
        // orientationData is not among the compared lists.
        int count = this.accelerometerData.size();
        long time = this.accelerometerLastTime;
        List<String> collection = this.accelerometerData;
        if (count < this.gravityData.size()) {
            count = this.gravityData.size();
            time = this.gravityLastTime;
            collection = this.gravityData;
        }

        if (count < this.gyroscopeData.size()) {
            count = this.gyroscopeData.size();
            time = this.gyroscopeLastTime;
            collection = this.gyroscopeData;
        }

        if (count < this.magneticData.size()) {
            count = this.magneticData.size();
            time = this.magneticLastTime;
            collection = this.magneticData;
        }

        if (count < this.lightData.size()) {
            count = this.lightData.size();
            time = this.lightLastTime;
            collection = this.lightData;
        }

        if (count < this.linearAccelerationData.size()) {
            count = this.linearAccelerationData.size();
            time = this.linearAccelerationLastTime;
            collection = this.linearAccelerationData;
        }

        if (count < this.rotationVectorData.size()) {
            count = this.rotationVectorData.size();
            time = this.rotationVectorLastTime;
            collection = this.rotationVectorData;
        }

        if (count < this.stepData.size()) {
            count = this.stepData.size();
            time = this.stepLastTime;
            collection = this.stepData;
        }

        if (count < this.pressureData.size()) {
            count = this.pressureData.size();
            time = this.pressureLastTime;
            collection = this.pressureData;
        }

        // time is absolute while entry prefixes are relative, so subtracting startTime converts
        // it, and the further 5000 ms moves the target five seconds before the newest sample.
        // Example: startTime 1,000,000 and last sample at 1,012,000 give a target of 7000.
        long timeDelta = time - this.startTime - 5000L;
        // When fewer than five seconds separate startTime from the chosen list's newest sample,
        // the header starts with a fixed decoded prefix instead of a searched index.
        if (timeDelta < 0L) {
            return decodeBase64Xor("") + count;
        } else {
            int idx = this.findIndexByTime(collection, timeDelta);
            return idx + decodeHexXor("", 115) + count;
        }
    }

    // Drops leading segments until the rest is no longer than desiredLength.
    private String trimToLength(String text, int desiredLength) {
        // Cuts everything after the last delimiter, keeping the delimiter itself, so the text ends
        // on a segment boundary.
        String trimmed = text.substring(0, text.lastIndexOf(decodeBase64Xor("")) + 1);
        int currentLength = trimmed.length();
        int searchPos = -1;
        int lastIndex = currentLength;
        // Moves the cut point forward one delimiter at a time until the remainder fits. Example:
        // length 100, limit 60, delimiters at 20 and 45: after 20 the remainder is 80, after 45 it
        // is 55, so substring(46) of 54 characters is returned.
        while(lastIndex > desiredLength) {
            int idx = trimmed.indexOf(decodeBase64Xor(""), searchPos + 1);
            if (idx != -1) {
                lastIndex = currentLength - idx;
                searchPos = idx;
            }
        }
        return trimmed.substring(searchPos + 1);
    }

    // Binary search over the timestamps that prefix each entry.
    private int findIndexByTime(List<String> dataList, long targetTime) {
        // The time prefixes ascend because entries are appended in arrival order and the clock
        // normally moves forward.
        int low = 0;
        int high = dataList.size();
        int mid = 0;

        while (low < high) {
            mid = (low + high) / 2;
            String entry = dataList.get(mid).toString();
            String[] timeParts = entry.split(decodeBase64Xor(""));
            long currentTime = Long.parseLong(timeParts[0]);

            // An exact timestamp match returns immediately; otherwise the loop ends and the
            // nearest index is chosen below.
            if (currentTime == targetTime) {
                return mid;
            } else if (currentTime < targetTime) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        
        // Steps one entry back from the last probe, clamped to 0, and returns it only if its time
        // is still after the target; otherwise it returns the last probe.
        int index = mid - 1;
        if (index < 0) {
            index = 0;
        }

        String entryAtIndex = dataList.get(index).toString();
        String[] timePartsAtIndex = entryAtIndex.split(decodeHexXor("", 4)); 
        long timeAtIndex = Long.parseLong(timePartsAtIndex[0]);

        return timeAtIndex > targetTime ? index : mid;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Timestamps come from the wall clock at delivery rather than from the event, so they
        // share a time base with startTime and the last-time fields.
        long currentTime = System.currentTimeMillis();
        // Any exception, such as a short values array or a format failure, is printed, and only
        // that one sample is dropped.
        try {
            int sensorType = event.sensor.getType();
            switch (sensorType) {
                case 1: // TYPE_ACCELEROMETER
                    // Each entry is the relative time, a separator and the formatted values. The
                    // last-time field moves only when a sample is stored, so throttled events do
                    // not delay the next one.
                    if (currentTime - accelerometerLastTime >= minInterval) {
                        float accelerationX = event.values[0];
                        float accelerationY = event.values[1];
                        float accelerationZ = event.values[2];
                        String accelerationData = (currentTime - startTime) + decodeHexXor("", 111) +
                                String.format(tripleValueFormat, accelerationX, accelerationY, accelerationZ);
                        // Removing before adding keeps the list at 63 entries once it is full.
                        if (accelerometerData.size() > 62) {
                            accelerometerData.remove(0);
                        }
                        accelerometerData.add(accelerationData);
                        accelerometerLastTime = currentTime;
                    }
                    break;

                case 2: // TYPE_MAGNETIC_FIELD
                    if (currentTime - magneticLastTime >= minInterval) {
                        float magneticX = event.values[0];
                        float magneticY = event.values[1];
                        float magneticZ = event.values[2];
                        String magneticData1 = (currentTime - startTime) + decodeHexXor("", 80) +
                                String.format(tripleValueFormat, magneticX, magneticY, magneticZ);
                        if (magneticData.size() > 62) {
                            magneticData.remove(0);
                        }
                        magneticData.add(magneticData1);
                        magneticLastTime = currentTime;
                    }
                    break;

                case 3: // TYPE_ORIENTATION
                    if (currentTime - orientationLastTime >= minInterval) {
                        float azimuth = event.values[0]; // Azimuth
                        float pitch = event.values[1];   // Pitch
                        float roll = event.values[2];    // Roll
                        String orientationData1 = (currentTime - startTime) + decodeBase64Xor("") +
                                String.format(tripleValueFormat, azimuth, pitch, roll);
                        if (orientationData.size() > 62) {
                            orientationData.remove(0);
                        }
                        orientationData.add(orientationData1);
                        orientationLastTime = currentTime;
                    }
                    break;

                case 4: // TYPE_GYROSCOPE
                    if (currentTime - gyroscopeLastTime >= minInterval) {
                        float gyroscopeX = event.values[0];
                        float gyroscopeY = event.values[1];
                        float gyroscopeZ = event.values[2];
                        String gyroscopeData1 = (currentTime - startTime) + decodeHexXor("", 76) +
                                String.format(tripleValueFormat, gyroscopeX, gyroscopeY, gyroscopeZ);
                        if (gyroscopeData.size() > 62) {
                            gyroscopeData.remove(0);
                        }
                        gyroscopeData.add(gyroscopeData1);
                        gyroscopeLastTime = currentTime;
                    }
                    break;

                case 5: // TYPE_LIGHT
                    if (currentTime - lightLastTime >= minInterval) {
                        // Illuminance is truncated to a whole number, so no format string is
                        // applied here.
                        int illuminance = (int) event.values[0];
                        String lightData1 = (currentTime - startTime) + decodeHexXor("", 93) + illuminance + decodeHexXor("", 77);
                        
                        if (lightData.size() > 62) {
                            lightData.remove(0);
                        }
                        lightData.add(lightData1);
                        lightLastTime = currentTime;
                    }
                    break;

                case 6: // TYPE_PRESSURE
                    if (currentTime - pressureLastTime >= minInterval) {
                        float pressure = event.values[0];
                        String pressureData1 = (currentTime - startTime) + decodeHexXor("", 45) +
                                String.format(singleValueFormat, pressure) + decodeHexXor("", 90);

                        if (pressureData.size() > 62) {
                            pressureData.remove(0);
                        }
                        pressureData.add(pressureData1);
                        pressureLastTime = currentTime;
                    }
                    break;

                case 19: // TYPE_STEP_COUNTER
                    if (currentTime - stepLastTime >= minInterval) {
                        // The step count is truncated to an int like the light reading; both end
                        // with their own terminator rather than a formatted value.
                        int stepCount = (int) event.values[0];
                        String stepData1 = (currentTime - startTime) + decodeBase64Xor("") + stepCount + decodeHexXor("", 126);
                        
                        if (stepData.size() > 62) {
                            stepData.remove(0);
                        }
                        stepData.add(stepData1);
                        stepLastTime = currentTime;
                    }
                    break;

                case 9: // TYPE_GRAVITY
                    if (currentTime - gravityLastTime >= minInterval) {
                        float gravityX = event.values[0];
                        float gravityY = event.values[1];
                        float gravityZ = event.values[2];
                        String gravityData1 = (currentTime - startTime) + decodeHexXor("", 14) +
                                String.format(tripleValueFormat, gravityX, gravityY, gravityZ);
                        if (gravityData.size() > 62) {
                            gravityData.remove(0);
                        }
                        gravityData.add(gravityData1);
                        gravityLastTime = currentTime;
                    }
                    break;

                case 10: // TYPE_LINEAR_ACCELERATION
                    if (currentTime - linearAccelerationLastTime >= minInterval) {
                        float linearX = event.values[0];
                        float linearY = event.values[1];
                        float linearZ = event.values[2];
                        // Stores the squared magnitude with no square root. Example: (3, 4, 0) is
                        // stored as 25.
                        float linearMagnitude = linearX * linearX + linearY * linearY + linearZ * linearZ;

                        String linearAccelerationData1 = (currentTime - startTime) + decodeBase64Xor("") +
                                String.format(singleValueFormat, linearMagnitude) + decodeHexXor("", 3); 

                        if (linearAccelerationData.size() > 62) {
                            linearAccelerationData.remove(0);
                        }

                        linearAccelerationData.add(linearAccelerationData1);
                        linearAccelerationLastTime = currentTime;
                    }
                    break;

                case 11: // TYPE_ROTATION_VECTOR
                    if (currentTime - rotationVectorLastTime >= minInterval) {
                        float rotationX = event.values[0];
                        float rotationY = event.values[1];
                        float rotationZ = event.values[2];
                        // The fourth component is optional in rotation-vector events, so it
                        // defaults to 0 when values has only three entries.
                        float rotationS = 0.0F;

                        if (event.values.length > 3) {
                            rotationS = event.values[3];
                        }

                        // The X component is stored on its own, and the other three are folded
                        // into a sum of squares. Example: (0.1, 0.2, 0.2, 0.9) stores 0.1 and
                        // 0.89.
                        float rotationMagnitude = rotationY * rotationY + rotationZ * rotationZ + rotationS * rotationS;
                        String rotationVectorData1 = (currentTime - startTime) + decodeBase64Xor("") +
                                String.format(singleValueFormat, rotationX) + decodeHexXor("", 108) +
                                String.format(singleValueFormat, rotationMagnitude) + decodeBase64Xor("");
                        if (rotationVectorData.size() > 62) {
                            rotationVectorData.remove(0);
                        }
                        rotationVectorData.add(rotationVectorData1);
                        rotationVectorLastTime = currentTime;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tears down in order: clearData empties the lists and unregisters, unregister also drops the
     * SensorManager, and then the view and context references are released.
     */
    public void release() {

        clearData();
        unregister();
        source = null;
        appContext =null;
    }

    /**
     * Stops sampling but keeps sensorManager, so configure must run again before new samples
     * arrive.
     */
    public void clearData() {

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        accelerometerData.clear();
        gravityData.clear();
        gyroscopeData.clear();
        lightData.clear();
        linearAccelerationData.clear();
        magneticData.clear();
        orientationData.clear();
        rotationVectorData.clear();
        stepData.clear();
        pressureData.clear();

        if (extraData != null)
            extraData.clear();

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Setting sensorManager to null makes repeated calls do nothing.
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }


    /**
     * Returns null if anything fails, after printing the stack trace.
     */
    public static String decodeHexXor(String hexData, int control) {
        try {
            // Two hex characters form one byte, so an odd trailing character is ignored.
            int len = hexData.length() / 2;
            char[] hexChars = hexData.toCharArray();
            byte[] decodedData = new byte[len];

            // hex digits to bytes
            for (int i = 0; i < len; i++) {
                int high = "".indexOf(hexChars[i * 2]) << 4;
                int low = "".indexOf(hexChars[i * 2 + 1]);
                decodedData[i] = (byte) (high | low);
            }

            // The key byte comes from control; for example, control 49 gives 49 XOR 0x1D = 44.
            byte control2 = (byte) (control ^ 0x1d);

            // The first byte uses the fixed mask 0x70 instead of the chain.
            decodedData[0] ^= 0x70;
            byte prev = decodedData[0];

            // each byte is XORed with the previous encoded byte and the key
            for (int j = 1; j < len; j++) {
                // prev must hold the byte as it was before decoding, because the chain runs on
                // encoded bytes.
                byte current = (byte) decodedData[j];
                decodedData[j] = (byte) (current ^ prev ^ control2);
                prev = current;
            }

            return new String(decodedData, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with a repeating key.
    public static String decodeBase64Xor(String input) {
        // Returns null on any failure and, unlike decodeHexXor, prints nothing.
        try {
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            int length = decoded.length;
            byte[] keyBytes = "".getBytes();
            int keyLength = keyBytes.length;

            for (int i = 0; i < length; i++) {
                // Byte i uses key byte i modulo the key length, so the key repeats across inputs
                // longer than itself.
                decoded[i] ^= keyBytes[i % keyLength];
            }

            return new String(decoded, "");
        } catch (Exception e) {
            return null;
        }
    }

}
