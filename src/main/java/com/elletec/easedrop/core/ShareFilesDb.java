/*
 * Static front to a native list of shared files. It toggles sharing, adds, looks up and removes
 * entries by uid or uri, lists them with a type filter, and parses a remote Result into a
 * ShareFileList. addContentUriFile imports a content URI: it reads the MIME type and name, writes
 * a thumbnail for images and videos, copies the content to the path taken from the entry's uri,
 * and only then registers the entry.
 */
package com.elletec.easedrop.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.elletec.JniCObject;
import com.elletec.util.ContentUriUtil;
import com.elletec.util.StreamContent;
import com.elletec.util.ThumbnailUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ShareFilesDb {
	public native static boolean enabled();
	public native static void setEnable(boolean enabled);

	/**
	 * Native-backed shared entry. create sets uid, uri, mime and thumb in one call, and
	 * addContentUriFile reads uri() and thumb() back to get the paths it writes to.
	 */
	public static class ShareFile extends JniCObject {
		public native String uid();
		public native String uri();
		public native String name();
		public native String mime();
		public native boolean isFolder();
		public native String thumb();

		public native static ShareFile create(String uid, String uri, String mime, String thumb);

		@Override
		protected native void releaseCObj();

		public ShareFile(long cObj) {
			setCObject(cObj, false);
		}

		public ShareFile() {
			setCObject(createCObj(), true);
		}

		protected static @NonNull native long createCObj();
	}

	public static class ShareFileList extends JniCObject {
		public native int size();
		public native ShareFile get(int index);
		public native void clear();

		@Override
		protected native void releaseCObj();

		public ShareFileList() {
			setCObject(createCObj(), true);
		}

		protected static @NonNull native long createCObj();
	}

	public native static void addFile(ShareFile file);
	public native static void parseFiles(EaseDropHttpClient.Result r, ShareFileList dst);
	public native static boolean file(String fileUid, ShareFile rf);
	public native static boolean isFileUidExists(String uid);
	public native static boolean isFileUriExists(String uri);
	public native static void remove(String fileUid);

	public native static void files(ShareFileList dst, int type);
	public static void files(ShareFileList dst) {
		files(dst, ALL);
	}
	/**
	 * Type filters for files(dst, type). files(dst) passes ALL.
	 */
	public static final int ALL = 0;
	public static final int FILES = 1;
	public static final int FOLDERS = 2;

	public static void addContentUriFile(@NonNull Context context, @NonNull Uri uri) throws IOException {
		String mime = ContentUriUtil.getUriMime(context, uri);
		String fname = ContentUriUtil.getUriFileName(context, uri, mime);
		boolean is_image = mime.startsWith("image/");
		boolean is_video = mime.startsWith("video/");
		boolean has_thumb = (is_video || is_image);
		boolean is_png = "image/png".equals(mime);
		// The file name serves as both uid and uri. Images and videos get a thumbnail name made of
		// fname plus a suffix: PNG keeps PNG, and every other image or video gets JPEG. So
		// "cat.png" gives "cat.png_thumbnail.png" and "clip.mp4" gives "clip.mp4_thumbnail.jpg".
		// Other types get an empty thumb.
		ShareFile f = ShareFile.create(fname, fname, mime, has_thumb ? (fname + (is_png ? "_thumbnail.png":"_thumbnail.jpg")):"");
		if(has_thumb) {
			Bitmap bmp = null;
			// A failed thumbnail load or save is printed and swallowed, so the file is still
			// copied and added. The bitmap is recycled in finally whether or not saving worked.
			// JPEG and PNG saves both pass quality 85.
			try {
				bmp = ThumbnailUtil.loadUriThumbnail(context, uri);
				ThumbnailUtil.saveBitmap(bmp, Uri.parse(f.thumb()).getPath(), is_png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if(bmp != null)
					bmp.recycle();
			}
		}
		String fpath = Uri.parse(f.uri()).getPath();
		// Copying into a ".saving" file and then moving it over the target means fpath never holds
		// a partial copy. An IOException during the copy propagates before addFile is reached; the
		// input is closed too when the output fails to open.
		String tfpath = fpath + ".saving";
		Path dst = Paths.get(fpath);
		Path tdst = Paths.get(tfpath);
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// The size argument passed to streamTo is 256*1024, which is 262,144.
			StreamContent.streamTo(in, Files.newOutputStream(tdst), 256*1024);
		}
		if(Files.exists(dst))
			Files.delete(dst);
		Files.move(tdst, dst);
		ShareFilesDb.addFile(f);
	}
}
