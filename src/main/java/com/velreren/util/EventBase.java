package com.velreren.util;

/**
 * 发往Lua的事件：0 EventItem，1 EventPay，2 EventWeb
 */
public abstract class EventBase {

    public abstract int getEventType();
}
