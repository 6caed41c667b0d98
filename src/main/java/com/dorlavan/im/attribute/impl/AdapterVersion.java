/*
 * Defines a fixed set of adapter versions, each with a numeric id and a name. Each constant
 * registers itself in the Types list as it is built, and valueOf searches that list by name,
 * ignoring case. Equality and hashing use only the id. Instances should be compared with equals
 * rather than ==, because deserializing creates a new object.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterVersion implements Serializable {
	static final long serialVersionUID = 1L;
	/**
	 * Types must be declared before the constants below. Static fields start in source order, so
	 * if the list came later, the constructor would call add on a null Types.
	 */
	private static ArrayList<AdapterVersion> Types = new ArrayList<AdapterVersion>();
	
	/**
	 * Ids run from 1 to 14 with no repeats, which keeps equals and hashCode distinct for each
	 * constant.
	 */
	public final static AdapterVersion TMAAdapterv1_3 = new AdapterVersion(1, "TMAAdapterv1_3");
	public final static AdapterVersion Adapterv5_0 = new AdapterVersion(2, "Adapterv5_0");
	public final static AdapterVersion TRAdapterv5_4 = new AdapterVersion(3, "TRAdapterv5_4");
	public final static AdapterVersion TRAdapterv5_5 = new AdapterVersion(4, "TRAdapterv5_5");
	public final static AdapterVersion TRAdapterv6_0 = new AdapterVersion(5, "TRAdapterv6_0");
	public final static AdapterVersion TRAdapterv6_1 = new AdapterVersion(6, "TRAdapterv6_1");
	public final static AdapterVersion TRAdapterv6_2 = new AdapterVersion(7, "TRAdapterv6_2");
	public final static AdapterVersion TRAdapterd34 = new AdapterVersion(8, "TRAdapterd34");
	public final static AdapterVersion TRAdapterd35 = new AdapterVersion(9, "TRAdapterd35");
	public final static AdapterVersion TRAdapterd35m1 = new AdapterVersion(10, "TRAdapterd35m1");
	public final static AdapterVersion TRAdapterd36 = new AdapterVersion(11, "TRAdapterd36");
	public final static AdapterVersion TRAdapterd36m1 = new AdapterVersion(12, "TRAdapterd36m1");
	public final static AdapterVersion TRAdapterd36vmr = new AdapterVersion(13, "TRAdapterd36vmr");
	public final static AdapterVersion TRAdapterd37 = new AdapterVersion(14, "TRAdapterd37");

	private int m_id;
	private String m_name;

	private AdapterVersion(int id, String name) {
		this.m_id = id;
		this.m_name = name;
		// The constructor is private, so the list only ever holds the constants declared here, in
		// declaration order.
		Types.add(this);
	}
	
	private int getId() {
		return this.m_id;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj instanceof AdapterVersion) {
			return getId() == ((AdapterVersion) obj).getId();
		} else {
			return false;
		}
	}

	public int hashCode() {
		return this.m_id;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.m_name;
	}

	public static AdapterVersion valueOf(String arg) {
		for (int i = 0; i < Types.size(); i++) {
			AdapterVersion authType = Types.get(i);
			// For example, valueOf("tradapterd37") returns TRAdapterd37. An unknown name returns
			// null, and so does a null argument, because equalsIgnoreCase(null) is false.
			if (authType.toString().equalsIgnoreCase(arg))
				return authType;
		}
		return null;
	}
}
