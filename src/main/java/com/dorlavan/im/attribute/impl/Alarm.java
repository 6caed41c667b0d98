/*
 * Records an alarm's source and message, with an optional slot number. Equality and hashing use
 * the source alone, so two alarms from one source count as the same entry whatever their text.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class Alarm
implements Serializable {
    private static final long serialVersionUID = 1L;
    private String source;
    /**
     * -1 marks "no slot"; only the three-argument constructor replaces it, and toString skips the
     * slot while it is negative.
     */
    private int slotNum = -1;
    private String message;

    public Alarm(String source, String message) {
        this.source = source;
        this.message = message;
    }

    public Alarm(String source, int slotNum, String message) {
        this(source, message);
        this.slotNum = slotNum;
    }

    public String getSource() {
        return this.source;
    }

    public int getSlotNum() {
        return this.slotNum;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * A null source throws NullPointerException here and in hashCode, so both constructors need a
     * non-null source.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Alarm) {
            Alarm another = (Alarm)obj;
            return this.source.equals(another.getSource());
        }
        return false;
    }

    public int hashCode() {
        return this.source.hashCode();
    }

    /**
     * new Alarm("fan", "failed") gives "source: fan|message: failed"; with slot 2 it gives
     * "source: fan|slot number: 2|message: failed".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("source: ").append(this.source).append("|");
        if (this.slotNum >= 0) {
            buf.append("slot number: ").append(this.slotNum).append("|");
        }
        buf.append("message: ").append(this.message);
        return buf.toString();
    }
}
