/*
 * Names one endpoint by name and type, both fixed at construction, with equals and hashCode built
 * on the pair.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * A guaranteed endpoint (queue or topic endpoint) owned by a client username. Identity is the
 * name together with the type, since a queue and a topic endpoint may share a name.
 */
public class ClientUsernameOwnedEndpoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;

	public ClientUsernameOwnedEndpoint(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "(" + type + ", " + name + ")";
	}

	@Override
	public int hashCode() {
		// A 31-based mix of the two hashes: with a null type the result is 31 * (31 + name hash).
		// Swapping name and type generally gives a different hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ClientUsernameOwnedEndpoint other = (ClientUsernameOwnedEndpoint) obj;
		// A null name equals only a null name; the type is compared the same way, and only after
		// the names match.
		if ((name == null) ? other.name != null : !name.equals(other.name))
			return false;
		return (type == null) ? other.type == null : type.equals(other.type);
	}
}
