/*
 * Maps the router's memory configuration onto a managed object whose changeable attributes are the
 * set and clear percentages of the nab buffer load factor event thresholds. Reads send a show
 * memory RPC and take the nab-buffer-load-factor threshold out of the reply. Writes build
 * memory-event RPC documents and hand them to the protocol adapter's sendSet, replacements first
 * and set-to-default resets after. The static metadata declares both percentages with defaults of
 * 80 and 60, and registers MemorySlotInfo as a child object named by its name attribute.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class MemoryConfig extends JSEMPObject implements
		com.dorlavan.im.objects.router.MemoryConfig {

	/**
	 * Built once when the class loads and shared by every instance through getMetadata, so
	 * InitializeMeta must fully populate it before any request runs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
    	// Single name-binding row: MemorySlotInfo objects sit under this object, keyed by
    	// memorySlotInfoId, with their DN generated from the name attribute.
    	Object[][] nbMappings = new Object[][] {
    			{"MemorySlotInfo-MemoryConfig", com.dorlavan.im.objects.router.MemorySlotInfo.class, AttributeId.memorySlotInfoId, new Integer(4), new AttributeDNGenerator(AttributeId.name)}
    	};
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.MemoryConfig.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.memoryConfigId, 0, "0"));

        // This scratch document exists only to reach the set-percentage element and read its
        // XMLBeans schema type; the 80 written here just makes the element exist and is never
        // sent.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(80);
        SchemaType percentType = document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().xgetSetPercentage().schemaType();

        // Both percentages share that schema type and list each other as SET_TO_DEFAULT
        // dependencies; defaults are 80 for set and 60 for clear.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorSetPercentage, 38, new Long(80), percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorClearPercentage, 38, new Long(60), percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorSetPercentage);
        meta.add(attrMeta);

    	return meta;
	}

    public MemoryConfig(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
    	return Meta;
    }

	/**
	 * Replacements go out before resets, so a request that both replaces and resets sends its
	 * replace document first.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
    }

    /**
     * Sends at most one SET request. An attribute counts only when it is in the list with a
     * non-null value, which must be a Long and is narrowed to int for the XML. Example: set 90
     * with clear 70 sends one thresholds element carrying both, while clear 70 alone sends only
     * the clear percentage.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs) throws IMException
    {
        RpcDocument document = null;

        if ( replaceAttrs != null ) {

        	Attribute loadBufferSPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorSetPercentage);
        	Attribute loadBufferCPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorClearPercentage);

            if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null
            		&& loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null) {

            	Long loadBufferSP = (Long)loadBufferSPAttr.getAttrValue();
            	Long loadBufferCP = (Long)loadBufferCPAttr.getAttrValue();

    			document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
    			document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().setClearPercentage(loadBufferCP.intValue());
    			// When both values go out, the adapter call is tagged with the set-percentage id
    			// and value only.
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
            }
            else if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null) {
            	Long loadBufferSP = (Long)loadBufferSPAttr.getAttrValue();
    			document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
            }
            else if (loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null) {
            	Long loadBufferCP = (Long)loadBufferCPAttr.getAttrValue();
    			document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setClearPercentage(loadBufferCP.intValue());
    			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorClearPercentage, loadBufferCP);
            }
        }
    }

    /**
     * Resets by sending the "no" form of the thresholds element, which holds no percentage values.
     * Only the set-percentage id triggers it, so a set holding just the clear-percentage id sends
     * nothing here.
     */
    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException
    {
        if ( attrIds != null ) {
            if ( attrIds.contains(AttributeId.nabBufferLoadFactorSetPercentage)) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewNo().addNewThresholds();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, "");
            }
        }
    }

	/**
	 * Each call fetches the whole show memory reply and scans its event thresholds for the entry
	 * named nab-buffer-load-factor, compared case-insensitively; the break means the first match
	 * supplies both values.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = (m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.Memory memoryInfo = replyDocument.getRpcReply().getRpc().getShow().getMemory();

        // Both attributes start as NullAttributeValue so the object still carries them when no
        // matching threshold entry exists.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, NullAttributeValue.onlyInstance);

        int num = memoryInfo.sizeOfEventThresholdsArray();
        for (int i=0; i<num; i++)
        {
        	EventThresholds threshold = memoryInfo.getEventThresholdsArray(i);
        	if ( threshold.getName().equalsIgnoreCase("nab-buffer-load-factor") )
        	{
		        attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, Long.valueOf(threshold.getSetPercentage()));
		        attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, Long.valueOf(threshold.getClearPercentage()));
		        break;
        	}
        }
        // One details entry is added under the requested DN whether or not a threshold matched.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

}
