/*
 * Reports a selected position to whoever implements it.
 */
package app.callbacks;

public interface SelectionListener {
	void onSelect(int position);
}
