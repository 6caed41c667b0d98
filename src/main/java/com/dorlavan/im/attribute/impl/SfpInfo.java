/*
 * A mutable record for the SFP module in one port. The port is fixed at construction, and every
 * other detail arrives through a setter. equals and hashCode use the port only, so a set keeps at
 * most one module per port.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * The SFP module plugged into one port of a card. Identity is the port alone; the other fields
 * stay null until their setters run and are kept as the router prints them.
 */
public class SfpInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String port;
	private String medialType;
	private String vendor;
	private String partNum;
	private String serial;
	private String txPower;
	private String rxPower;

	public SfpInfo(String port) {
		this.port = port;
	}

	public String getPort() {
		return port;
	}

	/**
	 * The media type of the module (the name is spelled as the adapters call it).
	 */
	public String getMedialType() {
		return medialType;
	}

	public void setMedialType(String medialType) {
		this.medialType = medialType;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getPartNum() {
		return partNum;
	}

	public void setPartNum(String partNum) {
		this.partNum = partNum;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTxPower() {
		return txPower;
	}

	public void setTxPower(String txPower) {
		this.txPower = txPower;
	}

	public String getRxPower() {
		return rxPower;
	}

	public void setRxPower(String rxPower) {
		this.rxPower = rxPower;
	}

	@Override
	public String toString() {
		// The label reads "mediaType" although the field is medialType; the printed value is that
		// field.
		return "SfpInfo [port=" + port + ", mediaType=" + medialType + ", vendor=" + vendor + ", partNum=" + partNum
				+ ", serial=" + serial + ", txPower=" + txPower + ", rxPower=" + rxPower + "]";
	}

	@Override
	public int hashCode() {
		// A null port hashes to 31. The hash never changes after construction, since port has no
		// setter.
		return 31 + ((port == null) ? 0 : port.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SfpInfo other = (SfpInfo) obj;
		// Two modules whose ports are both null are equal; vendor, serial, power readings and the
		// rest are not compared.
		return (port == null) ? other.port == null : port.equals(other.port);
	}
}
