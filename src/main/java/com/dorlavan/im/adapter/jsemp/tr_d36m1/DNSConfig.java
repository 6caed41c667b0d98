/*
 * Exposes the router's DNS settings as a managed object with one configurable attribute, the
 * polled domain name, and a NameServer child binding. A set request first applies a replace value
 * and then a set-to-default, each as its own RPC through sendSet. A get request sends a show-dns
 * RPC and copies the polled domain name from the reply. The metadata, including the domain name's
 * schema type, is built once at class load.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

@SuppressWarnings("unchecked")
public class DNSConfig
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.DNSConfig
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Name-binding rows for NameServer children under DNSConfig. Each child DN is generated
		// from the child's ipAddress attribute by the AttributeDNGenerator.
		Object[][] nbMappings = {
			{ "NameServer-DNSConfig",
                com.dorlavan.im.objects.router.NameServer.class,
                AttributeId.nameServerId,
                new Integer(5),
                new AttributeDNGenerator(AttributeId.ipAddress)
                }
		};
		
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(com.dorlavan.im.objects.router.DNSConfig.class, nbMappings);
        meta.add(newAttributeMetadata(AttributeId.dnsConfigId,0,"0"));

        // This document is never sent. It is built only so the schema type of the domain-name
        // element can be read and passed to the attribute metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName("a");
        SchemaType schemaType = document.getRpc().getDns().getPolledDomainName().xgetDomainName().schemaType();

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.polledDomainName,38, schemaType);
        meta.add(attrMeta);

		return meta;
	}

	public DNSConfig(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}


	/**
	 * Replace runs before set-to-default. If a request names the attribute in both lists, both
	 * RPCs are sent and the reset is the last change applied.
	 */
	public void performRequest(
		IMSetRequest request, NameBinding nb)
		throws IMException
	{
		//
		// Validate the DN
		//
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		//
		// Look for the attributes to be replaced
		//
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Attribute polledDomainNameAttr = replaceAttrs.get(AttributeId.polledDomainName);

		//
		// If we have a polledDomainName attribute, set it.
		//
		if (polledDomainNameAttr != null)
		{
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// The value is cast to String, so a value of any other type fails here with a
			// ClassCastException before anything is sent.
			String polledDomainName = (String)polledDomainNameAttr.getAttrValue();
			document.addNewRpc().addNewDns().addNewPolledDomainName().setDomainName(polledDomainName);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.polledDomainName, polledDomainName);
		}

        // Handle set-to-default for attributes
        Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
        
        // Set-to-default sends the "no polled-domain-name" form. It reports an empty string as the
        // value in the sendSet call.
        if (setToDefaultAttrs.contains(AttributeId.polledDomainName))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewDns().addNewNo().addNewPolledDomainName();
            m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document),
                AttributeId.polledDomainName,"");
        }
	}


	public void getObject(
		IMGetRequest request, NameBinding nb,
		List<ManagedObjectDetails> retList)
		throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();


        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewDns();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        AttributeList attrs = new AttributeList();
        // Only the first matching reply element is read. An XMLBeans getter returns null for an
        // absent element, so the attribute may carry null.
        RpcReplyDocument.RpcReply.Rpc.Show.Dns dnsInfo = replyDocument.getRpcReply().getRpc().getShow().getDns();

        attrs.add(AttributeId.polledDomainName, dnsInfo.getPolledDomainName());
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
