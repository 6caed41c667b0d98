/*
 * Represents the root directory "/" as a file object built on File's base metadata, answering both
 * get forms from fixed values without sending any SEMP request.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;

import java.util.List;

public class RootDirectory extends File implements com.dorlavan.im.objects.router.File 
{
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata( File.getBaseMeta() );
        // Adds the fileId attribute with "/" on top of a copy of File's base metadata.
        meta.add( newAttributeMetadata(AttributeId.fileId, 0, "/") );
        return meta;
    }

    public RootDirectory ( IM_SEMPProtocolAdapter protocolAdapter )
    {
        super( protocolAdapter );
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Returns one summary whose distinguished name is derived with no attributes and whose
        // attribute list is null.
        retList.add( new ManagedObjectDetails( nb, nb.getDN( request.getManagedObjectInstance(), null, getMetadata()), null) );        
    }    
    
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // The requested name is validated first; after that every attribute except name and
        // directory is NullAttributeValue, since no router data is read.
        this.validateDefaultDN(request.getManagedObjectInstance(), nb);
        AttributeList attrList = new AttributeList();
        attrList.add(AttributeId.name, "/");
        attrList.add(AttributeId.permissions, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.group, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.size, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.directory, Boolean.TRUE);
        retList.add( new ManagedObjectDetails( nb, request.getManagedObjectInstance(), attrList) );                        
        return;        
    }     
    

}
