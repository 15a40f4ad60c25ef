/*
 * Gives WorkManager's Clock interface wall-clock time from System.currentTimeMillis, through one
 * lazily created shared instance that getInstance returns.
 */
package app.clock;

import androidx.work.Clock;

public class SystemClock2 implements Clock {
    private static SystemClock2 INSTANCE;

    public static SystemClock2 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SystemClock2();
        }
        return INSTANCE;
    }

    private SystemClock2() {
    }

    @Override // androidx.work.Clock
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
