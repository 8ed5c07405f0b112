/*
 * Immutable pair of a customer's name and cell number, stored exactly as given with no validation.
 */
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class User implements Serializable {

	private final String name;
	private final String cell;

	public User(String name, String cell) {
		this.name = name;
		this.cell = cell;
	}

	public String getName() {
		return name;
	}

	public String getCell() {
		return cell;
	}
}
