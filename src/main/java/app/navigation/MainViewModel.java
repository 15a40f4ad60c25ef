package app.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.List;

public final class MainViewModel extends ViewModel {
    /**
     * Created once per view model; getEvents always returns this same instance.
     */
    private final MutableLiveData<List<EntryItem>> events = new MutableLiveData<>();

    public final MutableLiveData<List<EntryItem>> getEvents() {
        return events;
    }

    /**
     * The entries a list screen hands to the print preview; the same live data as getEvents.
     */
    public final MutableLiveData<List<EntryItem>> getPdfEntries() {
        return events;
    }

    public final MutableLiveData<List<EntryItem>> getItemList() {
        return events;
    }

    public final MutableLiveData<List<EntryItem>> pdfItems() {
        return events;
    }
}
