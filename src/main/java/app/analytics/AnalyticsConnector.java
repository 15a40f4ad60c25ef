package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Logs analytics events and registers listeners on measurement channels. */
public interface AnalyticsConnector {
  /** The callback for messages delivered on a registered channel. */
  interface MessageListener {
    void onMessageTriggered(int state, Bundle args);
  }

  /** Returned when a listener has been registered. */
  interface Registration {}

  /**
   * A null param is accepted.
   */
  void logEvent(@NonNull String origin, @NonNull String name, @Nullable Bundle param);

  /**
   * Returns null when the listener was not registered, so callers must check the result.
   */
  @Nullable
  Registration registerListener(@NonNull String channel, @NonNull MessageListener messageListener);
}
