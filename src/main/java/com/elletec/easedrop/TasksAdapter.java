/*
 * Feeds the task list from TasksMgr, reading tasks and their count by position on demand instead
 * of keeping a copy. The constructor subscribes to TasksMgr updates and replays each on the main
 * thread as RecyclerView notifications, and row taps hand the bound TaskItem to the ICallback.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.CallBackList;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.databinding.ItemViewTaskBinding;
import com.elletec.ui.MessageBox;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.ViewHolder> {
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemViewTaskBinding ui;
        public ViewHolder(ItemViewTaskBinding ui) {
            super(ui.getRoot());
            this.ui = ui;
        }
    }

    private final Context mContext;
    private final CallBackList.CallBackHandler mCallBackHandler = new CallBackList.CallBackHandler();

    public interface ICallback {
        void taskOnClick(TasksMgr.TaskItem taskItem);
    }

    private final ICallback mCallback;
    public TasksAdapter(Context context, ICallback callback) {
        mContext = context;
        mCallback = callback;

        // Ops are posted to the main looper because RecyclerView notifications must run on the UI
        // thread.
        TasksMgr.registerCallback(mCallBackHandler, (op) -> mUIHandler.post(() -> {
            switch (op.op) {
                case TasksMgr.UIUpdate.Update:
                    // Only task-level ops, with a negative rootIdx, touch these rows; file-level
                    // ops are left to TaskFilesView. For example idx 4, count 2 redraws rows 4 and
                    // 5.
                    if (op.rootIdx < 0) {
                        notifyItemRangeChanged(op.idx, op.count);
                    }
                    break;
                case TasksMgr.UIUpdate.Remove:
                    if (op.rootIdx < 0) {
                        notifyItemRangeRemoved(op.idx, op.count);
                    }
                    break;
                case TasksMgr.UIUpdate.Reset:
                    // A reset redraws every row, since the whole list may have changed.
                    notifyDataSetChanged();
                    break;
            }
        }));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCallBackHandler.close();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_view_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TasksAdapter.ViewHolder holder, int position) {
        ItemViewTaskBinding ui = holder.ui;
        // The task captured here is what a tap passes on, so the callback gets the item as of the
        // last bind.
        TasksMgr.TaskItem taskItem = TasksMgr.task(position);
        ui.setTask(taskItem);
        ui.txtTaskError.setOnClickListener((v) -> new MessageBox.Builder(mContext)
                .setMessage(taskItem.error)
                .setPositiveButton("", null)
                .show());

        View root = ui.getRoot();
        root.setFocusable(true);
        root.setClickable(true);
        root.setOnClickListener((v) -> mCallback.taskOnClick(taskItem));
    }

    @Override
    public int getItemCount() {
        // Read live from TasksMgr on every layout pass.
        return TasksMgr.tasksCount();
    }
}
