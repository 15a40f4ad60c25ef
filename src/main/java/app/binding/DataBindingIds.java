/*
 * Declares one compile-time int constant, which the compiler inlines into its readers.
 */
package app.binding;

public abstract class DataBindingIds {
  public static final int dataBinding = 2131296534;
}
