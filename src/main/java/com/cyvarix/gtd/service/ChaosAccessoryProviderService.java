/*
 * Accessory SDK agent that serves requests from connected peer devices and can push tasks to them.
 * onFindPeerAgentResponse requests a connection to a peer not yet connected, and
 * onServiceConnectionRequested accepts incoming requests. onServiceConnectionResponse stores each
 * successful socket in mConnectionsMap under an increasing id, and onServiceConnectionLost removes
 * it. Received bytes go to a worker thread; the execute chain turns a request into a
 * CommandHandler call on the shared DatabaseHelper. rememberNotificationValues saves a task id and
 * time, and one response built within five minutes carries that id.
 */
package com.cyvarix.gtd.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import command.CommandHandler;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.db.DatabaseHelper;
import com.cyvarix.gtd.util.Logger;
import com.cyvarix.gtd.model.Task;

import org.a.a.a.b_2;
import org.a.a.c_2;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.security.cert.X509Certificate;

import static com.cyvarix.gtd.util.DebugFlags.enabled;

public class ChaosAccessoryProviderService extends SAAgent {
    private static final String NOTIFICATION_TIMESTAMP = "samsung_notification_timestamp";
    /**
     * Preference keys shared by rememberNotificationValues, getLastNotifiedTaskId,
     * getNotificationTimestamp and clearNotificationData. Renaming one leaves values saved under
     * the old key unread.
     */
    private static final String TASK_ID = "samung_task_id";
    public static final String EXTRA_TASK = "extra:task";
    /**
     * Extra read by onStartCommand. Only COMMAND_NOTIFY together with a Task in EXTRA_TASK starts
     * a send.
     */
    public static final String EXTRA_START_COMMAND = "task:notify";
    public static final int COMMAND_NOTIFY = 11;
    public static final int SERVICE_CONNECTION_RESULT_OK = 0;
    public static final int HELLOACCESSORY_CHANNEL_ID = 104;
    public static final String TAG = "HelloAccessoryProviderService";
    public Boolean isAuthentication = false;
    public Context mContext = null;
    /**
     * Null until the first successful connection creates it. It is keyed by the ids set in
     * onServiceConnectionResponse and read by sockets to find their own entry.
     */
    HashMap<Integer, HelloAccessoryProviderConnection> mConnectionsMap = null;
    /**
     * Pre-incremented before use, so the first connection gets id 1, and ids are not reused after
     * a connection is lost.
     */
    private int mNextConnectionId = 0;

    private final IBinder mBinder = new LocalBinder();
    private DatabaseHelper dbHelper;

    public ChaosAccessoryProviderService() {
        // onServiceConnectionResponse casts every socket to the class passed here, relying on the
        // SDK creating sockets of that class.
        super(TAG, HelloAccessoryProviderConnection.class);
    }

    /**
     * Returns the encoded public key of this package's first signing certificate. It returns null
     * when the context, package info or signatures are missing, or when lookup or parsing fails.
     * With several signers, only signatures[0] counts.
     */
    private static byte[] getApplicationCertificate(final Context context) {
        byte[] cert = null;
        String pkgName = null;
        if (context == null) {
            if (enabled) {
                Log.e(TAG, "getApplicationCertificate ERROR, context input null");
                return null;
            }
        } else {
            pkgName = context.getPackageName();
        }

        if (context != null) {
            try {
                final PackageManager pkgmanager = context.getPackageManager();
                final PackageInfo packageinfo = pkgmanager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageinfo == null ? null : packageinfo.signatures;
                if (packageinfo == null) {
                    if (enabled) {
                        Log.e(TAG, "PackageInfo was null!");
                    }
                } else if (signatures == null) {
                    if (enabled) {
                        Log.e(TAG, "Signature obtained was null!");
                    }
                } else {
                    CertificateFactory.getInstance("X.509");
                    // Parsed with the javax.security.cert API, whose CertificateException is a
                    // different class from the java.security.cert one, hence the separate catch
                    // clauses.
                    X509Certificate cert1 = X509Certificate.getInstance(
                            new ByteArrayInputStream(signatures[0].toByteArray()));
                    PublicKey publicKey = cert1.getPublicKey();
                    return publicKey.getEncoded();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(e);
            } catch (CertificateException e) {
                Logger.logException(e);
            } catch (javax.security.cert.CertificateException e) {
                Logger.logException(e);
            }
        }
        return cert;
    }

    // Attaches the last notified task id if it was notified within the last 5 minutes
    private void addTaskWhichWasNotified(c_2 JSONtoSend) {
        String taskId = getLastNotifiedTaskId();
        // Example: for an id saved at time T, any response built until T + 300000 ms gets it.
        // Clearing right after means the id is sent at most once.
        if (!TextUtils.isEmpty(taskId) && System.currentTimeMillis() <= getNotificationTimestamp() + 5 * 60 * 1000) {
            JSONtoSend.put("task_id", taskId);
            clearNotificationData();
        }
    }

    private void clearNotificationData() {
        // commit() writes synchronously, so a read made right after on this thread sees the
        // cleared values. A null string removes the key in the editor.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(TASK_ID, null)
                .putLong(NOTIFICATION_TIMESTAMP, 0)
                .commit();
    }

    private String getLastNotifiedTaskId() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(TASK_ID, null);
    }

