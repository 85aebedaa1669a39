package com.synerel.housekeeper.yms.bean;

/**
 * Posted after a successful re-login; type is the code the caller handed to HelpInfo.tosumbitData.
 */
public class RefreshDataEvent {
    private final int type;

    public RefreshDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
