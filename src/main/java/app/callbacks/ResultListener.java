/*
 * Combines a string result with index-based accept, enable and select calls and a boolean toggle.
 */
package app.callbacks;

public interface ResultListener {
	void onResult(String result);

	boolean accept(int index, Object o);

	boolean isItemEnabled(int index);

	void selectIndex(int index);

	void onToggle(boolean checked);
}
