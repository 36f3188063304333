/*
 * Supplies an empty onCancel so subclasses only handle responses and errors.
 */
package com.weltetia.jdma.http;

public abstract class BaseHttpCallback implements HttpCallback {
    @Override
    public void onCancel() {
    }
}
