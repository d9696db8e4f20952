/*
 * Delivers the loaded list of P2P contact entries to whoever implements it.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.List;

public interface ContactListListener {
	void onContactsLoaded(List<P2PContactEntry> contacts);
}
