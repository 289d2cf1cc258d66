/*
 * Contract the parsers here implement: turn a raw response string into a result object.
 */
package com.torlatec.purchase.json;

public interface ISerialize<T> {
	public T deserialize(String json);
}
