/*
 * A Filter that pairs a pre-filter class with a fabric index and a slot index. Both are plain
 * ints, exposed through getters and setters with no range checks.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.im.request.Filter;

public final class CircuitPackFilter extends Filter
{
    private int slotIndex;

    private int fabricIndex;
    
    public CircuitPackFilter(Class<?> preFilter, int fabricIndex, int slotIndex)
    {
        super(preFilter);
        this.fabricIndex = fabricIndex;
        this.slotIndex = slotIndex;
    }

    public int getSlotIndex()
    {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex)
    {
        this.slotIndex = slotIndex;
    }

    public int getFabricIndex()
    {
        return fabricIndex;
    }

    public void setFabricIndex(int fabricIndex)
    {
        this.fabricIndex = fabricIndex;
    }
}
