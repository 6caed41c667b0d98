/*
 * Maps an information-model transform onto SEMP v5.0 RPC documents: create sends a load command,
 * delete sends a negated load, the replace action sends a replace command, and reads send show
 * commands whose replies become attribute lists. Each method builds a fresh RpcDocument through
 * the adapter, fills one command path and hands it to the shared m_protocolAdapter. The transform
 * name always travels as the DN's RDN value, and nb.getDN derives DNs from attribute lists. The
 * static Meta describes the attributes and the single "replace" action.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class Transform extends JSEMPObject implements com.dorlavan.im.objects.router.Transform {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata and each nb.getDN
	 * call here use this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.transformId, 0));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3);
		// The pattern admits 1 to 32 letters, digits or underscores, so "my_xf1" fits while
		// "my-xf" or a 33-character name does not.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.status, 2));
		meta.add(newAttributeMetadata(AttributeId.xslFile, 1, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.publisherProfiles, 2));
		meta.add(newAttributeMetadata(AttributeId.numPublisherProfiles, 2));
		meta.add(newAttributeMetadata(AttributeId.subscribers, 2));
		meta.add(newAttributeMetadata(AttributeId.numSubscribers, 2));
		
		// Declares the one action performAction accepts; its xslFile parameter is flagged false,
		// and replaceAction copes when it is absent.
		ActionMetadata actionMeta = new ActionMetadata("replace");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.xslFile, false));
		meta.add(actionMeta);
		return meta;
	}

	public Transform(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		// The DN is derived before anything is sent, and its RDN value becomes the transform name
		// in the load command, so the name is whatever naming attribute the binding picks.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewTransform().addNewLoad().setTransformName((String)dn.getRDNValue());

		Attribute xslFileAttr = request.getAttributeList().get(AttributeId.xslFile);
		// xslFile is optional; without it the load command carries only the name.
		if (xslFileAttr != null) {
			document.getRpc().getTransform().getLoad().setXslFile((String)xslFileAttr.getAttrValue());
		}
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		return dn;
	}

	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException	{
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Deletion wraps the same load command in a "no" element, naming the transform by the RDN
		// value of the instance being deleted.
		document.addNewRpc().addNewTransform().addNewNo().addNewLoad().setTransformName((String) request.getManagedObjectInstance().getRDNValue());
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}
	
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// Only the exact, case-sensitive name "replace" is handled and it returns null; every
		// other name raises UnsupportedOperationException.
		if (action.getName().equals("replace")) {
			replaceAction(action.getManagedObjectInstance(), action.getParameterList());
			return null;
		}
		throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
	}
	
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// A null name from getName leaves the show command unfiltered, so the reply lists every
		// transform; otherwise it is narrowed to that one name.
		String transformName = getName(request);
		if (transformName == null) {
			document.addNewRpc().addNewShow().addNewTransform();
		} else {
			document.addNewRpc().addNewShow().addNewTransform().setTransformName(transformName);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// An empty transform array simply adds nothing to retList; unlike getObject, no exception
		// is raised.
		int numTransforms = replyDocument.getRpcReply().getRpc().getShow().getTransform().getTransforms().getTransformArray().length;
		for (int i=0; i<numTransforms; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Transform.Transforms.Transform2 transformInfo = replyDocument.getRpcReply().getRpc().getShow().getTransform().getTransforms().getTransformArray(i);
			
			String name = transformInfo.getTransformName();
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.name, name);
			// Status 1 maps to "enabled"; any other value, such as 0 or 2, maps to "shutdown".
			int status = transformInfo.getStatus().intValue();
			if (status == 1) {
				attrList.add(AttributeId.status, "enabled");
			} else {
				attrList.add(AttributeId.status, "shutdown");
			}
			// Only the first count element is used; when the reply omits it the count is recorded
			// as 0 rather than left out.
			if (transformInfo.getPublisherProfileCountArray().length > 0) {
				attrList.add(AttributeId.numPublisherProfiles, new Long(transformInfo.getPublisherProfileCountArray()[0]));
			} else {
				attrList.add(AttributeId.numPublisherProfiles, new Long(0));
			}
			if (transformInfo.getPolicyCountArray().length > 0) {
				attrList.add(AttributeId.numSubscribers, new Long(transformInfo.getPolicyCountArray()[0]));				
			} else {
				attrList.add(AttributeId.numSubscribers, new Long(0));		
			}

			// Summaries carry name, status and the two counts but not the publisher-profile or
			// subscriber sets; the DN is derived from this list and the request's instance.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}

	}
	
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();
		
		// The RDN value is both the filter sent in the show command and the name the reply must
		// match.
		String transformName = (String) dn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewTransform().setTransformName(transformName);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// in case we were given a bogus name, just check the size of the response here. The user will get an NoSuchObjectInstanceException if we don't find anything.
		int numTransforms = replyDocument.getRpcReply().getRpc().getShow().getTransform().getTransforms().getTransformArray().length;
		if (numTransforms == 0) {
			throw new NoSuchObjectInstanceException("Transform doesn't exist",com.dorlavan.im.objects.router.Transform.class, dn);
		}
		RpcReplyDocument.RpcReply.Rpc.Show.Transform.Transforms.Transform2 transformInfo = replyDocument.getRpcReply().getRpc().getShow().getTransform().getTransforms().getTransformArray(0);

		String retTransformName = transformInfo.getTransformName();
		// The first returned entry must equal the requested name exactly, so a case mismatch is
		// also reported as NoSuchObjectInstanceException.
		if (!transformName.equals(retTransformName)) {
			throw new NoSuchObjectInstanceException("Transform doesn't exist: " + transformName,com.dorlavan.im.objects.router.Transform.class, dn);
		} else {
			attrList.add(AttributeId.name, retTransformName);
		}
		
		// Status attribute
		int status = transformInfo.getStatus().intValue();
		if (status == 1) {
			attrList.add(AttributeId.status, "enabled");
		} else  {
			attrList.add(AttributeId.status, "shutdown");
		}
		
		// Publisher Profiles
		LinkedHashSet<DistinguishedName> pubProfs = new LinkedHashSet<DistinguishedName>();
		// Without a publisher-profiles element, numPublisherProfiles is not added at all, though
		// publisherProfiles is still added as an empty set; only the first element is read.
		if (transformInfo.sizeOfPublisherProfilesArray() > 0) {
			int numPubProfs = transformInfo.getPublisherProfilesArray(0).getProfileArray().length;
			attrList.add(AttributeId.numPublisherProfiles, new Long(numPubProfs));
			for (int i=0;i<numPubProfs;i++) {
				String pubProf = transformInfo.getPublisherProfilesArray(0).getProfileArray(i).getName();
				// Each profile name becomes a PublisherProfile DN under the transform's parent DN,
				// so profiles resolve beside the transform rather than beneath it.
				DistinguishedName pubProfDN = createDN(dn.getParent(),com.dorlavan.im.objects.router.PublisherProfile.class,AttributeId.name,pubProf);
				pubProfs.add(pubProfDN);
			}
		}
		attrList.add(AttributeId.publisherProfiles, pubProfs);
		
		// Subscribers
		LinkedHashSet<String> subscribers = new LinkedHashSet<String>();
		if (transformInfo.sizeOfSubscribersArray() > 0) {
			int numSubscribers = transformInfo.getSubscribersArray(0).getSubscriberArray().length;
			attrList.add(AttributeId.numSubscribers, new Long(numSubscribers));
			for (int i=0;i<numSubscribers;i++) {
				String subscriber = transformInfo.getSubscribersArray(0).getSubscriberArray(i).getName();
				subscribers.add(subscriber);
			}
		}
		attrList.add(AttributeId.subscribers, subscribers);
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	
	protected void replaceAction(DistinguishedName dn, AttributeList attrList) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The replace command names the transform by the RDN value of the DN the action targets.
		document.addNewRpc().addNewTransform().addNewReplace().setTransformName((String) dn.getRDNValue());

		// A null parameter list and a missing xslFile both leave the command with only the name.
		if (attrList != null) {
			Attribute xslFile = attrList.get(AttributeId.xslFile);
			if (xslFile != null) {
				document.getRpc().getTransform().getReplace().setXslFile((String)xslFile.getAttrValue());
			}
		}
		// The change is reported to the adapter under xslFile with an empty string as the value,
		// whatever file was sent.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.xslFile,"");
	}
}
