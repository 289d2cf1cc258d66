/*
 * Holds an identifier and a key, both set only in the constructor and read through getters.
 */
package com.torlatec.purchase.hawk;

public class HawkCredentials {
	
	private String _identifier;
	private String _key;

	
	public HawkCredentials(String identifier, String key) {
		this._identifier = identifier;
		this._key = key;
	}
	
	
	/**
	 * @return the identifier
	 */
	public String get_identifier() {
		return _identifier;
	}

	/**
	 * @return the key
	 */
	public String get_key() {
		return _key;
	}
	

}
