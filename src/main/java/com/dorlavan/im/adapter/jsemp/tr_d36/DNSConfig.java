package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Class implementing the DNSConfig IM object.
 */
public class DNSConfig extends JSEMPObject implements com.dorlavan.im.objects.router.DNSConfig
{

    /**
     * Built once when the class loads and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
		// Naming rule for the contained NameServer children
		Object[][] nbMappings = new Object[][] {
			{
				"NameServer-DNSConfig", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, 
				new Integer(5),
				new AttributeDNGenerator(AttributeId.ipAddress),
			},
		};
		
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Register the contained children and their naming rule
		meta.add(com.dorlavan.im.objects.router.DNSConfig.class, nbMappings);
    		
		// Create the object attributes
    	meta.add(newAttributeMetadata(AttributeId.dnsConfigId, 0, "0"));
        
    	// Build a sample request to obtain the schema type of the domain name
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	// This document is built only to read the schema type of the domain-name element and is
    	// never sent. Setting a value makes the element exist, so xgetDomainName has something to
    	// return.
    	document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName("a");
    	SchemaType schemaType = document.getRpc().getDns().getPolledDomainName().xgetDomainName().schemaType();
    	// Ties the attribute's metadata to the SEMP schema type of the domain-name element rather
    	// than to a fixed type.
    	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.polledDomainName, 38, schemaType);
    	meta.add(attrMeta);
        
        return meta;
    }

    public DNSConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
    	super(protocolAdapter);
    }
    
    /**
     * {@inheritDoc}
     *  
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getMetadata()
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override 
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // A request that names a DN other than the default is rejected here, before anything is
        // sent. A replace and a reset of polledDomainName in the same request are both honoured,
        // in that order. The domain name is first set and then removed, so the reset wins.
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
        // Get with the changes attributes
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        // Check to see if attribute to be set is in the list of changes
        Attribute polledDomainNameAttr = replaceAttrs.get(AttributeId.polledDomainName);
        // If the attribute is to be changed
        if (polledDomainNameAttr != null)
        {
            // Use the static newDocument method in ProtocolAdapter to retrieve a new document
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Retrieve the changes domain name
            String polledDomainName = (String)polledDomainNameAttr.getAttrValue();
            // Construct the XML request
            document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName(polledDomainName);
            // Send the request to the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, polledDomainName);
        }

        // Get the optional attributes that are set to their defaults
        Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
        // If the optional attribute is to be reset to its default
        if (setToDefaultAttrs.contains(AttributeId.polledDomainName))
        {
            // Use the static newDocument method in ProtocolAdapter to retrieve a new document
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            // Construct the XML request
            document.addNewRpc().addNewDns().addNewNo().addNewPolledDomainName();
            // Delete the attribute on the router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, "");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

    	// Use the static newDocument method in ProtocolAdapter to retrieve a new document
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	// Construct the query
    	document.addNewRpc().addNewShow().addNewDns();
    	// Query the router 
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    	// Cast document to got type
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
		// Setup the attribute list
		AttributeList attrs = new AttributeList();
    	// Only polledDomainName is reported; the identifier attribute is not added to the list.
    	RpcReplyDocument.RpcReply.Rpc.Show.Dns dnsInfo = replyDocument.getRpcReply().getRpc().getShow().getDns();
    	// Add the polledDomainName attribute to the attrlist
    	attrs.add(AttributeId.polledDomainName, dnsInfo.getPolledDomainName());
    	
		// Add the Name Binding, DN and the attrList to the retList
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
