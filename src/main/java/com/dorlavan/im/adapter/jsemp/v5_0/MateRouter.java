/*
 * Maps the mate-router redundancy settings of a router, read and written as SEMP RPC documents,
 * onto a managed object with a fixed set of attributes. A static metadata table, built when the
 * class loads, lists every attribute. getObject sends a detailed show-redundancy request, starts
 * each listed attribute as null and fills in the ones the reply carries; it sends a second show
 * request to look up the CSPF neighbor. Create and set requests both end in
 * replaceMateRoutertAttrs, which sends the cspfNeighbor and vrrpVrid changes as separate requests.
 * getObjectSummaries reports an instance only when the router's reply has a virtual-routers
 * section.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RedundancyInfoType;
import sempSchemaV5_0.RedundancyMismatchInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class MateRouter extends JSEMPObject implements com.dorlavan.im.objects.router.MateRouter {
	
	/**
	 * Shared by every instance and built once, during class initialization, by InitializeMeta;
	 * getMetadata returns it, and the create, summary and get paths pass it to nameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers one AttributeMetadata per attribute that getObject fills, using the same ids in
	 * the same order. mateRouterId is the only entry given a default ("0"), and getObject reads
	 * that default back. Any attribute added here needs a matching null placeholder and a reply
	 * mapping in getObject.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.mateRouterId, 2, "0"));
		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
		// A throwaway request document is built only so the typed vrid element exists and its
		// XMLBeans schema type can be read from it; the document is never sent.
		RpcDocument rd = IM_SEMPProtocolAdapterv5_0.newDocument();
		RpcDocument.Rpc.Redundancy vrid = rd.addNewRpc().addNewRedundancy();
		vrid.addNewVrrpVrid().setVrid(100); // dummy attr just to get vrid's schema type
		// The schema type is taken through the xget accessor, because the plain getVrid returns a
		// Java value and does not carry the schema type.
		SchemaType vridType = rd.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// vrrpVrid is the only entry built with a SchemaType argument, so its metadata carries the
		// vrid element's schema type. cspfNeighbor is the only entry given 71. The meaning of
		// these numbers is defined outside this class.
		AttributeMetadata vridMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vridType);
		meta.add(vridMeta);
		meta.add(newAttributeMetadata(AttributeId.csmpVridIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.ipAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.cspfNeighbor, 71));
		meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
		meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));			// hierarchy
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));		// activityStRedundancy 1
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));	// activityStRedundancy 2
		meta.add(newAttributeMetadata(AttributeId.activityStatusCsmp, 2));		// hierarchy
		meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));		// activityStCsmp 1
		meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));		// activityStCsmp 2
		meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));		// activityStCsmp 3
		meta.add(newAttributeMetadata(AttributeId.csmpStatusSummary, 2));
		meta.add(newAttributeMetadata(AttributeId.csmpStatusIntRedundancy, 2));			// hierarchy
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));			// msgSpoolConfig 1
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));					// msgSpoolConfig 2
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));					// msgSpoolConfig 3
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));					// msgSpoolConfig 4
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));					// msgSpoolConfig 5
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));					// msgSpoolConfig 6
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));					// msgSpoolConfig 7
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));					// msgSpoolConfig 8
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2));				// msgSpoolConfig 9
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));				// msgSpoolConfig 10
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));					// msgSpoolConfig 11
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));				// msgSpoolConfig 12
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2));					// msgSpoolconfig 13
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));		// msgSpoolStatus
		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusCode, 2));
		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusSubscriber, 2));
		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusReason, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchMateIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
		
	
		
		return meta;
	}
	
	/**
	 * Hands the adapter to JSEMPObject; every request this class sends afterwards goes through
	 * m_protocolAdapter.
	 */
	public MateRouter(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}	
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Derives the new instance's DN from the superior instance and the requested attributes,
	 * checked against Meta. It then applies those same attributes to the router through
	 * replaceMateRoutertAttrs and returns the derived DN.
	 */
	public DistinguishedName performRequest(IMCreateRequest req, NameBinding nameBinding)
	throws IMException {
		// The DN is derived before any request is sent, so if getDN throws, nothing is sent to the
		// router.
		DistinguishedName inst = nameBinding.getDN(req.getSuperiorObjectInstance(), req.getAttributeList(), Meta);
		replaceMateRoutertAttrs( inst, req.getAttributeList());
		return inst;
	}
	
	/**
	 * Only the replace list of the modification list is read, so add or remove modifications are
	 * not acted on here. The instance DN from the request is passed through as the context for
	 * neighbor validation.
	 */
	public void performRequest(IMSetRequest req, NameBinding nameBinding)
	throws IMException {
		AttributeList setAttrs = req.getModificationList().getReplaceAttributes();
		replaceMateRoutertAttrs( req.getManagedObjectInstance(), setAttrs);
	}
	
	/**
	 * Acts only on cspfNeighbor and vrrpVrid; any other attribute in attrs is ignored. An
	 * attribute that is absent sends nothing, and a NullAttributeValue sends a "no" form that
	 * removes the setting. The two changes go out as separate sendSet calls in a fixed order, so
	 * if the cspfNeighbor send throws, the vrid change is never attempted. attrs must not be null.
	 */
	public void replaceMateRoutertAttrs(DistinguishedName inst, AttributeList attrs) throws IMException
    {
        Attribute cspfNeighborAttr = attrs.get(AttributeId.cspfNeighbor);
        if (cspfNeighborAttr != null)
        {
            if (cspfNeighborAttr.getAttrValue() instanceof NullAttributeValue)
            {
                // remove cspf
                RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
                // Builds rpc/redundancy/no/mate-router with no address, asking the router to drop
                // its mate setting; sendSet is told the attribute's new value is "".
                reqDoc.addNewRpc().addNewRedundancy().addNewNo().addNewMateRouter();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.cspfNeighbor, "");
            }
            else
            {
                // A non-null value is expected to be a DistinguishedName; any other type fails
                // this cast with a ClassCastException.
                DistinguishedName cspfNeighborDN = (DistinguishedName)cspfNeighborAttr.getAttrValue();

                // check if the parent of the neighbor is a router
                validateDN(cspfNeighborDN, inst, com.dorlavan.im.objects.router.Router.class,
                        com.dorlavan.im.objects.router.CSPFNeighbor.class, AttributeId.cspfNeighbor);

                //get the neighbor RDN, and make it a string so we can parse
                String neighborDN = cspfNeighborDN.getRDNValue().toString();
                //the neighbor name is an RDN so we should only get the IP Address from it
                StringTokenizer ipPort = new StringTokenizer(neighborDN, ":");
                String ipAddress = ipPort.nextToken();
                //request the change (only the IP Address portion)
                RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
                reqDoc.addNewRpc().addNewRedundancy().addNewMateRouter().setIpAddr(ipAddress);
                // The router is sent only the address, but sendSet is given the full RDN string,
                // port included, as the attribute value.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.cspfNeighbor, neighborDN);
            }
        }
        // Handled after cspfNeighbor in its own request document, so a single set request that
        // changes both attributes produces two round trips.
        Attribute vrridAttr = attrs.get(AttributeId.vrrpVrid);
        if (vrridAttr != null)
        {
            if (vrridAttr.getAttrValue() instanceof NullAttributeValue)
            {
                // unconfigure vrid
                RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
                // Removal is sent as rpc/redundancy/no/vrrp-vrid with an empty backup child, the
                // same backup child that the replace branch adds.
                reqDoc.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                reqDoc.getRpc().getRedundancy().getNo().getVrrpVrid().addNewBackup();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.vrrpVrid, "");
            }
            else
            {
                // replace vrid
                RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
                // The value must be an Integer, because the cast unboxes it into the int that
                // setVrid takes; a value of any other type throws ClassCastException.
                reqDoc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrridAttr.getAttrValue());
                reqDoc.getRpc().getRedundancy().getVrrpVrid().addNewBackup();
                // The original boxed value, not the schema element, is passed to sendSet as the
                // attribute's new value.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.vrrpVrid, vrridAttr.getAttrValue());
            }
        }
	}
	
	/**
	 * Uses the non-detail show redundancy request, because only the presence of virtual routers is
	 * checked. It adds at most one entry to retList, with an empty attribute list, since the
	 * object is a single unnamed child of the requested instance.
	 */
	public void getObjectSummaries(IMGetRequest req, NameBinding nameBinding, List<ManagedObjectDetails> retList) throws IMException 
	{
		RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
		reqDoc.addNewRpc().addNewShow().addNewRedundancy();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDoc));
		RpcReplyDocument respDoc = (RpcReplyDocument) response.getDocument();
		
		// If the reply has no virtual-routers section, retList is left unchanged and the caller
		// sees no mate router.
		if (respDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters() == true)
		{
			// A null attribute list is passed, so the DN comes from the requested instance and
			// Meta alone.
			DistinguishedName inst = nameBinding.getDN(req.getManagedObjectInstance(), null, Meta);		
			AttributeList attrList = new AttributeList();
			retList.add(new ManagedObjectDetails(nameBinding, inst, attrList));
		}
	}
	
	/**
	 * Validates the requested DN first, then sends one detailed show-redundancy request and, when
	 * the reply has a local mate address, a show CSPF neighbor request. It always appends exactly
	 * one ManagedObjectDetails entry, whose list names every attribute in Meta, whether or not the
	 * reply reported it.
	 */
	public void getObject(IMGetRequest req, NameBinding nameBinding, List<ManagedObjectDetails> retList) throws IMException 
	{
		
		// The DN check runs before any request, so a DN that fails validateDefaultDN never reaches
		// the router.
		validateDefaultDN(req.getManagedObjectInstance(), nameBinding);
		DistinguishedName inst = req.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		RpcDocument reqDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The detail child is what asks for the status/detail subtree read in the isSetDetail
		// block below.
		reqDoc.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDoc));
		RpcReplyDocument respDoc = (RpcReplyDocument) response.getDocument();
		
		// Every attribute is first given a placeholder: mateRouterId gets its metadata default and
		// the rest get NullAttributeValue. This way the returned list names each attribute even
		// when the reply leaves it out. The add calls further down use the same ids to supply the
		// reported values.
		attrList.add(getMetadata().getAttributeMetadata(AttributeId.mateRouterId).getDefaultAttributeValue());
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.csmpVridIPAddress, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ipAddress, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cspfNeighbor, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);			// hierarchy
		attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);		// activityStRedundancy 1
		attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);	// activityStRedundancy 2
		attrList.add(AttributeId.activityStatusCsmp, NullAttributeValue.onlyInstance);		// hierarchy
		attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);		// activityStCsmp 1
		attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);		// activityStCsmp 2
		attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);		// activityStCsmp 3
		attrList.add(AttributeId.csmpStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.csmpStatusIntRedundancy, NullAttributeValue.onlyInstance);			// hierarchy
		attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);			// msgSpoolConfig 1
		attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);					// msgSpoolConfig 2
		attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);					// msgSpoolConfig 3
		attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);					// msgSpoolConfig 4
		attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);					// msgSpoolConfig 5
		attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);					// msgSpoolConfig 6
		attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);					// msgSpoolConfig 7
		attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);					// msgSpoolConfig 8
		attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);				// msgSpoolConfig 9
		attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);				// msgSpoolConfig 10
		attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);					// msgSpoolConfig 11
		attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);				// msgSpoolConfig 12
		attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);				// msgSpoolConfig 13
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);		// msgSpoolStatus
		attrList.add(AttributeId.lastUpdateStatusCode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastUpdateStatusSubscriber, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastUpdateStatusReason, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchMateIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);

		// Everything in this block is read from the backup entry of the virtual-routers section;
		// nothing is read from any other entry.
		if (respDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters() == true)
		{

			RedundancyInfoType virtualRouterBackup = respDoc.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getBackup();
			
			attrList.add (AttributeId.routingIpInterfaceName, virtualRouterBackup.getConfig().getRoutingInterface());
			// A vrid of 0 or below is treated as unset, and vrrpVrid keeps its null placeholder.
			// For example, 0 leaves it null, and 100 is stored as Integer 100.
			int vridValue = virtualRouterBackup.getConfig().getVrrpVrid();
			if (vridValue > 0)
				attrList.add (AttributeId.vrrpVrid, new Integer(vridValue) );
			// Read without an isSet check, unlike the status fields below, so the reply must
			// always carry an activity status.
			attrList.add (AttributeId.activityStatus, virtualRouterBackup.getStatus().getActivity());
			
			// Each of these three status fields is optional in the reply; one that is absent keeps
			// its null placeholder.
			if (virtualRouterBackup.getStatus().isSetVrrp())
				attrList.add (AttributeId.vrrpStatus, virtualRouterBackup.getStatus().getVrrp());
			if (virtualRouterBackup.getStatus().isSetRoutingInterface())
				attrList.add (AttributeId.routingInterfaceStatus, virtualRouterBackup.getStatus().getRoutingInterface());
			if (virtualRouterBackup.getStatus().isSetVrrpPriority())
				attrList.add (AttributeId.vrrpPriority, virtualRouterBackup.getStatus().getVrrpPriority());
			// The detail subtree is present only because of the detail request above. Inside it,
			// the nested elements are read without isSet checks, except statusIfEnabled and
			// routerSchemaMatch.
			if (virtualRouterBackup.getStatus().isSetDetail())
			{
				attrList.add (AttributeId.matePrioritySummary, virtualRouterBackup.getStatus().getDetail().getPriorityReportedByMate().getSummary());
				attrList.add (AttributeId.matePriorityCspf, virtualRouterBackup.getStatus().getDetail().getPriorityReportedByMate().getCspf());
				attrList.add (AttributeId.matePriorityAdbHello, virtualRouterBackup.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
				attrList.add (AttributeId.matePriorityVrrp, virtualRouterBackup.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
				attrList.add (AttributeId.activityStatusSummary, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getSummary());
				attrList.add (AttributeId.activityStatusRedundancy, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getSummary());			// hierarchy
				attrList.add (AttributeId.activityStRedundancyStConfig, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getRedundancyConfig());		// activityStRedundancy 1
				attrList.add (AttributeId.activityStRedundancyStMsgSpool, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getMessageSpool());	// activityStRedundancy 2
				attrList.add (AttributeId.activityStatusCsmp, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getCsmp());		// hierarchy
				attrList.add (AttributeId.activityStIntPriority, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getInternal().getPriority());		// activityStCsmp 1
				attrList.add (AttributeId.activityStIntActivity, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getInternal().getActivity());		// activityStCsmp 2
				attrList.add (AttributeId.activityStIntRedundancy, virtualRouterBackup.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());		// activityStCsmp 3
				attrList.add (AttributeId.csmpStatusSummary, virtualRouterBackup.getStatus().getDetail().getCsmpStatus().getSummary());
				attrList.add (AttributeId.csmpStatusIntRedundancy, virtualRouterBackup.getStatus().getDetail().getCsmpStatus().getInternal().getRedundancy());			// hierarchy
				attrList.add (AttributeId.msgSpoolStatusSummary, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getSummary());
				attrList.add (AttributeId.msgSpoolStatusConfig, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
				// This group is filled only when the reply has a statusIfEnabled element. Without
				// it, the message-spool readiness attributes (msgSpoolConfig 1 to 13) all stay
				// null.
				if(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
				{
					// The schema getters return primitive booleans, so Boolean.valueOf boxes them
					// into attribute values.
					attrList.add (AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));			// msgSpoolConfig 1
					attrList.add (AttributeId.msgSpoolStatusDiskContent, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());					// msgSpoolConfig 2
					attrList.add (AttributeId.msgSpoolStDiskKeyPrimary, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());					// msgSpoolConfig 3
					attrList.add (AttributeId.msgSpoolStDiskKeyBackup, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());					// msgSpoolConfig 4
					attrList.add (AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));					// msgSpoolConfig 5
					attrList.add (AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));					// msgSpoolConfig 6
					attrList.add (AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));					// msgSpoolConfig 7
					attrList.add (AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));					// msgSpoolConfig 8
					attrList.add (AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));				// msgSpoolConfig 9
					attrList.add (AttributeId.msgSpoolStLocalContentsKey, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());				// msgSpoolConfig 10
					attrList.add (AttributeId.msgSpoolStMateContentsKey, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());					// msgSpoolConfig 11
					// routerSchemaMatch is the one optional element inside statusIfEnabled; when
					// it is absent, that attribute alone stays null while its siblings are filled.
					if(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
						attrList.add (AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));				// msgSpoolConfig 12
					attrList.add (AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));				// msgSpoolConfig 13
				}
				// Read outside the statusIfEnabled check, so this attribute is filled whenever
				// detail is present.
				attrList.add (AttributeId.msgSpoolStatusIntRedundancy, virtualRouterBackup.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());		// msgSpoolStatus

				attrList.add (AttributeId.lastUpdateStatusCode, virtualRouterBackup.getStatus().getDetail().getLastUpdateStatus().getCode());
				attrList.add (AttributeId.lastUpdateStatusSubscriber, virtualRouterBackup.getStatus().getDetail().getLastUpdateStatus().getSubscriber());
				attrList.add (AttributeId.lastUpdateStatusReason, virtualRouterBackup.getStatus().getDetail().getLastUpdateStatus().getReason());
			}
		}
		
		// The local part of the mismatch info supplies ipAddress, cspfNeighbor and
		// csmpVridIPAddress. The part received from the mate supplies the mismatch attributes.
		if (respDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo() == true)
		{
			RedundancyMismatchInfoType mismatch = respDoc.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getLocal();
			if (mismatch.getMateAddress().isSetIpAddress()) 
			{
				// The local mate address fills ipAddress and is also the key used to search the
				// CSPF neighbor list.
				String ipAddress = mismatch.getMateAddress().getIpAddress(); 
				attrList.add(AttributeId.ipAddress, ipAddress);
				RpcDocument cspfNeighDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
				cspfNeighDoc.addNewRpc().addNewShow().addNewCspf().addNewNeighbor();
				// This second round trip happens only when a local mate address is set, so a reply
				// without one costs a single request.
				SEMPProtocolResponse cspfNeighResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(cspfNeighDoc));
				RpcReplyDocument respNeighDoc = (RpcReplyDocument) cspfNeighResponse.getDocument();
		
				int neighborsCount = respNeighDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
				// The search is linear and stops at the first neighbor whose address matches
				// exactly as a string. If no neighbor matches, cspfNeighbor keeps its null
				// placeholder.
				for ( int i = 0; i < neighborsCount; i++ )
				{
					if (ipAddress.equals(respNeighDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i).getAddress()))
					{
						AttributeList neighborAttrList = new AttributeList();
						neighborAttrList.add(new Attribute(AttributeId.ipAddress, ipAddress));
						int port = respNeighDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i).getPort();
						neighborAttrList.add(new Attribute(AttributeId.port, new Integer(port)));
						DistinguishedName cspfNeighborDN = createDN(inst.getParent(),
								com.dorlavan.im.objects.router.CSPFNeighbor.class, neighborAttrList);
						attrList.add(AttributeId.cspfNeighbor, cspfNeighborDN);
						break;
					}
				}
			}
			// Only the backup CVRID address is read from the local mismatch info;
			// csmpVridIPAddress stays null when it is absent.
			if (mismatch.getBackupCvrid().isSetIpAddress()) 
				 
				attrList.add(AttributeId.csmpVridIPAddress, mismatch.getBackupCvrid().getIpAddress());
		
			
			// The same variable now holds the mate's view. Its four address fields are optional,
			// and each one that is absent leaves its attribute null.
			mismatch = respDoc.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getReceivedFromMate();
			if (mismatch.getPrimaryCvrid().isSetIpAddress()) 
				attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatch.getPrimaryCvrid().getIpAddress());
			if (mismatch.getBackupCvrid().isSetIpAddress()) 
				attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatch.getBackupCvrid().getIpAddress());
			if (mismatch.getMateAddress().isSetIpAddress()) 
				attrList.add(AttributeId.mismatchMateIpAddr, mismatch.getMateAddress().getIpAddress());
			if (mismatch.getAdEnabledCvrid().isSetIpAddress()) 
				attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatch.getAdEnabledCvrid().getIpAddress());
			// Unlike the addresses above, disk WWN is added without an isSet check whenever
			// mismatch info is present.
			attrList.add(AttributeId.mismatchDiskWwn, mismatch.getDiskWwn());
			
		}
		

		// Reached on every path, so the caller always receives one entry for the requested DN,
		// even when the reply carried neither section and every attribute holds its placeholder.
		retList.add(new ManagedObjectDetails(nameBinding, inst, attrList));
	}
}
