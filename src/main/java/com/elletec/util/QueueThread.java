/*
 * Runs posted tasks one at a time, in post order, on a single background thread that is started by
 * the first post. close quits the looper, which drops any tasks still waiting. A later post starts
 * a fresh thread.
 */
package com.elletec.util;

import android.os.Handler;
import android.os.HandlerThread;

public class QueueThread {
    private HandlerThread mTdq;
    private Handler mTdqHandler;
    public void post(Runnable todo) {
        if (mTdq == null){
            mTdq = new HandlerThread(this.getClass().getName());
            mTdq.start();
            mTdqHandler = new Handler(mTdq.getLooper());
        }
        mTdqHandler.post(todo);
    }

    public void close(){
        if (mTdq!=null){
            mTdq.quit();
            mTdq = null;
        }
    }
    /**
     * Stops the thread if the object is collected without close having been called.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
