package com.weltetia.lib.lightlog;

/**
 * Minimal logging contract; Logger adds tag overloads and a warn level.
 */
public abstract class AbstractLogger {

    public abstract void d(String msg);

    public abstract void i(String msg);

    public abstract void e(String msg);

    public abstract void e(String msg, Throwable t);

    public abstract void e(Throwable t);
}
