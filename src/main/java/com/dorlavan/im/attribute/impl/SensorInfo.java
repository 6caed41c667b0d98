/*
 * A mutable record of one sensor reading, identified by the type and name given at construction.
 * Value, unit and status are filled in later through setters. equals and hashCode combine type and
 * name, so one name under two types counts as two entries.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

/**
 * One environment sensor (temperature, voltage, fan, ...) of the main board or a card. Identity
 * is the type together with the name; value, unit and status stay null until their setters run
 * and are kept as the router prints them.
 */
public class SensorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String value;
    private String unit;
    private String status;

    public SensorInfo(String type, String name) {
        super();
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }
    public String getName() {
        return name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SensorInfo [type=" + type + ", name=" + name + ", value=" + value + ", unit=" + unit
                + ", status=" + status + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the two fields on base 31. With type and name both null the result is 31 * (31
        // * 1 + 0) + 0 = 961. Swapping the type and name values generally changes the hash.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        SensorInfo other = (SensorInfo) obj;
        // The type is checked first, and a mismatch returns false at once. A null type matches
        // only a null type, and the same rule holds for name below.
        if ((type == null) ? other.type != null : !type.equals(other.type))
            return false;
        return (name == null) ? other.name == null : name.equals(other.name);
    }
}
