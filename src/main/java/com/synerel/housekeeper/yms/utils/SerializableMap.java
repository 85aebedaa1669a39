package com.synerel.housekeeper.yms.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries a row (a map of strings) in an Intent's extras.
 */
public class SerializableMap implements Serializable {
    private HashMap<String, String> map;

    public HashMap<String, String> getHashMap() {
        return map;
    }

    public void setHashMap(HashMap<String, String> map) {
        this.map = map;
    }
}
