/*
 * Abstract base for equipment holder objects, giving them shared metadata with an id, a type and a
 * holder status. The holder status is limited to the values "empty" and "acceptable". Subclasses
 * can build their own metadata on top of getBaseMeta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder
  extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder
{
  /**
   * Built once when the class loads from getBaseMeta and returned by getMetadata, unless a
   * subclass overrides it.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  protected static final String EmptyHolderStatus      = "empty";
  protected static final String AcceptableHolderStatus = "acceptable";
  
  
  protected static ManagedObjectMetadata getBaseMeta()
  {
    // Each call returns a new instance, so a subclass can add attributes to it without changing
    // the shared Meta.
    ManagedObjectMetadata result = new ManagedObjectMetadata();
    
    result.add(newAttributeMetadata(AttributeId.equipmentHolderId, 0, new Integer(0)));
    result.add(newAttributeMetadata(AttributeId.equipmentHolderType, 2));
    AttributeMetadata md = newAttributeMetadata(AttributeId.holderStatus, 2); 
    String[] holderStatusValues = {EmptyHolderStatus, AcceptableHolderStatus};
    // Facet 0 of the status attribute holds its list of allowed values.
    md.getFacetMetadata().add(0, holderStatusValues);     
    result.add(md);
  
    return result;
  }

  private static ManagedObjectMetadata InitializeMeta()
  {
    return getBaseMeta();
  } 
  

  /**
   * 
   * Create a EquipmentHolder instance 
   * @param protocolAdapter
   */
  public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  }
}
