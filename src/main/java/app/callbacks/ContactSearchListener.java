/*
 * Delivers P2P contact search results together with the search type that produced them, so one
 * handler can tell the searches apart.
 */
package app.callbacks;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;

import java.util.List;

public interface ContactSearchListener {
	void onContactsSearched(List<P2PContactEntry> contacts, P2PContactSearchTypeEnum searchType);
}
