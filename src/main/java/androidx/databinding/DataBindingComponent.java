package androidx.databinding;

/**
 * Referenced by the data-binding runtime but not shipped in it; the app declares no binding
 * adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
