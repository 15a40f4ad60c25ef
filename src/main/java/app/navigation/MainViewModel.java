package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z_2;

public final class MainViewModel extends ViewModel {
    /**
     * Created once per view model; getEvents always returns this same instance.
     */
    private final z_2 events = new z_2();

    public final z_2 getEvents() {
        return events;
    }
}
