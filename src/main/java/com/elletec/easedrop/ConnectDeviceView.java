/*
 * Backs the device-connection form, whose fields are bound to ip, port and password. Each setter
 * notifies only when the value actually changes. Setting the ip also re-evaluates enabled, which
 * tests the address shape. ok swaps an out-of-range port for the default before calling onOk, and
 * callers then read the values through the getters.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.databinding.ViewConnectDeviceBinding;

import java.util.regex.Pattern;

public class ConnectDeviceView extends BaseObservable {
    public interface ICallBack {
        void onOk();
        void onClose();
    }
    private String ip = "";
    private int port = ServerInfo.defaultPort();
    private String pwd = "";
    private ICallBack mCallback;

    @Bindable
    public boolean getEnabled() {
        return Pattern.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$",ip);
    }

    @Bindable
    public String getIp() {return ip;}
    public void setIp(String value) {
        // value must be non-null, since equals is called on it.
        if ( !value.equals(ip) ) {
            ip = value;
            notifyPropertyChanged(BR.ip);
            notifyPropertyChanged(BR.enabled);
        }
    }
    @Bindable
    public String getPort() {return (port == 0) ?  "" :  String.valueOf(port);}
    /**
     * Empty or non-numeric text becomes 0, which getPort then shows as empty; "8080" becomes 8080.
     */
    public void setPort(String value) {
        int p;
        try {
            p = Integer.parseInt(value);
        }catch (NumberFormatException e) {
            p = 0;
        }
        if ( p != port ) {
            port = p;
            notifyPropertyChanged(BR.port);
        }
    }
    public int getPortAsInt() {return port;}
    @Bindable
    public String getPwd() {return pwd;}
    public void setPwd(String value) {
        if ( !value.equals(pwd) ) {
            pwd = value;
            notifyPropertyChanged(BR.pwd);
        }
    }

    /**
     * Stores the callback and returns a new view bound to this object; before init, close and ok
     * find a null callback and skip it.
     */
    public View init(Context context, ICallBack callback) {
        mCallback = callback;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final ViewConnectDeviceBinding ui =
                DataBindingUtil.inflate(inflater, R.layout.view_connect_device,
                        null,false);
        ui.setThiz(this);
        return ui.getRoot();
    }

    public void close() {
        if ( null != mCallback ) {
            mCallback.onClose();
        }
    }
    public void ok() {
        // Any port outside 1 to 65535, such as 0 from an empty field or 70000, is reset to the
        // default before onOk runs.
        if ( port <= 0 || port > 0xFFFF ) {
            setPort(String.valueOf(ServerInfo.defaultPort()));
        }
        if ( null != mCallback ) {
            mCallback.onOk();
        }
    }
}
