package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RpcDocument;

/**
 * Writes message spool changes to the router as SEMP RPC documents built from the sempSchemaTrD37
 * types. Every change goes out as its own sendSet call, so changes are applied one at a time in
 * the order this class issues them.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {
	/**
	 * Default maximum disk usage. It is compared with the current value when maxDiskUsage is reset
	 * to default, and it only decides whether the reset or the threshold update goes first. It is
	 * never sent.
	 */
	private static final BigInteger DEFAULT_MAX_DISK_USAGE = new BigInteger("60000");
	/**
	 * Default maximum cache usage. It plays the same part for maxCacheUsage resets and is compared
	 * as an int.
	 */
	private static final Integer DEFAULT_MAX_CACHE_USAGE = new Integer(10);

	/**
	 * Applies one set request in a fixed order. The disk array and internal disk go first, then
	 * resets from the set-to-default list, then new threshold values. The max spool and max cache
	 * sizes are sent around their usage thresholds. Nothing here catches IMException, so a failing
	 * sendSet stops all later steps while the requests already sent stay applied. Absent threshold
	 * and size attributes, and those with a null value, are skipped. The disk array WWN and
	 * internal disk flag, when present, must hold a value.
	 */
	@Override
	public void performRequest(IMSetRequest modReq, NameBinding nameBinding)
	throws IMException {
		final AttributeList attrList;
		final Set<?> attrIds;
		// New values come only from the replace list. The set-to-default ids are read after the
		// disk settings have been sent.
		attrList = modReq.getModificationList().getReplaceAttributes();
		Attribute wwnAttr = attrList.get(AttributeId.diskArrayWwn);
		Attribute internalDiskEnabledAttr = attrList.get(AttributeId.useInternalDisk);
		RpcDocument rpcDoc = null;
		// When both disk settings are in one request, the order of the two sends depends on
		// whether the internal disk is being turned on or off.
		if(wwnAttr != null && internalDiskEnabledAttr != null){
			// The value must be a non-null Boolean, because unboxing null throws
			// NullPointerException.
			boolean internalDiskEnabled = (Boolean)internalDiskEnabledAttr.getAttrValue();
			if(internalDiskEnabled){//set the disk array wwn first, enable the internal disk second
				// Each send builds a new document so that it carries only its own element.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				// NullAttributeValue.onlyInstance clears the array with the no form of disk-array.
				// Any other value must be a String WWN. A null value throws here.
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				// Recorded under diskArrayWwn with the raw value, which may be the
				// NullAttributeValue instance.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
			} else {//disable internal disk first, the disk array wwn second
				// Turning the internal disk off is sent before the WWN change, the mirror of the
				// enable order above.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
			} 
		}else{
			//set the disk array
			if (wwnAttr != null) {
				// At most one of the two disk settings reaches this branch, so each is sent alone
				// with no ordering between them.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				if (wwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewDiskArray1();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewDiskArray1().setWwn((String)wwnAttr.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskArrayWwn, wwnAttr.getAttrValue());
			}

			//set the internal disk
			if (internalDiskEnabledAttr != null) {
				// The flag picks between the internal-disk element and its no form. The value must
				// be a non-null Boolean.
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				boolean enabled = (Boolean)internalDiskEnabledAttr.getAttrValue();
				if (enabled)
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewInternalDisk();
				else
					rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.useInternalDisk, internalDiskEnabledAttr.getAttrValue());
			}
		}

		//handle setting to default
		attrIds = modReq.getModificationList().getSetToDefaultAttributes();

		// Resets are checked one event at a time, each through a single id. Spool usage,
		// transacted sessions, endpoints, egress flows, ingress flows and cache usage use their
		// SetValue id, and the rest use their SetPercentage id. Other threshold ids of the same
		// event in the list trigger nothing here. These resets run before the new threshold values
		// below, so when an event is both reset and given values, the values are sent last.
		if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewSpoolUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewTransactedSessions().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewEndpoints().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewEgressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewIngressFlows().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.cacheUsageThresholdHighSetValue)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewCacheUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetValue, "");
		}
		if (attrIds.contains(AttributeId.spoolFilesThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewSpoolFiles().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, "");
		}
		if (attrIds.contains(AttributeId.deliveredUnackedThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewDeliveredUnacked().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, "");
		}
		if (attrIds.contains(AttributeId.messageCountThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewMessageCount().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, "");
		}
		if (attrIds.contains(AttributeId.diskUsageThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewDiskUsage().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, "");
		}
		if (attrIds.contains(AttributeId.trSessionResourcesThresholdHighSetPercentage)) {
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewEvent()
			.addNewTransactedSessionResources().addNewNo().addNewThresholds();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, "");
		}
		// When both spool usage percentages are present they go in one document, so the router
		// receives the pair in a single request, recorded only under the set-percentage id. A lone
		// percentage is sent by itself under its own id.
		Attribute spoolUsageThresholdHighSPAttr  = attrList.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		Attribute spoolUsageThresholdHighCPAttr  = attrList.get(AttributeId.spoolUsageThresholdHighClearPercentage);
		if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null && 
				spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null){
			// The attribute values must be Long. They are sent through intValue, so anything
			// outside int range keeps only its low 32 bits.
			Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			// The event and thresholds elements are created here and reached again through getters
			// on the next line, so both percentages land in the same thresholds element.
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
		}else{
			if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null){
				Long spoolUsageThresholdHighSP = (Long)spoolUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
			}
			if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null){
				Long spoolUsageThresholdHighCP = (Long)spoolUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
			}
		}

		// The spool size and the spool usage threshold values are ordered by whether the spool
		// shrinks. Thresholds go first when the new size is smaller, and the size goes first
		// otherwise. setSpoolUsageThresholdValue runs in every branch, including when neither a
		// size nor a reset is given.
		Attribute maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
		Attribute spoolUsageThresholdHighSVAttr = attrList.get(AttributeId.spoolUsageThresholdHighSetValue);
		Attribute spoolUsageThresholdHighCVAttr = attrList.get(AttributeId.spoolUsageThresholdHighClearValue);
		// A reset is only acted on when no new maxDiskUsage value is present, so a replace value
		// takes precedence over a reset of the same attribute.
		boolean resetMaxSpool = attrIds.contains(AttributeId.maxDiskUsage);
		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null){
			// The value must be a BigInteger, unlike the Integer used for the cache size.
			BigInteger maxSpoolValue = (BigInteger)maxSpoolAttr.getAttrValue();
			// The current size comes from maxDiskUsageSetParamCurrValue in the replace list. When
			// that is absent or null, the size is sent first.
			Attribute setParamAttr = attrList.get(AttributeId.maxDiskUsageSetParamCurrValue);
			BigInteger maxSpoolOldValue = null;
			if (setParamAttr != null){
				maxSpoolOldValue = (BigInteger)setParamAttr.getAttrValue();
			}
			// Compared as int. A new 40000 against an old 60000 sends thresholds first and then
			// the size. A new 80000, or an equal 60000, sends the size first. The values must fit
			// in int for this comparison to hold.
			if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()){
				//the new spool is smaller than the old spool so update spool usage threshold first
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
				setMaxSpoolUsage(maxSpoolAttr);
			}
			else {
				setMaxSpoolUsage(maxSpoolAttr);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
			}
		} else if (resetMaxSpool){
			// For a reset, the current size comes from maxDiskUsageSetToDefaultParamCurrValue
			// instead.
			Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxDiskUsageSetToDefaultParamCurrValue);
			BigInteger maxSpoolOldValue = null;
			if (setToDefaultParamAttr != null){
				maxSpoolOldValue = (BigInteger)setToDefaultParamAttr.getAttrValue();
			}
			// Compared as long against the 60000 default. A current 80000 sends thresholds first
			// and then the reset. A current 50000 or 60000, or a missing value, sends the reset
			// first.
			if (maxSpoolOldValue != null && DEFAULT_MAX_DISK_USAGE.longValue() < maxSpoolOldValue.longValue()){
				//the new spool is smaller than the old spool so update spool usage threshold first
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
				setToDefaultMaxSpoolUsage();	
			} else {
				setToDefaultMaxSpoolUsage();
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
			}
		} else{
			//if only the spool usage threshold changed
			setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr);
		}

		// Transacted session threshold values. When both are present they go in one document under
		// the set-value id, and a lone value is sent under its own id. The else-if chain gives the
		// same result as the nested form used elsewhere, because the first branch already takes
		// the case where both are present.
		Attribute trSessionThresholdHighSVAttr = attrList.get(AttributeId.trSessionThresholdHighSetValue);
		Attribute trSessionThresholdHighCVAttr = attrList.get(AttributeId.trSessionThresholdHighClearValue);
		if (trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null && 
				trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null){
			// Values are passed as Long to setSetValue and setClearValue, with no int conversion.
			Long trSessionthresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			Long trSessionthresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionthresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearValue(trSessionthresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, trSessionthresholdHighSV);
		} else if(trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr.getAttrValue() != null){
			Long trSessionthresholdHighSV = (Long)trSessionThresholdHighSVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetValue(trSessionthresholdHighSV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetValue, trSessionthresholdHighSV);
		} else if(trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr.getAttrValue() != null){
			Long trSessionthresholdHighCV = (Long)trSessionThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearValue(trSessionthresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighClearValue, trSessionthresholdHighCV);
		}

		// Transacted session percentages follow the spool usage pattern: a pair in one document
		// under the set id, a lone value under its own id, and int conversion through intValue.
		Attribute trSessionThresholdHighSPAttr = attrList.get(AttributeId.trSessionThresholdHighSetPercentage);
		Attribute trSessionThresholdHighCPAttr = attrList.get(AttributeId.trSessionThresholdHighClearPercentage);
		if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null &&
				trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null){
			Long trSessionthresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
			Long trSessionthresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionthresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionthresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionthresholdHighSP);
		}else{
			if (trSessionThresholdHighSPAttr != null && trSessionThresholdHighSPAttr.getAttrValue() != null){
				Long trSessionthresholdHighSP = (Long)trSessionThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionthresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighSetPercentage, trSessionthresholdHighSP);
			}
			if (trSessionThresholdHighCPAttr != null && trSessionThresholdHighCPAttr.getAttrValue() != null){
				Long trSessionthresholdHighCP = (Long)trSessionThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionthresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionThresholdHighClearPercentage, trSessionthresholdHighCP);
			}
		}

		// Called with both the replace list and the set-to-default ids, between the transacted
		// session and endpoint thresholds.
		setTransactionThreshold(attrList, attrIds);

		// Endpoint threshold values follow the same pattern. A pair is sent together under the
		// set-value id, and a lone value under its own id.
		Attribute endpointsThresholdHighSVAttr = attrList.get(AttributeId.endpointsThresholdHighSetValue);
		Attribute endpointsThresholdHighCVAttr = attrList.get(AttributeId.endpointsThresholdHighClearValue);
		if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null && 
				endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
			Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
			Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearValue(endpointsThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
		}else{
			if (endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr.getAttrValue() != null){
				Long endpointsThresholdHighSV = (Long)endpointsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetValue(endpointsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetValue, endpointsThresholdHighSV);
			}
			if (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr.getAttrValue() != null){
				Long endpointsThresholdHighCV = (Long)endpointsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearValue(endpointsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighClearValue, endpointsThresholdHighCV);
			}
		}

		// Endpoint percentages. A pair is sent in one document, and the values are narrowed to
		// int.
		Attribute endpointsThresholdHighSPAttr = attrList.get(AttributeId.endpointsThresholdHighSetPercentage);
		Attribute endpointsThresholdHighCPAttr = attrList.get(AttributeId.endpointsThresholdHighClearPercentage);
		if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null &&
				endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null){
			Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
			Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
		}else{
			if (endpointsThresholdHighSPAttr != null && endpointsThresholdHighSPAttr.getAttrValue() != null){
				Long endpointsThresholdHighSP = (Long)endpointsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
			}
			if (endpointsThresholdHighCPAttr != null && endpointsThresholdHighCPAttr.getAttrValue() != null){
				Long endpointsThresholdHighCP = (Long)endpointsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
			}
		}

		// Egress flow threshold values. A pair is sent in one document under the set-value id, and
		// a lone value under its own id.
		Attribute egressFlowsThresholdHighSVAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetValue);
		Attribute egressFlowsThresholdHighCVAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearValue);
		if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
			Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearValue(egressFlowsThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
		}else{
			if (egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighSV = (Long)egressFlowsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetValue(egressFlowsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetValue, egressFlowsThresholdHighSV);
			}
			if (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighCV = (Long)egressFlowsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearValue(egressFlowsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighClearValue, egressFlowsThresholdHighCV);
			}
		}

		// Egress flow percentages, following the same pair-or-single rule with int narrowing.
		Attribute egressFlowsThresholdHighSPAttr = attrList.get(AttributeId.egressFlowsThresholdHighSetPercentage);
		Attribute egressFlowsThresholdHighCPAttr = attrList.get(AttributeId.egressFlowsThresholdHighClearPercentage);
		if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null &&
				egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null){
			Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
			Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
		}else{
			if (egressFlowsThresholdHighSPAttr != null && egressFlowsThresholdHighSPAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighSP = (Long)egressFlowsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
			}
			if (egressFlowsThresholdHighCPAttr != null && egressFlowsThresholdHighCPAttr.getAttrValue() != null){
				Long egressFlowsThresholdHighCP = (Long)egressFlowsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
			}
		}

		// Ingress flow threshold values, following the same pair-or-single rule.
		Attribute ingressFlowsThresholdHighSVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetValue);
		Attribute ingressFlowsThresholdHighCVAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearValue);
		if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null && 
				ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {
			Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearValue(ingressFlowsThresholdHighCV);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
		}else{
			if (ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighSV = (Long)ingressFlowsThresholdHighSVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetValue(ingressFlowsThresholdHighSV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetValue, ingressFlowsThresholdHighSV);
			}
			if (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighCV = (Long)ingressFlowsThresholdHighCVAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearValue(ingressFlowsThresholdHighCV);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighClearValue, ingressFlowsThresholdHighCV);
			}
		}

		// Ingress flow percentages, following the same pair-or-single rule with int narrowing.
		Attribute ingressFlowsThresholdHighSPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
		Attribute ingressFlowsThresholdHighCPAttr = attrList.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
		if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null && 
				ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null){
			Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
			Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
		}else{
			if (ingressFlowsThresholdHighSPAttr != null && ingressFlowsThresholdHighSPAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighSP = (Long)ingressFlowsThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighSetPercentage,ingressFlowsThresholdHighSP);
			}
			if (ingressFlowsThresholdHighCPAttr != null && ingressFlowsThresholdHighCPAttr.getAttrValue() != null){
				Long ingressFlowsThresholdHighCP = (Long)ingressFlowsThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.ingressFlowsThresholdHighClearPercentage,ingressFlowsThresholdHighCP);
			}
		}

		// Cache usage percentages are sent before the cache size block and are not ordered against
		// it. Only the threshold values below are.
		Attribute cacheUsageThresholdHighSPAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetPercentage);
		Attribute cacheUsageThresholdHighCPAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearPercentage);
		if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null && 
				cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null){
			Long cacheUsageThresholdHighSP = (Long) cacheUsageThresholdHighSPAttr.getAttrValue();
			Long cacheUsageThresholdHighCP = (Long) cacheUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getCacheUsage().getThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
		}else{
			if (cacheUsageThresholdHighSPAttr != null && cacheUsageThresholdHighSPAttr.getAttrValue() != null){
				Long cacheUsageThresholdHighSP = (Long) cacheUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setSetPercentage(cacheUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighSetPercentage, cacheUsageThresholdHighSP);
			}
			if (cacheUsageThresholdHighCPAttr != null && cacheUsageThresholdHighCPAttr.getAttrValue() != null){
				Long cacheUsageThresholdHighCP = (Long) cacheUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewCacheUsage().addNewThresholds().setClearPercentage(cacheUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.cacheUsageThresholdHighClearPercentage, cacheUsageThresholdHighCP);
			}
		}

		// The cache size mirrors the spool size handling. Thresholds go first when the cache
		// shrinks, the size goes first otherwise, and setCacheUsageThresholdValue runs in every
		// branch.
		Attribute maxCacheAttr = attrList.get(AttributeId.maxCacheUsage);
		Attribute cacheUsageThresholdHighSVAttr = attrList.get(AttributeId.cacheUsageThresholdHighSetValue);
		Attribute cacheUsageThresholdHighCVAttr = attrList.get(AttributeId.cacheUsageThresholdHighClearValue);
		// As with the spool, a reset is only acted on when no new maxCacheUsage value is present.
		boolean resetMaxCache = attrIds.contains(AttributeId.maxCacheUsage);
		if (maxCacheAttr != null && maxCacheAttr.getAttrValue() != null){
			// The value must be an Integer.
			Integer maxCacheValue = (Integer)maxCacheAttr.getAttrValue();
			// The current size comes from maxCacheUsageSetParamCurrValue. When that is absent or
			// null, the size is sent first.
			Attribute setParamAttr = attrList.get(AttributeId.maxCacheUsageSetParamCurrValue);
			Integer maxCacheOldValue = null;
			if (setParamAttr != null){
				maxCacheOldValue = (Integer)setParamAttr.getAttrValue();
			}
			// A new 5 against an old 10 sends thresholds first and then the size. A new 20, or an
			// equal 10, sends the size first.
			if (maxCacheOldValue != null && maxCacheValue.intValue() < maxCacheOldValue.intValue()){
				//the new cache is smaller than the old cache so update cache usage threshold first
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
				setMaxCacheUsage(maxCacheAttr);
			}
			else {
				setMaxCacheUsage(maxCacheAttr);
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
			}
		} else if (resetMaxCache){
			// For a reset, the current size comes from maxCacheUsageSetToDefaultParamCurrValue.
			Attribute setToDefaultParamAttr = attrList.get(AttributeId.maxCacheUsageSetToDefaultParamCurrValue);
			Integer maxCacheOldValue = null;
			if (setToDefaultParamAttr != null){
				maxCacheOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
			// Compared against the default of 10. A current 20 sends thresholds first and then the
			// reset. A current 10 or less, or a missing value, sends the reset first.
			if (maxCacheOldValue != null && DEFAULT_MAX_CACHE_USAGE.intValue() < maxCacheOldValue.intValue()){
				//the new cache is smaller than the old cache so update cache usage threshold first
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
				setToDefaultMaxCacheUsage();	
			} else {
				setToDefaultMaxCacheUsage();
				setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
			}
		} else{
			//if only the cache usage threshold changed
			setCacheUsageThresholdValue(cacheUsageThresholdHighSVAttr, cacheUsageThresholdHighCVAttr);
		}

		// Spool file percentages. A pair is sent in one document under the set-percentage id, and
		// a lone value under its own id.
		Attribute spoolFilesThresholdHighSPAttr = attrList.get(AttributeId.spoolFilesThresholdHighSetPercentage);
		Attribute spoolFilesThresholdHighCPAttr = attrList.get(AttributeId.spoolFilesThresholdHighClearPercentage);
		if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null && 
				spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null){
			Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
			Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getSpoolFiles().getThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
		}else{
			if (spoolFilesThresholdHighSPAttr != null && spoolFilesThresholdHighSPAttr.getAttrValue() != null){
				Long spoolFilesThresholdHighSP = (Long)spoolFilesThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setSetPercentage(spoolFilesThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighSetPercentage, spoolFilesThresholdHighSP);
			}
			if (spoolFilesThresholdHighCPAttr != null && spoolFilesThresholdHighCPAttr.getAttrValue() != null){
				Long spoolFilesThresholdHighCP = (Long)spoolFilesThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewSpoolFiles().addNewThresholds().setClearPercentage(spoolFilesThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.spoolFilesThresholdHighClearPercentage, spoolFilesThresholdHighCP);
			}
		}

		// Delivered-unacked percentages, following the same pair-or-single rule with int
		// narrowing.
		Attribute deliveredUnackedThresholdHighSPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighSetPercentage);
		Attribute deliveredUnackedThresholdHighCPAttr = attrList.get(AttributeId.deliveredUnackedThresholdHighClearPercentage);
		if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null && 
				deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null){
			Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
			Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getDeliveredUnacked().getThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
		}else{
			if (deliveredUnackedThresholdHighSPAttr != null && deliveredUnackedThresholdHighSPAttr.getAttrValue() != null){
				Long deliveredUnackedThresholdHighSP = (Long)deliveredUnackedThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setSetPercentage(deliveredUnackedThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighSetPercentage, deliveredUnackedThresholdHighSP);
			}
			if (deliveredUnackedThresholdHighCPAttr != null && deliveredUnackedThresholdHighCPAttr.getAttrValue() != null){
				Long deliveredUnackedThresholdHighCP = (Long)deliveredUnackedThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDeliveredUnacked().addNewThresholds().setClearPercentage(deliveredUnackedThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.deliveredUnackedThresholdHighClearPercentage, deliveredUnackedThresholdHighCP);
			}
		}

		// Message count percentages, following the same pair-or-single rule with int narrowing.
		Attribute messageCountThresholdHighSPAttr = attrList.get(AttributeId.messageCountThresholdHighSetPercentage);
		Attribute messageCountThresholdHighCPAttr = attrList.get(AttributeId.messageCountThresholdHighClearPercentage);
		if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null && 
				messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null){
			Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
			Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getMessageCount().getThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
		}else{
			if (messageCountThresholdHighSPAttr != null && messageCountThresholdHighSPAttr.getAttrValue() != null){
				Long messageCountThresholdHighSP = (Long)messageCountThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setSetPercentage(messageCountThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighSetPercentage, messageCountThresholdHighSP);
			}
			if (messageCountThresholdHighCPAttr != null && messageCountThresholdHighCPAttr.getAttrValue() != null){
				Long messageCountThresholdHighCP = (Long)messageCountThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewMessageCount().addNewThresholds().setClearPercentage(messageCountThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.messageCountThresholdHighClearPercentage, messageCountThresholdHighCP);
			}
		}

		// Disk usage percentages, following the same pair-or-single rule with int narrowing.
		Attribute diskUsageThresholdHighSPAttr = attrList.get(AttributeId.diskUsageThresholdHighSetPercentage);
		Attribute diskUsageThresholdHighCPAttr = attrList.get(AttributeId.diskUsageThresholdHighClearPercentage);
		if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null && 
				diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null){
			Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
			Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getDiskUsage().getThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
		}else{
			if (diskUsageThresholdHighSPAttr != null && diskUsageThresholdHighSPAttr.getAttrValue() != null){
				Long diskUsageThresholdHighSP = (Long)diskUsageThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setSetPercentage(diskUsageThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighSetPercentage, diskUsageThresholdHighSP);
			}
			if (diskUsageThresholdHighCPAttr != null && diskUsageThresholdHighCPAttr.getAttrValue() != null){
				Long diskUsageThresholdHighCP = (Long)diskUsageThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewDiskUsage().addNewThresholds().setClearPercentage(diskUsageThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.diskUsageThresholdHighClearPercentage, diskUsageThresholdHighCP);
			}
		}

		// Transacted session resource percentages are the last step. Any earlier failing send
		// means none of these are sent.
		Attribute trSessionResourcesThresholdHighSPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighSetPercentage);
		Attribute trSessionResourcesThresholdHighCPAttr = attrList.get(AttributeId.trSessionResourcesThresholdHighClearPercentage);
		if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null && 
				trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null){
			Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
			Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
			rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
			rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
			rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
			rpcDoc.getRpc().getHardware().getMessageSpool().getEvent().getTransactedSessionResources().getThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
		}else{
			if (trSessionResourcesThresholdHighSPAttr != null && trSessionResourcesThresholdHighSPAttr.getAttrValue() != null){
				Long trSessionResourcesThresholdHighSP = (Long)trSessionResourcesThresholdHighSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setSetPercentage(trSessionResourcesThresholdHighSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighSetPercentage, trSessionResourcesThresholdHighSP);
			}
			if (trSessionResourcesThresholdHighCPAttr != null && trSessionResourcesThresholdHighCPAttr.getAttrValue() != null){
				Long trSessionResourcesThresholdHighCP = (Long)trSessionResourcesThresholdHighCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
				rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool();
				rpcDoc.getRpc().getHardware().getMessageSpool().addNewEvent().addNewTransactedSessionResources().addNewThresholds().setClearPercentage(trSessionResourcesThresholdHighCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.trSessionResourcesThresholdHighClearPercentage, trSessionResourcesThresholdHighCP);
			}
		}
	}
}
