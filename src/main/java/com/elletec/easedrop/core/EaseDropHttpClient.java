/*
 * Sends requests to another device through native code. Each request method takes a Target holding
 * the peer's ip, port and pwd, and returns a Result whose status, headers and body bytes are read
 * back through native calls. In the shown code, TasksMgr answers an incoming task with
 * sendTaskRecvNotif, and ShareFilesDb.parseFiles reads a Result into a share list.
 */
package com.elletec.easedrop.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elletec.JniCObject;

import java.util.List;

public class EaseDropHttpClient extends JniCObject {
	protected @NonNull native static long createCObj();
	public @NonNull native Result info(@NonNull Target target, @NonNull ServerInfo myInfo);

	/**
	 * Wraps a native pointer that is passed in, with false as setCObject's flag. The no-argument
	 * constructor instead creates one through createCObj and passes true. Result and Target repeat
	 * the same pair of constructors.
	 */
	public EaseDropHttpClient(long cObj) {
		setCObject(cObj, false);
	}

	public EaseDropHttpClient() {
		setCObject(createCObj(), true);
	}

	public static class Result extends JniCObject {
		protected static native @NonNull long createCObj();

		public native @Nullable byte[] data();
		public native @Nullable String header(@NonNull String key);

		public native int status();

		public Result(long cObj) {
			setCObject(cObj, false);
		}

		public Result() {
			setCObject(createCObj(), true);
		}

		@Override
		protected native void releaseCObj();
	}

	public static class Target extends JniCObject {
		protected static native @NonNull long createCObj();

		public Target(@Nullable String ip, int port, @Nullable String pwd) {
			// this() runs first, so a native object is created and set before ip, port and pwd are
			// written to it. port(port) boxes the int into the Integer parameter.
			this();
			this.ip(ip);
			this.port(port);
			this.pwd(pwd);
		}

		public native @Nullable String ip(@Nullable String value);
		public native int port(@Nullable Integer value);
		public native @Nullable String pwd(@Nullable String value);

		public Target(long cObj) {
			setCObject(cObj, false);
		}

		public Target() {
			setCObject(createCObj(), true);
		}

		@Override
		protected native void releaseCObj();
	}

	public native @NonNull Result sendTaskRecvNotif(@NonNull Target target, @NonNull String taskUid, @NonNull boolean accepted);
	public native @NonNull Result readFile(@NonNull Target target, @NonNull String taskUid, @NonNull String fileUid, @NonNull String remoteFile, @NonNull long range_start);
	public native @NonNull Result sendTask(@NonNull Target target, @NonNull TransferTaskDb.Task task, @Nullable TransferTaskDb.FileList files);
	public native @NonNull Result sendStatus(@NonNull Target target, @NonNull String taskUid, @NonNull String fileUid,  @NonNull TransferTaskDb.FileStatus fileStatus);
	public native @NonNull Result startTask(@NonNull Target target, @NonNull String taskUid);
	public native @NonNull Result stopTask(@NonNull Target target, @NonNull String taskUid);

	public native @NonNull Result shareFiles(@NonNull Target target);
	public native @NonNull Result shareReq(@NonNull Target target, @Nullable List<String> shareFiles);

	@Override
	protected native void releaseCObj();
}
