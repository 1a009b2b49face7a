/*
 * Receives whether a payment succeeded, for which payIndex, with a message.
 */
package com.dataeye.apptutti.supersdk;

public interface SuperPayListener {
	void payResult(boolean success, int payIndex, String message);
}
