/*
 * Holds eight rate figures for one endpoint, or for the totals row. Type and name are fixed in the
 * constructor, and the rates are filled one by one through setters. equals and hashCode use type
 * and name together, so the totals row, with its null name, stays separate from every named
 * endpoint. An endpoint that shares another's name but has a different type also stays a separate
 * entry.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Current and average message and byte rates of one endpoint of a message VPN's spool. The row
 * with the totals of all endpoints has the type "TOTAL" and a null name. Identity is the type
 * together with the name; the rates start at 0 until their setters run.
 */
public class EndpointDataRates implements Serializable {

	private static final long serialVersionUID = 1L;

	private String endpointType;
	private String endpointName;
	/**
	 * The setters store values as given. Nothing checks for negative values, and nothing converts
	 * between the per-second and per-minute fields.
	 */
	private long currIngressRatePerSec;
	private long currIngressByteRatePerSec;
	private long currEgressRatePerSec;
	private long currEgressByteRatePerSec;
	private long avgIngressRatePerMin;
	private long avgIngressByteRatePerMin;
	private long avgEgressRatePerMin;
	private long avgEgressByteRatePerMin;

	public EndpointDataRates(String endpointType, String endpointName) {
		this.endpointType = endpointType;
		this.endpointName = endpointName;
	}

	public String getEndpointType() {
		return endpointType;
	}

	public String getEndpointName() {
		return endpointName;
	}

	public long getCurrIngressRatePerSec() {
		return currIngressRatePerSec;
	}

	public void setCurrIngressRatePerSec(long currIngressRatePerSec) {
		this.currIngressRatePerSec = currIngressRatePerSec;
	}

	public long getCurrIngressByteRatePerSec() {
		return currIngressByteRatePerSec;
	}

	public void setCurrIngressByteRatePerSec(long currIngressByteRatePerSec) {
		this.currIngressByteRatePerSec = currIngressByteRatePerSec;
	}

	public long getCurrEgressRatePerSec() {
		return currEgressRatePerSec;
	}

	public void setCurrEgressRatePerSec(long currEgressRatePerSec) {
		this.currEgressRatePerSec = currEgressRatePerSec;
	}

	public long getCurrEgressByteRatePerSec() {
		return currEgressByteRatePerSec;
	}

	public void setCurrEgressByteRatePerSec(long currEgressByteRatePerSec) {
		this.currEgressByteRatePerSec = currEgressByteRatePerSec;
	}

	public long getAvgIngressRatePerMin() {
		return avgIngressRatePerMin;
	}

	public void setAvgIngressRatePerMin(long avgIngressRatePerMin) {
		this.avgIngressRatePerMin = avgIngressRatePerMin;
	}

	public long getAvgIngressByteRatePerMin() {
		return avgIngressByteRatePerMin;
	}

	public void setAvgIngressByteRatePerMin(long avgIngressByteRatePerMin) {
		this.avgIngressByteRatePerMin = avgIngressByteRatePerMin;
	}

	public long getAvgEgressRatePerMin() {
		return avgEgressRatePerMin;
	}

	public void setAvgEgressRatePerMin(long avgEgressRatePerMin) {
		this.avgEgressRatePerMin = avgEgressRatePerMin;
	}

	public long getAvgEgressByteRatePerMin() {
		return avgEgressByteRatePerMin;
	}

	public void setAvgEgressByteRatePerMin(long avgEgressByteRatePerMin) {
		this.avgEgressByteRatePerMin = avgEgressByteRatePerMin;
	}

	@Override
	public String toString() {
		// Prints all ten fields; a totals row shows endpointName=null.
		return "EndpointDataRates [endpointType=" + endpointType + ", endpointName=" + endpointName
				+ ", currIngressRatePerSec=" + currIngressRatePerSec + ", currIngressByteRatePerSec="
				+ currIngressByteRatePerSec + ", currEgressRatePerSec=" + currEgressRatePerSec
				+ ", currEgressByteRatePerSec=" + currEgressByteRatePerSec + ", avgIngressRatePerMin="
				+ avgIngressRatePerMin + ", avgIngressByteRatePerMin=" + avgIngressByteRatePerMin
				+ ", avgEgressRatePerMin=" + avgEgressRatePerMin + ", avgEgressByteRatePerMin="
				+ avgEgressByteRatePerMin + "]";
	}

	@Override
	public int hashCode() {
		// The type hash goes in first, then the name: for type "TOTAL" and a null name the result
		// is 31 * (31 + "TOTAL".hashCode()) + 0. The arithmetic is int and may wrap around.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((endpointType == null) ? 0 : endpointType.hashCode());
		result = prime * result + ((endpointName == null) ? 0 : endpointName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		EndpointDataRates other = (EndpointDataRates) obj;
		// Type is compared first, and a mismatch returns false without looking at the name. A null
		// field equals only a null field, so one totals row equals another.
		if ((endpointType == null) ? other.endpointType != null : !endpointType.equals(other.endpointType))
			return false;
		return (endpointName == null) ? other.endpointName == null : endpointName.equals(other.endpointName);
	}
}
