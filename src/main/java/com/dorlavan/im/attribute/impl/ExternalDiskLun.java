/*
 * Describes one logical unit of an external disk as a value whose number, state, size and wwn are
 * fixed at construction and have no setters. Equality and hashing use only the number, and
 * toString prints all four fields.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Represents information about an external disk 
 *
 */
public class ExternalDiskLun implements Serializable {

	private static final long serialVersionUID = 1L;

	private int number;
	private String state;
	private String size;
	private String wwn;
	
	/**
	 * Constructor 
	 * @param number
	 * @param state
	 * @param size
	 * @param wwn
	 */
	public ExternalDiskLun(int number, String state, String size, String wwn) {
		super();
		this.number = number;
		this.state = state;
		this.size = size;
		this.wwn = wwn;
	}
	
	public int getNumber() {
		return number;
	}

	public String getState() {
		return state;
	}

	public String getSize() {
		return size;
	}

	public String getWwn() {
		return wwn;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ExternalDiskLun) {
			ExternalDiskLun another = (ExternalDiskLun) obj;
			// Matches on number alone, so two units with the same number but a different state,
			// size or wwn are equal.
			return this.number == another.getNumber();
		}
		return false;
	} // equals()
	
	@Override
	public int hashCode() {
		return this.number;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("LUN ").append(this.number).append(" - ");
		// Null strings print as empty text. For example, LUN 3 with state "online" and a null size
		// renders "LUN 3 - state: online|size: |wwn: " followed by the wwn.
		buf.append("state: ").append(this.state == null ? "" : this.state).append("|");
		buf.append("size: ").append(this.size == null ? "" : this.size).append("|");
		buf.append("wwn: ").append(this.wwn == null ? "" : this.wwn);
		return buf.toString();
	}
	
} // class ExternalDiskLun
