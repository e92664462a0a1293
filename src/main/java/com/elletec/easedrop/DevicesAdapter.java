/*
 * Shows the known server devices in a RecyclerView, followed by one extra row for adding a device
 * by hand. The list comes from CoreService.serverItems("") at construction and on each
 * updateDevices call. getItemViewType returns a layout resource id, which onCreateViewHolder
 * inflates directly, and onBindViewHolder tells the two kinds apart by binding class. Clicks go
 * out through ICallback: a device row reports its ServerItem, and the trailing row asks to connect
 * a custom device.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.databinding.ItemViewAddDeviceBinding;
import com.elletec.easedrop.databinding.ItemViewDeviceBinding;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.ViewHolder> {

    /**
     * Keeps the generic binding so one holder type serves both layouts; onBindViewHolder casts it
     * after an instanceof check.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding ui;

        public ViewHolder(ViewDataBinding v) {
            super(v.getRoot());
            ui = v;
        }
    }

    public interface ICallback {
        void onEnterDevice(final ServerItem item);

        void onConnectCustomDevice();
    }

    private List<ServerItem> mDevices;
    private final Context mContext;
    private final ICallback mCallback;
    /**
     * Bound to the main looper, so the list replacement and notifyDataSetChanged in updateDevices
     * run on the UI thread whatever thread calls it.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public DevicesAdapter(Context context, ICallback callback) {
        mDevices = CoreService.serverItems("");
        mContext = context;
        mCallback = callback;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public DevicesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        final ViewDataBinding v = DataBindingUtil.inflate(LayoutInflater.from(mContext), viewType, parent, false);
        // viewType is a layout id from getItemViewType, so the inflated binding is either
        // ItemViewDeviceBinding or ItemViewAddDeviceBinding.
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        if (holder.ui instanceof ItemViewDeviceBinding) {
            final ItemViewDeviceBinding ui = (ItemViewDeviceBinding) holder.ui;
            // i is below the device count here, since the last position is the add row; with three
            // devices, positions 0 to 2 bind devices and position 3 binds the add row.
            final ServerItem si = mDevices.get(i);
            ui.setIp(si.ipDisplay());
            ui.setName(si.server.name(null));
            ui.setIcon(si.deviceIcon());
            final View vOk = ui.getRoot();
            vOk.setClickable(true);
            vOk.setFocusable(true);
            vOk.setOnClickListener((v) -> {
                // The item is looked up by the bound position when the click happens, so it comes
                // from whatever list is installed at that moment.
                mCallback.onEnterDevice(mDevices.get(i));
            });
        } else if (holder.ui instanceof ItemViewAddDeviceBinding) {
            final ItemViewAddDeviceBinding ui = (ItemViewAddDeviceBinding) holder.ui;
            final View vOk = ui.getRoot();
            vOk.setClickable(true);
            vOk.setFocusable(true);
            vOk.setOnClickListener((v) -> {
                mCallback.onConnectCustomDevice();
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the device count is the last one, because getItemCount adds one,
        // so it gets the add-device layout; every earlier position gets the device layout.
        return position == mDevices.size() ? R.layout.item_view_add_device : R.layout.item_view_device;
    }

    // Number of devices plus the trailing "add device" item
    @Override
    public int getItemCount() {
        // A null list counts as empty, which leaves only the add-device row.
        return (mDevices == null ? 0 : mDevices.size()) + 1;
    }

    /**
     * Re-reads the whole list from CoreService and redraws every row; it is posted, so it can be
     * called from any thread.
     */
    public void updateDevices() {
        mUiHandler.post(() -> {
            mDevices = CoreService.serverItems("");
            notifyDataSetChanged();
        });
    }

    /**
     * Matches on ip and port together, replaces the ServerInfo of the first match and refreshes
     * only that row; when nothing matches, nothing changes and no notification is sent.
     */
    public void updateDevice(final String ip, final int port, final ServerInfo si) {
        for (int i = 0, end = mDevices.size(); i < end; i++) {
            final ServerItem server = mDevices.get(i);
            if (server.ip.equals(ip) && server.port == port) {
                server.server = si;
                notifyItemChanged(i);
                return;
            }
        }
    }
}
