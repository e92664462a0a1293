/*
 * Builds a device picker whose first row is a Share action and whose other rows are the servers
 * from CoreService, and reports each choice through ICallback. The constructor registers with
 * CoreService, so that any change reported there posts updateDevices to the main thread, which
 * re-reads the list and redraws the inner adapter. getView inflates a fresh layout bound to this
 * object and attaches the one shared adapter, so every view it returns is backed by the same data.
 * The registration handle, mCoreSrvCallbackHandler, is closed in finalize.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.CallBackList;
import com.elletec.easedrop.databinding.ItemViewDevicesSelectorItemBinding;
import com.elletec.easedrop.databinding.ViewDevicesSelectorBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DevicesSelector extends BaseObservable {
    public interface ICallback {
        void onShare();

        void onDevice(ServerItem serverItem);

        void onClose();
    }

    private List<ServerItem> mDevices;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * One adapter per selector that reads mDevices from the enclosing object, so replacing that
     * list and notifying is enough to update every attached list view.
     */
    private final DevicesAdapter mAdapter = new DevicesAdapter();
    private final Context mContext;
    private final ICallback mCallback;
    /**
     * Handle passed to CoreService.registerCallback in the constructor; finalize closes it.
     */
    private final CallBackList.CallBackHandler mCoreSrvCallbackHandler = new CallBackList.CallBackHandler();

    /**
     * An inner, non-static class, so it can read the selector's mContext, mDevices and mCallback.
     */
    public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemViewDevicesSelectorItemBinding ui;

            public ViewHolder(ItemViewDevicesSelectorItemBinding v) {
                super(v.getRoot());
                ui = v;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ItemViewDevicesSelectorItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_view_devices_selector_item, viewGroup, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
            final ItemViewDevicesSelectorItemBinding ui = viewHolder.ui;
            // Position 0 is the fixed Share row and device k sits at position k + 1, hence
            // mDevices.get(i - 1) below; with two devices the rows are Share, device 0 and device
            // 1.
            if (i == 0) {
                ui.setIcon(R.drawable.share_files_1);
                ui.setName("Share");
                ui.setIp("");
                final View vOk = ui.getRoot();
                vOk.setFocusable(true);
                vOk.setClickable(true);
                vOk.setOnClickListener((view) -> {
                    mCallback.onShare();
                });
            } else {
                final ServerItem si = mDevices.get(i - 1);
                ui.setIcon(si.deviceIcon());
                ui.setName(si.server.name(null));
                ui.setIp(si.ipDisplay());

                final View vOk = ui.getRoot();
                vOk.setFocusable(true);
                vOk.setClickable(true);
                vOk.setOnClickListener((view) -> {
                    // Captures the ServerItem at bind time, so the callback receives the item that
                    // was displayed in this row.
                    mCallback.onDevice(si);
                });
            }
        }

        @Override
        public int getItemCount() {
            // Devices plus the leading Share row.
            return mDevices.size() + 1;
        }
    }

    public DevicesSelector(final Context context, final ICallback callback) {
        mContext = context;
        mCallback = callback;
        // The refresh is posted to mUiHandler before it touches the adapter, so the adapter is
        // always updated on the main thread.
        CoreService.registerCallback(mCoreSrvCallbackHandler, () -> {
            mUiHandler.post(this::updateDevices);
        });
        // A direct call, so mDevices is set before the first getView or binding pass.
        updateDevices();
    }

    private void updateDevices() {
        mDevices = CoreService.serverItems("");
        mAdapter.notifyDataSetChanged();
    }

    public View getView() {
        ViewDevicesSelectorBinding ui = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.view_devices_selector, null, false);
        // Gives the layout access to this selector through its thiz variable.
        ui.setThiz(this);
        ui.listDevices.setLayoutManager(new LinearLayoutManager(mContext));
        ui.listDevices.setAdapter(mAdapter);
        ui.listDevices.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.line_color).size(1).build());
        return ui.getRoot();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCoreSrvCallbackHandler.close();
    }

    /**
     * Only forwards to ICallback.onClose and leaves the CoreService registration open.
     */
    public void close() {
        mCallback.onClose();
    }
}
