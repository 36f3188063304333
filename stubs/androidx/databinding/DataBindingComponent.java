package androidx.databinding;

/**
 * Stand-in for AndroidX data binding's DataBindingComponent (runtime not served): the app has no binding adapters
 * of its own, so it carries nothing.
 */
public interface DataBindingComponent {
}
