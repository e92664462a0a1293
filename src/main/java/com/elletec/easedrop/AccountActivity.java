/*
 * Shows the user's registration state and a panel of account actions, all reached through the
 * data-bound Model. Model fills a shared Register.RG and a status code from
 * Register.checkRegistered when it is constructed and again on every onStart. It then notifies the
 * register and registerStatus properties so the layout redraws. Its actions open browser intents,
 * launch RegisterActivity, clear the registration after a confirmation, or push an about panel
 * onto the activity's popup stack.
 */
package com.elletec.easedrop;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elletec.easedrop.core.Register;
import com.elletec.easedrop.databinding.ActivityAccountBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.PopupStackActivity;

import java.util.Calendar;

public class AccountActivity extends PopupStackActivity {
    /**
     * Created during field initialisation, so its constructor has already run reload once before
     * onCreate binds it to the layout.
     */
    private final Model model = new Model();

    public class Model extends BaseObservable {
        /**
         * Status code from checkRegistered; CheckRegisterTodo reads a positive value as
         * registered, a negative one as expired and zero as trial.
         */
        int mStatus;
        /**
         * checkRegistered fills this one instance in place, and getRegister hands out the same
         * object, so the layout only sees new fields after reload notifies.
         */
        final Register.RG mRg = new Register.RG();

        /**
         * Both properties are notified together because a single checkRegistered call sets mStatus
         * and the fields of mRg.
         */
        public void reload() {
            mStatus = Register.checkRegistered(mRg);
            notifyPropertyChanged(BR.register);
            notifyPropertyChanged(BR.registerStatus);
        }
        public Model() {
            reload();
        }

        @Bindable
        public int getRegisterStatus() {return mStatus;}

        @Bindable
        public Register.RG getRegister() {return mRg;}

        public void close() {
            AccountActivity.this.finish();
        }
        public void buynow() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Register.buyUrl()));
            AccountActivity.this.startActivity(i);
        }
        /**
         * Only the yes button clears the registration; no has a null listener and just dismisses.
         * reload then redraws the layout in the cleared state.
         */
        public void signout() {
            new MessageBox.Builder(AccountActivity.this)
                    .setMessage(AccountActivity.this.getString(R.string.account_confirm_signout))
                    .setNegativeButton(AccountActivity.this.getString(R.string.btn_No),null)
                    .setPositiveButton(AccountActivity.this.getString(R.string.btn_yes),(d)->{
                        Register.clearRegister();
                        reload();
                    })
                    .show();
        }
        public void renew() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Register.renewUrl()));
            AccountActivity.this.startActivity(i);
        }
        /**
         * The result is not awaited here; the onStart reload picks up any new registration when
         * this activity comes back into view.
         */
        public void register() {
            final Intent i = new Intent(AccountActivity.this,
                    RegisterActivity.class);
            AccountActivity.this.startActivity(i);
        }
        public void help() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor.example/product.html"));
            AccountActivity.this.startActivity(i);
        }
        public void about() {
            // Stays empty if the package lookup throws or returns null, so the label then reads
            // just "v"; a versionName of 1.2 gives "v1.2".
            String v = "";
            try {
                PackageManager pm = AccountActivity.this.getPackageManager();
                if (pm != null) {
                    PackageInfo pi = pm.getPackageInfo(AccountActivity.this.getPackageName(),0);
                    if (pi != null) {
                        v += pi.versionName;
                    }
                }
            }catch (PackageManager.NameNotFoundException ex){}

            final View bodyView = View.inflate(AccountActivity.this,
                    R.layout.about_view,null);
            TextView tv = bodyView.findViewById(R.id.lbProd);
            tv.setText("Vendor Product\nv" + v);
            tv = bodyView.findViewById(R.id.lbCopyRight);
            // The year is read from the device calendar each time the panel opens.
            tv.setText(String.format("Copyright (C) %d Vendor",
                    Calendar.getInstance().get(Calendar.YEAR)));
            final TextView btn2Home = bodyView.findViewById(R.id.btnHomePage);
            btn2Home.setText("https://www.vendor.example");
            // Opens whatever text the label currently holds as the link.
            btn2Home.setOnClickListener((a)->{
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(btn2Home.getText().toString()));
                AccountActivity.this.startActivity(i);
            });
            bodyView.findViewById(R.id.btnOK).setOnClickListener(
                    (v2)->{
                        // Pops the panel that the push below placed on this activity's popup
                        // stack.
                        AccountActivity.this.mPopups.pop(AccountActivity.this);
                    }
            );
            AccountActivity.this.mPopups.push(AccountActivity.this.getWindow(),
                    bodyView,null);
        }
        public void facebook() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor.example/follow-us.php?pid=vendor_product_win&t=facebook"));
            AccountActivity.this.startActivity(i);
        }
        public void twitter() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor.example/follow-us.php?pid=vendor_product_win&t=twitter"));
            AccountActivity.this.startActivity(i);
        }
        public void youtube() {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor.example/follow-us.php?pid=vendor_product_win&t=youtube"));
            AccountActivity.this.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        super.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getColor(R.color.gray_bg_color));
        ActivityAccountBinding ui = DataBindingUtil.setContentView(this,
                R.layout.activity_account);
        // Hands the model to the binding, whose layout expressions then call its getters and
        // action methods.
        ui.setModel(model);
    }

    @Override
    protected void onStart() {
        // Reloading on every start shows the current status after a return from RegisterActivity,
        // the browser or a sign-out elsewhere.
        model.reload();
        super.onStart();
    }
}
