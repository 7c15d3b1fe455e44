/*
 * Holds the app's custom JPush message permission name as a compile-time string constant.
 */
package com.rentatec.thm;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.rentatec.thm.permission.JPUSH_MESSAGE";
    }
}
