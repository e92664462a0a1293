/*
 * Exposes this device's server name, port, password and IP to data binding; the sources are taken
 * from core.ServerInfo.me() and CoreService.myIp() at construction and replaced only in update,
 * which then notifies every bound property.
 */
package com.elletec.easedrop.model;

import androidx.databinding.Bindable;

import com.elletec.easedrop.CoreService;

public class ServerInfo extends androidx.databinding.BaseObservable {
    private com.elletec.easedrop.core.ServerInfo mInfo = com.elletec.easedrop.core.ServerInfo.me();
    private String mIP = CoreService.myIp();

    @Bindable
    public String getName() {
        return mInfo.name(null);
    }

    @Bindable
    public int getPort() {
        return mInfo.port(null);
    }

    @Bindable
    public String getPwd() {
        return mInfo.pwd(null);
    }

    public String getIp() {
        return mIP;
    }

    public void update() {
        mInfo = com.elletec.easedrop.core.ServerInfo.me();
        mIP = CoreService.myIp();
        notifyChange();
    }
}
