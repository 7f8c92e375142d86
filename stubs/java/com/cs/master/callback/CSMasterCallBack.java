/* Stand-in for the CSMaster aggregator base SDK (not available here): own code, only the members the channel adapter uses. */
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
	void onSuccess(T t);

	void onFailed(CSMasterErrorInfo errorInfo);
}
