/*
 * Hosts the main watch screen and keeps a Wearable API client connected only while the activity is
 * in the foreground. onResume connects the client and asks MessageSenderService to run the daily
 * task check. Once connected, onConnected registers this activity for data-layer changes. onPause
 * removes that listener and then disconnects. Each data change is answered by posting a
 * UiRefreshRunnable to the UI thread.
 */
package com.cyvarix.gtd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Wearable;
import com.cyvarix.gtd.service.MessageSenderService;

public class MainWearActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener {

    private GoogleApiClient googleApiClient;

    @Override
    public void onConnected(Bundle bundle) {
        // Runs after each successful connect started by onResume, so the listener is added again
        // every time the activity returns to the foreground.
        Wearable.DataApi.addListener(googleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_wear);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        FreezableUtils.freezeIterable(dataEventBuffer);
        // The event buffer must be closed to release its data; the refresh is signalled by posting
        // rather than by reading the events.
        dataEventBuffer.close();
        runOnUiThread(new UiRefreshRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes onConnected's registration so a paused activity gets no data callbacks; onResume
        // reconnects, and the next onConnected registers again.
        Wearable.DataApi.removeListener(googleApiClient, this);
        googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();
        Intent i = new Intent(this, MessageSenderService.class);
        i.setAction("ACTION_CHECK_TASKS_DAILY");
        startService(i);
    }
}
