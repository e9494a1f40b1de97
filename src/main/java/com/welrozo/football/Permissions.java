package com.welrozo.football;

public final class Permissions {

    /**
     * The permission name is prefixed with the com.welrozo.football package.
     */
    public static final class PushPermission{
        public static final String MIPUSH_RECEIVE = "com.welrozo.football.permission.MIPUSH_RECEIVE";
    }


}
