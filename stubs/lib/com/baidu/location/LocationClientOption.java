// Stand-in for the unserved Baidu location SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    /** false lets a cached (last known) location be reported. */
    public boolean disableLocCache;
    boolean openGps;

    // Fixes carry no address here, so there is nothing to ask for.
    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
