/*
 * Carries a server address (seq, ip, port) together with its ServerInfo as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: seq, ip and port, then
 * the ServerInfo uid, name, port, pwd and devType. Changing one side without the other would
 * misread every later field. ipDisplay leaves out the port when it equals
 * ServerInfo.defaultPort().
 */
package com.elletec.easedrop;

import android.os.Parcel;
import android.os.Parcelable;

import com.elletec.easedrop.core.ServerInfo;

import java.util.Locale;

public class ServerItem implements Parcelable {

    public int seq;
    public String ip; // ip address
    public int port; // tcp port
    /**
     * Created eagerly so the Parcel constructor can set its fields one by one.
     */
    public ServerInfo server = new ServerInfo();

    public ServerItem(){
    }

    protected ServerItem(Parcel in) {
        seq = in.readInt();
        ip = in.readString();
        port = in.readInt();
        server.uid(in.readString());
        server.name(in.readString());
        server.port(in.readInt());
        server.pwd(in.readString());
        server.devType(in.readString());
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ServerItem> CREATOR = new Creator<ServerItem>() {
        @Override
        public ServerItem createFromParcel(Parcel in) {
            return new ServerItem(in);
        }

        @Override
        public ServerItem[] newArray(int size) {
            return new ServerItem[size];
        }
    };

    public int deviceIcon(){
        return server.deviceIcon();
    }

    public String ipDisplay(){
        if(ServerInfo.defaultPort() == port){
            return ip;
        }else{
            return String.format(Locale.getDefault(),"%s:%d", ip, port);
        }
    }

    public String name(){
        return server.name(null);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(seq);
        parcel.writeString(ip);
        parcel.writeInt(port);
        parcel.writeString(server.uid(null));
        parcel.writeString(server.name(null));
        parcel.writeInt(server.port(null));
        parcel.writeString(server.pwd(null));
        parcel.writeString(server.devType(null));
    }
}
