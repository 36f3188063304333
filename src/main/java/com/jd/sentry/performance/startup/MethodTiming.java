/*
 * Holds one traced method's timing record: class and method names, start and end times, cost, a
 * finished flag, stage label and lookup key.
 */
package com.jd.sentry.performance.startup;

import java.io.Serializable;

public class MethodTiming implements Serializable {

    public String typeTag = "methodInfo";
    public String className;
    public String methodName;
    public long startTime;
    public long endTime;
    public long cost;
    public boolean finished;

    public String stage;

    public String key;
}
