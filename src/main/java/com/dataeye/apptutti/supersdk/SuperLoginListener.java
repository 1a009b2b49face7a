/*
 * Receives a login's outcome: cancelled, an account, or an error text.
 */
package com.dataeye.apptutti.supersdk;

public interface SuperLoginListener {
	void onCancel();

	void onComplete(SuperAccount info);

	void onError(String errInfo);
}
