package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

@SuppressWarnings("unused")
/**
 * Fabric class
 * <p>
 * Inherits from equipment holder
 * There can be multiple Fabrics on one node so
 * overrides getObjectSummaries() to build retList, and
 * overrides getObject() to pull values
 * for one single fabric
 */
public class Fabric
    extends EquipmentHolder
{

    /**
     * FabricHolderType is a compile-time constant, so InitializeMeta can use it even though Meta
     * is initialised first. Making it non-constant would leave it null there.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    protected static final String FabricHolderType = "fabric";
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Fabric metadata is built on top of the EquipmentHolder base metadata.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
            
        Object[][] nbMappings = {{"Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null}};
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
    // Add the attributes that don't exist in the base classes
    {
        meta.add( newAttributeMetadata( AttributeId.fabricNum,      2 ) );
        meta.add( newAttributeMetadata( AttributeId.fabricProdId,   2 ) );
        
        // adjust type of holder
        AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        // "fabric" is inserted at index 0, ahead of the holder types inherited from the base
        // metadata.
        attrMeta.getFacetMetadata().add(0, FabricHolderType);
        
        meta.add( newAttributeMetadata( AttributeId.description,  2 ) );
        meta.add( newAttributeMetadata( AttributeId.postStatus,   2 ) );
    }
    
        return meta;
    }
    
    /**
     * Creates a Fabric object (constructor)
     * @param protocolAdapter Associated protocol adapter
     */
    public Fabric(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);   
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * Fabric :: getObjectSummaries
     * This command populates and returns a list of all instances
     * that exist. This just returns the instance RDNs that exist.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        int         i;
        
    // Get the document for the Fabrics ...
        RpcDocument         document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse    response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument    replyDocument = (RpcReplyDocument)response.getDocument();
            
        // Only the count is used here. With no fabrics in the reply, retList gets no entries.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        
        // make the common attribute list
        AttributeList   attrList;
        
        // save into the list
        for( i=0;i<numOfFabric;i++ )
        {
            // add in the top level "holder" properties
            attrList = new AttributeList();
            // Holder ids are 1-based: array position i gets id i+1, so two fabrics yield ids 1 and
            // 2. getObject and getPost subtract 1 to get back to the position.
            attrList.add( AttributeId.equipmentHolderId, new Integer(i+1) );
            
            // get the fabric name for the DN
            DistinguishedName dn = nb.getDN( request.getManagedObjectInstance(), attrList, Meta );
            // add this fabric instance
            retList.add( new ManagedObjectDetails(nb, dn, attrList) );
        }
    }
    
    /**
     * Fabric :: getObject
     * This command gets all the details for the specified
     * Fabric if the Fabric exists, otherwise it
     * will throw a NoSuchObject exception
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
    // Fabric attribute list
        AttributeList attrList = new AttributeList();
        
    // Get the hardware details for all the fabrics
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
            
    // Top level holder data
        // This is a fabric but it inherits properties of an EquipmentHolder
        attrList.add( AttributeId.equipmentHolderType, FabricHolderType);
        // The holder status is always this fixed value; it is not read from the reply.
        attrList.add( AttributeId.holderStatus,    "acceptable");
        
        // Fabric specific data
        int fabricIndex = ((Integer)request.getManagedObjectInstance().getRDNValue()).intValue() - 1;
        int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        // The id must map into the details array. With two fabrics, id 0 gives index -1 and id 3
        // gives index 2, and both are rejected. A non-Integer RDN value throws ClassCastException
        // before this check.
        if( (fabricIndex >= 0) && (fabricIndex < fabricArraySize) )
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            attrList.add( AttributeId.fabricNum, Long.valueOf(fabric.getFabricNumber()));
            // An absent product id is stored as NullAttributeValue, so fabricProdId is always
            // present in the list.
            if( fabric.isSetFabricProductId() )
            {   
                attrList.add( AttributeId.fabricProdId, fabric.getFabricProductId() );
            }
            else { attrList.add( AttributeId.fabricProdId, NullAttributeValue.onlyInstance ); }
            
            // Get Post info
            getPost(request, nb, attrList);
            
            // Save into the list if there was a fabric
            retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
        }
        else
        {
            throw new NoSuchObjectInstanceException("Fabric doesn't exist",
                                                    com.dorlavan.im.objects.router.EquipmentHolder.class,
                                                    request.getManagedObjectInstance());
        }
    }
    
    /**
     * Fabric :: getPost
     * Get all the POST information for this particular fabric
     * instance
     */
    protected void getPost(
        IMGetRequest    request, 
        NameBinding     nb,
        AttributeList   attrList) 
        throws IMException 
    {
        // Get the request document
        RpcDocument         document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // POST data comes from a separate request. The same index is used there, so this relies on
        // the POST list giving fabrics in the same order as the details list.
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        
        // Get back the response for this fabric POST
        SEMPProtocolResponse    response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
        RpcReplyDocument    replyDocument = (RpcReplyDocument)response.getDocument();
        
        int fabricIndex     =   ((Integer)request.getManagedObjectInstance().getRDNValue()).intValue() - 1;
        int fabricArraySize =   replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length;
        // This check can fail even after getObject found the fabric, if the POST list is shorter.
        // In that case nothing is added to retList.
        if( (fabricIndex >= 0) && (fabricIndex < fabricArraySize) )
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric postInfo = 
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex);

            // set the description attribute
            if( postInfo.isSetDescription() ) {
                // Missing description or status is stored as NullAttributeValue, so both ids
                // always appear in the list.
                attrList.add(AttributeId.description, postInfo.getDescription());
            }
            else { attrList.add( AttributeId.description, NullAttributeValue.onlyInstance); }
            
            // set the post attribute
            if( postInfo.isSetPostStatus() ) {
                attrList.add(AttributeId.postStatus, postInfo.getPostStatus());
            }
            else { attrList.add( AttributeId.postStatus, NullAttributeValue.onlyInstance); }
        }
        else
        {
            throw new NoSuchObjectInstanceException("Fabric doesn't exist at index " + fabricIndex,
                                                    com.dorlavan.im.objects.router.EquipmentHolder.class,
                                                    request.getManagedObjectInstance());
        }
    }
}
