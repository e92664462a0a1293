/*
 * Activity base that gives its popup stack the first chance at each back press, then the subclass
 * hook back, and only then the default back behaviour. close pops every popup and then runs the
 * default back behaviour directly.
 */
package com.elletec.util;

import androidx.appcompat.app.AppCompatActivity;

public class PopupStackActivity extends AppCompatActivity {
    public final PopupStack mPopups = new PopupStack();

    public void close(){
        mPopups.popAll(this);
        super.onBackPressed();
    }
    @Override
    public void onBackPressed() {
        if (mPopups.backPressed(this)){
            return;
        }
        if (back()){
            return;
        }
        super.onBackPressed();
    }
    /**
     * Subclasses return true to consume a back press that no popup took.
     */
    protected boolean back(){
        return false;
    }
}
