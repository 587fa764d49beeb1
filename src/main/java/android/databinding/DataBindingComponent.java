/*
 * The component interface that DataBindingUtil and ViewDataBinding take. The app's layouts use no
 * binding adapters with instance methods, so it declares nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}
