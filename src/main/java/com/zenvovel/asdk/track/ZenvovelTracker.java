/*
 * A lazily created singleton whose volatile started flag gates GameTracker's sending and whose uid
 * is read into every event; exit clears only the flag, so the uid survives into a later init.
 */
package com.zenvovel.asdk.track;

import android.app.Application;

import com.zenvovel.asdk.core.util.AppMsgHelper;

/**
 * The tracker's state: events are sent only between init and exit, with the signed-in uid.
 */
public class ZenvovelTracker {
    private volatile boolean started;
    private volatile String uid;

    private ZenvovelTracker() {
    }

    private static class ZenvovelTrackerHolder {
        private static final ZenvovelTracker instance = new ZenvovelTracker();
    }

    public static ZenvovelTracker getInstance() {
        return ZenvovelTrackerHolder.instance;
    }

    public void init(Application application) {
        AppMsgHelper.getInstance().init(application);
        // This is set after AppMsgHelper.init, so any send that sees started as true runs after
        // the helper it reads the device id from is initialized.
        started = true;
    }

    public void exit() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
