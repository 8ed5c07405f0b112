/*
 * One wallet option with an ordering priority, so that sorting a list of these with
 * Collections.sort uses compareTo.
 */
package com.quanetia.android.model.common;

public class WalletModel implements Comparable<WalletModel> {

	private String id;
	private String name;
	private String value;
	private String p;
	private int priority;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Wallets are listed by priority, lowest first.
	 */
	@Override
	public int compareTo(WalletModel other) {
		// Compares without subtraction, so extreme values cannot overflow; e.g. 2 against 5 gives
		// -1, and 5 against 5 gives 0 whatever the other fields hold.
		return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
	}
}
