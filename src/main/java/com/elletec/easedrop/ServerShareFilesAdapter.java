/*
 * Lists the files a remote server shares and tracks which ones the user has checked.
 * beginLoadFiles fetches the list on mTdq, then on the main thread replaces mFiles, clears the
 * selections and notifies both the RecyclerView and the Model. Selections are kept by uid: a row
 * tap toggles one, and checkAll sets or clears them all. Model derives the all-checked state and
 * the file and checked counts for binding. setServerItem must run before a load or bind, since
 * both read the server's address.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.databinding.ItemViewServerShareFileBinding;
import com.elletec.util.QueueThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ServerShareFilesAdapter extends RecyclerView.Adapter<ServerShareFilesAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Public so the activity can queue its download request on the same thread as the list loads.
     */
    public final QueueThread mTdq = new QueueThread();
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private final ShareFilesDb.ShareFileList mFiles = new ShareFilesDb.ShareFileList();
    /**
     * Holds uids rather than positions, so a repeated add has no effect; every reload empties it.
     */
    private final HashSet<String> mSelections = new HashSet<>();
    public final Model mModel;
    private ServerItem mServerItem;

    //region Functions

    public ServerShareFilesAdapter(final Context context) {
        this.mModel = new Model();
        this.mContext = context;
    }

    public void setServerItem(final ServerItem si) {
        mServerItem = si;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final ItemViewServerShareFileBinding ui = DataBindingUtil.inflate(
                LayoutInflater.from(mContext),
                R.layout.item_view_server_share_file,
                parent,
                false);
        return new ViewHolder(ui);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final ItemViewServerShareFileBinding ui = holder.ui;
        final ShareFilesDb.ShareFile file = mFiles.get(position);
        ui.setName(file.name());
        // The checked state comes from the uid set, so a recycled row shows the state of the file
        // it now holds.
        ui.setChecked(mSelections.contains(file.uid()));
        // A file with a thumbnail is fetched from the server. For example, port 8080 with uid abc
        // builds a URL ending :8080/share/thumb/abc?mime= followed by the file's MIME type. The
        // image is scaled and cropped to 200 by 200, and a failed load falls back to the file
        // icon.
        if (!file.thumb().isEmpty()) {
            // 发送请求获取缩略图
            Glide
                    .with(mContext)
                    .load(Uri.parse(String.format(Locale.getDefault(),
                            "https://%s:%d/share/thumb/%s?mime=%s",
                            mServerItem.ip,
                            mServerItem.port,
                            file.uid(),
                            file.mime())))
                    .override(200, 200)
                    .centerCrop()
                    .error(R.drawable.icon_file)
                    .into(ui.iconFile);
        } else {
            // The icon is set explicitly, after cancelling a pending load, so a recycled row does
            // not keep the previous file's thumbnail.
            Glide.with(mContext).clear(ui.iconFile);
            ui.iconFile.setImageResource(R.drawable.icon_file);
        }
        final View root = ui.getRoot();
        root.setClickable(true);
        root.setFocusable(true);
        // The listener captures this bind's file and position; toggling the uid and then calling
        // notifyItemChanged redraws only this row with its new checked state.
        root.setOnClickListener(v -> {
            final String uid = file.uid();
            if (mSelections.contains(uid)) {
                mSelections.remove(uid);
            } else {
                mSelections.add(uid);
            }
            notifyItemChanged(position);
            // Each tap changes both derived values, so the header checkbox and the count update as
            // well.
            mModel.notifyPropertyChanged(BR.allChecked);
            mModel.notifyPropertyChanged(BR.checkCount);
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    /**
     * The callback runs on the main thread after the list and all notifications are updated, and
     * it must not be null.
     */
    public void beginLoadFiles(final Runnable callback) {
        mTdq.post(() -> {
            final EaseDropHttpClient.Result result = new EaseDropHttpClient()
                    .shareFiles(new EaseDropHttpClient.Target(
                            mServerItem.ip,
                            mServerItem.port,
                            mServerItem.server.pwd(null)));
            mUIHandler.post(() -> {
                // Files and selections are both cleared before parsing, so the list holds only
                // this response's entries and no old uid stays checked.
                mFiles.clear();
                mSelections.clear();
                ShareFilesDb.parseFiles(result, mFiles);
                notifyDataSetChanged();
                mModel.notifyPropertyChanged(BR.filesCount);
                mModel.notifyPropertyChanged(BR.allChecked);
                mModel.notifyPropertyChanged(BR.checkCount);
                callback.run();
            });
        });
    }

    public void checkAll(final boolean check) {
        // 全选
        if (check) {
            final int count = mFiles.size();
            mSelections.clear();
            for (int i = 0; i < count; ++i) {
                mSelections.add(mFiles.get(i).uid());
            }
            notifyItemRangeChanged(0, count);
        }
        // 全取消
        else {
            mSelections.clear();
            notifyItemRangeChanged(0, mFiles.size());
        }
        mModel.notifyPropertyChanged(BR.checkCount);
    }

    public List<String> selectShareFileUids() {
        // Returns a copy, so the caller's list does not change when selections change later.
        return new ArrayList<>(mSelections);
    }

    //endregion

    //region Sub Types

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemViewServerShareFileBinding ui;

        public ViewHolder(final ItemViewServerShareFileBinding ui) {
            super(ui.getRoot());
            this.ui = ui;
        }
    }

    public class Model extends BaseObservable {
        @Bindable
        public boolean isAllChecked() {
            final int count = mFiles.size();
            // An empty list counts as not all checked, so the header checkbox stays off when there
            // is nothing to select.
            if (count == 0) {
                return false;
            }
            for (int i = 0; i < count; ++i) {
                // True only when every listed file's uid is in the selection set.
                if (!mSelections.contains(mFiles.get(i).uid())) {
                    return false;
                }
            }
            return true;
        }

        public void checkAll(final View view) {
            // The view is cast to CheckBox; its state after the click decides between selecting
            // all files and clearing the selection.
            ServerShareFilesAdapter.this.checkAll(((CheckBox) view).isChecked());
        }

        @Bindable
        public int getFilesCount() {
            return mFiles.size();
        }

        @Bindable
        public int getCheckCount() {
            return mSelections.size();
        }
    }

    //endregion
}
