package com.dataeye.apptutti.supersdk;

public interface SuperInitListener {
	/**
	 * @param code "0" when the SDK is ready, "-1" when GameConfig.properties cannot be read
	 */
	void onComplete(String code);
}
