package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.RpcDocument;

/**
 * Message spool object for this SEMP schema. Each change is sent as its own RpcDocument through
 * the protocol adapter, so one call can issue several requests.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
    public MessageSpool(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Built once when the class loads and shared by every instance, which getMetadata returns.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    public ManagedObjectMetadata getMetadata() {return Meta;}
    
    /**
     * Sends nothing when the attribute or its value is null. The value must be a BigInteger or the
     * cast throws ClassCastException. It is narrowed to int for the size field, while the original
     * object is what gets reported.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr)
    throws IMException
    {
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
	        int maxSpoolValue = ((BigInteger) maxSpoolAttr.getAttrValue()).intValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.maxDiskUsage,
	        		maxSpoolAttr.getAttrValue());
        }
    }

    /**
     * When both values are present they go in one request, reported under the set-value id with
     * only the set value. When only one is present, only that field is written and it is reported
     * under its own id. When neither is present, nothing is sent. Both values must be Long.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, Attribute spoolUsageThresholdHighCVAttr) 
    throws IMException
    {
        if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
        		spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
	        Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        // This creates the event, spool-usage and thresholds nodes. The getter chain on the
	        // next line only reaches them because this line runs first.
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	        doc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighSetValue,
	        		spoolUsageThresholdHighSV);
        
        }
        else if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
	        Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighSetValue,
	        		spoolUsageThresholdHighSV);
        }
        else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.spoolUsageThresholdHighClearValue,
	        		spoolUsageThresholdHighCV);
        }
    }

    /**
     * The "no" form reverts the maximum to its default. An empty string is reported because there
     * is no value to record.
     */
    private void setToDefaultMaxSpoolUsage()
    throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        		AttributeId.maxDiskUsage,
        		"");
    }
    
    /**
     * Unlike the spool size, this value must be an Integer. Nothing is sent when the attribute or
     * its value is null.
     */
    private void setMaxCacheUsage(Attribute maxCacheAttr)
    throws IMException
    {
    	if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
    		int maxCacheValue = ((Integer) maxCacheAttr.getAttrValue()).intValue();
    		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheValue);
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
    				AttributeId.maxCacheUsage,
    				maxCacheAttr.getAttrValue());
    	}
    }
    
    /**
     * Follows the same rules as the spool thresholds, applied to the cache-usage event. Both
     * present gives one request under the set-value id, one present sends only that field, and
     * none present sends nothing.
     */
    private void setCacheUsageThresholdValue(Attribute cacheUsageThresholdHighSVAttr, Attribute cacheUsageThresholdHighCVAttr) 
    throws IMException
    {
        if (cacheUsageThresholdHighSVAttr != null && cacheUsageThresholdHighSVAttr.getAttrValue() != null &&
        		cacheUsageThresholdHighCVAttr != null && cacheUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
	        Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        // This must stay ahead of the next line, whose getters expect the thresholds node to
	        // exist already.
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
	        doc.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(cacheUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighSetValue,
	        		cacheUsageThresholdHighSV);
        
        }
        else if (cacheUsageThresholdHighSVAttr != null && cacheUsageThresholdHighSVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighSetValue, 
	        		cacheUsageThresholdHighSV);
        }
        else if (cacheUsageThresholdHighCVAttr != null && cacheUsageThresholdHighCVAttr.getAttrValue() != null) {
	        Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool();
	        doc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(cacheUsageThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.cacheUsageThresholdHighClearValue,
	        		cacheUsageThresholdHighCV);
        }
    }

    /**
     * The "no" form reverts the cache maximum to its default, and an empty string stands for the
     * absent value.
     */
    private void setToDefaultMaxCacheUsage()
    throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        		AttributeId.maxDiskUsage,
        		"");
    }
    
    /**
     * Both arguments must be non-null. The reset request goes out before any replace, so values
     * sent later are applied after the thresholds are cleared. The percentage pair and the value
     * pair each follow the one-or-both rule and send separately, so up to three requests can
     * result.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds)
    throws IMException
    {
    	// Only the set-value id triggers the reset, and it clears the whole thresholds element,
    	// including both clear and set fields.
    	if (resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetValue,
            		"");
    	}
    	
        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage);
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage);
        if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null &&
        		transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
            Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Percentages arrive as Long but are narrowed to int for the schema field. For
            // example, 80L becomes 80.
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            // This depends on the line above having created the transactions thresholds node.
            doc.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetPercentage,
            		transactionThresholdHighSP);
        
        }
        else if (transactionThresholdHighSPAttr != null && transactionThresholdHighSPAttr.getAttrValue() != null) {
	        Long transactionThresholdHighSP = (Long) transactionThresholdHighSPAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighSetPercentage,
	        		transactionThresholdHighSP);
        }
        else if (transactionThresholdHighCPAttr != null && transactionThresholdHighCPAttr.getAttrValue() != null) {
	        Long transactionThresholdHighCP = (Long) transactionThresholdHighCPAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighClearPercentage,
	        		transactionThresholdHighCP);
        }
        
        // This pair is handled independently of the percentage pair above. When both pairs are
        // supplied, two separate requests are sent.
        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue);
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue);
        if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null &&
        		transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
            Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // This relies on the thresholds node built on the line above.
            doc.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            		AttributeId.transactionThresholdHighSetValue,
            		transactionThresholdHighSV);
        
        }
        else if (transactionThresholdHighSVAttr != null && transactionThresholdHighSVAttr.getAttrValue() != null) {
	        Long transactionThresholdHighSV = (Long) transactionThresholdHighSVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighSetValue,
	        		transactionThresholdHighSV);
        }
        else if (transactionThresholdHighCVAttr != null && transactionThresholdHighCVAttr.getAttrValue() != null) {
	        Long transactionThresholdHighCV = (Long) transactionThresholdHighCVAttr.getAttrValue();
	        RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
	        		AttributeId.transactionThresholdHighClearValue,
	        		transactionThresholdHighCV);
        }
    }

}
