package observables;

import androidx.fragment.app.Fragment;

import rx.Observable;

/**
 * Ties an observable to a fragment: items are passed on only while the fragment is added to its
 * activity, so a result that arrives after the fragment has gone is dropped.
 */
public final class FragmentObservable {

    private FragmentObservable() {
    }

    public static <T> Observable<T> bindFragment(final Fragment fragment, Observable<T> source) {
        return source.filter(item -> fragment.isAdded() && !fragment.isRemoving());
    }
}
