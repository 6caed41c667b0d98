/*
 * Maps the router's memory configuration onto SEMP requests: its metadata defines two buffer load
 * factor thresholds with defaults and registers memory slot records as its children. A set request
 * first sends any replaced threshold values, then a revert for attributes asked to go back to
 * their default, each as a separate SEMP set through the protocol adapter. A get request issues a
 * show memory query and reads the buffer load factor thresholds out of the reply's event threshold
 * list. Metadata is built once into the shared static Meta, which every instance returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class MemoryConfig extends JSEMPObject implements com.dorlavan.im.objects.router.MemoryConfig{

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// One name binding: memory slot records sit under this object, and each child's DN is
		// generated from its name attribute.
		Object nbMappings[][] =
			{ { "MemorySlotInfo-MemoryConfig", com.dorlavan.im.objects.router.MemorySlotInfo.class, AttributeId.memorySlotInfoId, new Integer(4), new AttributeDNGenerator(com.dorlavan.im.attribute.AttributeId.name) }
		};
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(com.dorlavan.im.objects.router.MemoryConfig.class, nbMappings);
		
		meta.add(newAttributeMetadata(AttributeId.memoryConfigId, 0, "0"));
		// A throwaway document is built only to read the XMLBeans schema type of the
		// set-percentage element; the same type is reused for the clear percentage below, so both
		// values are checked against one element type.
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpcDoc.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(80);
		SchemaType schemaType = rpcDoc.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().xgetSetPercentage().schemaType();
		AttributeMetadata attrMetadata = newAttributeMetadata(AttributeId.nabBufferLoadFactorSetPercentage, 38, new Long(80), schemaType);
		// Each threshold is listed as a SET_TO_DEFAULT dependency of the other, so a default
		// request for one is tied to its partner; the defaults are 80 for set and 60 for clear.
		attrMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorClearPercentage);
		meta.add(attrMetadata);
		attrMetadata = newAttributeMetadata(AttributeId.nabBufferLoadFactorClearPercentage, 38, new Long(60), schemaType);
		attrMetadata.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorSetPercentage);
		meta.add(attrMetadata);
		
		return meta;
	}

    public MemoryConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    public void performRequest(IMSetRequest request, NameBinding nb)
        throws IMException
    {
        // Replacements are sent before defaults, so if one request carries both kinds for the same
        // threshold, the revert is the last message sent.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
    }

	/**
	 * Picks one of three shapes depending on which thresholds carry a non-null value: both, only
	 * set, or only clear. With set 80 and clear 60 it sends one request holding both values,
	 * reported under the set-percentage id with value 80; with only clear 60 it sends a request
	 * holding just the clear value. If neither has a value, or the list is null, nothing is sent.
	 * Values are cast to Long and narrowed to int.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs) throws IMException
	{
		RpcDocument rpcDoc = null;
		
		if (replaceAttrs != null)
		{
			Attribute loadBufferSPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorSetPercentage);
			Attribute loadBufferCPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorClearPercentage);
			if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null &&
				loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null)
			{
				Long loadBufferSP = (Long) loadBufferSPAttr.getAttrValue();
				Long  loadBufferCP = (Long) loadBufferCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				rpcDoc.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
				rpcDoc.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().setClearPercentage(loadBufferCP.intValue());
				// Only the set value is passed as the reported attribute, even though the request
				// carries both thresholds.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
			}
			else if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null)
			{
				Long loadBufferSP = (Long) loadBufferSPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				rpcDoc.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
			}
			else if (loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null)
			{
				Long loadBufferCP = (Long) loadBufferCPAttr.getAttrValue();
				rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				rpcDoc.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setClearPercentage(loadBufferCP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.nabBufferLoadFactorClearPercentage, loadBufferCP);
			}
		}
	}
	
    /**
     * Only the set-percentage id triggers a request, which places the thresholds element under a
     * No element instead of giving values, so one message covers the buffer load factor thresholds
     * as a whole. A null or unrelated set sends nothing.
     */
    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException
    {
		RpcDocument rpcDoc = null;

		if (attrIds != null) {
			if (attrIds.contains(AttributeId.nabBufferLoadFactorSetPercentage)) {
	            rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	            rpcDoc.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpcDoc), AttributeId.nabBufferLoadFactorSetPercentage, "");
			}
		}
    }

    /**
     * get Memory config atttributes
     */
    public void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList )
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN must pass the default-DN check before any query is sent.
        validateDefaultDN( dn, nb );
    	RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	rpcDoc.addNewRpc().addNewShow().addNewMemory();
    	SEMPProtocolResponse rsp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));
    	RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) rsp.getDocument();
    	RpcReplyDocument.RpcReply.Rpc.Show.Memory memoryInfo = rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory();
    	AttributeList attrs = new AttributeList();
    	// Both thresholds start as NullAttributeValue so the result always carries them, even when
    	// the reply lists no matching threshold.
    	attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, NullAttributeValue.onlyInstance);
    	attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, NullAttributeValue.onlyInstance);
    	for (int i=0, num=memoryInfo.sizeOfEventThresholdsArray(); i<num; i++) {
    		EventThresholds eventThreshold = memoryInfo.getEventThresholdsArray(i);
    		// Names are compared ignoring case, and the loop stops at the first match, whose
    		// values are added under the same two ids.
    		if (eventThreshold.getName().equalsIgnoreCase("nab-buffer-load-factor")) {
    			attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, Long.valueOf(eventThreshold.getSetPercentage()));
    			attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, Long.valueOf(eventThreshold.getClearPercentage()));
    			break;
    		}
    	}
        retList.add( new ManagedObjectDetails( nb, dn, attrs ) );
    }
}
