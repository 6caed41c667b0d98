/*
 * Maps the fabric entries of the router's hardware report onto IM equipment holder objects. The
 * metadata is built once when the class loads. It extends the base equipment holder metadata with
 * a "Slot-Fabric" name binding, the fabric attributes, and "fabric" as the first holder type
 * facet. getObjectSummaries sends one show-hardware-details request and emits one summary per
 * fabric entry, numbered from 1. getObject sends the same details request to read the number and
 * product id for one fabric, then calls getPost, which sends a separate show-hardware-post request
 * for the description and post status. Both replies are indexed by the instance's 1-based RDN
 * value minus one.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/** This class represents a Fabric and its attributes in the IM API
  */
public class Fabric
    extends EquipmentHolder
{
    //-----------------------------------------------------------------------
    // Private meta data
    protected static final String FabricHolderType = "fabric";
    
    /**
     * Layers fabric-specific entries on top of the inherited equipment holder metadata, so every
     * base attribute stays available alongside the ones added here.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {    
        ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
        
        // The single row binds fabrics under the name "Slot-Fabric" to the router EquipmentHolder
        // interface, keyed by equipmentHolderId, with its last two slots left null.
        Object[][] nbMappings = {
            {"Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class,
                AttributeId.equipmentHolderId, null, null},
        };
        
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
        
        AttributeMetadata attrMeta;
        
        meta.add(newAttributeMetadata(AttributeId.fabricNum,
                2));
        
        meta.add(newAttributeMetadata(AttributeId.fabricProdId,
                2));
        
        // The equipmentHolderType attribute metadata comes from the base metadata rather than
        // being added here, so it must already exist there.
        attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        // Inserting at index 0 puts the fabric value ahead of any facet values already listed for
        // the holder type.
        attrMeta.getFacetMetadata().add(0, FabricHolderType);
            
        meta.add(newAttributeMetadata(AttributeId.description,
                2));
        meta.add(newAttributeMetadata(AttributeId.postStatus,
                2));
        
        return meta;
    }
    
    /**
     * Built once at class load and shared by every Fabric instance; getDN also uses it when naming
     * summaries.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    //-----------------------------------------------------------------------
    // Public
    
    // Constructor
    public Fabric(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    //-----------------------------------------------------------------------
    // protected
    
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList)
        throws IMException
    {
        // Asks only for the hardware details; this same request is repeated in getObject.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Only the length of the fabric list is used here, so summaries carry nothing but their
        // id.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow()
                .getHardware().getFabricArray().length;
        

        for (int i = 0; i < numOfFabric; i++){
            AttributeList attrList = new AttributeList();
            // The id is the array position plus one, so three fabric entries give ids 1, 2 and 3;
            // getObject and getPost subtract one to reverse this.
            attrList.add(AttributeId.equipmentHolderId, 
                    new Integer(i + 1));
            // The DN is built from the request's instance, used as the parent, plus the new id
            // under this binding.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
                    attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList)
        throws IMException
    {
        AttributeList attrList = new AttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // The holder type and the "acceptable" status are fixed values and are not read from the
        // reply.
        attrList.add(AttributeId.equipmentHolderType, FabricHolderType);
        
        attrList.add(AttributeId.holderStatus, "acceptable");
        
        // The RDN value must be an Integer, or the cast throws ClassCastException; an RDN of 2
        // selects array index 1.
        int fabricIndex = ((Integer) request.getManagedObjectInstance().getRDNValue()).intValue() - 1;
        int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow()
            .getHardware().getFabricArray().length;
        
        // With two fabrics, RDN 3 gives index 2 and RDN 0 gives -1, and both end here as a missing
        // instance.
        if (fabricIndex < 0 || fabricIndex >= fabricArraySize)
        {
            throw new NoSuchObjectInstanceException("Fabric doesn't exist",
                    com.dorlavan.im.objects.router.EquipmentHolder.class, request.getManagedObjectInstance());
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric =
            replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
        // The fabric number is boxed as a Long for the attribute list.
        attrList.add(AttributeId.fabricNum,
                Long.valueOf(fabric.getFabricNumber()));
        
        // A missing product id is stored as NullAttributeValue, so the attribute is present either
        // way.
        if (fabric.isSetFabricProductId()){
            attrList.add(AttributeId.fabricProdId,
                    fabric.getFabricProductId());
        } else {
            attrList.add(AttributeId.fabricProdId,
                    NullAttributeValue.onlyInstance);
        }
        
        // This is a second round trip; it indexes the post reply's own fabric list with the same
        // index, so it can still throw if that list is shorter than the details list.
        getPost(request, nb, attrList);

        // The returned DN is the request's instance itself, not a rebuilt one.
        retList.add(new ManagedObjectDetails(nb,
                request.getManagedObjectInstance(), attrList));
                
    }
    
    protected void getPost(IMGetRequest request, NameBinding nb,
            AttributeList attrList) throws IMException 
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // The same 1-based to 0-based conversion as getObject; the range check below is repeated
        // because the post fabric list is a separate array.
        int fabricIndex = ((Integer) request.getManagedObjectInstance().getRDNValue()).intValue() - 1;
        
        int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow()
            .getHardware().getPost().getFabricArray().length;
        
        if (fabricIndex < 0 || fabricIndex >= fabricArraySize)
        {
            throw new NoSuchObjectInstanceException("Fabric doesn't exist at index "+fabricIndex,
                    com.dorlavan.im.objects.router.EquipmentHolder.class, request.getManagedObjectInstance());
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric fabric = 
            replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex);
        
        // Each unset field becomes NullAttributeValue, so the caller's list always gains both
        // description and postStatus.
        if (fabric.isSetDescription()){
            attrList.add(AttributeId.description,
                    fabric.getDescription());
        } else {
            attrList.add(AttributeId.description,
                    NullAttributeValue.onlyInstance);
        }
        
        if (fabric.isSetPostStatus()){
            attrList.add(AttributeId.postStatus,
                    fabric.getPostStatus());
        } else {
            attrList.add(AttributeId.postStatus,
                    NullAttributeValue.onlyInstance);
        }
        
    }
}
