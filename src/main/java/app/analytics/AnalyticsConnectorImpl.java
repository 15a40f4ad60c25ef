/*
 * Wraps one process-wide AppMeasurementSdk and passes it analytics events and channel listeners.
 * getInstance must run first, because it builds the single connector around the SDK handle
 * returned by zzee.zzg. After that, logEvent screens each event through the b_2 checks before
 * forwarding it. registerListener keeps one handler per supported channel in a concurrent map.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.e_2;

import j3.d_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Forwards analytics events and channel listeners to the measurement SDK. */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
  /**
   * Published by double-checked locking. Being volatile makes the fully built connector visible to
   * threads that read it outside the lock.
   */
  private static volatile AnalyticsConnector instance;

  final AppMeasurementSdk measurementSdk;
  /**
   * Maps each channel name to the handler created for it. Because it is a ConcurrentHashMap, it
   * accepts no null keys or values.
   */
  final Map handlers;

  public static AnalyticsConnector getInstance(e_2 app, Context context, d_2 subscriber) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    // The outer null check skips the lock once the instance exists. The inner one, taken under the
    // lock, keeps two racing callers from both building a connector.
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          // The subscriber is registered and the dataCollectionDefaultEnabled flag is copied from
          // app.s() only when app.t() holds. Otherwise the bundle stays empty.
          if (app.t()) {
            subscriber.b(
                com.google.firebase.b_2.class,
                Runnable::run,
                event -> {
                  throw null;
                });
            bundle.putBoolean("dataCollectionDefaultEnabled", app.s());
          }
          instance =
              new AnalyticsConnectorImpl(
                  zzee.zzg(context, null, null, null, bundle).zzd());
        }
      }
    }
    return instance;
  }

  @Override
  @Nullable
  public AnalyticsConnector.Registration registerListener(
      String channel, AnalyticsConnector.MessageListener messageListener) {
    Object obj;
    Preconditions.checkNotNull(messageListener);
    // Returns null and registers nothing when b_2.f rejects the channel or a non-null handler
    // already exists for it.
    if (!b_2.f(channel)) {
      return null;
    }
    if (hasListener(channel)) {
      return null;
    }
    AppMeasurementSdk sdk = measurementSdk;
    // Only "fiam", "crash" and "clx" get a handler. Any other channel leaves obj null, so null is
    // returned below.
    if ("fiam".equals(channel)) {
      obj = new com.google.firebase.analytics.connector.internal.d_2(sdk, messageListener);
    } else {
      obj =
          !"crash".equals(channel) && !"clx".equals(channel)
              ? null
              : new f_2(sdk, messageListener);
    }
    if (obj == null) {
      return null;
    }
    // A later call for the same channel sees this entry in hasListener and returns null.
    handlers.put(channel, obj);
    return new AnalyticsConnector.Registration() {};
  }

  @Override
  public void logEvent(@NonNull String origin, @NonNull String name, Bundle params) {
    // A null params becomes an empty Bundle, so neither the checks nor the SDK call receive null.
    if (params == null) {
      params = new Bundle();
    }
    // The event is dropped silently at the first of the three b_2 checks that fails. Only when all
    // three pass does b_2.b run on the params and the SDK log the event.
    if (!b_2.f(origin)) {
      return;
    }
    if (!b_2.d(name, params)) {
      return;
    }
    if (!b_2.c(origin, name, params)) {
      return;
    }
    b_2.b(origin, name, params);
    measurementSdk.logEvent(origin, name, params);
  }

  private final boolean hasListener(String origin) {
    // isEmpty() ^ true is plain negation, so an empty channel always counts as having no listener.
    return (origin.isEmpty() ^ true) && this.handlers.containsKey(origin) && this.handlers.get(origin) != null;
  }

  AnalyticsConnectorImpl(AppMeasurementSdk measurement) {
    Preconditions.checkNotNull(measurement);
    measurementSdk = measurement;
    handlers = new ConcurrentHashMap();
  }
}
