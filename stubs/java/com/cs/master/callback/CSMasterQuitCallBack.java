/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
	void quit();

	void cancel();
}
