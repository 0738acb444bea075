package com.plugin.cloudapp.permissions;

import java.util.List;

public interface OnPermission {
    // On every answer; isAll when none was denied.
    void hasPermission(List<String> granted, boolean isAll);

    // Then, if any was denied; quick: never ask again.
    void noPermission(List<String> denied, boolean quick);
}
