/*
 * Adapts the router's memory configuration to a managed object whose only settable values are the
 * set and clear percentages of the nab buffer load factor threshold. A static metadata table is
 * built once at class load. It declares the MemorySlotInfo child binding, the id attribute, and
 * the two percentages with their defaults and their mutual reset dependency. performRequest drives
 * writes by calling replaceConfigAttrs first and then setToDefaultConfigAttrs; each builds a fresh
 * RpcDocument and hands it to m_protocolAdapter.sendSet. getObject drives reads through one
 * show-memory request and returns the thresholds as Long values, or NullAttributeValue when the
 * device reports none.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.EventThresholds;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Adapter for the router memory configuration over SEMP. It exposes the nab buffer load factor set
 * and clear thresholds, and it binds MemorySlotInfo objects as its children.
 */
public class MemoryConfig extends JSEMPObject implements com.dorlavan.im.objects.router.MemoryConfig {
    
    /**
     * Public and non-final, so every instance and every caller of getMetadata shares this one
     * object, and a change made through it is seen by all of them.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Runs during static initialization of the class. An exception thrown here surfaces as an
     * initialization error, and the class cannot be used afterwards.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Children of type MemorySlotInfo are bound under this object, and each child's DN is
        // generated from its name attribute.
        Object[][] nbMappings = new Object[][] {
                {"MemorySlotInfo-MemoryConfig", com.dorlavan.im.objects.router.MemorySlotInfo.class, AttributeId.memorySlotInfoId, new Integer(4), new AttributeDNGenerator(AttributeId.name)}
                };
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The binding table is registered against the router MemoryConfig interface rather than
        // this adapter class.
        meta.add(com.dorlavan.im.objects.router.MemoryConfig.class,nbMappings);
        meta.add(newAttributeMetadata(AttributeId.memoryConfigId, 0,"0"));
        
        // A sample document is built only to obtain the schema type of the percentage values
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The value 80 only makes the thresholds element and its set-percentage child exist, so
        // that xgetSetPercentage below has an XmlObject whose schema type can be read. This
        // document is never sent.
        document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(80);
        // Both threshold attributes use this schema type, so the set and clear percentages are
        // validated against the same range.
        SchemaType percentType = document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().xgetSetPercentage().schemaType();
        // The defaults are set 80 and clear 60. Each percentage lists the other as a
        // set-to-default dependency, so a reset of one involves its partner.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorSetPercentage, 38,
                new Long(80), percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.nabBufferLoadFactorClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.nabBufferLoadFactorClearPercentage, 38,
                new Long(60),percentType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,AttributeId.nabBufferLoadFactorSetPercentage);
        meta.add(attrMeta);
        
        return meta;
    }

    

    /**
     * All SEMP traffic in this class goes through m_protocolAdapter, which is inherited rather
     * than declared here; the adapter passed in is handed to JSEMPObject.
     */
    public MemoryConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static table, never a per-instance copy.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Replacements are sent before set-to-default, and each part sends its own request. A request
     * that both replaces and resets a threshold ends with the reset.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // The replace list may be null; replaceConfigAttrs checks for that and then sends nothing.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        // The id set from getSetToDefaultAttributes may also be null. Because this call comes
        // second, an IMException from the replace step ends the method before any reset is sent.
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
    }
    
    /**
     * At most one SEMP request is sent per call. An attribute that is missing or has a null value
     * is treated as absent. Values must be Long, or the cast throws. intValue keeps only the low
     * 32 bits, so out-of-range numbers are not rejected here.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
        RpcDocument document = null;
        if (replaceAttrs != null) {
            Attribute loadBufferSPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorSetPercentage);
            Attribute loadBufferCPAttr = replaceAttrs.get(AttributeId.nabBufferLoadFactorClearPercentage);
            // When both percentages are present, they go in one document, so the device gets the
            // pair together instead of a set that may conflict with the old clear value.
            if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null &&
                    loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null) {
                // Example: a replace list holding set 85 and clear 65 takes this branch and sends
                // one document that carries both values.
                Long loadBufferSP = (Long) loadBufferSPAttr.getAttrValue();
                Long loadBufferCP = (Long) loadBufferCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
                document.getRpc().getMemoryEvent().getNabBufferLoadFactor().getThresholds().setClearPercentage(loadBufferCP.intValue());
                // sendSet is given only the set-percentage id and its value, 85 in the example,
                // even though the document also carries the clear value.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage, loadBufferSP);
            }
            else if (loadBufferSPAttr != null && loadBufferSPAttr.getAttrValue() != null) {
                Long loadBufferSP = (Long) loadBufferSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setSetPercentage(loadBufferSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage,loadBufferSP);
            }
            else if (loadBufferCPAttr != null && loadBufferCPAttr.getAttrValue() != null) {
                Long loadBufferCP = (Long) loadBufferCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewThresholds().setClearPercentage(loadBufferCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorClearPercentage,loadBufferCP );
            }
        }
    }
    
    /**
     * Only the set-percentage id triggers the reset. A set that holds only the clear-percentage id
     * sends nothing. The "no thresholds" command carries no percentages.
     */
    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
        // With a null set, an empty set, or a set without the set-percentage id, the method
        // returns without contacting the device.
        if (attrIds != null && attrIds.contains(AttributeId.nabBufferLoadFactorSetPercentage) ) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewMemoryEvent().addNewNabBufferLoadFactor().addNewNo().addNewThresholds();
            // The value argument passed to sendSet is the empty string rather than a number.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nabBufferLoadFactorSetPercentage,"");
        }
    }
    
    /**
     * A single default instance is returned. Its DN is validated before any request goes to the
     * device.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
        DistinguishedName dn = request.getManagedObjectInstance();
        validateDefaultDN(dn, nb);
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // This is the same show-memory request that MemorySlotInfo sends, with no child elements
        // under memory; only the event-thresholds list of the reply is used here.
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Memory memoryInfo = replyDocument.getRpcReply().getRpc().getShow().getMemory();
        AttributeList attrs = new AttributeList();
        // Null placeholders are added first. The matching threshold entry, if one exists, then
        // adds its values under the same ids.
        attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, NullAttributeValue.onlyInstance);
        // With zero entries, or with none named nab-buffer-load-factor, both attributes keep
        // NullAttributeValue and the result is still returned.
        int num = memoryInfo.sizeOfEventThresholdsArray();
        for (int i=0; i<num; i++) {
            EventThresholds threshold = memoryInfo.getEventThresholdsArray(i);
            // The entry name is compared without regard to case, and the first match wins.
            if (threshold.getName().equalsIgnoreCase("nab-buffer-load-factor")) {
                // Both percentages are boxed as Long, the same type replaceConfigAttrs casts
                // replace values to, so a value read here can be sent back unchanged. Example: an
                // entry with set 80 and clear 60 yields Long 80 and Long 60.
                attrs.add(AttributeId.nabBufferLoadFactorSetPercentage, new Long(threshold.getSetPercentage()));
                attrs.add(AttributeId.nabBufferLoadFactorClearPercentage, new Long(threshold.getClearPercentage()));
                break;
            }
        }
        
        // Exactly one ManagedObjectDetails is appended, keyed by the name binding and the
        // validated DN.
        retList.add(new ManagedObjectDetails(nb,dn,attrs));
    }
    
}
