/*
 * Counts started activities to detect when the app comes back to the foreground, then sends a
 * GAME_TO_FOREGROUND message through the translator's onSendToU3D. onActivityStarted raises the
 * start count and onActivityStopped lowers it. The message goes out only when a start lifts the
 * count from zero to one and the activity's orientation matches the one recorded at the previous
 * start.
 */
package com.velreria.common;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Count before the latest change, so the start handler can recognise the zero-to-one step.
     */
    private int mPreActivityStartedCount = 0;
    private int mActivityStartedCount = 0;
    private int mActivityOrientation = Configuration.ORIENTATION_UNDEFINED;
    private IUnityMsgTranslator _msgTranslator;

    public ActLifecycle(IUnityMsgTranslator msgTranslator) {
        this._msgTranslator = msgTranslator;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mPreActivityStartedCount = mActivityStartedCount;
        mActivityStartedCount++;
        int orientation = getOrientation(activity);
        // Because the stored orientation starts as undefined, the first start after launch sends
        // nothing unless that activity also reports an undefined orientation.
        if ((mPreActivityStartedCount == 0) && (mActivityStartedCount == 1) && (orientation == mActivityOrientation)) {
            handleAppForeground(activity);
        }
        mActivityOrientation = orientation;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop reverses one start, so the count is back to zero once every started activity
        // has stopped.
        mPreActivityStartedCount = mActivityStartedCount;
        mActivityStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void handleAppForeground(Activity activity)
    {
        _msgTranslator.onSendToU3D("GAME_TO_FOREGROUND","");
    }

    private int getOrientation(Activity activity)
    {
        if ((activity != null) && (activity.getResources() != null))
        {
            Configuration configuration = activity.getResources().getConfiguration();
            if (configuration != null) {
                return configuration.orientation;
            }
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }
}
