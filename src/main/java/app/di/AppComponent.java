/*
 * Declares a component whose Builder takes the Application and whose built instance injects App.
 */
package app.di;

import android.app.Application;

import com.cyvarix.gtd.App;

public interface AppComponent {

    public interface Builder {
        AppComponent build();

        Builder application(Application application);
    }

    void inject(App application);
}
