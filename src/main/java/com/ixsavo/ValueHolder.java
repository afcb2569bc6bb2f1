/*
 * Mutable box around a single object; the no-argument constructor leaves it null.
 */
package com.ixsavo;

class ValueHolder {
	public ValueHolder() {
	}

	public ValueHolder(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	private Object value;
}
