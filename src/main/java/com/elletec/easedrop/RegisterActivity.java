/*
 * Runs a registration screen whose bound Model holds the user and key text and provides the close,
 * buy and register actions. register pushes a loading popup with the CanNotBack flag and calls
 * Register.doRegisterRetErr on a worker thread. It then posts the result to the thread that
 * created the Model: a null message finishes the activity, and any other message pops the popup
 * and shows that message in a MessageBox.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elletec.easedrop.core.Register;
import com.elletec.easedrop.databinding.ActivityRegisterBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.PopupStack;
import com.elletec.util.PopupStackActivity;

import java.util.Objects;

public class RegisterActivity extends PopupStackActivity {

    public class Model extends BaseObservable{

        /**
         * The no-argument Handler binds to the looper of the thread that builds the Model.
         * onCreate builds it on the UI thread, so results posted from the worker land there.
         */
        private final Handler mUiHandler = new Handler();
        private String user = "";
        private String key = "";

        @Bindable
        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            // Assignment and notification happen only on a real change, so writing back the same
            // value does not trigger another binding update.
            if(!Objects.equals(this.user, user)){
                this.user = user;
                notifyPropertyChanged(BR.user);
            }
        }

        @Bindable
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            if(!Objects.equals(this.key, key)){
                this.key = key;
                notifyPropertyChanged(BR.key);
            }
        }

        public void close() {
            RegisterActivity.this.finish();
        }

        public void buynow(){
            Intent inet = new Intent(Intent.ACTION_VIEW, Uri.parse(Register.buyUrl()));
            startActivity(inet);
        }

        public void register(){
            mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
            new Thread(()->{
                // Reads the current user and key fields from the worker thread. A null result
                // means success; anything else is the error text to show.
                String msg = Register.doRegisterRetErr(true, user, key);
                if(msg == null){
                    mUiHandler.post(this::close);
                }else{
                    mUiHandler.post(()->{
                        // Pops the loading popup before the message box is shown, so the dialog is
                        // not stacked under it.
                        mPopups.pop(RegisterActivity.this);
                        new MessageBox.Builder(RegisterActivity.this).setMessage(msg)
                            .setPositiveButton("", null)
                            .show();
                    });
                }
            }).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before the content view is set, which Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegisterBinding ui = DataBindingUtil.setContentView(this, R.layout.activity_register);
        ui.setModel(new Model());
    }
}
