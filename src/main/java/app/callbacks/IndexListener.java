/*
 * Reports a single position index to whoever implements it.
 */
package app.callbacks;

public interface IndexListener {
	void onIndex(int position);
}
