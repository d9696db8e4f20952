/*
 * Receives P2P results as Bundles keyed by an int id, with a result code on one variant, plus
 * P2PDataManager status changes.
 */
package app.callbacks;

import android.os.Bundle;

import com.banking.bankinglibrary.p2p.P2PDataManager;

public interface P2PDataListener {
	void onDataChanged(int dataId, Bundle result);
	void onStatusChanged(P2PDataManager.P2PDataStatus status);
	void onResultReady(int id, Bundle bundle, int result);
}
