/*
 * Unchecked exception for token failures; each constructor passes its arguments straight to
 * RuntimeException.
 */
package com.zhouyou.http.network;

public class TokenException extends RuntimeException {
    public TokenException(String detailMessage) {
        super(detailMessage);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenException(Throwable cause) {
        super(cause);
    }
}
