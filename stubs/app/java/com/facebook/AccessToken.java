// Stand-in for the Facebook SDK's AccessToken (SDK not served; Facebook sign-in cannot be reached
// here). The Facebook account the device holds is a static holder that whoever runs the app sets,
// as on a phone signed in to Facebook: setDeviceAccount(id, name, email) / clearDeviceAccount().
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

    private static String deviceUserId;
    private static String deviceName;
    private static String deviceEmail;

    private final String userId;
    final String name;
    final String email;
    final Set<String> permissions;

    private AccessToken(String userId, String name, String email, Collection<String> permissions) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.permissions = new HashSet<>(permissions);
    }

    public static synchronized void setDeviceAccount(String id, String name, String email) {
        deviceUserId = id;
        deviceName = name;
        deviceEmail = email;
    }

    public static synchronized void clearDeviceAccount() {
        setDeviceAccount(null, null, null);
    }

    /**
     * Signs in with the device's account, granting the given permissions; null when the device
     * holds no account.
     */
    public static synchronized AccessToken signInDeviceAccount(Collection<String> permissions) {
        if (deviceUserId == null) {
            return null;
        }
        return new AccessToken(deviceUserId, deviceName, deviceEmail, permissions);
    }

    public String getUserId() {
        return userId;
    }
}
