package androidx.databinding;

/**
 * Stand-in for the DataBindingComponent the databinding build generates (the runtime is not
 * served): the app's binding adapters are static, so it declares nothing.
 */
public interface DataBindingComponent {
}
