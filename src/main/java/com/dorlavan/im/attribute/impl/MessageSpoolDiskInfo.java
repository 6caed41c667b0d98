/*
 * Holds one partition's spool disk usage. Every field is set through a setter after the
 * no-argument constructor, and equals and hashCode use the partition only.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Usage of one disk partition that holds the message spool. Sizes are in blocks as the router
 * reports them and are Long, so any of them may be null until its setter is called; use is the
 * used share as the router prints it (for example "12%"). Identity is the partition alone.
 */
public class MessageSpoolDiskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partition;
	/**
	 * Long rather than long, so an unset size stays null; unboxing one into a long before its
	 * setter runs throws NullPointerException.
	 */
	private Long blocks;
	private Long used;
	private Long available;
	private String use;
	private String mountedOn;

	public String getPartition() {
		return partition;
	}

	/**
	 * Changing the partition changes hashCode, so set it before putting the object into a hash set
	 * or using it as a map key; a later change leaves it in the wrong bucket.
	 */
	public void setPartition(String partition) {
		this.partition = partition;
	}

	public Long getBlocks() {
		return blocks;
	}

	public void setBlocks(Long blocks) {
		this.blocks = blocks;
	}

	public Long getUsed() {
		return used;
	}

	public void setUsed(Long used) {
		this.used = used;
	}

	public Long getAvailable() {
		return available;
	}

	public void setAvailable(Long available) {
		this.available = available;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public String getMountedOn() {
		return mountedOn;
	}

	public void setMountedOn(String mountedOn) {
		this.mountedOn = mountedOn;
	}

	@Override
	public String toString() {
		return "MessageSpoolDiskInfo [partition=" + partition + ", blocks=" + blocks + ", used=" + used
				+ ", available=" + available + ", use=" + use + ", mountedOn=" + mountedOn + "]";
	}

	@Override
	public int hashCode() {
		return 31 + ((partition == null) ? 0 : partition.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		MessageSpoolDiskInfo other = (MessageSpoolDiskInfo) obj;
		// Until setPartition runs the partition is null, and any two such objects are equal.
		return (partition == null) ? other.partition == null : partition.equals(other.partition);
	}
}
