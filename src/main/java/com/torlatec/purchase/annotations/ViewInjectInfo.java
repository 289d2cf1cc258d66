/*
 * Pairs a value with a parent ID as a value-based key, with equals and hashCode kept consistent.
 */
package com.torlatec.purchase.annotations;

public class ViewInjectInfo {
	public Object value;
	public int parentId;

	@Override
	public boolean equals(Object o) {
		return this == o
				|| o instanceof ViewInjectInfo
				&& this.parentId == ((ViewInjectInfo) o).parentId
				&& (this.value == null ? ((ViewInjectInfo) o).value == null : this.value.equals(((ViewInjectInfo) o).value));
	}

	@Override
	public int hashCode() {
		// Example: a value hash of 5 with parentId 2 gives 5*31+2 = 157. A null value counts as 0.
		int code = value == null ? 0 : value.hashCode();
		code = code * 31 + parentId;
		return code;
	}
}
