/*
 * Shows the file list of one task as a bindable popup view and keeps it in step with TasksMgr. The
 * constructor subscribes to TasksMgr updates and replays each one on the main thread, where it
 * refreshes the cached task, redraws changed file rows, or closes the view. Rows are read from
 * TasksMgr by the fixed task index on every bind, so the cached task only feeds the header binding
 * and the start and stop actions. File actions, closing and removal are handed to the ICallback.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elletec.CallBackList;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.databinding.ItemViewTaskFileBinding;
import com.elletec.easedrop.databinding.ViewTaskFilesBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;

public class TaskFilesView extends BaseObservable {
    private final ActivityCallbackLauncher<Intent, ActivityResult> mLauncher;
    private final Context mContext;
    /**
     * Fixed at construction: every row lookup and every update filter compares against it, so the
     * view never follows the task to a new position.
     */
    private final int mTaskIndex;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced whenever an update names this task, so getTask, startTask and stopTask see the
     * latest copy rather than the one passed in.
     */
    private TasksMgr.TaskItem mTaskItem;
    private final CallBackList.CallBackHandler mCallbackHandler = new CallBackList.CallBackHandler();

    public interface ICallback {
        void onClose();
        void fileOnClick(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem);
        void onShareFile(int taskIdx, int fileIdx, TasksMgr.FileItem fileItem);
        void onRemove();
    }

    private final ICallback mCallback;

    public TaskFilesView(ActivityCallbackLauncher<Intent, ActivityResult> launcher,
                         int taskIndex,
                         TasksMgr.TaskItem taskItem,
                         ICallback callback) {
        mLauncher = launcher;
        mContext = launcher.mCtx;
        mTaskIndex = taskIndex;
        mTaskItem = taskItem;
        mCallback = callback;
        // Each op is re-posted to the main looper before it touches the binding or the adapter.
        TasksMgr.registerCallback(mCallbackHandler, (op) -> mUIHandler.post(() -> {
                switch (op.op) {
                    case TasksMgr.UIUpdate.Reset:
                        close();
                        break;
                    case TasksMgr.UIUpdate.Update: {
                        // A negative rootIdx marks an op on tasks themselves; only the one at this
                        // view's index matters here, and only its header is rebound.
                        if (op.rootIdx < 0 && op.idx == mTaskIndex) {
                            mTaskItem = TasksMgr.task(mTaskIndex);
                            notifyPropertyChanged(BR.task);
                        } else if (op.rootIdx == mTaskIndex) {
                            mTaskItem = TasksMgr.task(mTaskIndex);
                            notifyPropertyChanged(BR.task);
                            mAdapter.notifyItemRangeChanged(op.idx, op.count);
                        }
                    } break;
                    case TasksMgr.UIUpdate.Remove: {
                        // Any removal at or before this task, including every task-level one with
                        // a negative rootIdx, closes the view rather than re-mapping the fixed
                        // index; with mTaskIndex 3, rootIdx -1 or 3 closes, rootIdx 5 is ignored.
                        if (op.rootIdx <= mTaskIndex) {
                            close();
                        }
                    } break;
                }
        }));
    }

    public View getView() {
        // Each call inflates a fresh layout bound to this object, all sharing the one adapter.
        ViewTaskFilesBinding ui = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.view_task_files, null, false);
        ui.setThiz(this);
        ui.listFiles.setLayoutManager(new LinearLayoutManager(mContext));
        ui.listFiles.setAdapter(mAdapter);
        return ui.getRoot();
    }

    @Bindable
    public TasksMgr.TaskItem getTask() {
        return mTaskItem;
    }

    /**
     * The subscription is closed before onClose, so no later op reaches this view after the
     * callback runs. Ops already posted may still call close again; only the first one closes.
     */
    public void close() {
        if (mCallbackHandler.isClosed())
            return;
        mCallbackHandler.close();
        mCallback.onClose();
    }

    public void startTask() {
        // The start itself runs inside the lambda handed to CheckRegisterTodo.check; uid and
        // fromMe together name the task.
        CheckRegisterTodo.check(mLauncher, () -> TasksMgr.startTask(mTaskItem.uid, mTaskItem.fromMe, ""));
    }
    public void stopTask() {
        TasksMgr.stopTask(mTaskItem.uid, mTaskItem.fromMe);
    }
    public void removeTask() {
        // Removal is left to the owner; this view closes only once a matching Remove update
        // arrives.
        mCallback.onRemove();
    }

    private final Adapter mAdapter = new Adapter();

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            final ItemViewTaskFileBinding ui;
            public ViewHolder(ItemViewTaskFileBinding ui) {
                super(ui.getRoot());
                this.ui = ui;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_view_task_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ItemViewTaskFileBinding ui = holder.ui;
            // The file is fetched by task index and row on each bind, not taken from mTaskItem,
            // and is captured by the listeners below.
            TasksMgr.FileItem fileItem = TasksMgr.taskFile(mTaskIndex, position);
            ui.setFile(fileItem);

            ui.txtFileError.setOnClickListener((v) ->
                    new MessageBox.Builder(mContext)
                            .setMessage(fileItem.error)
                            .setPositiveButton("", null)
                            .show());

            // Only image and video types get a 200x200 center-cropped thumbnail from the file URI;
            // a failed load falls back to the generic icon.
            if (fileItem.mime.startsWith("image/") || fileItem.mime.startsWith("video/")) {
                Glide.with(mContext)
                        .load(Uri.parse(fileItem.fileUri))
                        .override(200, 200)
                        .centerCrop()
                        .error(R.drawable.icon_file)
                        .into(ui.iconFile);
            } else {
                // The icon is set explicitly because a recycled row may still show a thumbnail
                // from an earlier bind, whose pending load is cancelled first.
                Glide.with(mContext).clear(ui.iconFile);
                ui.iconFile.setImageResource(R.drawable.icon_file);
            }

            // A null or empty fileUri hides sharing and disables the row, so taps on files without
            // a URI do nothing.
            ui.btnShareFile.setVisibility(fileItem.fileUri != null && !fileItem.fileUri.isEmpty() ?
                    View.VISIBLE : View.GONE);
            ui.btnShareFile.setOnClickListener((v) -> mCallback.onShareFile(mTaskIndex, position, fileItem));

            View root = ui.getRoot();
            root.setClickable(true);
            root.setFocusable(true);
            root.setEnabled(fileItem.fileUri != null && !fileItem.fileUri.isEmpty());
            root.setOnClickListener((v) -> mCallback.fileOnClick(mTaskIndex, position, fileItem));
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from TasksMgr, so it tracks file loads without any
            // local list.
            return TasksMgr.filesCount(mTaskIndex);
        }
    }
}
