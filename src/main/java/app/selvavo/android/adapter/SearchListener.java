/*
 * Declares a single callback that takes one String argument.
 */
package app.selvavo.android.adapter;

public interface SearchListener {
	public void launchFragmentsearch(String pos);
}
