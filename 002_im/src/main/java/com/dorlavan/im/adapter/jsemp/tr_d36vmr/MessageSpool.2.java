package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Turns message-spool attribute changes into SEMP RPC documents. Each change is sent through the
 * protocol adapter, one request per setting or threshold pair.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
    /**
     * Built once when the class loads and shared by every instance. getMetadata() returns this
     * same object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    public MessageSpool(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Sets the spool size limit on the router from the attribute value.
     */
    private void setMaxSpoolUsage(Attribute maxSpoolAttr) throws IMException
    {
        // A missing attribute, or one with a null value, sends nothing. The method then returns
        // without touching the router.
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null)
        {
            // The attribute must hold a BigInteger, or the cast throws ClassCastException.
            // intValue() keeps only the low 32 bits, so a size above Integer.MAX_VALUE wraps. The
            // original BigInteger, not the narrowed int, is what gets passed to sendSet.
            int maxSpoolValue = ((BigInteger)maxSpoolAttr.getAttrValue()).intValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.maxDiskUsage,
                                      maxSpoolAttr.getAttrValue());
        }
    }

    /**
     * Sends the spool-usage high threshold. Either value may be null, and then only the other is
     * sent. If both are null, nothing is sent.
     */
    private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr, 
                                             Attribute spoolUsageThresholdHighCVAttr) throws IMException
    {
        // The branch that needs both values must be tested first. Otherwise a pair would match a
        // single-value branch, and only one of its values would be sent. When both are present,
        // one request carries the set and clear values together, but only the set-value id is
        // reported to sendSet.
        if ((spoolUsageThresholdHighSVAttr != null) && (spoolUsageThresholdHighSVAttr.getAttrValue() != null) &&
            (spoolUsageThresholdHighCVAttr != null) && (spoolUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            // Both values must be Longs or the cast throws ClassCastException.
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            // getEvent() only finds the element that addNewEvent() created on the line above. If
            // these two lines are swapped, getEvent() returns null and the clear value is never
            // attached.
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighSetValue,
                                      spoolUsageThresholdHighSV);
        }
        else if ((spoolUsageThresholdHighSVAttr != null) && (spoolUsageThresholdHighSVAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighSetValue,
                                      spoolUsageThresholdHighSV);
        }
        else if ((spoolUsageThresholdHighCVAttr != null) && (spoolUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.spoolUsageThresholdHighClearValue,
                                      spoolUsageThresholdHighCV);
        }
    }

    private void setToDefaultMaxSpoolUsage() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" form of max-spool-usage returns the setting to its default, so the request
        // carries no size.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxDiskUsage,
                                  "");
    }

    /**
     * Sets the cache limit as a percentage from the attribute value.
     */
    private void setMaxCacheUsage(Attribute maxCacheAttr) throws IMException
    {
        if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null)
        {
            // Here the value must be an Integer, unlike the BigInteger that the spool size
            // expects. Unboxing happens in this cast.
            int maxCacheValue = (Integer)maxCacheAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewMaxCacheUsage().setPercentUsage(maxCacheValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.maxCacheUsage,
                                      maxCacheAttr.getAttrValue());
        }
    }

    /**
     * Sends the cache-usage high threshold, with the same null handling and pairing as the
     * spool-usage thresholds.
     */
    private void setCacheUsageThresholdValue(Attribute cacheUsageThresholdHighSVAttr, 
                                             Attribute cacheUsageThresholdHighCVAttr) throws IMException
    {
        // Same precedence as the spool thresholds: the pair goes out in one request and is
        // reported under the set-value id. A lone value gets its own request.
        if ((cacheUsageThresholdHighSVAttr != null) && (cacheUsageThresholdHighSVAttr.getAttrValue() != null) &&
            (cacheUsageThresholdHighCVAttr != null) && (cacheUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
            Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
            // This relies on the event element created just above, as in the spool threshold
            // method. Keep the addNew call first.
            document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearValue(cacheUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighSetValue,
                                      cacheUsageThresholdHighSV);
        }
        else if ((cacheUsageThresholdHighSVAttr != null) && (cacheUsageThresholdHighSVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighSV = (Long) cacheUsageThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetValue(cacheUsageThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighSetValue,
                                      cacheUsageThresholdHighSV);
        }
        else if ((cacheUsageThresholdHighCVAttr != null) && (cacheUsageThresholdHighCVAttr.getAttrValue() != null))
        {
            Long cacheUsageThresholdHighCV = (Long) cacheUsageThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearValue(cacheUsageThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.cacheUsageThresholdHighClearValue,
                                      cacheUsageThresholdHighCV);
        }
    }

    private void setToDefaultMaxCacheUsage() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" form of max-cache-usage returns the cache limit to its default, so no
        // percentage is sent.
        document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewMaxCacheUsage();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                  AttributeId.maxDiskUsage,
                                  "");
    }

    /**
     * Neither argument may be null; both are read without a check. Entries whose value is null are
     * treated as absent.
     */
    private void setTransactionThreshold(AttributeList replaceAttrs, Set<?> resetAttrIds) throws IMException
    {
        // The reset is sent before any replacement. If a call both resets and replaces the set
        // value, the replacement reaches the router last and is the value that remains.
        if (resetAttrIds.contains(AttributeId.transactionThresholdHighSetValue))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The "no" thresholds element resets the transaction thresholds as a whole, not just
            // the set value named in resetAttrIds.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                                      AttributeId.transactionThresholdHighSetValue,
                                      "");
        }

        Attribute transactionThresholdHighSPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetPercentage); 
        Attribute transactionThresholdHighCPAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearPercentage); 
        // Percentages and absolute values are handled as two independent groups. A call that holds
        // both can send up to two requests, plus the reset above. Within each group the pair check
        // must stay first.
        if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null) &&
            (transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The Long percentages are narrowed with intValue(). Values outside the int range keep
            // only their low 32 bits.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            // The transactions thresholds element created on the previous line is fetched again
            // here. Moving this line before it would leave nothing to get.
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetPercentage,
                                      transactionThresholdHighSP);
        } else if ((transactionThresholdHighSPAttr != null) && (transactionThresholdHighSPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSP = (Long)transactionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetPercentage(transactionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetPercentage,
                                      transactionThresholdHighSP);
        } else if ((transactionThresholdHighCPAttr != null) && (transactionThresholdHighCPAttr.getAttrValue() != null)) {
            Long transactionThresholdHighCP = (Long)transactionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearPercentage(transactionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighClearPercentage,
                                      transactionThresholdHighCP);
        }

        Attribute transactionThresholdHighSVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighSetValue); 
        Attribute transactionThresholdHighCVAttr = replaceAttrs.get(AttributeId.transactionThresholdHighClearValue); 
        if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null) &&
            (transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            // This fills the thresholds element built on the previous line, so the two lines must
            // stay in this order.
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactions().getThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetValue,
                                      transactionThresholdHighSV);
        } else if ((transactionThresholdHighSVAttr != null) && (transactionThresholdHighSVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighSV = (Long)transactionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setSetValue(transactionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighSetValue,
                                      transactionThresholdHighSV);
        } else if ((transactionThresholdHighCVAttr != null) && (transactionThresholdHighCVAttr.getAttrValue() != null)) {
            Long transactionThresholdHighCV = (Long)transactionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewTransactions().addNewThresholds().setClearValue(transactionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                                      AttributeId.transactionThresholdHighClearValue,
                                      transactionThresholdHighCV);
        }
    }
}
