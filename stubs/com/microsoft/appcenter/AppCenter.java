// Stand-in for Microsoft App Center's AppCenter: start does nothing, so no analytics or crash report leaves the machine.
package com.microsoft.appcenter;

import android.app.Application;

public final class AppCenter {

    private AppCenter() {
    }

    public static void start(Application application, String appSecret, Class<?>... services) {
    }
}
