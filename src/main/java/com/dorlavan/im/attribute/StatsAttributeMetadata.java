/*
 * Extends attribute metadata for statistics attributes with a bitmask of classification flags and
 * an optional priority. Each constant is a distinct single bit, so flags can be combined with OR
 * and tested with the is* accessors.
 */
package com.dorlavan.im.attribute;

public class StatsAttributeMetadata extends AttributeMetadata {
    
    /**
     * The constants must stay distinct powers of two. Two constants that shared a bit would make
     * their accessors unable to tell them apart.
     */
    public static final int EXPRESS = 0x0001;
    public static final int RELIABLE = 0x0002;

    // Indicates ingress, egress or exception path.
    public static final int INGRESS = 0x0004;
    public static final int EGRESS = 0x0008;
    public static final int EXCEPTION_PATH = 0x0010;

    public static final int SPOOLED = 0x0020;
    public static final int NON_SPOOLED = 0x0040;

    public static final int RECEIVED = 0x0080;
    public static final int SENT = 0x0100;
    public static final int DISCARD = 0x0200;
    public static final int PRIORITIZED = 0x0400;
    public static final int BYTES = 0x0800;
    public static final int MESSAGES = 0x1000;
    public static final int DESTINATIONS = 0x2000;
    public static final int PRE_TRANSFORM = 0x4000;
    public static final int POST_TRANSFORM = 0x8000;
    
    

    /**
     * Kept separate from the flags passed to AttributeMetadata and tested only with the constants
     * above.
     */
    private int m_statsFlags;
    private int m_priority;
    
    // Metadata for stats attributes
    public StatsAttributeMetadata(AttributeId attrId, int flags, int statsFlags) {
        super(attrId, flags);
        m_statsFlags = statsFlags;
    }

    /**
     * The three-argument constructor leaves m_priority at its default of 0.
     */
    public StatsAttributeMetadata(AttributeId attrId, int flags, int statsFlags, int priority) {
        super(attrId, flags);
        m_statsFlags = statsFlags;
        m_priority = priority;
    }

    /**
     * Each accessor masks one bit. For example, with statsFlags = EGRESS|SENT|BYTES = 0x0908,
     * isEgress, isSent and isBytes are true while isIngress and isReceived are false.
     */
    public boolean isExpress()         { return (m_statsFlags & EXPRESS) != 0; }    
    public boolean isReliable()        { return (m_statsFlags & RELIABLE) != 0; }
    public boolean isIngress()         { return (m_statsFlags & INGRESS) != 0; }
    public boolean isEgress()          { return (m_statsFlags & EGRESS) != 0; }
    public boolean isExceptionPath()   { return (m_statsFlags & EXCEPTION_PATH) != 0; }
    public boolean isSpooled()         { return (m_statsFlags & SPOOLED) != 0; }
    public boolean isNonSpooled()      { return (m_statsFlags & NON_SPOOLED) != 0; }
    public boolean isReceived()        { return (m_statsFlags & RECEIVED) != 0; }    
    public boolean isSent()            { return (m_statsFlags & SENT) != 0; }
    public boolean isDiscard()         { return (m_statsFlags & DISCARD) != 0; }

    public boolean isPrioritized()     { return (m_statsFlags & PRIORITIZED) != 0; }
    public boolean isBytes()           { return (m_statsFlags & BYTES) != 0; }
    public boolean isMessages()        { return (m_statsFlags & MESSAGES) != 0; }
    public boolean isDestinations()    { return (m_statsFlags & DESTINATIONS) != 0; }
    public int getPriority()           { return m_priority; }
}
