// Stand-in for the AndroidX data-binding runtime: the app declares no binding components.
package androidx.databinding;

public interface DataBindingComponent {
}
