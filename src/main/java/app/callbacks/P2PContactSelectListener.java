/*
 * Reports a selected P2P contact entry to whoever implements it.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

public interface P2PContactSelectListener {
	void onContactSelected(P2PContactEntry contact);
}
