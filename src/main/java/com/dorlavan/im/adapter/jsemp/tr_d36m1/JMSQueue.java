/*
 * Translates management requests on JMS queues inside a JNDI store into SEMP RPC documents and
 * sends them through the protocol adapter. Create, delete, set and both get paths first resolve
 * the message VPN name from the parent JNDI store's msgVpn attribute, then build a jndi or
 * show/jndi document naming the queue and that VPN. Create sends the create document and then
 * reuses replaceQueueAttrs, so physical-name is applied in a separate request. Get paths parse the
 * reply with a JNDIObjectSAXParser into attribute lists, and the summary query pages through
 * results with a NameMsgVpnPagingFilter whose name and VPN-id cursor is read back from the
 * response document.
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

public class JMSQueue extends JMSDestination implements com.dorlavan.im.objects.router.JMSQueue {
	/**
	 * Built once when the class initialises and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
		// Extends the JMSDestination base metadata with jmsQueueId and with the paging filter's
		// own metadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(JMSDestination.getBaseMetadata());
		meta.add(newAttributeMetadata(AttributeId.jmsQueueId,0));
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		return meta;
	}

	public JMSQueue(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata(){
		return Meta;
	}

	
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
		// The new DN is derived from the request attributes under the JNDI store DN, before
		// anything is sent to the router.
		DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		// The store's msgVpn attribute holds a DN whose RDN value is the VPN name used in every
		// document.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewJndi().addNewCreate().addNewQueue().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		// Runs only after sendCreate returns, so the property request targets a queue that already
		// exists; an IMException from the create skips it.
		replaceQueueAttrs(name, vpnName, dn, request.getAttributeList());
		
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request,	NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		// The queue name is read back from the instance DN through its name binding, and the
		// instance's parent DN is the JNDI store.
		String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		document.addNewRpc().addNewJndi().addNewNo().addNewQueue().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		// Only the replace attributes of the modification list are forwarded, so other
		// modifications in the request cause no router call here.
		replaceQueueAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
	}
	
	
	public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
		// If physicalName is absent from the list, no document is sent at all.
		Attribute physicalName = attrs.get(AttributeId.physicalName);

		if (physicalName != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewJndi().addNewQueue().setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			// A NullAttributeValue removes the property with a no/property element, and the
			// adapter is told the new value is an empty string.
			if (physicalName.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getJndi().getQueue().addNewNo().addNewProperty().setName("physical-name");
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
			}
			else {
				// Any other value is cast to String and sent as the property value.
				document.getRpc().getJndi().getQueue().addNewProperty().setName("physical-name");
				document.getRpc().getJndi().getQueue().getProperty().setValue((String)physicalName.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
			}
		}
	}
	
	@Override	
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		String name = null;
			
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		// The values -1 and a null nameIndex mean no paging cursor and no count limit when no
		// paging filter is supplied.
		long vpnIdIndex = -1;
		int count = -1;
		if ((request.getFilter() != null) && (request.getFilter() instanceof NameMsgVpnPagingFilter)) {
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
		}
		else {
			// Without a paging filter, the queue name pattern comes from the request's attribute
			// filter instead.
			name = (String)getAttributeFromFilter(request, AttributeId.name);
		}
		
    	// A count of zero returns before any request, leaving retList unchanged; an exhausted
    	// pager reaches this state after its last page.
    	if (count == 0) return;
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument(); 

		JNDIObjectSAXParser parser = null;
		// A fresh parser is created per call, and any construction failure is wrapped in an
		// IMException.
		try {
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// For summaries the request instance is the JNDI store itself, not a queue.
		DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		SEMPProtocolResponse response = null;
		// A null or empty name becomes the "*" pattern, listing every queue in the VPN.
		if(name != null && name.length()!=0)		//Specific query
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
		else	{								//Query all
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName("*");
		}
		document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
		// The following element is added only when both cursor parts are set; a first page with
		// nameIndex null starts from the beginning.
		if ((nameIndex != null) && (nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}
		// A positive count limits the page size; the -1 default adds no count element.
		if (count > 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);


		JNDIObjectList objectList = parser.getObjectList();

        if ((objectList != null) && (objectList.getJNDIObjects().size() > 0))	{
        	Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
        	while(it.hasNext())	{
				JNDIObject obj =  it.next();
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				// A queue without the physical-name property still gets the attribute, set to
				// NullAttributeValue.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if (physicalNameStr != null) {
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else {
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
				}
				// Each DN is built from the store DN plus these attributes, and the first AVA of
				// its RDN is added so the naming attribute appears in the returned list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs)); 
        	}
        }
		// The cursor is written back to the caller's filter so the next call continues from where
		// this page ended.
		if (pageFilter != null) {
			if (response.getDocument() != null) {
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
				
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else {
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request,	NameBinding nb,	List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The queue name is recovered from the requested DN through the name binding.
		String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument(); 

		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// The requested queue's parent DN is the JNDI store that holds the VPN reference.
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
		document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

		m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
		
		JNDIObjectList objectList = parser.getObjectList();
        if ((objectList != null) && (objectList.getJNDIObjects().size() > 0))	{
        	Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			// Only the first parsed object is used; any further matches are ignored.
			JNDIObject obj =  it.next();
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, obj.getJNDIName());
			attrs.add(AttributeId.msgVpnName, obj.getVpnName());
			String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
			if (physicalNameStr != null) {
				attrs.add(AttributeId.physicalName, physicalNameStr);
			}
			else {
				attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
			}
			
			// The requested DN is returned as is, without adding the RDN attribute as the summary
			// path does.
			retList.add(new ManagedObjectDetails(nb, dn, attrs)); 
        }
		else {
            // An empty or missing object list is reported as a missing instance carrying the
            // requested DN.
            throw new NoSuchObjectInstanceException("JMS queue doesn't exist: " + name, com.dorlavan.im.objects.router.JMSQueue.class, dn);
        }
	}         
    
}
