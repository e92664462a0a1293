/*
 * Builds simple dialogs on one inflated messagebox layout holding a message label and positive and
 * negative buttons. Builder setters fill the label and reveal the buttons, each returning the
 * builder for chaining; show wraps the same view in a new AlertDialog and keeps it in mdlg so
 * button clicks can dismiss it.
 */
package com.elletec.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletec.easedrop.R;

public final class MessageBox {
    public static class Builder {
        private final View mView;
        private final Context mContext;
        private Runnable mOnBack = null;
        /**
         * Latest dialog from show; while it is null, button clicks only run their listeners.
         */
        private AlertDialog mdlg;

        public Builder(Context context) {
            mContext = context;
            mView = View.inflate(context, R.layout.messagebox, null);
        }

        /**
         * Empty text keeps the label from the layout, and null text throws at isEmpty. The click
         * first dismisses the latest dialog, then runs the listener if one was given.
         */
        private Builder setBtn(int id, String text, View.OnClickListener onClickListener) {
            TextView btn = mView.findViewById(id);
            if ( !text.isEmpty() ) {
                btn.setText(text);
            }
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener( (view)-> {
                if( mdlg != null )
                    mdlg.dismiss();
                if( onClickListener != null )
                    onClickListener.onClick(view);
            });
            return this;
        }

        public  Builder setMessage(String message){
            TextView lbMsg = mView.findViewById(R.id.lbMessage);
            lbMsg.setText(message);
            return this;
        }

        /**
         * Resolves the string resource with the builder's context, then sets it like the String
         * overload.
         */
        public Builder setMessage(int resMsg){
            return setMessage(mContext.getString(resMsg));
        }

        public Builder setPositiveButton(String text, View.OnClickListener onClickListener)
        {
            return setBtn(R.id.btnPositive, text, onClickListener);
        }

        public Builder setNegativeButton(String text, View.OnClickListener onClickListener){
            return setBtn(R.id.btnNegative, text, onClickListener);
        }

        /**
         * A set runnable replaces the default back handling in show, which would otherwise click a
         * visible button.
         */
        public Builder setOnBack(Runnable runnable)
        {
            this.mOnBack = runnable;
            return this;
        }

        public void show()
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The view is reused by each show, so it leaves the previous dialog first.
            if( mView.getParent() != null )
                ((ViewGroup) mView.getParent()).removeView(mView);
            // Back (once a press, on key up) runs mOnBack if set, else clicks the visible negative
            // button, else the visible positive button. Returning false leaves the dialog's default
            // back handling in place.
            mdlg = builder.setView(mView).setOnKeyListener( (dialogInterface, keyCode, keyEvent) ->{
                if( keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP )
                {
                    if( mOnBack != null )
                        mOnBack.run();
                    else {
                        View btn = mView.findViewById(R.id.btnNegative);
                        if (btn.getVisibility() == View.VISIBLE)
                            btn.callOnClick();
                        else {
                            btn = mView.findViewById(R.id.btnPositive);
                            if (btn.getVisibility() == View.VISIBLE)
                                btn.callOnClick();
                        }
                    }
                }
                return false;
            }).show();
        }
    }
}
