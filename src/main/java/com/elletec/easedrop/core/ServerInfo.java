/*
 * Describes a device as a native-backed record with uid, name, pwd, devType and port accessors.
 * Static calls reach this device's own record through me and saveMe, and return the default port.
 * deviceIcon maps a device type string to a drawable resource.
 */
package com.elletec.easedrop.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletec.JniCObject;
import com.elletec.easedrop.R;

public class ServerInfo extends JniCObject {
	protected static @NonNull native long createCObj();
	public static native int defaultPort();

	public native static @NonNull ServerInfo me();

	public native @Nullable String uid(@Nullable String value);
	public native @Nullable String name(@Nullable String value);
	public native @Nullable String pwd(@Nullable String value);
	public native @Nullable String devType(@Nullable String value);
	public native int port(@Nullable Integer value);

	public native static void saveMe(@NonNull ServerInfo me);

	public static int deviceIcon(@Nullable String devType) {
		// The constant is the receiver, so the checks are null-safe but exact and case-sensitive.
		// "Mac", null or any type not listed falls through to the Android drawable.
		if("mac".equals(devType))
			return R.drawable.mac_device;
		else if("ios".equals(devType))
			return R.drawable.iphone_device;
		else if("win".equals(devType))
			return R.drawable.win_device;
		return R.drawable.android_device;
	}

	public int deviceIcon() {
		return deviceIcon(devType(null));
	}

	public ServerInfo(long cObj) {
		setCObject(cObj, false);
	}

	public ServerInfo() {
		setCObject(createCObj(), true);
	}

	@Override
	protected native void releaseCObj();
}
