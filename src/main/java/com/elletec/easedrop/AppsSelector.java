/*
 * Lets the user tick launchable apps in a list and hands the ticked ones to a callback.
 * beginLoadApps queries launcher activities on a background QueueThread and builds AppInfo entries
 * sorted by label. It then swaps them in on the main thread and refreshes the adapter. getView
 * inflates a layout bound to this object and attached to the shared adapter. Tapping a row flips
 * its checked flag and re-notifies the selected count. ok gathers the ticked entries in list order
 * and passes them to onOK; close just forwards to onClose.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.databinding.ItemViewAppsSelectorItemBinding;
import com.elletec.easedrop.databinding.ViewAppsSelectorBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.QueueThread;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppsSelector extends BaseObservable {
    public interface ICallback {
        void onOK(ArrayList<AppInfo> apps);
        void onClose();
    }
    /**
     * One row of the list: label, icon and the app package's sourceDir path in apk, plus the
     * checked flag that row taps flip.
     */
    public static class AppInfo {
        public boolean checked = false;
        public String name;
        public Drawable icon;
        public String apk;
    }

    /**
     * Reads mApps directly, so it has to be told about changes whenever the list is replaced or an
     * item flips.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            final ItemViewAppsSelectorItemBinding ui;
            public ViewHolder(final ItemViewAppsSelectorItemBinding ui) {
                super(ui.getRoot());
                this.ui = ui;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(AppsSelector.this.mContext);
            final ItemViewAppsSelectorItemBinding ui =
                    DataBindingUtil.inflate(inflater,
                    R.layout.item_view_apps_selector_item,parent,false);
            return new ViewHolder(ui);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ItemViewAppsSelectorItemBinding ui = holder.ui;
            // position indexes the list current at bind time.
            final AppInfo app = AppsSelector.this.mApps.get(position);
            ui.setApp(app);
            final View view = ui.getRoot();
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener((v)->{
                // Flips the flag, rebinds this row so its check mark updates, then re-notifies
                // selected so the bound count is recomputed.
                app.checked = !app.checked;
                this.notifyItemChanged(position);
                AppsSelector.this.notifyPropertyChanged(BR.selected);
            });
        }

        @Override
        public int getItemCount() {
            return AppsSelector.this.mApps.size();
        }
    }

    private final Context mContext;
    private final ICallback mCallback;
    private final Adapter mAdapter = new Adapter();
    /**
     * beginLoadApps replaces this whole list on the main thread rather than editing it.
     */
    private ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Background queue that keeps the package-manager queries off the main thread.
     */
    private final QueueThread mtdq = new QueueThread();
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    public AppsSelector(Context context, ICallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Recounts on every call; with 3 of 40 entries checked it returns 3.
     */
    @Bindable
    public int getSelected() {
        int n = 0;
        for ( AppInfo i : this.mApps )
            if ( i.checked ) ++n;
        return n;
    }

    public void beginLoadApps(Runnable callback) {
        mtdq.post(()->{
            try {
                final PackageManager pm = this.mContext.getPackageManager();
                final Intent it = new Intent(Intent.ACTION_MAIN,null);
                it.addCategory(Intent.CATEGORY_LAUNCHER);
                // Each launchable activity yields its own ResolveInfo, so a package with two
                // launcher activities produces two rows.
                final List<ResolveInfo> apps =
                        pm.queryIntentActivities(it,PackageManager.MATCH_ALL);
                final ArrayList<AppInfo> tmp = new ArrayList<>();
                for ( ResolveInfo e : apps ) {
                    // A failure loading one entry, such as getApplicationInfo throwing for its
                    // package, skips only that entry.
                    try {
                        final AppInfo a = new AppInfo();
                        a.name = e.loadLabel(pm).toString();
                        a.icon = e.loadIcon(pm);
                        final String pkg = e.activityInfo.packageName;
                        final ApplicationInfo ainfo = pm.getApplicationInfo(pkg,0);
                        a.apk = ainfo.sourceDir;
                        tmp.add(a);
                    }catch (Exception ex){ }
                }
                // Uses String natural order, which is case-sensitive: "Zoom" sorts before "alarm".
                tmp.sort(Comparator.comparing(aa->aa.name));
                // The swap and adapter refresh are posted to the main looper because RecyclerView
                // adapters must be notified on the UI thread.
                mUIHandler.post(()->{
                    this.mApps.clear();
                    this.mApps = tmp;
                    this.mAdapter.notifyDataSetChanged();
                    if ( callback != null ) callback.run();
                });
            }catch (Exception e) {
                // A failure of the whole query is shown in a message box, and callback still runs
                // so the caller is not left waiting.
                mUIHandler.post(()->{
                    new MessageBox.Builder(this.mContext)
                            .setMessage(e.getMessage())
                            .setPositiveButton("",null)
                            .show();
                    if ( callback != null ) callback.run();
                });
            }
        });
    }

    public void close() {
        this.mCallback.onClose();
    }
    public void ok() {
        // The list is sorted by label, so checked apps reach onOK in that order.
        final ArrayList<AppInfo> apps = new ArrayList<>();
        for ( AppInfo i : this.mApps ) {
            if (i.checked) apps.add(i);
        }
        this.mCallback.onOK(apps);
    }

    /**
     * Each call inflates a new view and adds a new divider decoration, while the one adapter and
     * list stay shared.
     */
    public View getView() {
        final LayoutInflater inflater = LayoutInflater.from(this.mContext);
        final ViewAppsSelectorBinding ui =
                DataBindingUtil.inflate(inflater,R.layout.view_apps_selector,
                null,false);
        ui.setThiz(this);
        ui.listApps.setLayoutManager(new LinearLayoutManager(mContext));
        ui.listApps.setAdapter(this.mAdapter);
        ui.listApps.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.line_color)
                .size(1)
                .build());
        return ui.getRoot();
    }
}
