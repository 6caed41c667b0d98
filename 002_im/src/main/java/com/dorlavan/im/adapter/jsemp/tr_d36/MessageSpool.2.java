package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.semp.SEMPProtocolRequest;

import java.math.BigInteger;
import java.util.Set;
import sempSchemaTrD36.RpcDocument;

/**
 * Adapter object that turns message spool attribute changes into SEMP set requests built with
 * sempSchemaTrD36 documents. Each private setter sends at most one request per attribute group and
 * sends nothing when its inputs are absent.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {
    public MessageSpool(IM_SEMPProtocolAdapter semp) {
        super(semp);
    }
    /**
     * A single metadata instance is built at class load and shared by every MessageSpool object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    private void setMaxSpoolUsage(Attribute maxSpoolV) throws IMException {
        if (maxSpoolV!=null && maxSpoolV.getAttrValue()!=null) {
            // The attribute must hold a BigInteger or the cast throws ClassCastException. intValue
            // keeps only the low 32 bits, so anything above Integer.MAX_VALUE does not arrive
            // unchanged.
            int maxSpool = ((BigInteger)maxSpoolV.getAttrValue()).intValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpool);
            // The value reported with the request is the original BigInteger, not the int written
            // into the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, maxSpoolV.getAttrValue());
        }
    }
    
    private void setSpoolUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        // When both values are present, one request carries set and clear together, but the sent
        // value is reported under the set value id only.
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            // The builder calls on the next line reach this element through getters, so it must be
            // created here first; swapping the two lines would leave getEvent with nothing to
            // return.
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    private void setToDefaultMaxSpoolUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The "no" element asks the router to restore the default maximum, so no size is given and
        // an empty string stands in as the reported value.
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, "");
    }
    
    private void setMaxCacheUsage(Attribute maxCacheV) throws IMException {
        if (maxCacheV!=null && maxCacheV.getAttrValue()!=null){
            // The attribute must hold an Integer. Null cannot reach the unboxing because of the
            // check above.
            int maxCacheUsage = (Integer)maxCacheV.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheUsage);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, maxCacheV.getAttrValue());
        }
    }
    
    private void setCacheUsageThresholdValue(Attribute highSetValue, Attribute highClearValue) throws IMException {
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool();
            doc1.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool();
            doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.cacheUsageThresholdHighClearValue, clearValue);
            
        }
    }
    
    private void setToDefaultMaxCacheUsage() throws IMException {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Same pattern as the spool default: "no" restores the default cache usage percentage.
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxCacheUsage, "");
    }
    

    /**
     * Order matters: the reset is sent first, so new percentages or values in the same call are
     * applied after the default is restored. Both arguments must be non-null, since the set's
     * contains call and the list's get calls run unconditionally.
     */
    private void setTransactionThreshold(AttributeList localReplaceAttributes, Set<?> localResetAttrIds) throws IMException {
        if (localResetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            // The "no thresholds" element resets the whole transaction thresholds block, but only
            // the high set value id triggers it.
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, "");
        }
        
        Attribute highSetPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute highClearPercent = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearPercentage);
        
        if (highSetPercent!=null && highSetPercent.getAttrValue()!=null && highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            Long setPercent = (Long) highSetPercent.getAttrValue();
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd36.newDocument();
            // The percentages arrive as Long but the schema takes int, so intValue narrows them. A
            // value outside the int range would not be kept as given.
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highSetPercent!=null && highSetPercent.getAttrValue()!=null) {
            Long setPercent = (Long) highSetPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(setPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetPercentage, setPercent);
            
        } else if (highClearPercent!=null && highClearPercent.getAttrValue()!=null) {
            Long clearPercent = (Long) highClearPercent.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(clearPercent.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearPercentage, clearPercent);
            
        }
        
        Attribute highSetValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighSetValue);
        Attribute highClearValue = localReplaceAttributes.get(AttributeId.transactionThresholdHighClearValue);
        

        // Absolute values go in a separate request from the percentages, so supplying both kinds
        // sends two requests.
        if (highSetValue!=null && highSetValue.getAttrValue()!=null && highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc1 = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc1.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            doc1.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc1), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highSetValue!=null && highSetValue.getAttrValue()!=null) {
            Long setValue = (Long) highSetValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(setValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighSetValue, setValue);
            
        } else if (highClearValue!=null && highClearValue.getAttrValue()!=null) {
            Long clearValue = (Long) highClearValue.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(clearValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.transactionThresholdHighClearValue, clearValue);
            
        }
    }
    

}
