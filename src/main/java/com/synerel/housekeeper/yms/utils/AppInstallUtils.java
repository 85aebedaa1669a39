/*
 * Tells whether WeChat, Amap or Tencent Maps is installed by package name, all three through one
 * lookup in the package manager.
 */
package com.synerel.housekeeper.yms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps the screens hand links to are installed.
 */
public class AppInstallUtils {

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAmapAvailable(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    public static boolean isQQMapAvailable(Context context) {
        return isInstalled(context, "com.tencent.map");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it can't find, which becomes
     * false; flags 0 asks for no extra data.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
