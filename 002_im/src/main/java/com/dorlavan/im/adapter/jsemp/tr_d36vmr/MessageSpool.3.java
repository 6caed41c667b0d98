package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Applies set requests to the router message spool for the tr_d36vmr SEMP schema. Each changed
 * setting becomes its own RPC document under hardware/message-spool and is passed to
 * m_protocolAdapter.sendSet. The order of the sendSet calls is the order of the code, so moving a
 * block changes the order of the commands sent.
 */
public class MessageSpool extends JSEMPObject implements
        com.dorlavan.im.objects.router.MessageSpool {

    // Default value for MaxDiskUsage
    private static final BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");

    /**
     * The default max cache usage. On a reset it is compared with the current value to choose
     * whether thresholds or the limit go first.
     */
    private static final Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);

    /**
     * Translates one set request into a series of SEMP commands. It reads the replace attributes
     * and the set-to-default ids from the request's modification list; anything in neither
     * produces no command, and an empty request sends nothing. The groups go out in this order:
     * storage, threshold resets, spool-usage percentages, max disk usage with spool-usage values,
     * transacted sessions, transactions, endpoints, egress, ingress, cache percentages, max cache
     * usage with cache values, spool files, delivered-unacked, message count, disk usage,
     * transacted-session resources, spool sync, then the spool-sync resets. Nothing here catches
     * exceptions, so a failure in any send or cast ends the method; commands already sent stay
     * applied and later ones are not sent.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Replacements come from this list, and so do the current-value attributes used to order
        // the max-disk and max-cache commands.
        AttributeList attrList = request.getModificationList().getReplaceAttributes();
        Attribute diskArrayWwnAttr = attrList.get(AttributeId.diskArrayWwn);
        Attribute useInternalDiskAttr = attrList.get(AttributeId.useInternalDisk);

        // disk array and internal disk
        if (diskArrayWwnAttr != null && useInternalDiskAttr != null) {
            // When both storage attributes are given, their order depends on the flag. Enabling
            // the internal disk is sent only after the disk-array command, and disabling it is
            // sent before the disk-array command. A null flag value throws on unboxing before
            // anything is sent.
            boolean useInternalDisk = (Boolean)useInternalDiskAttr.getAttrValue();
            if (useInternalDisk) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // The shared null marker means removal and becomes "no disk-array1". Any other
                // value must be a String WWN. The raw attribute value, including the marker, is
                // what sendSet records.
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());

                // Each command gets a fresh document, so each sendSet carries exactly one change.
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());
            } else {
                // The reverse of the branch above: internal disk is turned off before the
                // disk-array command goes out.
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());
            }
        } else {
            // With only one storage attribute, it is sent by itself; with neither, this block
            // sends nothing.
            if (diskArrayWwnAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                if (diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1()
                            .setWwn((String)diskArrayWwnAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.diskArrayWwn,
                        diskArrayWwnAttr.getAttrValue());
            }
            if (useInternalDiskAttr != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // A null value throws on unboxing after the document is built but before anything
                // is sent for this attribute.
                boolean value = (Boolean)useInternalDiskAttr.getAttrValue();
                if (value) {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
                } else {
                    document.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.useInternalDisk,
                        useInternalDiskAttr.getAttrValue());
            }
        }

        // attrIds holds the set-to-default ids. It is read again below for max disk, max cache and
        // spool-sync settings and is passed on to setTransactionThreshold. All the threshold
        // resets that follow go out before any threshold replacement. A request that both resets
        // and sets a group therefore ends with the new values.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Empty all spool usage thresholds
        if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
            // Only the set-value id triggers this reset. A set-to-default of the clear value or of
            // a percentage in this group sends nothing here. The "no thresholds" command is
            // recorded with an empty string.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo()
                    .addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, "");
        }

        // Empty all transactionSession thresholds
        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
            // Triggered only by the set-value id of the transacted-session group.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, "");
        }

        // Empty all endpoint thresholds
        if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
            // Triggered only by the set-value id of the endpoints group.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, "");
        }

        // Empty all egressFlows thresholds
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
            // Triggered only by the set-value id of the egress-flows group.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, "");
        }

        // Empty all ingressFlows thresholds
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
            // Triggered only by the set-value id of the ingress-flows group.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // Empty all cacheUsage thresholds
        if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
            // Triggered only by the set-value id of the cache-usage group, not by its percentage
            // ids.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewCacheUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetValue, "");
        }

        // Empty all spool files thresholds
        if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
            // From here on, each reset is triggered by the group's set-percentage id instead of a
            // set-value id.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewSpoolFiles().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, "");
        }

        // Empty all deliveredUnacked thresholds
        if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewDeliveredUnacked().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
        }

        // Empty all messageCount thresholds
        if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewMessageCount().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, "");
        }

        // Empty all diskUsage thresholds
        if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewDiskUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, "");
        }

        // Empty all transactionSessionResources thresholds
        if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
            // Triggered only by the set-percentage id of the transacted-session-resources group.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
        }

        // set message spool disk usage threshold
        Attribute spoolUsageThresholdHighSPAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighClearPercentage);
        // This pattern is shared by every threshold group below. When both set and clear are
        // present with non-null values, they go in one document recorded under the set id. When
        // only one is usable, it goes alone under its own id. An attribute whose value is null
        // counts as absent. These spool-usage percentages go out before any max-disk-usage change
        // and play no part in its ordering.
        if ((spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr
                .getAttrValue() != null)) {
            // Percentage attributes arrive as Long and are narrowed with intValue() when written,
            // so 80L is written as 80. The value-type thresholds further down are written as Long.
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The message-spool element is created once and then reached through getters, so the
            // set and clear parts land in the same element.
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            // getThresholds() returns the element made just above. Another addNewThresholds() call
            // would add a second thresholds element instead.
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage()
                    .getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if (spoolUsageThresholdHighSPAttr != null
                && spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        } else if (spoolUsageThresholdHighCPAttr != null
                && spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage()
                    .addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            // With only the clear percentage present, the send is recorded under the clear id
            // rather than the set id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighClearPercentage,spoolUsageThresholdHighCP );
        }

        Attribute maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
        // Every one of the three max-disk paths below passes these two attributes to
        // setSpoolUsageThresholdValue. That includes the case where both are absent and therefore
        // null.
        Attribute spoolUsageThresholdHighSVAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute spoolUsageThresholdHighCVAttr = attrList
                .get(AttributeId.spoolUsageThresholdHighClearValue);

        // The reset matters only when no non-null replacement for maxDiskUsage is present. The
        // replace branch is tested first, so a replacement wins over a set-to-default of the same
        // attribute.
        boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);
        // set message spool max disk usage, if maxSpoolAttr is specified
        if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {
            BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue();

            // Get the old spool max disk usage
            Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);
            // The current limit is taken from the request's own replace list. The caller must
            // supply maxDiskUsageSetParamCurrValue for the shrink ordering to apply; without it
            // this stays null and the limit is sent before the thresholds.
            BigInteger maxSpoolOldValue = null;
            if (setParamAttr != null) {
                maxSpoolOldValue = (BigInteger)(setParamAttr.getAttrValue());
            }

            // The threshold values always go out while the larger of the old and new limits is in
            // force. When the limit shrinks they are sent before it drops; otherwise they are sent
            // after it has been raised. For example, going from 80000 to 50000 sends the
            // thresholds while 80000 still applies and then sends 50000. Going from 50000 to 80000
            // sends 80000 first and then the thresholds. With no current value supplied, the limit
            // goes first.
            if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
                // If new MessageSpool MaxDiskUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool usage threshold values.
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);

                // 2. update message-spool max-disk-usage value.
                setMaxSpoolUsage(maxSpoolAttr);
            } else {
                // 1. update message-spool max-disk-usage value.
                // 2. update message-spool usage threshold values.
                setMaxSpoolUsage(maxSpoolAttr);
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            }
        } else if (resetMaxSpool) {
            Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
            // The current limit for the reset comes from maxDiskUsageSetToDefaultParamCurrValue in
            // the replace list. When that is absent, the reset is sent before the thresholds.
            BigInteger maxSpoolOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxSpoolOldValue = (BigInteger)(setToDefaultParamAttr.getAttrValue());
            }

            // The same ordering rule as the replace path, with the default of 60000 as the new
            // limit. A current value of 100000 is above the default, so the thresholds go out
            // first and then the reset. A current value of 40000, or no current value at all,
            // sends the reset first. This comparison uses long values.
            if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()) {
                // If new MessageSpool MaxDiskUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool usage threshold values.
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);

                // 2. update message-spool max-disk-usage value.
                setToDefaultMaxSpoolUsage();
            } else {
                // 1. update message-spool max-disk-usage value.
                // 2. update message-spool usage threshold values.
                setToDefaultMaxSpoolUsage();
                setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
            }
	} else {
            // set message spool disk usage threshold
            setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
	}

        // set message spool transactionSession threshold
        Attribute trSessionThresholdHighSVAttr = attrList
                .get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = attrList
                .get(AttributeId.trSessionThresholdHighClearValue);
        // Value thresholds are written as Long through setSetValue and setClearValue. The pairing
        // and null rules are the same as for spool-usage percentages.
        if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr
                .getAttrValue() != null)
                && (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            // This reuses the thresholds element created in the statement above.
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions()
                    .getThresholds().setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighSVAttr != null
                && trSessionThresholdHighSVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds().setSetValue(trSessionThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, trSessionThresholdHighSV);
        } else if (trSessionThresholdHighCVAttr != null
                && trSessionThresholdHighCVAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds()
                    .setClearValue(trSessionThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighClearValue, trSessionThresholdHighCV);
        }

        // set message spool transactionSession threshold percentage
        Attribute trSessionThresholdHighSPAttr = attrList
                .get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = attrList
                .get(AttributeId.trSessionThresholdHighClearPercentage);
        // Percentage form of the transacted-session thresholds, narrowed to int. It is sent after
        // the value form when both are in the request.
        if ((trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr
                .getAttrValue() != null)
                && (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessions().addNewThresholds()
                    .setSetPercentage(trSessionThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions()
                    .getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighSPAttr != null
                && trSessionThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions()
                    .addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        } else if (trSessionThresholdHighCPAttr != null
                && trSessionThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionThresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions()
                    .addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }

        // set message spool transaction threshold attributes
        setTransactionThreshold(attrList, attrIds);

        // set message spool endpoint threshold
        Attribute endpointsThresholdHighSVAttr = attrList
                .get(AttributeId.endpointsThresholdHighSetValue);
        Attribute endpointsThresholdHighCVAttr = attrList
                .get(AttributeId.endpointsThresholdHighClearValue);
        // Endpoint value thresholds, following the same pairing rule. A pair is recorded under the
        // set-value id.
        if ((endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr
                .getAttrValue() != null)
                && (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetValue(endpointsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints()
                    .getThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        } else if (endpointsThresholdHighSVAttr != null
                && endpointsThresholdHighSVAttr.getAttrValue() != null) {
            Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetValue(endpointsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
        } else if (endpointsThresholdHighCVAttr != null
                && endpointsThresholdHighCVAttr.getAttrValue() != null) {
            Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setClearValue(endpointsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
        }

        // set message spool endpoint threshold percentage
        Attribute endpointsThresholdHighSPAttr = attrList
                .get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = attrList
                .get(AttributeId.endpointsThresholdHighClearPercentage);
        // Endpoint percentages, sent after the endpoint values.
        if ((endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr
                .getAttrValue() != null)
                && (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints()
                    .addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds()
                    .setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        } else if (endpointsThresholdHighSPAttr != null
                && endpointsThresholdHighSPAttr.getAttrValue() != null) {
            Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds()
                    .setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        } else if (endpointsThresholdHighCPAttr != null
                && endpointsThresholdHighCPAttr.getAttrValue() != null) {
            Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds()
                    .setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }

        // set message spool egressFlows threshold
        Attribute egressFlowsThresholdHighSVAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighClearValue);
        // Egress-flow value thresholds, following the same pairing rule.
        if ((egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr
                .getAttrValue() != null)
                && (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows()
                    .getThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        } else if (egressFlowsThresholdHighSVAttr != null
                && egressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
        } else if (egressFlowsThresholdHighCVAttr != null
                && egressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
        }

        // set message spool egressFlows threshold percentage
        Attribute egressFlowsThresholdHighSPAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = attrList
                .get(AttributeId.egressFlowsThresholdHighClearPercentage);
        // Egress-flow percentages, sent after the egress values.
        if ((egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr
                .getAttrValue() != null)
                && (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows()
                    .addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds()
                    .setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        } else if (egressFlowsThresholdHighSPAttr != null
                && egressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds()
                    .setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        } else if (egressFlowsThresholdHighCPAttr != null
                && egressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds()
                    .setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        // set message spool ingressFlows threshold
        Attribute ingressFlowsThresholdHighSVAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighClearValue);
        // Ingress-flow value thresholds, following the same pairing rule.
        if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
                .getAttrValue() != null)
                && (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
                        .getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
            document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows()
                    .getThresholds().setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        } else if (ingressFlowsThresholdHighSVAttr != null
                && ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewThresholds()
                    .setSetValue(ingressFlowsThresholdHighSV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
        } else if (ingressFlowsThresholdHighCVAttr != null
                && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewIngressFlows().addNewThresholds()
                    .setClearValue(ingressFlowsThresholdHighCV);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
        }

        // set message spool ingressFlows threshold percentage
        Attribute ingressFlowsThresholdHighSPAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        Attribute ingressFlowsThresholdHighCPAttr = attrList
                .get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        // Ingress-flow percentages, sent after the ingress values.
        if ((ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr
                .getAttrValue() != null)
                && (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows()
                    .addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds()
                    .setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        } else if (ingressFlowsThresholdHighSPAttr != null
                && ingressFlowsThresholdHighSPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds()
                    .setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        } else if (ingressFlowsThresholdHighCPAttr != null
                && ingressFlowsThresholdHighCPAttr.getAttrValue() != null) {
            Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds()
                    .setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        // set message spool cacheUsage threshold percentage
        Attribute cacheUsageThresholdHighSPAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighSetPercentage);
        Attribute cacheUsageThresholdHighCPAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighClearPercentage);
        // Cache-usage percentages go out before any max-cache-usage change and are not part of its
        // ordering.
        if ((cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();
            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage()
                    .addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds()
                    .setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        } else if (cacheUsageThresholdHighSPAttr != null
                && cacheUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long cacheUsageThresholdHighSP = (Long)cacheUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds()
                    .setSetPercentage(cacheUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
        } else if (cacheUsageThresholdHighCPAttr != null
                && cacheUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long cacheUsageThresholdHighCP = (Long)cacheUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds()
                    .setClearPercentage(cacheUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
        }

        Attribute maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);
        // Like the spool-usage pair, these go to setCacheUsageThresholdValue on every path, null
        // when absent.
        Attribute cacheUsageThresholdHighSVAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighSetValue);
        Attribute cacheUsageThresholdHighCVAttr = attrList
                .get(AttributeId.cacheUsageThresholdHighClearValue);

        // As with disk usage, a non-null maxCacheUsage replacement takes precedence over a
        // set-to-default of it.
        boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
        // set message spool max cache usage, if maxCacheAttr is specified
        if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null) {
            Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();

            // Get the old max cache usage
            Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);
            // The current cache limit comes from maxCacheUsageSetParamCurrValue in the replace
            // list and must hold an Integer. A missing attribute leaves it null, and the limit is
            // then sent first.
            Integer maxCacheOldValue = null;
            if (setParamAttr != null) {
                maxCacheOldValue = (Integer)(setParamAttr.getAttrValue());
            }

            // The same ordering rule as for max disk usage. For example, going from 20 to 5 sends
            // the cache thresholds while 20 still applies and then sends 5. Going from 5 to 20, or
            // having no current value, sends the new limit first.
            if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()) {
                // If new MessageSpool MaxCacheUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool cacheUsage threshold values.
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);

                // 2. update max-cache-usage value.
                setMaxCacheUsage(maxCacheAttr);
            } else {
                // 1. update message-spool max-cache-usage value.
                // 2. update message-spool cacheUsage threshold values.
                setMaxCacheUsage(maxCacheAttr);
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            }
        } else if (resetMaxCache) {
            Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
            // The current cache limit for the reset comes from
            // maxCacheUsageSetToDefaultParamCurrValue. It must be an Integer when present.
            Integer maxCacheOldValue = null;
            if (setToDefaultParamAttr != null) {
                maxCacheOldValue = (Integer)(setToDefaultParamAttr.getAttrValue());
            }

            // The same rule against the default of 10. A current value of 20 sends the thresholds
            // first and then the reset. A current value of 8, or none, sends the reset first.
            if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()) {
                // If new MessageSpool MaxCacheUsage setting is less than current,
                // do the following sequential SEMP messages.
                // 1. update message-spool cacheUsage threshold values.
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);

                // 2. update max-cache-usage value.
                setToDefaultMaxCacheUsage();
            } else {
                // 1. update message-spool max-cache-usage value.
                // 2. update message-spool cacheUsage threshold values.
                setToDefaultMaxCacheUsage();
                setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
            }
        } else {
            // set message spool cache usage threshold
            setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
        }

        // set message spool spoolFiles threshold
        Attribute spoolFilesThresholdHighSPAttr = attrList
                .get(AttributeId.spoolFilesThresholdHighSetPercentage);
        Attribute spoolFilesThresholdHighCPAttr = attrList
                .get(AttributeId.spoolFilesThresholdHighClearPercentage);
        // Spool-file thresholds exist only as percentages here, and the pair rule applies.
        if ((spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr
                .getAttrValue() != null)
                && (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds()
                    .setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        } else if (spoolFilesThresholdHighSPAttr != null
                && spoolFilesThresholdHighSPAttr.getAttrValue() != null) {
            Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
        } else if (spoolFilesThresholdHighCPAttr != null
                && spoolFilesThresholdHighCPAttr.getAttrValue() != null) {
            Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles()
                    .addNewThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFilesThresholdHighClearPercentage,spoolFilesThresholdHighCP);
        }

        // set message spool deliveredUnacked threshold
        Attribute deliveredUnackedThresholdHighSPAttr = attrList
                .get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
        Attribute deliveredUnackedThresholdHighCPAttr = attrList
                .get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
        // Delivered-unacked percentages, following the same pair rule.
        if ((deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr
                .getAttrValue() != null)
                && (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds()
                    .setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
        } else if (deliveredUnackedThresholdHighSPAttr != null
                && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null) {
            Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
        } else if (deliveredUnackedThresholdHighCPAttr != null
                && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null) {
            Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked()
                    .addNewThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.deliveredUnackedThresholdHighClearPercentage, deliveredUnackedThresholdHighCP);
        }

        // set message spool messageCount threshold
        Attribute messageCountThresholdHighSPAttr = attrList
                .get(AttributeId.messageCountThresholdHighSetPercentage);
        Attribute messageCountThresholdHighCPAttr = attrList
                .get(AttributeId.messageCountThresholdHighClearPercentage);
        // Message-count percentages, following the same pair rule.
        if ((messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr
                .getAttrValue() != null)
                && (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount()
                    .getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
        } else if (messageCountThresholdHighSPAttr != null
                && messageCountThresholdHighSPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
        } else if (messageCountThresholdHighCPAttr != null
                && messageCountThresholdHighCPAttr.getAttrValue() != null) {
            Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount()
                    .addNewThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageCountThresholdHighClearPercentage, messageCountThresholdHighCP);
        }

        // set message spool diskUsage disk usage threshold percentage
        Attribute diskUsageThresholdHighSPAttr = attrList
                .get(AttributeId.diskUsageThresholdHighSetPercentage);
        Attribute diskUsageThresholdHighCPAttr = attrList
                .get(AttributeId.diskUsageThresholdHighClearPercentage);
        // Disk-usage percentages, following the same pair rule.
        if ((diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr
                .getAttrValue() != null)
                && (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage()
                    .getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
        } else if (diskUsageThresholdHighSPAttr != null
                && diskUsageThresholdHighSPAttr.getAttrValue() != null) {
            Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
        } else if (diskUsageThresholdHighCPAttr != null
                && diskUsageThresholdHighCPAttr.getAttrValue() != null) {
            Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage()
                    .addNewThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.diskUsageThresholdHighClearPercentage, diskUsageThresholdHighCP);
        }

        // set message spool transactionSessionResources threshold percentage
        Attribute trSessionResourcesThresholdHighSPAttr = attrList
                .get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
        Attribute trSessionResourcesThresholdHighCPAttr = attrList
                .get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
        // Transacted-session-resource percentages, following the same pair rule.
        if ((trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr
                .getAttrValue() != null)
                && (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr
                        .getAttrValue() != null)) {
            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            document.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources()
                    .getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
        } else if (trSessionResourcesThresholdHighSPAttr != null
                && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null) {
            Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();

            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
        } else if (trSessionResourcesThresholdHighCPAttr != null
                && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null) {
            Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            document.getRpc().getHardware().getMessageSpool().addNewEvent()
                    .addNewTransactedSessionResources().addNewThresholds()
                    .setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
            // With only the clear percentage present, the send is recorded under the clear id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionResourcesThresholdHighClearPercentage,
                    trSessionResourcesThresholdHighCP);
        }

        Attribute modeAttr = attrList.get(AttributeId.spoolSyncMode);
        // Only the attribute's presence is checked, not its value. A null value throws at
        // toLowerCase before anything is sent.
        if (modeAttr != null) {
            String modeVal = (String)modeAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool();
            // The value is matched case-insensitively by substring, in the order none, mirror,
            // shared, and the first match wins. A value matching none of them still sends a
            // message-spool element with no spool-sync child, recorded with the given value.
            if (modeVal.toLowerCase().contains("none"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewNone();
            else if (modeVal.toLowerCase().contains("mirror"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewMirrored();
            else if (modeVal.toLowerCase().contains("shared"))
                document.getRpc().getHardware().getMessageSpool().addNewSpoolSync().addNewMode().addNewSharedDisk();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolSyncMode, modeVal);
        }

        Attribute messageTimeoutAttr = attrList.get(AttributeId.messageAckTimeout);
        if (messageTimeoutAttr != null) {
            // There is no null-value check here, unlike the threshold groups. The value must be a
            // Long.
            Long timeout = (Long)messageTimeoutAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The timeout is written under spool-sync mirrored whether or not this request sets
            // the mode.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewMessageAckTimeout().setTimeout(timeout);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageAckTimeout, timeout);
        }

        Attribute fileTimeoutAttr = attrList.get(AttributeId.spoolFileAckTimeout);
        if (fileTimeoutAttr != null) {
            // The same rules as the message-ack timeout: presence only is checked, and the value
            // must be a Long.
            Long timeout = (Long)fileTimeoutAttr.getAttrValue();
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewSpoolFileAckTimeout().setTimeout(timeout);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFileAckTimeout, timeout);
        }

        // Reset spool sync mode
        if (attrIds.contains(AttributeId.spoolSyncMode)) {
            // This runs after the spoolSyncMode replacement above. A request carrying the
            // attribute in both lists therefore ends with the mode removed. The empty string is
            // what gets recorded as the value.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewNo().addNewMode();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolSyncMode, "");
        }

        // Set mirrored message ack timeout to default
        if (attrIds.contains(AttributeId.messageAckTimeout)) {
            // This comes after the timeout replacement above, so a request holding
            // messageAckTimeout in both lists ends at the default.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewNo().addNewMessageAckTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.messageAckTimeout, "");
        }

        // Set mirrored spool-file ack timeout to default
        if (attrIds.contains(AttributeId.spoolFileAckTimeout)) {
            // This comes after the timeout replacement above, so a request holding
            // spoolFileAckTimeout in both lists ends at the default.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewSpoolSync().addNewMirrored()
                    .addNewNo().addNewSpoolFileAckTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolFileAckTimeout, "");
        }
    } // end of performRequest

}
