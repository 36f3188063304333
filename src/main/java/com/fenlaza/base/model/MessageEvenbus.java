/*
 * An immutable holder for one message string. Each getInstance call returns a new instance.
 */
package com.fenlaza.base.model;

/**用于无返回值的界面之间的消息传递
 * */
public class MessageEvenbus {

    public static MessageEvenbus getInstance(String message){ return new MessageEvenbus(message);};

    public final String message;
    MessageEvenbus(String message) {
        this.message = message;
    }

}
