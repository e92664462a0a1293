/*
 * Two-way binding model for editing this device's server name, port and password. Every getter and
 * setter reads or writes the ServerInfo.me() instance directly and raises a property change so the
 * bound view refreshes. init inflates the view, binds itself into it and stores the callback that
 * close and ok forward to.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.databinding.ViewServerSettingBinding;

@SuppressWarnings("WeakerAccess")
public class ServerSettingView extends BaseObservable {
    /**
     * 保存当前服务器信息
     */
    private final ServerInfo mServerInfo = ServerInfo.me();
    private ICallBack mCallback;

    //region Functions

    public ServerInfo getServerInfo() {
        return mServerInfo;
    }

    @Bindable
    public String getName() {
        return mServerInfo.name(null);
    }

    public void setName(final String value) {
        mServerInfo.name(value);
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public String getPort() {
        final int p = mServerInfo.port(null);
        // A stored port of 0 shows as an empty field rather than "0".
        if (p == 0) {
            return "";
        }
        return String.valueOf(p);
    }

    public void setPort(final String value) {
        int p = 0;
        try {
            // Empty or non-numeric input leaves p at 0, so the port is stored as 0 and the field
            // then reads back as empty.
            p = Integer.parseInt(value);
        } catch (final NumberFormatException ignored) {
        }
        mServerInfo.port(p);
        notifyPropertyChanged(BR.port);
    }

    @Bindable
    public String getPwd() {
        return mServerInfo.pwd(null);
    }

    public void setPwd(final String value) {
        mServerInfo.pwd(value);
        notifyPropertyChanged(BR.pwd);
    }

    public View init(final Context context, final ICallBack callback) {
        this.mCallback = callback;
        final ViewServerSettingBinding ui = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_server_setting, null, false);
        ui.setThiz(this);
        return ui.getRoot();
    }

    public void close() {
        // Before init has stored a callback, close and ok do nothing.
        if (mCallback != null) {
            mCallback.onClose();
        }
    }

    public void ok() {
        if (mCallback != null) {
            mCallback.onOk();
        }
    }

    //endregion

    //region Sub Types

    public interface ICallBack {
        void onClose();

        void onOk();
    }

    //endregion
}
