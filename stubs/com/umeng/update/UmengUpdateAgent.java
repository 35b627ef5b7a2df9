/*
 * Stand-in for the app-update service's client. No update service can be reached here, so a check
 * never finds an update and nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    /** Checks for a newer version: there never is one here, so nothing happens. */
    public static void update(Context context) {
        // No update is ever offered.
    }
}
