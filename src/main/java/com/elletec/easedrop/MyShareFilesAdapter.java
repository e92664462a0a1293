/*
 * Shows the share files in a RecyclerView with a checked state for each row, and reports selection
 * totals through an observable Model for data binding. loadFiles refills the list from
 * ShareFilesDb and empties the selection. A row click toggles one uid, and checkAll selects every
 * uid or none; each of these paths then refreshes the affected rows and the Model's bindable
 * properties. The adapter and the Model share the file list and the selection set. Selections are
 * keyed by file uid, not by position, and selectShareFileUids copies them out as a list.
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
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.databinding.ItemViewServerShareFileBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyShareFilesAdapter extends RecyclerView.Adapter<MyShareFilesAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ItemViewServerShareFileBinding ui;

        public ViewHolder(ItemViewServerShareFileBinding ui) {
            super(ui.getRoot());
            this.ui = ui;
        }
    }

    private final Context mContext;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled only by loadFiles, so it is empty until that is first called.
     */
    private final ShareFilesDb.ShareFileList mFiles = new ShareFilesDb.ShareFileList();
    /**
     * Holds the uid of each checked file, so a file can be counted only once.
     */
    private final HashSet<String> mSelections = new HashSet<>();
    public final Model mModel = new Model();

    public class Model extends BaseObservable{

        @Bindable
        public boolean isAllChecked(){
            // An empty list reports false, so the header box is not shown as checked when there is
            // nothing to select.
            int c = mFiles.size();
            if(c == 0){
                return false;
            }
            // Stops at the first file whose uid is not in the set. For example, with 3 files and
            // only the first 2 selected, it returns false on the third.
            for(int i = 0; i < c; i++){
                ShareFilesDb.ShareFile sf = mFiles.get(i);
                if(!mSelections.contains(sf.uid())){
                    return false;
                }
            }
            return true;
        }

        public void checkAll(View v){
            // By the time the click handler runs, isChecked already holds the box's new state, so
            // it is passed straight through.
            CheckBox c = (CheckBox)v;
            MyShareFilesAdapter.this.checkAll(c.isChecked());
        }

        @Bindable
        public int getFilesCount(){
            return mFiles.size();
        }

        @Bindable
        public int getCheckCount(){
            return mSelections.size();
        }
    };

    public MyShareFilesAdapter(Context ctx){
        mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewServerShareFileBinding ui = DataBindingUtil.inflate(
                LayoutInflater.from(mContext),
                R.layout.item_view_server_share_file,
                parent,
                false
        );
        return new ViewHolder(ui);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        var ui = holder.ui;
        var sf = mFiles.get(position);
        ui.setName(sf.name());
        // The checkbox is derived from set membership on every bind, so a recycled row shows the
        // right state for its new file.
        ui.setChecked(mSelections.contains(sf.uid()));
        // An empty thumb skips Glide. The else branch cancels a pending load and resets the icon
        // so a recycled row does not keep an earlier file's thumbnail.
        if(!sf.thumb().isEmpty()){
            Glide.with(mContext)
                 .load(Uri.parse(sf.thumb()))
                 .override(200, 200)
                 .centerCrop()
                 .error(R.drawable.icon_file)
                 .into(ui.iconFile);
        }else{
            Glide.with(mContext).clear(ui.iconFile);
            ui.iconFile.setImageResource(R.drawable.icon_file);
        }
        View v = ui.getRoot();
        v.setClickable(true);
        v.setFocusable(true);
        v.setOnClickListener(vi -> {
            // The position is captured when the row is bound.
            var idx = position;
            var uid = sf.uid();
            if(mSelections.contains(uid)){
                mSelections.remove(uid);
            }else{
                mSelections.add(uid);
            }
            // Rebinding the row redraws its checkbox from the updated set. The Model notifications
            // then refresh the header box and the counter.
            notifyItemChanged(idx);
            mModel.notifyPropertyChanged(BR.allChecked);
            mModel.notifyPropertyChanged(BR.checkCount);
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    public void loadFiles(){
        // Both collections are cleared before the refill, so neither the old files nor the old
        // uids survive a reload.
        mFiles.clear();
        mSelections.clear();
        ShareFilesDb.files(mFiles);
        // The whole list may have changed, so every row is invalidated rather than a range.
        notifyDataSetChanged();
        mModel.notifyPropertyChanged(BR.filesCount);
        mModel.notifyPropertyChanged(BR.allChecked);
        mModel.notifyPropertyChanged(BR.checkCount);
    }

    public void checkAll(boolean checked){
        if(checked){
            int c = mFiles.size();
            // The set is cleared before the uids are re-added. For example, with 5 files it ends
            // with 5 uids, and rows 0 to 4 are rebound.
            mSelections.clear();
            for(int i = 0; i < c; i++){
                ShareFilesDb.ShareFile sf = mFiles.get(i);
                mSelections.add(sf.uid());
            }
            notifyItemRangeChanged(0, c);
        }else{
            mSelections.clear();
            notifyItemRangeChanged(0, mFiles.size());
        }
        mModel.notifyPropertyChanged(BR.checkCount);
    }

    public List<String> selectShareFileUids(){
        var list = new ArrayList<String>();
        // The copy follows HashSet iteration order, which need not match the order of the rows.
        for(var uid : mSelections){ list.add(uid); }
        return list;
    }


}
