/*
 * An immutable pair of a message string and any value. getInstance is the only way to create one,
 * because the constructor is private.
 */
package com.fenlaza.base.model;

public class MessageObjectEventbus {

    public static MessageObjectEventbus getInstance(String message, Object value){ return new MessageObjectEventbus(message, value);}
    public final String message;

    public final Object value;

    private MessageObjectEventbus(String message, Object value) {
        this.message = message;
        this.value = value;
    }
}
