package base;

import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.ui.MainActivity;

import app.di.Injectable;
import app.settings.AppSettings;
import app.sync.SyncManager;

/**
 * Base of the settings screens. Dependency injection sets the three public fields (through
 * BaseFragmentInjector) when the fragment is attached; the screens read them through the getters.
 */
public abstract class BaseFragment extends Fragment implements Injectable {
	public MainActivity mainActivity;
	public AppSettings appStorage;
	public SyncManager syncManager;

	public MainActivity getMainActivity() { return mainActivity; }
	public AppSettings getAppStorage() { return appStorage; }
	public SyncManager getSyncManager() { return syncManager; }
}
