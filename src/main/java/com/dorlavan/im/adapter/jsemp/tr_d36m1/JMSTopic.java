/*
 * Maps create, delete, set and get requests for JMS topics in a JNDI store onto SEMP RPC documents
 * sent through the protocol adapter. Each operation finds the parent JNDI store's DN, reads its
 * msgVpn attribute (itself a DN) and uses that DN's RDN value as the VPN name in the document.
 * Create sends the topic and then goes through replaceTopicAttrs, the same path set requests take,
 * so a physical-name given at create time is applied by a second request. Reads parse the reply
 * with JNDIObjectSAXParser and build one attribute list per returned topic; paged reads write the
 * resume indexes back into the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.List;

import sempSchemaTrD36m1.RpcDocument;

public class JMSTopic extends JMSDestination implements com.dorlavan.im.objects.router.JMSTopic {

	
	/**
	 * Built once and shared by every instance: the base destination metadata plus jmsTopicId and
	 * the name/VPN paging filter's metadata.
	 */
	public static ManagedObjectMetadata Meta =  InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta() 
	{		
		ManagedObjectMetadata meta = new ManagedObjectMetadata(JMSDestination.getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.jmsTopicId,0));
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		return meta;
	}
	
	public JMSTopic(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

		DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
		// The DN is computed before anything is sent and is returned only after the create and any
		// physical-name update have both gone through without an exception.
		DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		String name  = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		// The topic's VPN is not taken from the request; it comes from the parent store's msgVpn
		// attribute, whose DN carries the VPN name as its RDN value.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();		

		// The VPN name is set on the jndi element after the chain, so the getRpc().getJndi() calls
		// reach the element just created.
		document.addNewRpc().addNewJndi().addNewCreate().addNewTopic().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		//check for attributes set at create time
		replaceTopicAttrs(name, vpnName, dn, request.getAttributeList());
		return dn;
	}

	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Unlike create, the name is read back from the topic's own DN, and the store is that DN's
		// parent.
		String name  = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();		
		// The "no" element turns the topic command into a removal; the instance DN is also handed
		// to sendDelete.
		document.addNewRpc().addNewJndi().addNewNo().addNewTopic().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		String name  = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();		
		// Only the replace attributes of the modification list are passed on.
		replaceTopicAttrs(name,vpnName,dn,request.getModificationList().getReplaceAttributes());

	}

	/**
	 * Sends at most one set request, and only when physicalName is in attrs; other attributes in
	 * the list are not sent by this method.
	 */
	public void replaceTopicAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
	{
		Attribute physicalName = attrs.get(AttributeId.physicalName);
		if (physicalName != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewJndi().addNewTopic().setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			// A NullAttributeValue clears the property with a no/property element and reports an
			// empty string to the adapter; otherwise the value is sent, e.g. "orders.in" becomes
			// property physical-name with value orders.in.
			if (physicalName.getAttrValue() instanceof NullAttributeValue)
			{
				document.getRpc().getJndi().getTopic().addNewNo().addNewProperty().setName("physical-name");	
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");

			}
			else
			{
				document.getRpc().getJndi().getTopic().addNewProperty().setName("physical-name");
				// The cast expects any non-null physical name value to be a String.
				document.getRpc().getJndi().getTopic().getProperty().setValue((String)physicalName.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
			}

		}


	}




	//pages through the topics of the jndi store's vpn, optionally filtered by name
	//super dn is the jndi store dn which is passed in as dn attr of the dest search dn
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException  {

		String name = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		// -1 for the VPN id index and count means unset: no resume clause and no page-size limit
		// are sent.
		long vpnIdIndex = -1;
		int count = -1;
		if ((request.getFilter() != null)  && (request.getFilter() instanceof NameMsgVpnPagingFilter))
		{
			pageFilter =  (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex =  pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();

		}
		else
			name  = (String)getAttributeFromFilter(request, AttributeId.name);

		// A count of 0 returns no rows; the method itself sets count to 0 once the last page is
		// reached, so a caller reusing the filter stops here.
		if (count == 0)
			return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);				 
		} 						


		DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();		

		SEMPProtocolResponse response = null;
		// An absent or empty name lists every topic in the VPN with "*"; a non-empty name is sent
		// unchanged.
		if (name == null || name.length() == 0)
			document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName("*");
		else
			document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
		document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);			
		// Resume only when both indexes are set, a non-empty name index and a VPN id index of 0 or
		// more; with nameIndex "t5" and vpnIdIndex 2 the router is asked for topics following that
		// position.
		if ((nameIndex != null) && (nameIndex.length() > 0) && (vpnIdIndex>=0))
		{
			document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
			document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);			
		}
		// A positive count limits the page size; -1 sends no count element.
		if (count>0)
		{
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements(count);			
		}
		// The parser fills its object list during sendGet; the returned response only carries the
		// more-cookie document, or null when there is none.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		JNDIObjectList objectList = parser.getObjectList();
		if (objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while (it.hasNext()) {
				JNDIObject obj =  it.next();

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name,obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				// A missing physical-name property is stored as NullAttributeValue, so every
				// result has the attribute.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if (physicalNameStr != null)
					attrs.add(AttributeId.physicalName, physicalNameStr);
				else
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);


				// The DN is derived from the store DN and these attributes, and its first RDN
				// value is added back so the naming attribute appears in the result.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs,Meta);
				attrs.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb,	dn, attrs));
			}
		}
		if (pageFilter != null) //careful we should return filter so that next page can be achieved
		{
			// A cookie document means more rows remain; its indexes are copied into the filter for
			// the next call. With no cookie the indexes are reset and a positive count becomes 0.
			if (response.getDocument() != null )
			{
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else
			{
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				if (pageFilter.getCount()>0)
					 pageFilter.setCount(0); //no more pages
			}
		}	

	}


	//fetches a single topic by name from the jndi store's vpn
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException   {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The topic name is recovered by reversing the DN through the name binding.
		String name =	(String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);				 
		} 						


		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();		

		document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
		document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);			
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		JNDIObjectList objectList = parser.getObjectList();
		// Only the first returned object is used; an empty or missing list raises
		// NoSuchObjectInstanceException.
		if (objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			JNDIObject obj =  it.next();
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name,obj.getJNDIName());
			attrs.add(AttributeId.msgVpnName, obj.getVpnName());
			String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
			if (physicalNameStr != null)
				attrs.add(AttributeId.physicalName, physicalNameStr);
			else
				attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

			retList.add(new ManagedObjectDetails(nb,	dn, attrs));
		}
		else
			throw new NoSuchObjectInstanceException("JMS topic doesn't exist: " + name, com.dorlavan.im.objects.router.JMSTopic.class,dn);	


	}

}
