/*
 * Exposes a router's memory settings through the management interface by turning attribute get and
 * set requests into SEMP RPC documents sent through the protocol adapter. Writes go from
 * performRequest to replaceConfigAttrs and then setToDefaultConfigAttrs. Each builds and sends its
 * own RPC for the two NAB buffer load factor thresholds. Reads issue a show-memory RPC and pick
 * the named threshold entry from the reply. The static metadata declares these two percentage
 * attributes, their defaults and schema type, and binds MemorySlotInfo objects beneath this
 * object.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class MemoryConfig extends JSEMPObject implements
        com.dorlavan.im.objects.router.MemoryConfig
{
    /**
     * Built once when the class loads and shared by every instance; getMetadata returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        // One name binding: MemorySlotInfo objects sit under this object, and each child's DN is
        // generated from its name attribute.
        Object[][] nbMappings = { { "MemorySlotInfo-MemoryConfig", com.dorlavan.im.objects.router.MemorySlotInfo.class,
            AttributeId.memorySlotInfoId, new Integer(4),
            new AttributeDNGenerator(AttributeId.name) } };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.MemoryConfig.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.memoryConfigId, 0, "0"));

        // This document is never sent; setting the value 80 lets the generated bean hand back the
        // schema type of the set-percentage element, which is then reused to type both percentage
        // attributes.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(80);

        SchemaType percentType = document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().xgetSetPercentage().schemaType();

        // Set and clear percentages share that schema type, default to 80 and 60, and each lists
        // the other as a dependency under SET_TO_DEFAULT.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorSetPercentage, 38, new Long(80), percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorClearPercentage);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorClearPercentage, 38, new Long(60), percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorSetPercentage);
        meta.add(attrMeta);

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
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Replacements are sent before defaults are restored, so when a request carries both kinds
        // the reset RPC goes out last.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
    }
    
    /**
     * Sends at most one SEMP set per call, picking the branch by which of the two percentages
     * carry a non-null value; with neither, or a null list, nothing is sent.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs) throws IMException
    {
        RpcDocument document = null;

        if (replaceAttrs != null)
        {
            Attribute loadBufferSPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorSetPercentage);
            Attribute loadBufferCPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorClearPercentage);

            // Both present: for example set 90 and clear 70 go into one thresholds element of a
            // single RPC, and the send is tagged with the set-percentage id and 90.
            if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null && loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null)
            {
                Long loadBufferSP = (Long)loadBufferSPAttr.getAttrValue();
                Long loadBufferCP = (Long)loadBufferCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                // The Long values are narrowed to int because the generated setters take int.
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage((int)loadBufferSP.longValue());
                document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().setClearPercentage((int)loadBufferCP.longValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
            }
            else if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null)
            {
                // Only the set percentage: the clear threshold is left out of the RPC.
                Long loadBufferSP = (Long)loadBufferSPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage((int)loadBufferSP.longValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
            }
            else if (loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null)
            {
                // Only the clear percentage: the send is tagged with the clear-percentage id and
                // its value instead.
                Long loadBufferCP = (Long)loadBufferCPAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setClearPercentage((int)loadBufferCP.longValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorClearPercentage, loadBufferCP);
            }
        }
    }
    
    /**
     * Acts only when the set-percentage id is in the set, so a set holding just the
     * clear-percentage id sends nothing; the reset RPC puts an empty thresholds element under the
     * load factor's no element.
     */
    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException
    {
    	if (attrIds != null && attrIds.contains(AttributeId.nabBufferLoadFactorSetPercentage))
    	{
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, "");
    	}
    }
    
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The DN is checked against the binding before any query goes to the router.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        RpcReplyDocument.RpcReply.Rpc.Show.Memory memoryInfo = replyDocument.getRpcReply().getRpc().getShow().getMemory();

        AttributeList attrs = new AttributeList();
        // Both ids start with the null value so they are still reported when the reply has no
        // matching threshold entry.
        attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, NullAttributeValue.onlyInstance);

        int num = memoryInfo.sizeOfEventThresholdsArray();
        for(int i = 0; i < num; i++) 
        {
        	EventThresholds threshold = memoryInfo.getEventThresholdsArray(i);
        	// The name match ignores case, and the loop stops at the first matching entry.
        	if (threshold.getName().equalsIgnoreCase("nab-buffer-load-factor"))
        	{
        		attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, Long.valueOf(threshold.getSetPercentage()));
        		attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, Long.valueOf(threshold.getClearPercentage()));
        		break;
        	}
        }
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
