/*
 * A mutable event holding a message string and, optionally, a string value and an arbitrary
 * object. Both public and private constructors fill only the fields they take, and each static
 * getInstance overload wraps one of them and returns a new instance every time. The class also
 * defines string constants meant for use as the message. Nothing here checks that a message
 * matches one of those constants, so any string, or null, is accepted.
 */
package com.fenlaza.base.model;

public class MessageValueEvenbus {

    public static MessageValueEvenbus getInstance(){return new MessageValueEvenbus();}

    public static MessageValueEvenbus getInstance(String message){ return new MessageValueEvenbus(message);}

    public static MessageValueEvenbus getInstance(String message, String value){ return new MessageValueEvenbus(message, value);}

    /**
     * The overload is chosen by the compile-time type of the second argument. getInstance("login",
     * "x") binds to the (String, String) form and sets value. getInstance("login", (Object) "x")
     * binds here and sets obj, leaving value null.
     */
    public static MessageValueEvenbus getInstance(String message, Object obj){ return new MessageValueEvenbus(message, obj);}
    public static MessageValueEvenbus getInstance(String message, String value, Object obj){ return new MessageValueEvenbus(message, value, obj);}

    /**
     * Unlike the two sibling event classes, these fields are public and non-final. Any code
     * holding the instance can reassign them after it is created.
     */
    public String message;
    public String value;
    public Object obj;

    public MessageValueEvenbus() {
    }

    public MessageValueEvenbus(String message) {
        this.message = message;
    }

    private MessageValueEvenbus(String message, String value) {
        this.message = message;
        this.value = value;
    }

    private MessageValueEvenbus(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public MessageValueEvenbus(String message, String value, Object obj) {
        this.message = message;
        this.value = value;
        this.obj = obj;
    }


    /**
     * Plain string constants. A receiver matches them only by comparing them with message, since
     * this class does no lookup of its own.
     */
    public static final String Event_RNMapView = "Rj_RnMapView";
    public static final String Line = "line";
    public static final String OrderDetail = "skipToOrderDetail";
    public static final String Map = "map";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String CurrentLocation = "getCurrentLocation";
    public static final String daohang = "daohang";
    public static final String Line_pianyi = "line_py";
    public static final String updateVersion = "updateVersion";
    public static final String UpdateTaskList = "update_task_list";

    public static final String AgreeAagreement = "agreeAagreement";
    public static final String RefreshPackage = "refresh_package";

    public static final String UploadImageWithPathList = "uploadImageWithPathList";

    public static final String CheckNeeduploadRiderImage = "checkNeeduploadRiderImage";

    public static final String SWITCH_API_ENVI = "switchApiEnvi";
    public static final String zhulongBeginNetwork = "zhulongBeginNetwork";
    public static final String zhulongEndNetwork = "zhulongEndNetwork";
    public static final String zhulongEndLoadPage = "zhulongEndLoadPage";

}
