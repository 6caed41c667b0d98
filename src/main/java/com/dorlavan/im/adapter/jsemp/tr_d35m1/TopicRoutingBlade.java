/*
 * Presents one topic-routing blade slot as a managed object over SEMP. getObject sends a
 * show-hardware-details request and uses the request's CircuitPackFilter to pick one fabric and
 * slot from the reply. It fills the slot, product, serial and ACL topic matching mode attributes,
 * then calls getPost, which sends a second show-hardware-post request for the same fabric and slot
 * and adds description and post status to the same list. performRequest turns a set request on
 * aclTopicMatchingMode into a reset-to-default command, a replace command, or both in that order,
 * and the metadata in Meta is built once and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.CircuitPackFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class TopicRoutingBlade extends JSEMPObject implements com.dorlavan.im.objects.router.TopicRoutingBlade {
             
    /**
     * Spelling of the two accepted ACL topic matching modes; enforce-for-queues is also the
     * default given to the attribute metadata below, and performRequest compares incoming values
     * to these strings ignoring case.
     */
    private static final String aclTopicMatchingModeEnforceForQueues = "enforce-for-queues";
    private static final String aclTopicMatchingModeLegacy = "legacy";
    
    /**
     * Builds the attribute catalogue returned by getMetadata; each entry pairs an attribute id
     * with the numeric flags passed to newAttributeMetadata, and only circuitPackNumber gets extra
     * facets.
     */
    private static ManagedObjectMetadata InitializeMeta() {
      
      ManagedObjectMetadata meta = new ManagedObjectMetadata();
      
      meta.add(newAttributeMetadata(AttributeId.topicRoutingBladeId, 0, new Integer(1)));
      meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
      meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
      
      AttributeMetadata amd = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
      amd.getFacetMetadata().add(7, new Integer(1)); //-- supported filter among CircuitPackFilter, fabricIndex and slotIndex
      amd.getFacetMetadata().add(4, new Integer(1));  
      meta.add(amd);
      
      meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
      meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
      
      meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 38, aclTopicMatchingModeEnforceForQueues));
      meta.add(newAttributeMetadata(AttributeId.description, 2));
      meta.add(newAttributeMetadata(AttributeId.postStatus, 2));

      return meta;
  }
        
  /**
   * Static and public, so it is filled once at class load and every instance returns this same
   * object.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
        
  public TopicRoutingBlade(IM_SEMPProtocolAdapter protocolAdapter) {
       super(protocolAdapter);
  }

  public ManagedObjectMetadata getMetadata() {
        return Meta;
  }

  /*
   * Format
   * <show>
   *     <hardware>
   *           <details>
   *              <fabric>
   *                 <slot>
   *                   <slot-number>000001</slot-number>
   *                   <card-type>empty</card-type>
   *                 </slot>
   *                 <slot>
   *                   <slot-number>000002</slot-number>
   *                   <card-type>UCCC-8-00-0000</card-type>
   *                   <serial>T123456780</serial>
   *                   <product>VMR</product>
   *                 </slot>
   *              </fabric>
   *           </details>
   *    </hardware>
   * </show>
   * 
   * <acl-topic-matching-mode>enforce-for-queues</acl-topic-matching-mode>
   *  */
  protected void getObject(IMGetRequest request,
                           NameBinding nb,
                           List<ManagedObjectDetails> retList) throws IMException {


    // Checks the instance DN against the name binding before any SEMP traffic is sent.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    DistinguishedName dn = request.getManagedObjectInstance();

    AttributeList attrList = new AttributeList();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

    // The request asks for the whole hardware details tree; the slot is chosen locally from the
    // reply, not in the request.
    document.addNewRpc().addNewShow().addNewHardware().addNewDetails(); ;

    SEMPProtocolResponse response = 
    m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)); 
   
    RpcReplyDocument rpcReplyDocument = (RpcReplyDocument) response.getDocument();
    
    CircuitPackFilter filter = null;
    int fabricIndex = 0;
    int slotIndex = 0;
    // Without a CircuitPackFilter there is no way to pick a slot, so the final else throws instead
    // of returning every slot.
    if(null != request.getFilter() && request.getFilter() instanceof CircuitPackFilter){
        filter = (CircuitPackFilter) request.getFilter();
        // Filter numbers are one-based and the reply arrays are zero-based: fabric 1, slot 2 gives
        // fabricIndex 0 and slotIndex 1, the second slot element of the first fabric, such as
        // slot-number 000002 in the format above.
        fabricIndex = filter.getFabricIndex() -1;
        slotIndex = filter.getSlotIndex() -1;

        // Requires the fabric index to lie within the reply's fabric array and that fabric to hold
        // at least one slot; otherwise the instance is reported missing.
        if(fabricIndex < rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length &&
                0!= rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length){
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot oneSlot = null;
            try {
                // A slot index past the end of the slot array shows up as
                // IndexOutOfBoundsException and is turned into the same missing-instance error.
                oneSlot = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
            }
            // A slot with neither card type nor NIC info, or with card type "empty" in any case,
            // is treated as unpopulated: the method returns normally with nothing added to retList
            // and no post query sent.
            if(!oneSlot.isSetCardType() && !oneSlot.isSetNicInfo()){
                return;
            }
            
            if(oneSlot.isSetCardType() && oneSlot.getCardType().equalsIgnoreCase("empty")){
                return;
            }

            // fabricNum holds the zero-based index as a Long, so fabric 1 in the filter is
            // reported as 0, while slotNum is copied from the reply's slot-number element.
            attrList.add(AttributeId.fabricNum, new Long(fabricIndex));
            attrList.add(AttributeId.slotNum, oneSlot.getSlotNumber());
            
            attrList.add(AttributeId.circuitPackNumber, new Integer(1));
            
            // Each optional reply field becomes either its value or NullAttributeValue, so each of
            // these attributes is present in attrList whether or not the reply carried it.
            if(oneSlot.isSetProduct()){
                attrList.add(AttributeId.productNumber, oneSlot.getProduct());
            }else{
                attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
            }
            
            if(oneSlot.isSetSerial()){
                attrList.add(AttributeId.serialNumber, oneSlot.getSerial());
            }else{
                attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);
            }
            
            if(oneSlot.isSetAclTopicMatchingMode()){
                attrList.add(AttributeId.aclTopicMatchingMode, oneSlot.getAclTopicMatchingMode().toString());
            }else{
                attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
            }
            
            // Must run before the details object is built, because it appends description and post
            // status into this same attrList; it re-reads the filter and can throw
            // missing-instance on its own.
            getPost(request,nb, attrList);
            
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        
        }
        else{
            throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
        }
    
    }else{
        throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for "+ dn, nb.getSubordinateObjectClass(), dn);
    }

    return;  
  }
  
  
  /**
   * Adds POST results for the slot selected by the request's CircuitPackFilter to the caller's
   * attrList. It uses the same one-based to zero-based index conversion and the same fabric and
   * slot bounds checks as getObject, but against the hardware post section of the reply. It does
   * not look at card type, so empty slots are only skipped when getObject returns before calling
   * it.
   */
  protected void getPost(IMGetRequest request,
                         NameBinding nb,
                         AttributeList attrList) throws IMException {


    validateDefaultDN(request.getManagedObjectInstance(), nb);
    DistinguishedName dn = request.getManagedObjectInstance();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    
    document.addNewRpc().addNewShow().addNewHardware().addNewPost(); ;
    
    SEMPProtocolResponse response = 
    m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
    RpcReplyDocument rpcReplyDocument = (RpcReplyDocument) response.getDocument();
    
    CircuitPackFilter filter = null;
    int fabricIndex = 0;
    int slotIndex = 0;
    if(null != request.getFilter() && request.getFilter() instanceof CircuitPackFilter){
        filter = (CircuitPackFilter) request.getFilter();
        fabricIndex = filter.getFabricIndex() -1;
        slotIndex = filter.getSlotIndex() -1;

        if(fabricIndex < rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length &&
                0!= rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length){
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot oneSlot = null;
            try {
                oneSlot = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
            }
            
            // A missing description or post status becomes NullAttributeValue, so both ids are
            // added either way.
            if(oneSlot.isSetDescription()){
                attrList.add(AttributeId.description, oneSlot.getDescription());
            }else{
                attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
            }
            if(oneSlot.isSetPostStatus()){
                attrList.add(AttributeId.postStatus, oneSlot.getPostStatus());
            }else{
                attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
            }
        }
        else{
            throw new NoSuchObjectInstanceException("No such object "+dn, nb.getSubordinateObjectClass(), dn);
        }
    
    }else{
        throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for "+ dn, nb.getSubordinateObjectClass(), dn);
    }
    return;  
  }
  
  
  /*
   * acl-topic-matching-mode
   * FORMAT: <text>
   * DESCRIPTION: Set the topic matching mode for ACLs
   * Argument enforce-for-queues will result in topic matching for ACL's that is to enforce for queues.
   * Argument legacy will result in the use of the legacy topic matching for ACL's that is to not enforce for queues.
   * Default is enforce-for-queues
   * */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        // Holds the ids the modification list asks to reset to their defaults.
        Set<?> intersection = null;
        
        intersection = request.getModificationList().getSetToDefaultAttributes();
        
        // The reset sends the negated form of the command; it goes out before any replace below,
        // so a request carrying both a reset and a replace sends the reset first and the new mode
        // last.
        if (intersection.contains(AttributeId.aclTopicMatchingMode)) {
            // this is to reset aclTopicMatchingMode to default
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            // perform no hardware topic-routing acl-topic-matching-mode
            document.addNewRpc().addNewHardware().addNewTopicRouting().addNewNo().addNewAclTopicMatchingMode();
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, ""); 
        }
        
        AttributeList attrList = request.getModificationList().getReplaceAttributes();

        Attribute oneAttr = attrList.get(AttributeId.aclTopicMatchingMode);
        
        // A replace entry that is absent or has a null value sends no command.
        if ((null != oneAttr) && (null != oneAttr.getAttrValue())) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            
            document.addNewRpc().addNewHardware().addNewTopicRouting();

            // Matching ignores case, so "LEGACY" selects the legacy child element.
            String attrStr = (String)oneAttr.getAttrValue();
            
            if(attrStr.equalsIgnoreCase(aclTopicMatchingModeEnforceForQueues)){
                document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewEnforceForQueues();
            }
            else if(attrStr.equalsIgnoreCase(aclTopicMatchingModeLegacy)){
                document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewLegacy();
            }
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, oneAttr); 
        }
    }
}
