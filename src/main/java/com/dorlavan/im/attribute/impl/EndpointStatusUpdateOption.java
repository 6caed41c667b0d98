/*
 * Implements a fixed set of named update options as a type-safe enumeration. Each constant
 * registers itself in a static list as it is built, and valueOf looks names up in that list.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class EndpointStatusUpdateOption implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Must stay declared above the constants. Static initializers run in textual order and each
	 * constructor adds to this list, so if it were declared below them it would still be null when
	 * the constants are created.
	 */
	private static ArrayList<EndpointStatusUpdateOption> Types = new ArrayList<EndpointStatusUpdateOption>();

	public final static EndpointStatusUpdateOption INGRESS = new EndpointStatusUpdateOption(1, "ingress");
	public final static EndpointStatusUpdateOption EGRESS = new EndpointStatusUpdateOption(2, "egress");
	public final static EndpointStatusUpdateOption FULL = new EndpointStatusUpdateOption(3, "full");

	private int m_id;
	private String m_name;

	private EndpointStatusUpdateOption(int id, String name) {
		m_id = id;
		m_name = name;
		Types.add(this);
	}

	private int getId() { return m_id; }

	@Override
	public boolean equals(Object obj) {
		// Compares by id, so separate instances with the same id, such as copies produced by
		// deserialization, count as equal.
		if (obj instanceof EndpointStatusUpdateOption)
			return getId() == ((EndpointStatusUpdateOption)obj).getId();
		else
			return false;
	}

	@Override
	public int hashCode() { return m_id; }

	@Override
	public String toString() { return m_name; }

	public static EndpointStatusUpdateOption valueOf(String arg) {

		// Iterate over the list of all the types and return
		// the one that matches the argument
		for (int i = 0; i < Types.size(); i++) {
			EndpointStatusUpdateOption authType = Types.get(i);
			// The match ignores case, so "EGRESS" finds EGRESS. An unknown or null argument
			// matches nothing, and the method then returns null.
			if (authType.toString().equalsIgnoreCase(arg)) return authType;
		}

		// If no match is found, return null
		return null;
	}
}
