/*
 * Data-binding model for a password prompt. init inflates view_input_password without a parent,
 * sets itself as the binding's thiz variable and returns the root view for the caller to place.
 * close and ok forward to the callback passed to init, and do nothing if none was given.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elletec.easedrop.databinding.ViewInputPasswordBinding;

public class InputPasswordView extends BaseObservable
{
    static public interface ICallBack
    {
        void onClose();
        void onOk();
    }

    /**
     * Starts empty, so getPwd returns an empty string rather than null before the user types.
     */
    private String pwd = "";
    @Bindable
    public String getPwd()
    {
        return pwd;
    }
    public void setPwd(String pwd)
    {
        // Notifies BR.pwd only when the value actually changes, which keeps redundant binding
        // updates from firing. The argument must be non-null, because equals is called on it.
        if (!pwd.equals(this.pwd))
        {
            this.pwd = pwd;
            notifyPropertyChanged(BR.pwd);
        }
    }

    private ICallBack mCallback;

    public InputPasswordView()
    {
    }

    public View init(Context context, ICallBack callback)
    {
        mCallback = callback;

        ViewInputPasswordBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_input_password,
                null, false);

        binding.setThiz(this);

        return binding.getRoot();
    }

    public void close()
    {
        if (mCallback != null)
        {
            mCallback.onClose();
        }
    }

    public void ok()
    {
        if (mCallback != null)
        {
            mCallback.onOk();
        }
    }
}
