/*
 * Holds the settings and delivery state of one client bound to an endpoint, built from its name,
 * active flag, window size and connect time. Identity is the pair of name and flow id. The flow id
 * starts at -1 and can be set later through setFlowId, which changes the hash. Most other values
 * are strings stored as given.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Represents information about a client bound to an endpoint
 *
 */
public class EndpointClient implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String active;
	private long windowSize;
	private String connectTime;
	private String bindTime;
	
	/**
	 * Starts at -1 until setFlowId runs. Because equals and hashCode read this field, changing it
	 * while the client sits in a HashSet or as a HashMap key leaves the entry under its old hash,
	 * and lookups then miss it.
	 */
	private long flowId = -1;
	
	private String egressSelector;
	private long lastMsgIdDelivered;
	private String noLocalDelivery;
	private String statusUpdates;
	private String activationTime;
	private String deliverFrom;
	
	private String requestRedelivery;

	/**
	 * bindTime, the flow id and the remaining optional fields are not set here. They keep null, -1
	 * or 0 until their setters run.
	 */
	public EndpointClient(String name, String active, long windowSize,
			String connectTime) {
		this.name = name;
		this.active = active;
		this.windowSize = windowSize;
		this.connectTime = connectTime;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public long getWindowSize() {
		return windowSize;
	}

	public void setWindowSize(long windowSize) {
		this.windowSize = windowSize;
	}

	public String getConnectTime() {
		return connectTime;
	}

	public void setConnectTime(String connectTime) {
		this.connectTime = connectTime;
	}

	public String getName() {
		return name;
	}

	public String getBindTime() {
		return bindTime;
	}

	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}

	public long getFlowId() {
		return flowId;
	}

	public void setFlowId(long flowId) {
		this.flowId = flowId;
	}

	public String getEgressSelector() {
		return egressSelector;
	}

	public void setEgressSelector(String egressSelector) {
		this.egressSelector = egressSelector;
	}

	public long getLastMsgIdDelivered() {
		return lastMsgIdDelivered;
	}

	public void setLastMsgIdDelivered(long lastMsgIdDelivered) {
		this.lastMsgIdDelivered = lastMsgIdDelivered;
	}

	public String getNoLocalDelivery() {
		return noLocalDelivery;
	}

	public void setNoLocalDelivery(String noLocalDelivery) {
		this.noLocalDelivery = noLocalDelivery;
	}

	public String getStatusUpdates() {
		return statusUpdates;
	}

	public void setStatusUpdates(String statusUpdates) {
		this.statusUpdates = statusUpdates;
	}

	public String getActivationTime() {
		return activationTime;
	}

	public void setActivationTime(String activationTime) {
		this.activationTime = activationTime;
	}

	public String getDeliverFrom() {
		return deliverFrom;
	}

	public void setDeliverFrom(String deliverFrom) {
		this.deliverFrom = deliverFrom;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For the initial flowId of -1 the fold gives (int)(0xFFFFFFFF00000000) = 0, so this step
		// yields 31. The next step makes it 961 plus the name's hash, or exactly 961 for a null
		// name.
		result = prime * result + (int) (flowId ^ (flowId >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EndpointClient other = (EndpointClient) obj;
		if (flowId != other.flowId)
			return false;
		// Null names match only each other, and non-null names are compared case-sensitively with
		// String.equals.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public String getRequestRedelivery() {
		return requestRedelivery;
	}

	public void setRequestRedelivery(String requestRedelivery) {
		this.requestRedelivery = requestRedelivery;
	}

}
