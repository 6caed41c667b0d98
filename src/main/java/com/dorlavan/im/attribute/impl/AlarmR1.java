/*
 * Has the same shape as Alarm but keeps the slot as free text instead of a number. Equality and
 * hashing again use only the source, so the slot and message never affect matching.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class AlarmR1
implements Serializable {
    private static final long serialVersionUID = 1L;
    private String source;
    /**
     * Stays null when the two-argument constructor is used, and toString then leaves the slot out.
     */
    private String slotNum;
    private String message;

    public AlarmR1(String source, String message) {
        this.source = source;
        this.message = message;
    }

    public AlarmR1(String source, String slotNum, String message) {
        this(source, message);
        this.slotNum = slotNum;
    }

    public String getSource() {
        return this.source;
    }

    public String getSlotNum() {
        return this.slotNum;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Compares source only and throws NullPointerException if this alarm's source is null;
     * hashCode has the same requirement.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AlarmR1) {
            AlarmR1 another = (AlarmR1)obj;
            return this.source.equals(another.getSource());
        }
        return false;
    }

    public int hashCode() {
        return this.source.hashCode();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("source: ").append(this.source).append("|");
        // Both null and empty slots are left out, so "fan", "", "failed" prints "source:
        // fan|message: failed".
        if (this.slotNum != null && this.slotNum.length() > 0) {
            buf.append("slot number: ").append(this.slotNum).append("|");
        }
        buf.append("message: ").append(this.message);
        return buf.toString();
    }
}
