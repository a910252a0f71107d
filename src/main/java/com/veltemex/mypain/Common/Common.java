/*
 * Holds one shared instance whose public free flag starts true and is cleared once Pro is bought
 * or owned.
 */
package com.veltemex.mypain.Common;

/**
 * State shared by the activities. The app is free until the billing service reports an owned
 * subscription.
 */
public class Common {

    private static final Common sInstance = new Common();

    public boolean free = true;

    public static Common getInstance() {
        return sInstance;
    }
}
