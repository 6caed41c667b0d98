package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;

/**
 * Router-side JMS queue held in a JNDI store. Each request builds a SEMP rpc document scoped by
 * the VPN name, which is read from the parent store's msgVpn attribute, not from the queue itself.
 */
public class JMSQueue extends JMSDestination implements com.dorlavan.im.objects.router.JMSQueue {
	/**
	 * Initialize the metadata for this class.
	 * 
	 * @return metadata for this class
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(JMSDestination.getBaseMetadata());

		// Adds the queue id and the paging filter metadata on top of the base destination
		// metadata.
		meta.add(newAttributeMetadata(AttributeId.jmsQueueId, 0));
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		return meta;
	}

	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	public JMSQueue(IM_SEMPProtocolAdapter aAdapter) {
		super(aAdapter);
	}

	/**
	 * Get metadata for this object type.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest req, NameBinding nb) throws IMException {
		/*
         * <rpc>
         *   <jndi>
         *     <create>
         *       <queue>
         *         <name/>
         *       </queue>
         *     </create>
         *   </jndi>
         * </rpc>
         */
		DistinguishedName jndiStoreDn = req.getSuperiorObjectInstance();
		// The DN is built from the request attributes before anything is sent, so a naming problem
		// fails before the router is contacted.
		DistinguishedName dn = nb.getDN(jndiStoreDn, req.getAttributeList(), Meta);
		String name = (String) req.getAttributeList().get(AttributeId.name).getAttrValue();

		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The create request carries only the name. The physical name is sent afterwards by
		// replaceQueueAttrs as a separate set request against the queue just created.
		document.addNewRpc().addNewJndi().addNewCreate().addNewQueue().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);

		// send the request
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// now replace any required attributes
		replaceQueueAttrs(name, vpnName, dn, req.getAttributeList());

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest req, NameBinding nb) throws IMException {
		/*
         * create a DOM text representation of the SEMP request document:
         * <rpc>
         *   <jndi>
         *     <no>
         *       <queue>
         *        <name/>
         *       </queue>
         *     </no>
         *   </jndi>
         * </rpc>
         */
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		String name = (String) getDNAttribute(req.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName jndiStoreDn = req.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		document.addNewRpc().addNewJndi().addNewNo().addNewQueue().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);

		// send the request
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), req.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest req, NameBinding nb) throws IMException {
		DistinguishedName dn = req.getManagedObjectInstance();

		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		replaceQueueAttrs(name, vpnName, dn, req.getModificationList().getReplaceAttributes());
	}

	/**
	 * replace the specified attributes for the queue with the specified name and vpn.
	 */
	public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs)
			throws IMException {
		// First check for a physical name
		Attribute physicalName = attrs.get(AttributeId.physicalName);
		// physical-name is the only attribute this method applies. Without it no request is sent,
		// and any other attributes in the list are ignored here.
		if (physicalName != null) {
			/*
             * <rpc>
             *   <jndi>
             *     <queue>
             *	     <property>
             *		   <name>physical-name</name>
             *		   <value/>
             *       </property>
             *     </queue>
             *   </jndi>
             * </rpc>
             */
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewJndi().addNewQueue().setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			// NullAttributeValue removes the property with a "no property" request, and the set is
			// recorded with an empty string. Any other value must be a String because of the cast
			// below.
			if (physicalName.getAttrValue() instanceof NullAttributeValue) {
				// delete
				document.getRpc().getJndi().getQueue().addNewNo().addNewProperty().setName("physical-name");
				// send the request
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
			} else {
				document.getRpc().getJndi().getQueue().addNewProperty().setName("physical-name");
				document.getRpc().getJndi().getQueue().getProperty().setValue(
						(String) physicalName.getAttrValue());
				// send the request
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName,
						physicalName.getAttrValue());
			}
		}
	}

	/**
	 * Get a list of distinguished names matching the specified managed object type.
	 */
	protected void getObjectSummaries(
			IMGetRequest req,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
			throws IMException {

		String name = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		// -1 and null are the "not given" values for the cursor and count; they stay so when the
		// filter is not a NameMsgVpnPagingFilter.
		long vpnIdIndex = -1;
		int count = -1;
		/*
		 * Use a filter attribute if specified, for example:
         *  <rpc>
         *    <show>
         *      <jndi>
         *        <queue>
         *          <name>example</name>
         *          <vpn-name>default</vpn-name>
         *        </queue>
         *      </jndi>
         *    </show>
         *  </rpc>
         */
		if (req.getFilter() != null && req.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) req.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
		} else {
			name = (String) getAttributeFromFilter(req, AttributeId.name);
		}

		// A count of 0 asks for nothing, so no request is sent and retList is left untouched. -1
		// (no paging filter) means no limit.
		if (count == 0) {
			// ask for 0 responses?  Done then
			return;
		}

		// Get all queues associated with this request.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// create a SEMP protocol parser to process response XML
		JNDIObjectSAXParser parser = null;
		try {
			// Construction failures of the parser are wrapped so callers only see IMException.
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// Get the vpn name from the jndi store
		DistinguishedName jndiStoreDn = req.getManagedObjectInstance();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

        /*
         * 	create a DOM text representation of the SEMP request document:
         * <rpc>
         *   <show>
         *     <jndi>
         *       <queue>
         *         <count></count>
         *         <name></name>
         *         <vpn-name></vpn-name>
         *       </queue>
         *     </jndi>
         *   </show>
         * </rpc>
         */

		SEMPProtocolResponse response = null;
		if (name != null && name.length() != 0) {
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
		} else {
			// A null or empty name pattern becomes "*", which lists every queue in the VPN.
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName("*");
		}
		document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
		// A "following" cursor is only sent when both parts are present: a non-empty name index
		// and a VPN id of 0 or more. The first page, with the -1 and null defaults, has no cursor.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}

		// The count element is only added for a positive count; without it the show is not limited
		// in size.
		if (count > 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}

		// send the request
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// Loop through the list of jndi objects in any order, setting
		// attributes by name
		JNDIObjectList objectList = parser.getObjectList();

		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it2 = objectList.getJNDIObjects().iterator();

			while (it2.hasNext()) {
				JNDIObject obj = it2.next();
				AttributeList attrs = new AttributeList();

				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				// An absent physical-name property is reported as NullAttributeValue.
				// replaceQueueAttrs reads that same value as a request to delete the property.
				if (physicalNameStr != null) {
					attrs.add(AttributeId.physicalName, physicalNameStr);
				} else {
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
				}

				DistinguishedName dn = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);
				// Adds the naming attribute from the built DN's RDN, so the returned list also
				// holds the value the DN was made from.
				attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}

		// Writes the paging cursor back into the caller's filter so the next call resumes after
		// this page. A response without a document ends paging: the cursor is cleared and a
		// positive count is set to 0, so a repeat call with this filter returns at once from the
		// count check.
		if (pageFilter != null) {
			if (response.getDocument() != null) {
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();

				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			} else {
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);

				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Get all attributes for an instance of this object type.
	 */
	protected void getObject(
			IMGetRequest req,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
			throws IMException {

		DistinguishedName dn = req.getManagedObjectInstance();
		// The queue name comes from reversing the DN through its name binding, not from the
		// request attributes.
		String name = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

		// create a DOM text representation of the SEMP request document:
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// create a SEMP protocol parser to process response XML
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// Get the vpn name from the jndi store
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		/*
        * 	create a DOM text representation of the SEMP request document:
		* <rpc>
		*   <show>
		*     <jndi>
		*       <queue>
		*         <name></name>
		*         <vpn-name></vpn-name>
		*       </queue>
		*     </jndi>
		*   </show>
		* </rpc>
		*/
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
		document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

		// send the request
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// Should be at most 1 object
		JNDIObjectList objectList = parser.getObjectList();

		// Only the first returned object is used, since an exact name within one VPN is expected
		// to match at most one queue.
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it2 = objectList.getJNDIObjects().iterator();
			JNDIObject obj = it2.next();
			AttributeList attrs = new AttributeList();

			attrs.add(AttributeId.name, obj.getJNDIName());
			attrs.add(AttributeId.msgVpnName, obj.getVpnName());

			String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
			if (physicalNameStr != null) {
				attrs.add(AttributeId.physicalName, physicalNameStr);
			} else {
				attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
			}

			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		} else {
			throw new NoSuchObjectInstanceException("JMS queue doesn't exist: " + name,
					com.dorlavan.im.objects.router.JMSQueue.class, dn);
		}
	}
}
