/*
 * IOException subtype that BaseHttpRequest throws when opening or connecting the connection fails,
 * separating connection errors from other I/O errors.
 */
package com.weltetia.lib.light_http_toolkit.http;

import java.io.IOException;

public class ConnectFailException extends IOException {

    public ConnectFailException() {
    }

    public ConnectFailException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectFailException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectFailException(Throwable cause) {
        super(cause);
    }
}
