/*
 * Records one hardware slot, given by its slot number string, along with the card type and the set
 * of sensor readings for that slot. The slot number is set once in the constructor and alone
 * decides equals and hashCode. The card type and sensors stay null until their setters run. A null
 * slot number is allowed: it hashes to 31 and equals only another slot whose number is also null.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.Set;

public class SlotSensorInfo implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private String slotNumber;
    private String cardType;
    private Set<SensorInfo> sensors;
    
    public SlotSensorInfo(String slotNumber) {
        super();
        this.slotNumber = slotNumber;
    }

    public String getCardType() {
        return cardType;
    }
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    /**
     * Returns the stored set itself, which may be null if setSensors was never called.
     */
    public Set<SensorInfo> getSensors() {
        return sensors;
    }
    public void setSensors(Set<SensorInfo> sensors) {
        this.sensors = sensors;
    }
    public String getSlotNumber() {
        return slotNumber;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null slot number, the null branch contributes 0, giving 31 * 1 + 0 = 31.
        result = prime * result + ((slotNumber == null) ? 0 : slotNumber.hashCode());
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
        SlotSensorInfo other = (SlotSensorInfo) obj;
        // Null-safe comparison of slot numbers. Two null slot numbers count as equal.
        if (slotNumber == null) {
            if (other.slotNumber != null)
                return false;
        } else if (!slotNumber.equals(other.slotNumber))
            return false;
        return true;
    }
}
