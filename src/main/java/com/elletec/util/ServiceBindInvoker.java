package com.elletec.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/* Object responsibility: bind to service and invoke ITodo::todo.
 */
public class ServiceBindInvoker<I> {
    /**
     * Set from the binding callback on the main thread and may be read from other threads.
     */
    private AtomicReference<I> mService = new AtomicReference<>(null);
    private IInit<I> mInit;
    /**
     * The one binding, made by the first invoke and kept; the todos of calls made while it is not
     * connected wait here and run in order once it connects.
     */
    private ServiceConnection mConnection = null;
    private final List<ITodo<I>> mTodos = new ArrayList<>();
    public interface ITodo<I> {
        void todo(I serv) throws RemoteException;
    }
    public interface IInit<I> {
        Intent getServiceIntent();
        I getService(IBinder binder);
        Context getContext();
        void onRemoteException(RemoteException e);
    }

    public ServiceBindInvoker(IInit<I> init) {
        mInit = init;
    }

    public I service(){
        return mService.get();
    }
    public void invoke(ITodo<I> todo) {
        if (mService.get() == null) {
            if (todo != null)
                mTodos.add(todo);
            if (mConnection != null)
                return;
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    mService.set(mInit.getService(service));
                    while (!mTodos.isEmpty()) {
                        try {
                            mTodos.remove(0).todo(mService.get());
                        } catch (RemoteException e) {
                            mInit.onRemoteException(e);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    Log.i(mInit.getContext().getPackageName(), ServiceBindInvoker.class.getName() +
                            ":ServiceConnection::onServiceDisconnected");
                    // Cleared so that later calls wait for the system to connect the binding again
                    // instead of using a dead service.
                    mService.set(null);
                }
            };
            mInit.getContext().bindService(mInit.getServiceIntent(),mConnection,Context.BIND_AUTO_CREATE);
        } else if (todo != null){
            try {
                todo.todo(mService.get());
            } catch (RemoteException e) {
                Log.e(mInit.getContext().getPackageName(), e.getMessage(), e);
                mInit.onRemoteException(e);
            }
        }
    }
}
