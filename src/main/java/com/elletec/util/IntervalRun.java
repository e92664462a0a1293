/*
 * Runs runner on the handler's thread, first after init ms and then every interval ms, stopping as
 * soon as run returns false.
 */
package com.elletec.util;

import android.os.Handler;

public class IntervalRun {
    public interface IInterval{
        boolean run();
    }
    public static void interval(Handler handler, IInterval runner, long init, long interval){
        handler.postDelayed(()-> {
            if (runner.run()) {
                interval(handler, runner, interval, interval);
            }
        },init);
    }
}
