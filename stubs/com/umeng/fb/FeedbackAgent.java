/*
 * Stand-in for the user-feedback service's client. The feedback service cannot be reached here, so
 * opening the feedback screen only tells the user so.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

    /** Shown instead of the feedback screen. */
    public static final String UNAVAILABLE = "反馈服务在此不可用";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    /** Tells the user, with a Toast, that feedback is not available here. */
    public void startFeedbackActivity() {
        if (mContext != null) {
            Toast.makeText(mContext, UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }
}
