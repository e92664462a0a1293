/*
 * Home screen. It shows known devices in a three-column grid, binds to CoreService to start and
 * stop it, and turns incoming Intents into dialogs, shares and transfers. Every dialog and loading
 * spinner is a view pushed onto, then popped off, the inherited popup stack. Network and file work
 * is posted to mTdq, and each result comes back to the main thread through mUiHanlder, which pops
 * the spinner before the next step. Connecting goes from connectDeviceTodo to
 * connectDeviceTodoBase, which fetches the device info, asks for a password on HTTP 401 and saves
 * the device on 200.
 */
package com.elletec.easedrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elletec.CallBackList;
import com.elletec.easedrop.core.EaseDropHttpClient;
import com.elletec.easedrop.core.Register;
import com.elletec.easedrop.core.ServerInfo;
import com.elletec.easedrop.core.ShareFilesDb;
import com.elletec.easedrop.core.TasksMgr;
import com.elletec.easedrop.core.TransferTaskDb;
import com.elletec.easedrop.databinding.ActivityMainBinding;
import com.elletec.ui.MessageBox;
import com.elletec.util.ActivityCallbackLauncher;
import com.elletec.util.PopupStack;
import com.elletec.util.PopupStackActivity;
import com.elletec.util.QueueThread;
import com.elletec.util.RequestPermissionsTodo;
import com.elletec.util.ServiceBindInvoker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends PopupStackActivity {
    /**
     * Created in onCreate and handed to CheckRegisterTodo.check, together with the step to run
     * after the register check.
     */
    private ActivityCallbackLauncher<Intent, ActivityResult> mLauncher;

    /**
     * Static, so the native library load and TasksMgr.init happen once per process, while
     * refreshRegisterFromServer runs on every appInit call.
     */
    private static boolean _inited = false;
    public static void appInit() {
        if (!_inited) {
            System.loadLibrary("easedrop");
            TasksMgr.init();
            _inited = true;
        }
        Register.refreshRegisterFromServer();
    }
    static {
        // Runs when the class is first loaded, so the native library is loaded before any instance
        // of this activity exists.
        appInit();
    }

    /**
     * Bound to the main looper. Work run on mTdq posts its UI follow-up here, because popups and
     * dialogs must be touched on the main thread.
     */
    private final Handler mUiHanlder = new Handler(Looper.getMainLooper());

    private final QueueThread mTdq = new QueueThread();
    private PowerManager.WakeLock mWakeLock = null;

    private RequestPermissionsTodo mRequestPermissionsTodo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLauncher = ActivityCallbackLauncher.startActivityForResultLauncher(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requesting a window feature must come before the setContentView call below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setStatusBarColor(this.getColor(R.color.gray_bg_color));

        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setThiz(this);
        // mServer and mDevicesAdapter are field initializers, so they already exist when onCreate
        // binds them here.
        binding.setServer(mServer);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        binding.listDevices.setLayoutManager(layoutManager);

        binding.listDevices.setAdapter(mDevicesAdapter);

        mRequestPermissionsTodo = new RequestPermissionsTodo(this);

        // Device-list updates from the service call mDevicesAdapter.updateDevices. The same
        // handler is closed in onDestroy.
        CoreService.registerCallback(mSrcCallbackHandler, mDevicesAdapter::updateDevices);

        // Asks the service to start. A RemoteException is reported through onRemoteException in
        // mServerInvoker.
        mServerInvoker.invoke(ICoreService::start);

        // Handles the Intent that launched the activity. Later Intents arrive through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected boolean back() {
        // Returning true consumes the back press. The app exits only after the user confirms, and
        // then the core service is stopped and finishAffinity closes the activities of this task.
        new MessageBox.Builder(this)
                .setMessage("Confirm to exit EaseDrop?")
                .setNegativeButton(getString(R.string.btn_No), null)
                .setPositiveButton(getString(R.string.btn_yes), v -> {
                    mServerInvoker.invoke(ICoreService::stop);
                    this.finishAffinity();
                })
                .show();
        return true;
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest Intent. handleIntent sets it to null after its
        // switch.
        setIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the server model each time the activity becomes visible again.
        mServer.update();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSrcCallbackHandler.close();
        mTdq.close();
    }

    public void help() {
        new MessageBox.Builder(this).setMessage(getString(R.string.devices_help)).setPositiveButton("", null).show();
    }

    /**
     * On OK, the settings are saved through CoreService, the popup is popped and mServer.update
     * refreshes the displayed values.
     */
    public void editServer() {
        ServerSettingView setting = new ServerSettingView();
        View settingView = setting.init(this, new ServerSettingView.ICallBack() {
            @Override
            public void onClose() {
                mPopups.pop(MainActivity.this);
            }

            @Override
            public void onOk() {
                CoreService.saveServerInfo(setting.getServerInfo());
                mPopups.pop(MainActivity.this);
                mServer.update();
            }
        });
        mPopups.push(getWindow(), settingView, null);
    }

    public interface IInputPasswordTodo {
        void inputPasswordTodo(String pwd);
        void onCancel();
    }
    private void pwdRequest(IInputPasswordTodo todo) {
        InputPasswordView inputPwd = new InputPasswordView();

        mPopups.push(getWindow(), inputPwd.init(this, new InputPasswordView.ICallBack() {
            @Override
            public void onClose() {
                mPopups.pop(MainActivity.this);
                todo.onCancel();
            }

            @Override
            public void onOk() {
                mPopups.pop(MainActivity.this);
                todo.inputPasswordTodo(inputPwd.getPwd());
            }
        }), ()->{
            todo.onCancel();
            return true;
        });
    }

    /**
     * Raw outcome of a connect attempt. IConnectDevice below drops onInvalidPwd, because
     * connectDeviceTodo handles a 401 itself by asking for a password again.
     */
    private interface IConnectDeviceBase {
        void onDeviceConnected(ServerInfo server);
        void onInvalidPwd();
        void onCancel();
    }
    private interface IConnectDevice {
        void onDeviceConnected(ServerInfo server);
        void onCancel();
    }
    /**
     * Pushes a spinner that back cannot dismiss and fetches the device info on mTdq. On the main
     * thread it pops the spinner and sorts the result: 401 calls onInvalidPwd; any other non-200
     * status shows an error box whose button calls onCancel; 200 saves the device, updates the
     * adapter and calls onDeviceConnected. pwd must be non-null.
     */
    private void connectDeviceTodoBase(String ip, int port, String pwd, IConnectDeviceBase base) {
        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
        mTdq.post(()->{
            EaseDropHttpClient.Target target = new EaseDropHttpClient.Target(ip, port, pwd);
            EaseDropHttpClient client = new EaseDropHttpClient();
            ServerInfo srv = new ServerInfo();
            EaseDropHttpClient.Result result = client.info(target, srv);
            // Set after info fills srv, so the saved ServerInfo carries the port that was actually
            // used.
            srv.port(port);

            // An empty password means none, so only a non-empty one is stored on the ServerInfo.
            if (!pwd.isEmpty()) {
                srv.pwd(pwd);
            }

            mUiHanlder.post(()->{
                mPopups.pop(this);
                if (result.status() == 401) {
                    base.onInvalidPwd();
                    return;
                }
                if (result.status() != 200) {
                    // The response body in result.data() is decoded as UTF-8 and shown as the
                    // reason.
                    new MessageBox.Builder(MainActivity.this)
                            .setMessage("Device connection failed. " + new String(result.data(), StandardCharsets.UTF_8))
                            .setPositiveButton("", (view)->base.onCancel()).show();
                    return;
                }

                // Saved only on status 200. Failures leave the stored device unchanged.
                CoreService.saveDeviceItem(ip, port, srv);
                mDevicesAdapter.updateDevice(ip, port, srv);
                base.onDeviceConnected(srv);
            });
        });
    }
    /**
     * Wraps the base call so that a 401 loops. retry asks for a password and calls itself again
     * with invalidPwdShowMsgbox true. For example, a first 401 goes straight to the prompt; if the
     * typed password also gets 401, "Incorrect connection password." is shown and then the prompt
     * appears again. Cancelling the prompt ends the loop through device.onCancel.
     */
    private void connectDeviceTodo(boolean invalidPwdShowMsgbox, String ip, int port, String pwd, IConnectDevice device) {
        connectDeviceTodoBase(ip, port, pwd, new IConnectDeviceBase() {
            @Override
            public void onDeviceConnected(ServerInfo server) {
                device.onDeviceConnected(server);
            }

            @Override
            public void onCancel() {
                device.onCancel();
            }

            void retry() {
                pwdRequest(new IInputPasswordTodo() {
                    @Override
                    public void inputPasswordTodo(String pwd) {
                        connectDeviceTodo(true, ip, port, pwd, device);
                    }
                    @Override
                    public void onCancel() {
                        device.onCancel();
                    }
                });
            }

            @Override
            public void onInvalidPwd() {
                if (invalidPwdShowMsgbox) {
                    new MessageBox.Builder(MainActivity.this)
                            .setMessage("Incorrect connection password.")
                            .setPositiveButton("", v->retry()).show();
                    return;
                }
                retry();
            }
        });
    }
    /**
     * First attempt: a 401 here opens the password prompt without an error box.
     */
    private void connectDeviceTodo(String ip, int port, String pwd, IConnectDevice device) {
        connectDeviceTodo(false, ip, port, pwd, device);
    }

    /**
     * The connect popup stays open on a wrong password or an error, so the user can correct ip,
     * port or password. Only a successful connect pops it and reloads the device list.
     */
    public void connectCustomDevice() {
        ConnectDeviceView connectView = new ConnectDeviceView();
        mPopups.push(getWindow(), connectView.init(this, new ConnectDeviceView.ICallBack() {
            @Override
            public void onClose() {
                mPopups.pop(MainActivity.this);
            }

            @Override
            public void onOk() {
                connectDeviceTodoBase(connectView.getIp(), connectView.getPortAsInt(), connectView.getPwd(), new IConnectDeviceBase() {
                    @Override
                    public void onDeviceConnected(ServerInfo server) {
                        mPopups.pop(MainActivity.this);
                        mDevicesAdapter.updateDevices();
                    }

                    @Override
                    public void onInvalidPwd() {
                        new MessageBox.Builder(MainActivity.this)
                                .setMessage("Incorrect connection password.")
                                .setPositiveButton("", null).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }), null);
    }

    /**
     * Dispatches on the string extra "msg". A missing Intent or a missing extra returns at once,
     * and unknown values do nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        if (msg == null) {
            return;
        }
        switch (msg) {
            case "files_by_other_apps":
                handleFilesByOtherApps(intent);
                break;
            case "srv_recvtask":
                TransferTaskDb.Task task = new TransferTaskDb.Task();
                // A negative return means the temporary task db has no task with this tid, so no
                // dialog is shown.
                if (TransferTaskDb.getTmpDb().task(intent.getStringExtra("tid"), task) < 0) {
                    return;
                }
                new MessageBox.Builder(this)
                        .setMessage(String.format(
                                Locale.getDefault(),
                                "Want to start receiving %d files sent by the device (%s)?",
                                task.getSt().getTotal(),
                                task.getRemoteName()
                        ))
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            // Asks for image and video permissions. If granted, the task is
                            // accepted and TasksActivity opens in a new task; if denied, the task
                            // is declined, the same as pressing No.
                            void recvTask() {
                                mRequestPermissionsTodo.request(
                                        RequestPermissionsTodo.imagesVideoPermissions(),
                                        ()->{
                                            TasksMgr.handleRecvTask(task, true);
                                            Intent i = new Intent(MainActivity.this, TasksActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            MainActivity.this.startActivity(i);
                                        },
                                        ()->{
                                            TasksMgr.handleRecvTask(task, false);
                                        }
                                );
                            }

                            @Override
                            public void onClick(View v) {
                                // this is the anonymous listener, so its recvTask runs after the
                                // register check.
                                CheckRegisterTodo.check(mLauncher, this::recvTask);
                            }
                        })
                        .setNegativeButton("No", v->TasksMgr.handleRecvTask(task, false))
                        .show();
                break;
            case "srv_startfailed":
                new MessageBox.Builder(this)
                        .setMessage(String.format("Failed to start the core service, %s", intent.getStringExtra("err")))
                        .setPositiveButton("Retry", v-> mServerInvoker.invoke(ICoreService::start))
                        .setNegativeButton(getString(R.string.btn_close), null)
                        .show();
                break;
            case "srv_rejecttask":
                new MessageBox.Builder(this).setMessage(intent.getStringExtra("err")).setPositiveButton("", null).show();
                break;
            case "srv_erroccured":
                Toast.makeText(this, intent.getStringExtra("err"), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Later getIntent calls return null instead of the message just handled.
        setIntent(null);
    }
    /**
     * Lets the user send shared uris to a device or add them to the app's own shares, under
     * sessionId. Closing, sharing locally, denying permission, cancelling the connect and a failed
     * send each call TasksMgr.sessionEnd. A successful send does not.
     */
    private void handleFilesByOtherApps(Intent intent) {
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uris");
        String sessionId = intent.getStringExtra("session");

        DevicesSelector selector = new DevicesSelector(this, new DevicesSelector.ICallback() {
            @Override
            public void onClose() {
                mPopups.pop(MainActivity.this);
                TasksMgr.sessionEnd(sessionId);
            }

            @Override
            public void onShare() {
                mPopups.pop(MainActivity.this);

                mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
                mTdq.post(()->{
                    boolean result = true;
                    String msg = null;
                    // Every uri is tried. A failure does not stop the loop, and only the last
                    // failure's message is kept for the box.
                    for (Uri uri : uris) {
                        try {
                            ShareFilesDb.addContentUriFile(MainActivity.this, uri);
                        } catch (Exception e) {
                            result = false;
                            msg = e.getMessage();
                        }
                    }
                    TasksMgr.sessionEnd(sessionId);
                    // Copied into effectively final locals so the lambda posted to the main thread
                    // can capture them.
                    boolean finalResult = result;
                    String finalMsg = msg;
                    mUiHanlder.post(()->{
                        mPopups.pop(MainActivity.this);
                        if (!finalResult) {
                            new MessageBox.Builder(MainActivity.this)
                                    .setMessage(finalMsg)
                                    .setPositiveButton("", null)
                                    .show();
                        }
                        // ShareActivity opens even when some uris failed, with the error box shown
                        // first.
                        Intent i = new Intent(MainActivity.this, ShareActivity.class);
                        MainActivity.this.startActivity(i);
                    });
                });
            }

            void sendFilesToDevice(ServerItem dev) {
                TransferTaskDb.FileList fl = new TransferTaskDb.FileList();
                // The file list is built from uris on the main thread before connecting, and then
                // passed to sendFiles.
                TasksMgr.createTaskFile(MainActivity.this, "", fl, uris, "");
                connectDeviceTodo(dev.ip, dev.port, dev.server.pwd(null), new IConnectDevice() {
                    @Override
                    public void onDeviceConnected(ServerInfo server) {
                        mPopups.push(getWindow(), R.layout.loading_view, PopupStack.CanNotBack);
                        // The callback's popup and dialog work is posted through mUiHanlder. The
                        // spinner pushed just above is popped there in both outcomes.
                        TasksMgr.sendFiles(sessionId, dev.ip, server, fl, (result, msg) ->{
                            mUiHanlder.post(()->{
                                mPopups.pop(MainActivity.this);
                                if (!result) {
                                    new MessageBox.Builder(MainActivity.this)
                                            .setMessage(msg)
                                            .setPositiveButton("", null)
                                            .show();
                                    TasksMgr.sessionEnd(sessionId);
                                } else {
                                    Intent i = new Intent(MainActivity.this, TasksActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MainActivity.this.startActivity(i);
                                }
                            });
                        });
                    }

                    @Override
                    public void onCancel() {
                        TasksMgr.sessionEnd(sessionId);
                    }
                });
            }

            @Override
            public void onDevice(ServerItem dev) {
                mPopups.pop(MainActivity.this);

                // Order of steps: permissions, then the register check, then connect and send.
                mRequestPermissionsTodo.request(
                        RequestPermissionsTodo.imagesVideoPermissions(),
                        ()->CheckRegisterTodo.check(
                                mLauncher,
                                ()->sendFilesToDevice(dev)
                        ),
                        ()->TasksMgr.sessionEnd(sessionId)
                );
            }
        });

        mPopups.push(getWindow(), selector.getView(), PopupStack.CanNotBack);
    }

    public void gotoTasks() {
        startActivity(new Intent(this, TasksActivity.class));
    }
    public void gotoShares() {
        startActivity(new Intent(this, ShareActivity.class));
    }
    public void gotoAccount() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    /**
     * Tapping a device connects to it, asking for a password on a 401. Once connected, it opens
     * ServerItemActivity with the device passed as the "server" extra.
     */
    private final DevicesAdapter mDevicesAdapter =
            new DevicesAdapter(
                    this,
                    new DevicesAdapter.ICallback() {
                        @Override
                        public void onEnterDevice(ServerItem dev) {
                            connectDeviceTodo(dev.ip, dev.port, dev.server.pwd(null), new IConnectDevice() {
                                @Override
                                public void onDeviceConnected(ServerInfo server) {
                                    Intent intent = new Intent(
                                            MainActivity.this,
                                            ServerItemActivity.class
                                    );
                                    // Replaced with the info just fetched, so the item passed to
                                    // the next activity is current.
                                    dev.server = server;
                                    intent.putExtra("server", dev);
                                    MainActivity.this.startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        @Override
                        public void onConnectCustomDevice() {
                            connectCustomDevice();
                        }
                    }
            );

    /**
     * Model bound to the layout in onCreate, refreshed in onStart and after the server settings
     * are saved.
     */
    private final com.elletec.easedrop.model.ServerInfo mServer = new com.elletec.easedrop.model.ServerInfo();

    /**
     * Uses an explicit Intent for CoreService and turns the binder into ICoreService with
     * Stub.asInterface. A RemoteException is shown in a message box prefixed with the app name.
     */
    private final ServiceBindInvoker<ICoreService> mServerInvoker = new ServiceBindInvoker<>(
            new ServiceBindInvoker.IInit<ICoreService>() {
                @Override
                public Context getContext() {
                    return MainActivity.this;
                }

                @Override
                public Intent getServiceIntent() {
                    return new Intent(MainActivity.this, CoreService.class);
                }

                @Override
                public ICoreService getService(IBinder binder) {
                    return ICoreService.Stub.asInterface(binder);
                }

                @Override
                public void onRemoteException(RemoteException e) {
                    new MessageBox.Builder(MainActivity.this)
                            .setMessage(String.format("%s: %s %s",
                                    getString(R.string.app_name),
                                    getString(R.string.service_bind_error),
                                    e.getMessage()
                            ))
                            .setPositiveButton("", null)
                            .show();
                }
            }
    );

    /**
     * Passed to CoreService.registerCallback in onCreate and closed in onDestroy.
     */
    private final CallBackList.CallBackHandler mSrcCallbackHandler = new CallBackList.CallBackHandler();
}
