package com.synerel.housekeeper.yms.bean;

/**
 * EventBus message: 111 carries the default address answer, 7 asks the passenger list to reload.
 */
public class MessageEvent {
    private final int type;
    private final String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
