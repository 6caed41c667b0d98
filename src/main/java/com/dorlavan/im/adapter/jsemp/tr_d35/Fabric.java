/*
 * Exposes the switching fabrics in the appliance's hardware report as equipment-holder managed
 * objects, numbered from 1 in reply order. The class metadata extends the base equipment-holder
 * metadata with fabric attributes and a 'fabric' holder type. Listing sends one
 * show-hardware-details request and emits one summary per fabric entry. Fetching one fabric sends
 * that request plus a show-hardware-post request, and both replies are indexed by the same value,
 * the RDN minus one, so a fabric's POST data is taken from the same position in the second reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class Fabric extends EquipmentHolder
{
    /**
     * Built once when the class loads; getMetadata hands this one shared instance to every caller.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    protected static final String FabricHolderType = "fabric";

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

        // Binds fabrics under the router equipment-holder class, with equipmentHolderId as the
        // naming attribute.
        Object[][] nbMappings =
        {
            {"Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null }
        };
        meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
        meta.add(newAttributeMetadata(AttributeId.fabricProdId, 2));

        // Add 'fabric' to holder-type list
        AttributeMetadata attrMeta;
        attrMeta = meta.getAttributeMetadata(com.dorlavan.im.attribute.AttributeId.equipmentHolderType);
        // Inserting at index 0 puts 'fabric' first among the holder-type facet values rather than
        // appending it.
        attrMeta.getFacetMetadata().add(0, FabricHolderType);

        meta.add(newAttributeMetadata(AttributeId.description,   2));
        meta.add(newAttributeMetadata(AttributeId.postStatus,    2));

        return meta;
    }

    public Fabric(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Get the metadata object describing the attributes contained in this
     * object
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        // get fabric info
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // Only the count of fabric entries is used. Ids are positions, so three fabrics in the
        // reply give summaries with ids 1, 2 and 3, which matches the minus-one index arithmetic
        // in getObject and getPost.
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;

        for (int i =0; i < numOfFabric; i++)
        {
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.equipmentHolderId, new Integer(i+1));
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }
    
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        AttributeList attrList = new AttributeList();
        
        // get fabric info
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        //basic attributes:
        attrList.add(AttributeId.equipmentHolderType, FabricHolderType);
        // Holder status is this fixed value, not something read from the reply.
        attrList.add(AttributeId.holderStatus, "acceptable");

        // Fabric index from the RDN
        int fabricIndex = ((Integer)request.getManagedObjectInstance().getRDNValue()).intValue() -1;
        int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
        
        // The RDN value must be an Integer. Subtracting one turns the 1-based id into an array
        // index: id 1 reads element 0, while id 0 or any id above the fabric count lands in the
        // else branch and raises NoSuchObjectInstanceException.
        if (fabricIndex >= 0 && fabricIndex < fabricArraySize)
        {  
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = 
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            
            // fabric num
            attrList.add(AttributeId.fabricNum, Long.valueOf(fabric.getFabricNumber()));

            // fabric product id
            if (fabric.isSetFabricProductId())
            {
                // A product id is used when the reply carries one; otherwise the else branch
                // stores the shared null attribute value, so fabricProdId is present on every
                // returned fabric.
                attrList.add(AttributeId.fabricProdId, fabric.getFabricProductId());
            }
            else
            {
                attrList.add(AttributeId.fabricProdId, NullAttributeValue.onlyInstance);
            }
            
            // get post info (description, post status) for the fabric
            getPost(request, nb, attrList);
        }
        else
        {
            throw new NoSuchObjectInstanceException("Fabric doesn't exist",
                com.dorlavan.im.objects.router.EquipmentHolder.class,
                request.getManagedObjectInstance());
        }

        // Reached only after getPost has filled description and postStatus; a failed request or
        // index check in either method throws before anything is added to retList.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
    }

    /**
     * Sends a separate show-hardware-post request and copies the POST description and status of
     * the fabric at the same RDN-derived index into attrList, using the null attribute value for
     * any field the reply leaves unset. The index is checked against the POST fabric array, which
     * may differ in length from the details array, so a fabric found in the details reply but not
     * here still fails the whole getObject.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList)
        throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int fabricIndex = ((Integer)request.getManagedObjectInstance().getRDNValue()).intValue() -1;
        int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length;
        
        if (fabricIndex >= 0 && fabricIndex < fabricArraySize)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric  fabric = 
                replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex);
            if (fabric.isSetDescription())
            {
                attrList.add(AttributeId.description, fabric.getDescription());
            }
            else
            {
                attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
            }
            if (fabric.isSetPostStatus())
            {
                attrList.add(AttributeId.postStatus, fabric.getPostStatus());
            }
            else
            {
                attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
            }
        }
        else
        {
            // The message carries the computed index, so a request for id 4 reports index 3.
            throw new NoSuchObjectInstanceException("Fabric doesn't exist at index " + fabricIndex,
                com.dorlavan.im.objects.router.EquipmentHolder.class,
                request.getManagedObjectInstance());
        }
    }

}
