/*
 * Base of the EventBus payloads; getEventType returns 0 for EventItem and 1 for EventPay.
 */
package com.velreren.util;

public abstract class EventBase {

    public abstract int getEventType();
}
