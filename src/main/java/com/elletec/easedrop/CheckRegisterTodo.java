/*
 * Runs an action only after the user has been told about the registration state. A registered
 * status runs the callback at once. Otherwise an expiry or trial alert offers "later", which runs
 * the callback directly, or OK, which opens RegisterActivity and runs the callback when it
 * returns, whatever its result.
 */
package com.elletec.easedrop;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.elletec.easedrop.core.Register;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;

public class CheckRegisterTodo {
    public static void check(final ActivityCallbackLauncher<Intent, ActivityResult> launcher,
                             final Runnable callback) {
        final Register.RG rg = new Register.RG();
        // A positive result means registered; below, a negative one picks the expiry text and zero
        // the trial text.
        final int r = Register.checkRegistered(rg);
        if ( r > 0 ) {
            // Registered
            callback.run();
        } else {
            final String info = (r < 0)
                ?launcher.mCtx.getString(R.string.register_alert_expire)
                :launcher.mCtx.getString(R.string.register_alert_trial);
            new MessageBox.Builder(launcher.mCtx)
                    .setMessage(info)
                    .setNegativeButton(launcher.mCtx.getString(R.string.register_later),
                            (a) -> callback.run())
                    .setPositiveButton(launcher.mCtx.getString(R.string.btn_ok),
                            (a) -> {
                                final Intent i = new Intent(launcher.mCtx,
                                        RegisterActivity.class);
                                // The activity result rst is ignored, so the callback runs whether
                                // or not registration succeeded.
                                launcher.launch(i,(rst)->{
                                    callback.run();
                                });
                            })
                    .show();
        }
    }
}
