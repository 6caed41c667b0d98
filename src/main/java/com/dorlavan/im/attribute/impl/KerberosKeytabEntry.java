/*
 * Holds one keytab entry as text: the index comes from the constructor and the other fields from
 * setters, with equals and hashCode on the index.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One key of a Kerberos keytab file. Identity is the entry's index in the file alone; the other
 * fields stay null until their setters run.
 */
public class KerberosKeytabEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, so "2" and "02" are different entries.
	 */
	private String index;
	private String principal;
	private String kvno;
	private String timestamp;
	/**
	 * Held as text; toString labels it "encryption".
	 */
	private String encription;

	public KerberosKeytabEntry(String index) {
		this.index = index;
	}

	public String getIndex() {
		return index;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getKvno() {
		return kvno;
	}

	public void setKvno(String kvno) {
		this.kvno = kvno;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The encryption type of the key (the name is spelled as the adapters call it).
	 */
	public String getEncription() {
		return encription;
	}

	public void setEncription(String encription) {
		this.encription = encription;
	}

	@Override
	public String toString() {
		return "KerberosKeytabEntry [index=" + index + ", principal=" + principal + ", kvno=" + kvno
				+ ", timestamp=" + timestamp + ", encryption=" + encription + "]";
	}

	@Override
	public int hashCode() {
		// Returns 31 plus the index's hash, or 31 for a null index, in step with equals.
		return 31 + ((index == null) ? 0 : index.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		KerberosKeytabEntry other = (KerberosKeytabEntry) obj;
		return (index == null) ? other.index == null : index.equals(other.index);
	}
}
