/*
 * Declares the Bluetooth scan bootstrapper's operations and gives static access to the
 * implementation held by SdkComponentImpl; both BtScanBootstrapper.get() and the Companion
 * constant go through Companion.get().
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.BtScanRestart;
import com.talvario.sdk.bluetooth.BtScanVersion;
import io.reactivex.Observer;

public interface BtScanBootstrapper {
	// qualified so that it resolves to the nested class's instance field
	Companion Companion = BtScanBootstrapper.Companion.instance;

	void fail();
	void ping();
	boolean isTagScanning();
	void toggle(String reason, long period);
	
	Registrar getSvrRegistrar();
	Registrar getTagRegistrar(); 
	
	
	void restart(BtScanRestart reason);
	void restartIfElapsed(BtScanRestart reason);
	void run();
	void beginLinkingTag();
	void finishLinkingTag();
	void subscribeToScanStartEvent(Observer<BtScanVersion> observer);

	final class Companion {
		final static Companion instance = new Companion();

		private Companion() {}

		public BtScanBootstrapper get() {
			// Nothing is cached here: each call asks SdkComponentImpl.getInstance() again, so
			// callers get whatever bootstrapper the component holds at that moment.
			return SdkComponentImpl.getInstance().getBtScanBootstrapper();
		}
	}

	static BtScanBootstrapper get() {
		return Companion.get();
	}
}
