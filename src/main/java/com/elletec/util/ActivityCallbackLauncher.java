/*
 * Registers one activity-result contract with the activity when constructed and hands each result
 * to the callback stored by the most recent launch. The static factories build instances for a
 * single permission, several permissions, or starting an activity for an ActivityResult.
 * Registration happens in the constructor, so AndroidX requires instances to be made while the
 * activity is being set up, before it is started.
 */
package com.elletec.util;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

/*
 * Wraps ActivityResultLauncher so that a different callback can be given on each launch.
 * The callback is cleared before it is run, so each launch gets at most one result.
 * */
public final class ActivityCallbackLauncher<I,O>{
  public AppCompatActivity mCtx;
  private ActivityResultLauncher<I> mLanucher;
  private ActivityResultCallback<O> mCallback = null;

  public ActivityCallbackLauncher(
      AppCompatActivity ctx, ActivityResultContract<I, O> contract) {
      mCtx = ctx;
      // The lambda reads the field when the result is delivered, so it uses the callback from the
      // latest launch rather than one captured at registration.
      mLanucher = ctx.registerForActivityResult(contract, result -> {
        if (mCallback != null){
          // Copy and clear before the call, so a callback that launches again from inside itself
          // can store its new callback without it being wiped afterwards.
          ActivityResultCallback<O>  tmp = mCallback;
          mCallback = null;
          tmp.onActivityResult(result);
        }
      });
  }

  public static ActivityCallbackLauncher<String,Boolean> requestPermissionLauncher(AppCompatActivity ctx) {
    return new ActivityCallbackLauncher<>(ctx,
                                          new ActivityResultContracts.RequestPermission());
  }
  public static ActivityCallbackLauncher<String[],Map<String,Boolean>> requestMultiplePermissionsLauncher(AppCompatActivity ctx) {
    return new ActivityCallbackLauncher<>(ctx, new ActivityResultContracts.RequestMultiplePermissions());
  }
  public static ActivityCallbackLauncher<Intent, ActivityResult> startActivityForResultLauncher(AppCompatActivity ctx) {
    return new ActivityCallbackLauncher<>(ctx, new ActivityResultContracts.StartActivityForResult());
  }

  /**
   * A pending callback is overwritten. If a second launch comes before the first result, that
   * first result goes to the second callback and the second result finds none.
   */
  public void launch(final I input, final ActivityResultCallback<O> callback){
    mCallback = callback;
    mLanucher.launch(input);
  }
}
