/*
 * Gives static access to native registration state. checkRegistered fills an RG record and returns
 * a code, and refreshRegisterFromServer uses that code to decide whether to run registration again
 * on a background thread with the stored user and key.
 */
package com.elletec.easedrop.core;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Register {
    public native static int UNREGISTER_LIMIT_STEP_FILES();
    public native static int UNREGISTER_LIMIT_TASK_FILES();

    public static class RG {
        public String user = "";
        public String key = "";
        public String pid = "";
        public int expt = 0;
        public long cdt = 0;
        public int kval = 0;
        public long expiredt = 0;
        public long currentdt = 0;
        public int ver = 0;

        /**
         * expiredt times 1000 gives a long millisecond count, which SimpleDateFormat.format
         * accepts as a Number and shows as year-month-day in the default time zone. For example,
         * 86400 becomes 86,400,000 ms, one day after the epoch.
         */
        public String expirationDisplay() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(expiredt * 1000);
        }
    }
    public native static int checkRegistered(@NonNull RG rg);
    public native static String renewUrl();
    public static String buyUrl() {
        return "https://www.store.example/purchase-app.html#android";
    }
    public native static String doRegisterRetErr(boolean retErr, String user, String key);
    public native static int unregisterFiles(boolean forDelete);
    public native static void clearRegister();

    public static void refreshRegisterFromServer() {
        RG rg = new RG();
        // Any non-zero code, negative codes included, starts the thread. The registration call
        // runs off the caller's thread, and its returned string is discarded.
        if(checkRegistered(rg) != 0)
            new Thread(()->{
                doRegisterRetErr(false, rg.user, rg.key);
            }).start();
    }
}
