package com.ss.aris.open.console.impl;

public interface PermissionCallback {
    /**
     * @param granted every permission asked for is granted
     * @param asked   the user was asked (false when all were already granted)
     */
    void onPermissionResult(boolean granted, boolean asked);
}
