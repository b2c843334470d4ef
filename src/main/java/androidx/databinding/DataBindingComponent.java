package androidx.databinding;

/**
 * Generated per app by data binding: one getter per class that declares instance binding
 * adapters. The app declares none, so it is empty.
 */
public interface DataBindingComponent {
}
