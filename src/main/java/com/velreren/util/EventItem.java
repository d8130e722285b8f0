/*
 * Immutable event holding an id such as "speech.record", an int code and a message. Each sender in
 * this code uses code 0 for success and posts it through the EventBus. Its type is 0.
 */
package com.velreren.util;

public class EventItem extends EventBase {

    private final String ID;
    private final int code;
    private final String msg;

    public EventItem(String ID, int code, String msg) {
        this.ID = ID;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public int getEventType() {
        return 0;
    }

    public String getID() {
        return ID;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
