/*
 * A mutable serializable bean carrying spool usage figures for the total, primary and backup areas
 * through plain getter and setter pairs. The setters store values exactly as passed, so used,
 * available and percent figures are never derived from or checked against one another. Two
 * instances with equal totalMaximum count as equal and sort together even when every other figure
 * differs.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * Holds spool usage figures as Long, so any of them may be null until its setter is called.
 * Identity and ordering rest on totalMaximum alone.
 */
public class MessageSpoolFileInfo implements Serializable, Comparable<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field read by equals, hashCode and compareTo; the other ten affect neither equality
	 * nor ordering.
	 */
	private Long totalMaximum;
	private Long totalUsed;
	private Long totalAvailable;
	private Long totalUsedPercent;
	private Long totalPendingDelete;
	private Long primaryUsed;
	private Long primaryUsedPercent;
	private Long primaryPendingDelete;
	private Long backupUsed;
	private Long backupUsedPercent;
	private Long backupPendingDelete;


	// Here we compare it using the maximum file size
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null totalMaximum hashes as 0, giving 31 * 1 + 0 = 31, which matches equals treating
		// two null maxima as equal.
		result = prime * result + ((totalMaximum == null) ? 0 : totalMaximum.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means a subclass instance is never
		// equal to a base instance.
		if (getClass() != obj.getClass())
			return false;
		MessageSpoolFileInfo other = (MessageSpoolFileInfo) obj;
		if (totalMaximum == null) {
			if (other.totalMaximum != null)
				return false;
		} else if (!totalMaximum.equals(other.totalMaximum))
			return false;
		return true;
	}

	@Override
	public int compareTo(Object o) {
		if(o instanceof MessageSpoolFileInfo){
			MessageSpoolFileInfo other = (MessageSpoolFileInfo)o;
			Long mine = this.totalMaximum, theirs = other.getTotalMaximum();
			// Nulls sort first: null against 5 gives 0 - 1 = -1, 5 against null gives 1 - 0 = 1,
			// and two nulls give 0.
			if (mine == null || theirs == null)
				return (mine == null ? 0 : 1) - (theirs == null ? 0 : 1);
			return mine.compareTo(theirs);
		}
		else{
			// Any argument that is not this type, null included since instanceof is false for
			// null, ranks this object as greater instead of throwing.
			return 1;
		}
	}

	public Long getTotalMaximum() {
		return totalMaximum;
	}

	/**
	 * Changing this value changes hashCode and ordering, so it should not be reset while the
	 * object sits in a hash-based or sorted collection.
	 */
	public void setTotalMaximum(Long totalMaximum) {
		this.totalMaximum = totalMaximum;
	}

	public Long getTotalUsed() {
		return totalUsed;
	}

	public void setTotalUsed(Long totalUsed) {
		this.totalUsed = totalUsed;
	}

	public Long getTotalAvailable() {
		return totalAvailable;
	}

	public void setTotalAvailable(Long totalAvailable) {
		this.totalAvailable = totalAvailable;
	}

	public Long getTotalUsedPercent() {
		return totalUsedPercent;
	}

	public void setTotalUsedPercent(Long totalUsedPercent) {
		this.totalUsedPercent = totalUsedPercent;
	}

	public Long getTotalPendingDelete() {
		return totalPendingDelete;
	}

	public void setTotalPendingDelete(Long totalPendingDelete) {
		this.totalPendingDelete = totalPendingDelete;
	}

	public Long getPrimaryUsed() {
		return primaryUsed;
	}

	public void setPrimaryUsed(Long primaryUsed) {
		this.primaryUsed = primaryUsed;
	}

	public Long getPrimaryUsedPercent() {
		return primaryUsedPercent;
	}

	public void setPrimaryUsedPercent(Long primaryUsedPercent) {
		this.primaryUsedPercent = primaryUsedPercent;
	}

	public Long getPrimaryPendingDelete() {
		return primaryPendingDelete;
	}

	public void setPrimaryPendingDelete(Long primaryPendingDelete) {
		this.primaryPendingDelete = primaryPendingDelete;
	}

	public Long getBackupUsed() {
		return backupUsed;
	}

	public void setBackupUsed(Long backupUsed) {
		this.backupUsed = backupUsed;
	}

	public Long getBackupUsedPercent() {
		return backupUsedPercent;
	}

	public void setBackupUsedPercent(Long backupUsedPercent) {
		this.backupUsedPercent = backupUsedPercent;
	}

	public Long getBackupPendingDelete() {
		return backupPendingDelete;
	}

	public void setBackupPendingDelete(Long backupPendingDelete) {
		this.backupPendingDelete = backupPendingDelete;
	}

	
}
