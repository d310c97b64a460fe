/*
 * Declares one custom permission name as a string constant.
 */
package com.application.righttimezone;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.application.righttimezone.permission.MAPS_RECEIVE";
    }
}
