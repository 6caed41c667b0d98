/*
 * Builds the metadata shared by this adapter's termination-point objects when the class loads: a
 * type attribute whose allowed values are "eth" and "lag", plus a supportedByObjectList attribute.
 * Every instance reports that one static object.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class TerminationPoint extends JSEMPObject 
    implements com.dorlavan.im.objects.router.TerminationPoint
{
  /**
   * Public, static and not final, so a change made here through any instance is seen by all of
   * them.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
  protected static final String ETH = "eth";
  protected static final String LAG = "lag";

  protected static ManagedObjectMetadata getBaseMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    AttributeMetadata attrMeta = null;

    // type
    attrMeta = newAttributeMetadata(AttributeId.type, 2);
    String[] values = {ETH, LAG};
    // Facet 0 of the type attribute holds the permitted value set, so a type value other than ETH
    // or LAG falls outside it.
    attrMeta.getFacetMetadata().add(0, values);
    meta.add(attrMeta);

    // supportedByObjectList
    meta.add(newAttributeMetadata(AttributeId.supportedByObjectList, 2));

    return meta;
  }
  
  /**
   * Each call to getBaseMeta returns a new object, and this assigns that result to Meta once.
   */
  private static ManagedObjectMetadata InitializeMeta() {
    return getBaseMeta();
  }

  public TerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }
}
