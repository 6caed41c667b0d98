package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One conflict row. Equality and hashing use seqNum only, so two rows with the same seqNum but
 * different routers or ids count as one in a Set or Map.
 */
public class CSPFConflictRouterName implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int seqNum;
	private String destination;
	private String type;
	private String routerName;
	private String macAddress;
	private String timeSinceConflictDetected;
	private String id;

	/**
	 * @param seqNum
	 * @param destination
	 * @param type
	 * @param routerName
	 * @param macAddress
	 * @param timeSinceConflictDetected
	 */
	public CSPFConflictRouterName(int seqNum,
									String destination, 
									String type, 
									String routerName, 
									String macAddress, 
									String timeSinceConflictDetected) {
		// Without an explicit id, id becomes an empty string rather than null.
		this(seqNum,destination,type,routerName,macAddress,timeSinceConflictDetected,"");
	}
	
	/**
	 * 
	 * @param seqNum
	 * @param destination
	 * @param type
	 * @param routerName
	 * @param macAddress
	 * @param timeSinceConflictDetected
	 * @param id
	 */
	public CSPFConflictRouterName(int seqNum,
			String destination, 
			String type, 
			String routerName, 
			String macAddress, 
			String timeSinceConflictDetected,
			String id
) {
		this.seqNum = seqNum;
		this.destination = destination;
		this.type = type;
		this.routerName = routerName;
		this.macAddress = macAddress;
		this.timeSinceConflictDetected = timeSinceConflictDetected;
		this.id = id;
	}

	/**
	 * @return the destination
	 */
	public String getDestination() {
		return destination;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @return the seqNum
	 */
	public int getSeqNum() {
		return seqNum;
	}
	
	/**
	 * @return the routerName
	 */
	public String getRouterName() {
		return routerName;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @return the timeSinceConflictDetected
	 */
	public String getTimeSinceConflictDetected() {
		return timeSinceConflictDetected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, seqNum 5 gives 31 * 1 + 5 = 36.
		result = prime * result + seqNum;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a base instance.
		if (getClass() != obj.getClass())
			return false;
		CSPFConflictRouterName other = (CSPFConflictRouterName) obj;
		if (seqNum != other.seqNum)
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "CSPFConflictRouterName [seqNum=" + seqNum + ", destination=" + destination + ", type=" + type
				+ ", routerName=" + routerName + ", macAddress=" + macAddress + ", timeSinceConflictDetected="
				+ timeSinceConflictDetected + ", id=" + id + "]";
	}
	

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 */
	public void setId(String id) {
		// id is the only field that can change after construction. Changing it leaves equals and
		// hashCode unaffected.
		this.id = id;
	}
}
