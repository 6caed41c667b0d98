package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;

import java.math.BigInteger;
import java.util.Set;
import sempSchemaTrD36m1.RpcDocument;

/**
 * Applies an IMSetRequest to the message spool by turning each changed attribute into a SEMP RPC
 * document and sending it through m_protocolAdapter. Each change, or each set/clear pair, is its
 * own send. The order is fixed: disk attributes first, then threshold resets, then threshold pairs
 * interleaved with the maximum disk and cache sizes.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
  /**
   * Treated as the maxDiskUsage a reset to default will set. It is used only to decide whether
   * that reset lowers the maximum, and so whether the threshold values go before or after it.
   * Compared by longValue().
   */
  private static final BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000"); 
  /**
   * Same role for maxCacheUsage, compared by intValue().
   */
  private static final Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);
  
  /**
   * Replace values come from getReplaceAttributes() and resets from getSetToDefaultAttributes().
   * An attribute found in neither is left alone. Sends happen one after another and nothing here
   * undoes earlier ones, so an IMException part way through leaves the earlier sends in effect.
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    
    // process replace attributes
    AttributeList attrList = request.getModificationList().getReplaceAttributes();
    
    // Message spool config changes for diskArrayWwn and useInternalDisk must be
    // sent in the correct order.
    if (attrList.get(AttributeId.diskArrayWwn) != null &&
        attrList.get(AttributeId.useInternalDisk) != null) {
      // the following attributes were both changed
      boolean useInternalDisk = ((Boolean)attrList.get(AttributeId.useInternalDisk).getAttrValue()).booleanValue();
      // Order rule for a combined change. When switching to the internal disk, the disk array WWN
      // (or its removal) is sent first and internal-disk is enabled last. When switching away,
      // internal-disk is disabled first and the WWN is sent after it. Swapping the two sends
      // inside a branch changes the sequence of states the router passes through.
      if (useInternalDisk) {
        // External disk array will be disabled and internal disk array usage enabled

        RpcDocument document;
        
        // Every sendSet gets its own freshly built document carrying one change.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        // set spool diskArrayWwn/spool
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance)) {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn(
                  (String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        // The attribute id and value passed with the document tie the outcome of this send to
        // diskArrayWwn.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                     AttributeId.diskArrayWwn, attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        
        //Now set spool use/internal-disk
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Only the enabling form is built here, because this branch is reached only when
        // useInternalDisk is true.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                                 AttributeId.useInternalDisk, attrList.get(AttributeId.useInternalDisk).getAttrValue());
      }
      else
      {
        // External disk array will be enabled and internal disk array usage disabled
  
        RpcDocument document;
        
        // Enable spool/use/external-disk
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // This branch is reached only when useInternalDisk is false, so only the "no
        // internal-disk" form is built.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                                        attrList.get(AttributeId.useInternalDisk).getAttrValue());

        // set spool diskArrayWwn/spool
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance))  {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();                    
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                           .setWwn((String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                attrList.get(AttributeId.diskArrayWwn).getAttrValue());
      }
    }
    else
    {
      // user not changing both useInternalDisk and diskArrayWwn so they can be sent in any order individually
      
      // set spool diskArrayWwn/spool
      if (attrList.get(AttributeId.diskArrayWwn) != null) {
        // Reached when at most one of the two disk attributes is changing, so no ordering between
        // them applies.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        if (attrList.get(AttributeId.diskArrayWwn).getAttrValue().equals(NullAttributeValue.onlyInstance)) {
          
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
          
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                          .setWwn((String)attrList.get(AttributeId.diskArrayWwn).getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                attrList.get(AttributeId.diskArrayWwn).getAttrValue());
      }
  
      // set spool use/(no)/internal-disk
      if (attrList.get(AttributeId.useInternalDisk) != null) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The value must be a Boolean. True enables internal-disk and false sends "no
        // internal-disk".
        boolean value = ((Boolean)attrList.get(AttributeId.useInternalDisk).getAttrValue()).booleanValue();
        if (value) {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
        } else {
          document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                attrList.get(AttributeId.useInternalDisk).getAttrValue());
      }

    }

    
    // now process setToDefault attributes
    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    
    // All resets are sent before any replace values that follow. If a request both resets and
    // replaces thresholds of the same event, the replace values are applied after the reset. Each
    // reset removes the whole thresholds element of its event, set and clear alike, though only
    // one attribute id is checked per event.
    if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                        .addNewSpoolUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                         .addNewTransactedSessions().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewEndpoints().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                     .addNewEgressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewIngressFlows().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, "");
    }
    
    if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewCacheUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetValue, "");
    }
    
    // From here on the resets are keyed by the set-percentage ids; the ones above use the
    // set-value ids. Either way the whole thresholds element of that event is removed.
    if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewSpoolFiles().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                      .addNewDeliveredUnacked().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                          .addNewMessageCount().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                       .addNewDiskUsage().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, "");
    }
    
    if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                .addNewTransactedSessionResources().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
    }
    
    // Declared here but assigned only where the maximum disk and cache blocks begin.
    Attribute maxSpoolAttr;
    Attribute maxCacheAttr;
    
    Attribute spoolUsageThresholdHighSPAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetPercentage);
    Attribute spoolUsageThresholdHighCPAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearPercentage);
    
    // A pair is sent in one document so set and clear change in a single request. The send is
    // reported under the set attribute id only. An attribute whose value is null counts as
    // unchanged.
    if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null &&
            spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool usage threshold attributes at the same time
        Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
        Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        // setSetPercentage takes an int, so intValue() narrows the Long. Only values within int
        // range arrive unchanged.
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
        // getEvent() and the getters after it return the elements created on the previous line, so
        // both percentages land in the same thresholds element.
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for Percentage is changed, set it alone.
        
        if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
            
            // Only the set percentage changed; the clear percentage is not sent.
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();        
            
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
            // Only the clear percentage changed. This is reached only without a set percentage,
            // since having both takes the combined branch.
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
                document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
    }
    // The spool usage threshold values (set and clear) are never sent directly here.
    // setSpoolUsageThresholdValue is called in every one of the three branches below, with either
    // attribute possibly null. Its position relative to the maximum decides the order of the
    // requests.
    maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
    Attribute spoolUsageThresholdHighSVAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetValue);
    Attribute spoolUsageThresholdHighCVAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearValue); 
    
    // Consulted only when there is no replace value for maxDiskUsage, so a replace value wins over
    // a reset of the same attribute.
    boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);    
    
    // Rule: the spool usage threshold values are always applied while the larger of the old and
    // new maximum is in force. If the new maxDiskUsage is below the current one, the thresholds
    // are sent first and the maximum second. Otherwise the maximum goes first. Example: current
    // 80000 and new 40000 gives thresholds, then max. Current 40000 and new 80000 gives max, then
    // thresholds.
    if (maxSpoolAttr!= null && maxSpoolAttr.getAttrValue() != null) {
        BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue(); 
        
        // Get the maxDiskUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);

        BigInteger  maxSpoolOldValue = null;
        // The current maximum arrives in the same replace list under
        // maxDiskUsageSetParamCurrValue. When it is absent or its value is null, no comparison is
        // possible and the maximum is sent before the thresholds.
        if (setParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setParamAttr.getAttrValue(); 
        }

        // Equal old and new values take the else branch, so the maximum is sent first.
        if (maxSpoolOldValue!=null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            setMaxSpoolUsage(maxSpoolAttr);
        } else {
            setMaxSpoolUsage(maxSpoolAttr);
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);                    
        }     
    } else if (resetMaxSpool) {
        // A reset of the maximum follows the same ordering rule, with DEFAULT_MAX_DISK_USAGE as
        // the new value. The current value comes from maxDiskUsageSetToDefaultParamCurrValue
        // instead of the set-param attribute.
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
        BigInteger maxSpoolOldValue = null;                

        if (setToDefaultParamAttr != null) {
            maxSpoolOldValue = (BigInteger)setToDefaultParamAttr.getAttrValue();
        }
        
        // Example: a current 80000 is above the default 60000, so the reset lowers the maximum and
        // the thresholds go first. A current 50000, or no current value, sends the default first.
        if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()) {
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr); 
            setToDefaultMaxSpoolUsage();
        } else {        
            setToDefaultMaxSpoolUsage();
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
        }
    } else {
        // The max value is not changed,
        // hence the threshold values can be set directly
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
    }    
    
    // transacted session threshold
    
    Attribute trSessionThresholdHighSVAttr = attrList.get(AttributeId.trSessionThresholdHighSetValue);
    Attribute trSessionThresholdHighCVAttr = attrList.get(AttributeId.trSessionThresholdHighClearValue);
        
    // Same pairing as the spool usage percentages, for absolute values. setSetValue and
    // setClearValue take the Long without narrowing.
    if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null &&
            trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the transacted session threshold values at the same time
        Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
        Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionThresholdHighCV);
        // Reported under trSessionThresholdHighSetValue only, though the clear value travels in
        // the same request.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for Value is changed, set it alone.
        if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null) {

            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        
        } else if (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        
        }
    }
    
    // The percentages are a separate pair from the values above and go in their own request. A
    // request changing both therefore gives two sends.
    Attribute trSessionThresholdHighSPAttr = attrList.get(AttributeId.trSessionThresholdHighSetPercentage);
    Attribute trSessionThresholdHighCPAttr = attrList.get(AttributeId.trSessionThresholdHighClearPercentage);
        
    if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
            trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
        
        // Set both the transacted session threshold percentages at the same time
        Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();        
        Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
    
    } else {
        
        // If the Set or Clear value for percentage is changed, set it alone.
        
        if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();       
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        
        } else if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }
    }
    // setTransactionThreshold receives both the replace list and the reset set. It runs after the
    // transacted session thresholds and before the endpoint ones.
    setTransactionThreshold(attrList, attrIds);
    
    Attribute endpointsThresholdHighSVAttr = attrList.get(AttributeId.endpointsThresholdHighSetValue);
    Attribute endpointsThresholdHighCVAttr = attrList.get(AttributeId.endpointsThresholdHighClearValue);
        
    // Endpoint thresholds follow the same pattern: both halves of a pair in one request, otherwise
    // whichever one changed. Values go first, then percentages.
    if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null &&
            endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the endpoints threshold values at the same time
        Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
        Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        
        if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        
        } else if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }
    }
    
    Attribute endpointsThresholdHighSPAttr = attrList.get(AttributeId.endpointsThresholdHighSetPercentage);
    Attribute endpointsThresholdHighCPAttr = attrList.get(AttributeId.endpointsThresholdHighClearPercentage);
        
    // Endpoint percentages, narrowed to int as for the other percentages.
    if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
            endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the endpoints threshold percentages at the same time
        Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();        
        Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null) {
            
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        
        } else if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null) {

            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }
    }
    
    Attribute egressFlowsThresholdHighSVAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetValue);
    Attribute egressFlowsThresholdHighCVAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearValue);
        
    // Egress flow values, paired like the other absolute value thresholds.
    if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the egress flows threshold values at the same time
        Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
        Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        
        } else if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }
    }
    
    // Egress flow percentages. Both in one request when both are given, otherwise whichever one
    // changed.
    Attribute egressFlowsThresholdHighSPAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetPercentage);
    Attribute egressFlowsThresholdHighCPAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        
    // Set both the egress flows threshold percentages at the same time
    if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();        
        Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
        
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        
        } else if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {

            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }
    }
    
    // Ingress flow values, same pairing. They are reported under the set-value id when both are
    // sent.
    Attribute ingressFlowsThresholdHighSVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetValue);
    Attribute ingressFlowsThresholdHighCVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearValue);
        
    if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold values at the same time
        Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
    
    } else {
        
        // If the Set or Clear value for value is changed, set it alone.
        if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        
        } else if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }
    }
    
    // Ingress flow percentages, narrowed to int like the others.
    Attribute ingressFlowsThresholdHighSPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
    Attribute ingressFlowsThresholdHighCPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        
    if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null &&
            ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the ingress flows threshold percentages at the same time
        Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();        
        Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.

        if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        
        } else if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }
    }
    
    // Cache usage percentages are sent before maxCacheUsage and have no ordering against the
    // maximum. Only the cache threshold values below are ordered against it.
    Attribute cacheUsageThresholdHighSPAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetPercentage);
    Attribute cacheUsageThresholdHighCPAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearPercentage);
        
    if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null &&
            cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the cache usage threshold percentages at the same time
        Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
        Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null) {
        
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        
        } else if (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
        }
    }
    
    // The cache usage threshold values go only through setCacheUsageThresholdValue, before or
    // after the maximum by the rule below. It is reached in every branch, with either attribute
    // possibly null.
    maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);    
    Attribute cacheUsageThresholdHighSVAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetValue);
    Attribute cacheUsageThresholdHighCVAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearValue);
    
    // Consulted only when there is no replace value for maxCacheUsage.
    boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
    
    if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
        // Cache values are Integer, while the disk values above are BigInteger. A value of another
        // type throws ClassCastException at the cast.
        Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();        
        
        // Get the maxCacheUsage currentValue
        Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);

        Integer maxCacheOldValue = null;        
          
        if (setParamAttr != null) {
            maxCacheOldValue = (Integer)setParamAttr.getAttrValue();
        }

        // Same rule as for the spool: cache threshold values are applied while the larger of the
        // old and new maxCacheUsage is in force. Example: current 20 and new 5 gives thresholds,
        // then maximum. Current 5 and new 20 gives maximum, then thresholds. An equal or missing
        // current value sends the maximum first.
        if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()) {
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setMaxCacheUsage(maxCacheAttr);          
        } else {        
            setMaxCacheUsage(maxCacheAttr);          
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else if (resetMaxCache) {        
        Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
        Integer maxCacheOldValue = null; 
        
        if (setToDefaultParamAttr != null) {
            maxCacheOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
        }
        
        // Example: a current 20 is above DEFAULT_MAX_CACHE_USAGE of 10, so the reset lowers the
        // maximum and the thresholds go first. A current of 10 or less, or none, sends the default
        // first.
        if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()) {    
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            setToDefaultMaxCacheUsage();            
        } else {
            setToDefaultMaxCacheUsage();            
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }
    } else {
        setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
    }
    
    // Spool files percentages; same single-request pairing as above.
    Attribute spoolFilesThresholdHighSPAttr = attrList.get(AttributeId.spoolFilesThresholdHighSetPercentage);
    Attribute spoolFilesThresholdHighCPAttr = attrList.get(AttributeId.spoolFilesThresholdHighClearPercentage);
        
    if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null &&
            spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the spool files threshold percentages at the same time
        Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
        Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setSetPercentage(spoolFilesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        
        } else if (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {

            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().
                setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolFilesThresholdHighClearPercentage, spoolFilesThresholdHighCP);
        }
    }
    
    // Delivered-unacked percentages; same pairing.
    Attribute deliveredUnackedThresholdHighSPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
    Attribute deliveredUnackedThresholdHighCPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
        
    if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null &&
            deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the delivered unacked threshold percentages at the same time
        Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
        Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighSetPercentage,
                    deliveredUnackedThresholdHighSP);
        
        } else if (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {

            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().
                setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliveredUnackedThresholdHighClearPercentage,
                    deliveredUnackedThresholdHighCP);
        }
    }
    
    // Message count percentages; same pairing.
    Attribute messageCountThresholdHighSPAttr = attrList.get(AttributeId.messageCountThresholdHighSetPercentage);
    Attribute messageCountThresholdHighCPAttr = attrList.get(AttributeId.messageCountThresholdHighClearPercentage);
        
    if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null &&
            messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the message count threshold percentages at the same time
        Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
        Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount().getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null) {

            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setSetPercentage(messageCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighSetPercentage,
                    messageCountThresholdHighSP);
        
        } else if (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().
                setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.messageCountThresholdHighClearPercentage,
                    messageCountThresholdHighCP);
        }
    }
    
    // Disk usage percentages; same pairing. They are independent of the maxDiskUsage ordering
    // above.
    Attribute diskUsageThresholdHighSPAttr = attrList.get(AttributeId.diskUsageThresholdHighSetPercentage);
    Attribute diskUsageThresholdHighCPAttr = attrList.get(AttributeId.diskUsageThresholdHighClearPercentage);
        
    if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null &&
            diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the disk usage threshold percentages at the same time
        Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
        Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage().getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setSetPercentage(diskUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighSetPercentage,
                    diskUsageThresholdHighSP);
        
        } else if (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null) {

            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().
                setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskUsageThresholdHighClearPercentage,
                    diskUsageThresholdHighCP);
        }
    }
    
    
    // Transacted session resources percentages; same pairing. This is the last send of the
    // request.
    Attribute trSessionResourcesThresholdHighSPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
    Attribute trSessionResourcesThresholdHighCPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
        
    if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null &&
            trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

        // Set both the transacted session resources threshold percentages at the same time
        Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
        Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewHardware().addNewMessageSpool();
        document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
        document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources().getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
    
    } else {
        
        // If the Set or Clear percentage is changed, set it alone.
        if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighSetPercentage,
                    trSessionResourcesThresholdHighSP);
        
        } else if (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {

            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().
                setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionResourcesThresholdHighClearPercentage,
                    trSessionResourcesThresholdHighCP);
        }
    }    
  } 
}
