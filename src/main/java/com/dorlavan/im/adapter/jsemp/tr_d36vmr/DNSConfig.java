/*
 * Manages the router's DNS settings as a single managed object: the polled domain name, whether
 * name servers come from DHCP, and the read-only time of the last refresh. A read sends one
 * show-dns request and copies three reply fields into attributes. A write turns each replaced or
 * reset attribute into its own SEMP command, sent through the shared protocol adapter, so one set
 * request can produce up to four router calls. The metadata also declares a name binding that
 * places NameServer objects under this object and names their DNs by the ipAddress attribute.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class DNSConfig extends JSEMPObject implements com.dorlavan.im.objects.router.DNSConfig
{
	public static ManagedObjectMetadata Meta = InitializeMeta();   
	
	private static ManagedObjectMetadata InitializeMeta()
	{                
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	    
	    // The single row binds NameServer objects as children of this DNS configuration,
	    // identified by nameServerId, with their DNs generated from their ipAddress value.
	    Object inheritedNBArray[][] = {
	            // NB Name, Contained Class, Contained NB Id, AttributeId order numeric, DN generator
	            { "NameServer-DNSConfig", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) }
	        };
	    meta.add(com.dorlavan.im.objects.router.DNSConfig.class, inheritedNBArray);

	    meta.add(newAttributeMetadata(AttributeId.dnsConfigId, 0, "0"));
	    
	    // Configuration attributes.
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName("a");

	    SchemaType schemaType = document.getRpc().getDns().getPolledDomainName().xgetDomainName().schemaType();
	    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.polledDomainName, 38, schemaType);
	    meta.add(attrMeta);
	    
	    meta.add(newAttributeMetadata(AttributeId.nameServerDhcp, 38));
	    
	    // Read-only attributes
	    meta.add(newAttributeMetadata(AttributeId.nameServerLastRefreshTime, 2));
	    
	    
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
        DistinguishedName dn = request.getManagedObjectInstance();
        this.validateDefaultDN(dn, nb);
        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
              
        // Each replaced attribute is sent as its own request, the domain name first and then DHCP.
        Attribute attr = replaceAttrs.get(AttributeId.polledDomainName);
        if (attr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The replacement value must be a String, because it is cast directly and written into
            // the domain-name element.
            String polledDomainName = (String)attr.getAttrValue();
            document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName(polledDomainName);            
            // Send the request
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, polledDomainName);
        }
        
        attr = replaceAttrs.get(AttributeId.nameServerDhcp);
        if (attr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Any value ending in "On" enables DHCP with a plain dhcp element; every other value
            // sends "no dhcp". For example, "dhcpOn" enables DHCP, while "dhcpOff" disables it.
            if (((String)attr.getAttrValue()).endsWith("On"))
                document.addNewRpc().addNewDns().addNewDhcp();
            else
                document.addNewRpc().addNewDns().addNewNo().addNewDhcp();
            // Send the request            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nameServerDhcp, "");
        }
        
        // Handle setToDefault
        Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
               
        if (setToDefaultAttrs.contains(AttributeId.polledDomainName))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDns().addNewNo().addNewPolledDomainName();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, "");
        }
        // Resetting DHCP sends the same "no dhcp" command that a replace value without the "On"
        // suffix produces.
        if (setToDefaultAttrs.contains(AttributeId.nameServerDhcp))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDns().addNewNo().addNewDhcp();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.nameServerDhcp, "");
        }
    }

	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
	{
	    DistinguishedName dn = request.getManagedObjectInstance();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewDns();
        
        // Send the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        AttributeList attrs = new AttributeList();
        
        // Each attribute takes the reply field's value directly, with no conversion or default.
        RpcReplyDocument.RpcReply.Rpc.Show.Dns dnsInfo = replyDocument.getRpcReply().getRpc().getShow().getDns();
        
        attrs.add(AttributeId.polledDomainName, dnsInfo.getPolledDomainName());
        attrs.add(AttributeId.nameServerDhcp, dnsInfo.getDhcpStatus());
        attrs.add(AttributeId.nameServerLastRefreshTime, dnsInfo.getLastRefreshedTime());                
        
        retList.add(new ManagedObjectDetails(nb, dn, attrs));        			
	}	
}
