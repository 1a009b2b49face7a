package com.dataeye.apptutti.supersdk;

import org.json.JSONObject;

/**
 * A logged-in account, as a channel's login reports it.
 */
public class SuperAccount {
	private final JSONObject json;

	public SuperAccount(JSONObject json) {
		this.json = json;
	}

	public String getJson() {
		return json.toString();
	}
}