    private long getNotificationTimestamp() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getLong(NOTIFICATION_TIMESTAMP, 0);
    }

    private void onPeerFound(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            if (enabled) {
                Log.d(TAG, "peer  agent is found  and  try to  connect");
            }
            establishConnection(peerAgent);
        } else {
            if (enabled) {
                Log.d(TAG, "no peers  are  present  tell the UI");
            }
        }
    }

    /**
     * Saving the id with the current time starts the five-minute window checked by
     * addTaskWhichWasNotified. A later call overwrites the earlier task.
     */
    final void rememberNotificationValues(final Task task) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(TASK_ID, task.id)
                .putLong(NOTIFICATION_TIMESTAMP, System.currentTimeMillis())
                .commit();
    }

    public boolean establishConnection(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            Log.d(TAG, "Making peer connection");
            requestServiceConnection(peerAgent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken,
                                            int error) {
        boolean isCertificate = false;

        if (authToken.getAuthenticationType() == 1548) {
            mContext = getApplicationContext();
            byte[] cert = getApplicationCertificate(mContext);
            // The peer's key must equal this app's encoded public key byte for byte. The loop
            // keeps scanning after a mismatch, and the request is accepted only when the lengths
            // and all bytes agree. With a null key, nothing is accepted here.
            if ((authToken.getKey() != null)) {

                isCertificate = true;
                if (authToken.getKey().length != cert.length) {
                    isCertificate = false;
                } else {
                    for (int i = 0; i < authToken.getKey().length; i++) {
                        if (authToken.getKey()[i] != cert[i]) isCertificate = false;
                    }
                }

                if (isCertificate) {
                    acceptServiceConnectionRequest(peerAgent);
                    if (enabled) {
                        Log.e(TAG, "Auth-certification matched");
                    }
                } else {
                    if (enabled) {
                        Log.e(TAG, "Auth-certification not matched");
                    }
                }
            }
        } else if (authToken.getAuthenticationType() == 1547) {
            if (enabled) {
                Log.e(TAG, "onAuthenticationResponse : CERT_TYPE(NONE)");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (enabled) {
            Log.i(TAG, "onCreate of smart view Provider Service");
        }

        // Shared database handle that each connection passes to its CommandHandler calls.
        dbHelper = DatabaseHelper.getInstance(this);

        SA mAccessory = new SA();
        try {
            // On an unsupported device initialization is only skipped and the service keeps
            // running; any other failure stops the service.
            mAccessory.initialize(this);
        } catch (SsdkUnsupportedException e) {
            // Accessory SDK is not supported on this device
        } catch (Exception e1) {
            if (enabled) {
                Log.e(TAG, "Cannot initialize Accessory package.");
            }
            e1.printStackTrace();
            stopSelf();
        }
    }

    @Override
    protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
        if (enabled) {
            Log.d(TAG, "onFindPeerAgentResponse  arg1 =" + result);
        }
        // Each stored connection is compared by peer id, so a found peer that already has a socket
        // is not connected twice.
        if (result == 0) {

            final String peerId = peerAgent.getPeerId();

            if (mConnectionsMap != null) {
                for (HelloAccessoryProviderConnection connection : mConnectionsMap.values()) {
                    final SAPeerAgent connectedPeerAgent = connection.getConnectedPeerAgent();
                    if (connectedPeerAgent.getPeerId().equals(peerId)) {
                        Log.d(TAG, "peer already connected, no new connection needed");
                        return;
                    }
                }
            }

            onPeerFound(peerAgent);
        }

    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {

        isAuthentication = false;

        if (isAuthentication) {
            if (enabled) {
                Log.e(TAG, "Start authenticatePeerAgent");
            }
            authenticatePeerAgent(peerAgent);
        } else {
            if (enabled) {
                Log.e(TAG, "acceptServiceConnectionRequest");
            }
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    @Override
    protected void onServiceConnectionResponse(SASocket socket, int result) {
        if (result == SERVICE_CONNECTION_RESULT_OK) {
            if (socket != null) {
                HelloAccessoryProviderConnection connection = (HelloAccessoryProviderConnection) socket;
                if (mConnectionsMap == null) {
                    mConnectionsMap = new HashMap<Integer, HelloAccessoryProviderConnection>();
                }
                // The id is kept on the socket itself so its onReceive and onServiceConnectionLost
                // can find or remove their own entry.
                connection.mConnectionId = ++mNextConnectionId;
                if (enabled) {
                    Log.d(TAG, "onServiceConnection connectionID = " + connection.mConnectionId);
                }
                mConnectionsMap.put(connection.mConnectionId, connection);
                if (enabled) {
                    Log.e(TAG, "Connection Success");
                }
            } else {
                if (enabled) {
                    Log.e(TAG, "SASocket object is null");
                }
            }
        } else if (result == 1029) {
            if (enabled) {
                Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
            }
        } else {
            if (enabled) {
                Log.e(TAG, "onServiceConnectionResponse result error =" + result);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra is read twice; this first read only guards the branch.
        if (intent != null && intent.getIntExtra(EXTRA_START_COMMAND, -1) == COMMAND_NOTIFY &&
                intent.getParcelableExtra(EXTRA_TASK) != null) {
            Task task = intent.getParcelableExtra(EXTRA_TASK);
            if (task != null) {
                if (enabled) {
                    Log.e(TAG, "notifying about task " + task.title);
                }
                sendToAccessory(task);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void sendToAccessory(final Task task) {
        // Each call starts a new thread running SendTaskRunnable, so the caller, here the
        // service's start path, does not wait for the send.
        Thread myThread = new Thread(new SendTaskRunnable(this, task));
        myThread.start();
    }

    /**
     * Empty binder returned by onBind; binding clients get no methods from it.
     */
    public class LocalBinder extends Binder {
    }

    public class HelloAccessoryProviderConnection extends SASocket {
        private int mConnectionId;

        public HelloAccessoryProviderConnection() {
            super(HelloAccessoryProviderConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            if (enabled) {
                Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
            }
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            if (enabled) {
                Log.d(TAG, "onReceive ");
            }

            // Looks up this socket's own entry by mConnectionId. A null result means it was never
            // registered or has been removed, and the data is then dropped.
            HelloAccessoryProviderConnection uHandler = mConnectionsMap.get(Integer
                    .parseInt(String.valueOf(mConnectionId)));

            if (uHandler == null) {
                if (enabled) {
                    Log.e(TAG, "Error, can not get HelloAccessoryProviderConnection handler");
                }
                return;
            } else {
                // Each received message gets its own new thread.
                Thread myThread = new Thread(new ReceiveTaskRunnable(this, data, uHandler));
                myThread.start();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            if (enabled) {
                Log.e(TAG, "onServiceConectionLost  for peer = " + mConnectionId + "error code =" + reason);
            }
            if (mConnectionsMap != null) {
                // Once the entry is removed, onReceive on this socket no longer finds a handler.
                mConnectionsMap.remove(mConnectionId);
            }
        }

        private Object execute(c_2 request) throws Exception {
            if (enabled) {
                Log.e(TAG, "request " + request.toString());
            }
            // The request's "code" value selects the CommandHandler, which gets the request, the
            // shared database helper and the service.
            return CommandHandler.forCode((String) request.get("code"))
                    .handle(request, dbHelper, ChaosAccessoryProviderService.this);
        }

        /**
         * Parses the text with b_2 into a c_2 request, puts the command result under "data", adds
         * a recently notified task id and turns the response back into a string. Any exception
         * from parsing, the cast or the handler gives instead a fixed error object whose message
         * comes from the string resources.
         */
        private String execute(String in) {
            String result;

            try {
                b_2 parser = new b_2();

                c_2 request = (c_2) parser.a(in);
                c_2 response = new c_2();
                response.put("data", execute(request));
                addTaskWhichWasNotified(response);
                result = response.a();
                if (enabled) {
                    Log.e(TAG, "response " + result);
                }
            } catch (Exception e) {
                result = "{\"error\":\"" + getResources().getString(R.string.error_wear) + "\"}";
                if (enabled) {
                    Log.e(TAG, "error " + result, e);
                }
            }

            return result;
        }

        private byte[] execute(byte[] data) {
            // Decodes and re-encodes with the platform default charset, so the peer's bytes must
            // be in that encoding.
            return execute(new String(data)).getBytes();
        }
    }

}
