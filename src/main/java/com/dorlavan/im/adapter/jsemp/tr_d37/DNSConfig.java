/*
 * Manages the router's DNS settings over SEMP, with the polled domain name as its configurable
 * attribute on a single object at the default DN. The metadata also binds NameServer children
 * beneath this object, keyed on their IP address. A set request can replace the polled domain name
 * or reset it to default, and each change goes out as its own SEMP set. A get request reads the
 * value from a show-dns reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

@SuppressWarnings("serial")
public class DNSConfig extends JSEMPObject implements com.dorlavan.im.objects.router.DNSConfig 
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
		// Each row gives a binding name, the child class, the child's id attribute, and a
		// generator keyed on the ipAddress attribute.
		Object[][] nbMappings = new Object[][]{
				{"NameServer-DNSConfig", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(0x5), new AttributeDNGenerator(AttributeId.ipAddress)}
	    };    	
    	
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Bindings
        meta.add(com.dorlavan.im.objects.router.DNSConfig.class, nbMappings);
       	meta.add(newAttributeMetadata(AttributeId.dnsConfigId, 0, "0"));
       	
        // Take the domain name's schema type from a placeholder request
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	// Any value works here: the request is never sent. It exists only so the typed domain-name
    	// element can be reached and its schema type handed to the attribute metadata.
    	document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName("a");
    	SchemaType schemaType = document.getRpc().getDns().getPolledDomainName().xgetDomainName().schemaType();
    	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.polledDomainName, 0x26, schemaType); 
    	meta.add(attrMeta);
       	
        return meta;
    }    

    public DNSConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
    {
        // validate DN
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Attribute polledDomainNameAttr = replaceAttrs.get(AttributeId.polledDomainName);
		// Acts only when the request replaces the polled domain name; the value must be a String
		// or the cast fails.
		if (polledDomainNameAttr != null) 
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			String polledDomainName = (String)polledDomainNameAttr.getAttrValue();
			document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName(polledDomainName);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, polledDomainName);
		}
        
    	Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		// A reset is sent as a no polled-domain-name command and recorded as an empty string. If
		// one request both replaces and resets the name, the replace goes out first and the reset
		// last, so the default is what remains.
		if (setToDefaultAttrs.contains(AttributeId.polledDomainName))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewDns().addNewNo().addNewPolledDomainName();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, "");
		}
        
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
         
        // Get DNS
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewShow().addNewDns();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        AttributeList attrs = new AttributeList();

        // Only the polled domain name is taken from the DNS section of the reply, and it is
        // reported on the request's DN.
        RpcReplyDocument.RpcReply.Rpc.Show.Dns dnsInfo = replyDocument.getRpcReply().getRpc().getShow().getDns();

        attrs.add(AttributeId.polledDomainName, dnsInfo.getPolledDomainName());
        
        retList.add(new ManagedObjectDetails(nb, dn, attrs));

    }
}
