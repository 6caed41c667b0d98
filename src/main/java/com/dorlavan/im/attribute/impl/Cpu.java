/*
 * Pairs the CPU text passed in with its index; only the index counts for equality.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One CPU of the chassis main board as the router describes it. Identity is the index, the CPU's
 * 0-based position in the reply, so two CPUs of the same model stay distinct.
 */
public class Cpu implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cpu;
	private int index;

	public Cpu(String cpu, int index) {
		this.cpu = cpu;
		this.index = index;
	}

	public String getCpu() {
		return cpu;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "(" + index + ", " + cpu + ")";
	}

	@Override
	public int hashCode() {
		// Returns 31 plus the index, so index 0 hashes to 31 and index 2 to 33.
		return 31 + index;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// The cpu text is ignored: two entries at the same index are equal even when their
		// descriptions differ.
		return index == ((Cpu) obj).index;
	}
}
