/*
 * Mutable holder pairing a Class object with an Integer code; both stay null until their setters
 * run.
 */
package com.mj.model;

public final class ClassCode {
	private Class type;
	private Integer code;

	public ClassCode() {
	}

	public final Class getType() {
		return type;
	}

	public final void setType(Class type) {
		this.type = type;
	}

	public final void setCode(Integer code) {
		this.code = code;
	}

	public final Integer getCode() {
		return code;
	}
}
