/*
 * Collects accelerometer and gyroscope samples from '&'-separated strings, keeps at most one per
 * timestamp in each list, and hands them out as two JSON arrays that empty the buffer. Once both
 * lists together reach the limit, further adds are dropped and the sensor monitor is told to stop.
 */
package cn.zenbedex.ecbc.sensor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SensorBuffer {

	private static final int MIN_FIELD_COUNT = 4;

	/**
	 * Counts both lists together; since add appends only while the sum is below this, the buffer
	 * never holds more than 100 samples.
	 */
	private static final int MAX_BUFFER_SIZE = 100;

	private final List accelerometers = new ArrayList();

	private final List gyroscopes = new ArrayList();

	public void add(int sensorType, String data) {
		String[] fields = data.split("&");
		if (fields.length < MIN_FIELD_COUNT) {
			return;
		}
		// This check runs before the type test, so even a sample of an unhandled type stops the
		// monitor once the buffer is full.
		if (accelerometers.size() + gyroscopes.size() >= MAX_BUFFER_SIZE) {
		    SensorMonitor.getInstance().stop();
			return;
		}
		if (sensorType == 1/*Sensor.TYPE_ACCELEROMETER*/) {
			Accelerometer accelerometer = new Accelerometer(fields);
			if (!contains(accelerometer)) {
				accelerometers.add(accelerometer);
			}
		} else if (sensorType == 4/*Sensor.TYPE_GYROSCOPE*/) {
			Gyroscope gyroscope = new Gyroscope(fields);
			if (!contains(gyroscope)) {
				gyroscopes.add(gyroscope);
			}
		}
	}

	private boolean contains(Accelerometer acc) {
		for (Iterator iter = accelerometers.iterator(); iter.hasNext();) {
			Accelerometer other = (Accelerometer) iter.next();
			// Duplicates are judged by timestamp alone, so of two readings with equal time but
			// different axes only the first is kept.
			if (other.getTimestamp() == acc.getTimestamp()) {
				return true;
			}
		}
		return false;
	}

	private boolean contains(Gyroscope gyr) {
		for (Iterator iter = gyroscopes.iterator(); iter.hasNext();) {
			Gyroscope other = (Gyroscope) iter.next();
			if (other.getTimestamp() == gyr.getTimestamp()) {
				return true;
			}
		}
		return false;
	}

	public Map flush() {
		Map data = new HashMap(2);
		JSONArray accArray = new JSONArray();
		JSONArray gryArray = new JSONArray();
		for (Iterator iter = accelerometers.iterator(); iter.hasNext();) {
			Accelerometer element = (Accelerometer) iter.next();
			accArray.put(element.toJson());
		}
		// Clearing right after serializing means each sample is returned by exactly one flush;
		// flushing an empty buffer yields two empty arrays.
		accelerometers.clear();
		for (Iterator iter = gyroscopes.iterator(); iter.hasNext();) {
			Gyroscope element = (Gyroscope) iter.next();
			gryArray.put(element.toJson());
		}
		gyroscopes.clear();
		data.put("acc", accArray);
		data.put("gyr", gryArray);
		return data;
	}

}
