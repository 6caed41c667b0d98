/*
 * Translates managed-object requests on a router subscriber into SEMP v5.0 RPC documents built
 * with XmlBeans, and sends them through the inherited m_protocolAdapter. Create, set, delete and
 * action requests each build one or more small RpcDocument objects and send them one at a time;
 * each document is scoped to the subscriber name and gets a backup element when the subscriber is
 * a backup. Create reuses the same replace and add helpers that set uses, so both paths send
 * attribute changes the same way. Reads issue a show-subscriber query, then extra show queries for
 * the attributes the request filter does not exclude. The static Meta describes the attributes,
 * name bindings and actions exposed for the subscriber object.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.SubscriptionXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ConnectionStats;
import com.dorlavan.im.attribute.impl.TransformPolicy;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.ConnectionDetailsType;
import sempSchemaV5_0.ConnectionsType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;
import sempSchemaV5_0.RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.Subscriber2;
import sempSchemaV5_0.RpcReplyDocument.RpcReply.Rpc.Show.Subscriber.Subscribers.Subscriber2.SubscriberDataplaneStats.EgressDiscards;

/**
 * Handles operations on the SEMP subscriber configuration group.
 */
public class Subscriber extends JSEMPObject implements com.dorlavan.im.objects.router.Subscriber
{
    /**
     * Built once when the class loads and shared by every instance; getMetadata and the nb.getDN
     * calls in create and getObjectSummaries all read this same object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Collects name bindings, attribute metadata and action metadata into one
     * ManagedObjectMetadata, so the registration order here is the order the entries are added.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
     ManagedObjectMetadata meta = new ManagedObjectMetadata();
     // Each row names a child binding, the child object class, the attribute id holding it, two
     // null slots, and an optional DN generator; spooled messages get a generator keyed on
     // AttributeId.messageId, while CurrentData gets none.
     Object[][] nbMappings = {
          {"CurrentData-Subscriber", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
          {"SubscriberSpooledMessage-Subscriber", com.dorlavan.im.objects.router.SubscriberSpooledMessage.class, AttributeId.subscriberSpooledMsgId, null, new BigIntergerAttributeDNGenerator(AttributeId.messageId)}
     };
     // Registers the subscriber interface class itself with the two child bindings above.
     meta.add(com.dorlavan.im.objects.router.Subscriber.class, nbMappings);
     // Attribute codes are passed through to newAttributeMetadata unchanged; filters, policies and
     // subscriptions get an empty insertion-ordered LinkedHashSet, matching the set values the add
     // and remove helpers iterate.
     meta.add(newAttributeMetadata(AttributeId.subscriberId, 0));
     meta.add(newAttributeMetadata(AttributeId.connectionStatus, 2));
     meta.add(newAttributeMetadata(AttributeId.connectionCount, 2));
     meta.add(newAttributeMetadata(AttributeId.lastConnEvent, 2));
     meta.add(newAttributeMetadata(AttributeId.lastConnEventTime, 2));
     meta.add(newAttributeMetadata(AttributeId.clientAddress, 2));
     meta.add(newAttributeMetadata(AttributeId.connectionsStats, 2));
     meta.add(newAttributeMetadata(AttributeId.creator, 2));
     meta.add(newAttributeMetadata(AttributeId.filters, 283, new LinkedHashSet()));

     // A throwaway RPC document is built only to reach the XmlBeans schema types of the name and
     // password elements; setting a value materializes the element so that xgetName() returns an
     // object whose schemaType() can be read.
     RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
     document.addNewRpc().addNewSubscriber().setName(" ");
     SchemaType nameType = document.getRpc().getSubscriber().xgetName().schemaType();
     AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
     // Adds the regular expression for one to 32 letters, digits or underscores to the name
     // attribute's facets, under facet key 9.
     attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}"); 
     meta.add(attrMeta);

     // Same technique as for the name: the password element must exist before xgetPassword() can
     // return its schema type.
     document.getRpc().getSubscriber().addNewPassword().setPassword("a");
     SchemaType passwdType = document.getRpc().getSubscriber().getPassword().xgetPassword().schemaType();
     // The password is registered with NullAttributeValue.onlyInstance, the same value the replace
     // helper treats as a request to remove the password.
     meta.add(newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, passwdType));
     meta.add(newAttributeMetadata(AttributeId.passwdConfigured, 2));
     // Registered with Boolean false, so it matches the value replaceSubscriberAttrs unboxes when
     // deciding whether to add or negate the override element.
     meta.add(newAttributeMetadata(AttributeId.guaranteedEpPermissionOverride, 7, new Boolean(false)));
     meta.add(newAttributeMetadata(AttributeId.numFilters, 2));
     meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
     meta.add(newAttributeMetadata(AttributeId.policies, 283, new LinkedHashSet()));
     // The profile is registered with NullAttributeValue.onlyInstance; getObject also reports that
     // value when the reply has no single profile.
     meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));
     meta.add(newAttributeMetadata(AttributeId.protocol, 2));
     meta.add(newAttributeMetadata(AttributeId.subscriptions, 283, new LinkedHashSet()));
     meta.add(newAttributeMetadata(AttributeId.syncStatus, 2));
     // The type is registered with the string "Primary"; create and isBackup only single out
     // "backup", so any other value yields a primary subscriber.
     meta.add(newAttributeMetadata(AttributeId.type, 3, "Primary"));
     meta.add(newAttributeMetadata(AttributeId.remove,    2));
     // Both counters are filled by separate SEMP queries in the get methods, and those queries are
     // skipped when the request filter excludes the attribute.
     meta.add(newAttributeMetadata(AttributeId.subTotalMsgDscrds, 258));
     meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 258));

     // These names must match the strings performAction compares against; any action not listed
     // there raises UnsupportedOperationException.
     meta.add(new ActionMetadata("clearSubscriberDataplaneStats"));
     meta.add(new ActionMetadata("clearSubscriberMessageSpoolStats"));
     // deleteMessages takes one parameter, the messageId; performAction treats it as optional and
     // omits it from the RPC when absent.
     ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
     actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
     meta.add(actionMeta);

     return meta;
    }

    /**
     * All SEMP traffic goes through the adapter handed to the superclass and read back as
     * m_protocolAdapter.
     */
    public Subscriber(IM_SEMPProtocolAdapterv5_0 protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the shared static metadata, not a per-instance copy.
     */
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

    /**
     * Performs a create of a Subscriber.
     * <p>
     * To create a Subscriber, the user must supply a username and may supply the subscriber type (primary or backup).
     * 
     * @param request    The Create request.
     * @param nb         The NameBinding associated with the Subscriber.
     * @return           the created DN
     * @throws IMException
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException 
    {
    	// The DN is computed from the superior instance and the supplied attributes before
    	// anything is sent, so a bad name binding fails without touching the router.
    	DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    	// The name attribute is required: a create without it gives a null Attribute, and the cast
    	// assumes a String value.
    	String subscriber = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    	document.addNewRpc().addNewSubscriber().setName(subscriber);
    	
        // Carried into replaceSubscriberAttrs so that every follow-up RPC addresses the backup
        // variant; for example type "BACKUP" matches case-insensitively and sets it true.
        boolean isBackup = false;
    	Attribute typeAttr = request.getAttributeList().get(AttributeId.type);
    	if (typeAttr != null)
    	{
	    	String type = (String)typeAttr.getAttrValue();
	    	// Only "backup" in any case adds the backup element; "Primary", or no type attribute
	    	// at all, creates a primary subscriber.
	    	if (type.equalsIgnoreCase("backup"))
	    	{
	    		document.getRpc().getSubscriber().addNewBackup();
	            isBackup = true;
	    	}
    	}

    	//send the document
    	m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    	
    	//Depending on what the attributes are, have to issue more commands.
    	replaceSubscriberAttrs(subscriber, dn, request.getAttributeList(), isBackup);
    	    	
    	// The returned DN is the one computed before sending, not one read back from the router.
    	return dn;
    }
    /**
     * Performs a delete of a subscriber.
     * 
     * @param request    The Delete request.
     * @param nb         The NameBinding associated with the Subscriber.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
    	// The subscriber name comes from the DN of the managed instance, not from request
    	// attributes.
    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    	String subscriber = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
    	// Deletion is expressed as a "no subscriber" RPC carrying only the name.
    	document.addNewRpc().addNewNo().addNewSubscriber().setName(subscriber);
    	// The instance DN is passed along with the request to sendDelete.
    	m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }
    /**
     * Performs a set of a subscriber's attributes.
     * 
     * @param request    The Set request.
     * @param nb         The NameBinding associated with the Subscriber.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
    	// Both name and type are read from the instance DN; isBackup turns a null type into false.
    	String subscriber = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
	    String type = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.type);
	    
	    boolean isBackup = isBackup(type);
	    
    	// Modifications are applied in a fixed order: replace, remove from sets, add to sets, then
    	// reset to defaults; replaced set attributes are themselves sent as additions through
    	// addSubscriberAttrs.
    	AttributeList attrs = request.getModificationList().getReplaceAttributes();
    	replaceSubscriberAttrs(subscriber, request.getManagedObjectInstance(), attrs, isBackup);
    	
    	attrs = request.getModificationList().getRemoveFromSetAttributes();
    	removeSubscriberAttrs(subscriber, request.getManagedObjectInstance(), attrs, isBackup);
    	
    	attrs = request.getModificationList().getAddToSetAttributes();
    	addSubscriberAttrs(subscriber, request.getManagedObjectInstance(), attrs, isBackup);
    	
    	// Only attribute ids are needed to reset values, so this list is a Set of ids rather than
    	// an AttributeList.
    	Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    	setToDefaultSubscriberAttrs(subscriber, request.getManagedObjectInstance(), attrIds, isBackup);
    }
    
    /**
     * Performs an action on a subscriber.
     * 
     * @param action     The action to perform.
     * @param nb         The NameBinding associated with the Subscriber.
     * @return           always null
     * @throws IMException
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
    	// Actions are dispatched by exact, case-sensitive name comparison against the three names
    	// registered in InitializeMeta.
    	if (action.getName().equals("clearSubscriberDataplaneStats"))
    	{
	    	String subscriber = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	// The clear RPCs set the username field, whereas the configuration RPCs elsewhere in
	    	// this class set the name field.
	    	document.addNewRpc().addNewClear().addNewSubscriber().setUsername(subscriber);
	    	// Both dataplane and stats elements are added, giving a clear subscriber dataplane
	    	// stats command.
	    	document.getRpc().getClear().getSubscriber().addNewDataplane();
            document.getRpc().getClear().getSubscriber().addNewStats();
    		// The action name is passed to sendAction with the document; nothing is read back from
    		// the response.
    		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearSubscriberDataplaneStats");
    	}
    	else if (action.getName().equals("clearSubscriberMessageSpoolStats"))
    	{
	    	String subscriber = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewClear().addNewSubscriber().setUsername(subscriber);
	    	// Only the message spool statistics element is added, unlike the dataplane clear
	    	// above.
	    	document.getRpc().getClear().getSubscriber().addNewMessageSpoolStats();
    		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearSubscriberMessageSpoolStats");
    	}	
        else if (action.getName().equals("deleteMessages"))
        {
            String subscriber = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            // The delete is issued under admin message-spool with the subscriber name, not under
            // the subscriber configuration element.
            document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setSubName(subscriber);
            // The parameter list and the messageId inside it are both optional; without a
            // messageId the request carries only the subscriber name.
            if (action.getParameterList() != null)
            {
                Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
                if (messageIdAttr != null)
                {
                    // The parameter value is cast to BigInteger, matching the messageId that keys
                    // spooled-message DNs in the name binding.
                    document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger)messageIdAttr.getAttrValue());
                }
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
        }
    	else
    	{
    		// The message is just the unknown action name.
    		throw new UnsupportedOperationException(action.getName());
    	}
        // Every handled action returns null; results come only from side effects on the router.
        return null;
    }

    /**
     * Sends one RPC per changed scalar attribute, in the order profile, password, guaranteed
     * endpoint permission override, then hands the set-valued attributes to addSubscriberAttrs;
     * attributes absent from the list send nothing.
     */
    public void replaceSubscriberAttrs(String subscriber, DistinguishedName dn, AttributeList attrs, boolean isBackup) throws IMException
    {
    	//Check for a profile change.
    	Attribute profileAttr = attrs.get(AttributeId.profile);
    	// A null Attribute means the list holds no profile change, so no RPC is sent for it.
    	if (profileAttr != null)
    	{
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewSubscriber().setName(subscriber);
	    	if (isBackup)
	    	{
	    		// Each document re-adds the backup element because every RPC is a standalone
	    		// document with no shared context.
	    		document.getRpc().getSubscriber().addNewBackup();
	    	}
	
			// The profile value must be a DistinguishedName; validateDN checks it against the
			// Router and SubscriberProfile classes relative to this subscriber's DN before the RDN
			// value is used as the profile name.
			DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
			validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.SubscriberProfile.class, AttributeId.profile);
			String profileName = (String)profileDN.getRDNValue();
	    	
	    	document.getRpc().getSubscriber().addNewProfile().setName(profileName);
	    	
	    	// The profile DN itself, not the extracted name, is passed to sendSet with the
	    	// attribute id.
	    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
    	}

    	//Check for a password change.
    	Attribute passwordAttr = attrs.get(AttributeId.password);
    	if (passwordAttr != null)
    	{
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewSubscriber().setName(subscriber);
	    	if (isBackup)
	    	{
	    		document.getRpc().getSubscriber().addNewBackup();
	    	}
	    	
	    	// NullAttributeValue means clear the password: a "no password" element is sent and an
	    	// empty string is reported to sendSet.
	    	if (passwordAttr.getAttrValue() instanceof NullAttributeValue)
	    	{
	    		document.getRpc().getSubscriber().addNewNo().addNewPassword();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, "");
	    	}
	    	else
	    	{
	    		// Any other value must be a String; it goes both into the RPC and to sendSet.
	    		String password = (String)passwordAttr.getAttrValue();
	    		document.getRpc().getSubscriber().addNewPassword().setPassword(password);
	    		
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, password);
	    	}
    	}

    	Attribute guaranteedEpPermissionAttr = attrs.get(AttributeId.guaranteedEpPermissionOverride);
    	if (guaranteedEpPermissionAttr != null)
    	{
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewSubscriber().setName(subscriber);
	    	if (isBackup)
	    	{
	    		document.getRpc().getSubscriber().addNewBackup();
	    	}

	    	// The value is unboxed from Boolean: true adds the override element, false adds it
	    	// under "no".
	    	if ((Boolean)guaranteedEpPermissionAttr.getAttrValue())
	    	{
	    		document.getRpc().getSubscriber().addNewGuaranteedEndpointPermissionOverride();
	    	}
	    	else
	    	{
	    		document.getRpc().getSubscriber().addNewNo().addNewGuaranteedEndpointPermissionOverride();
	    	}
    		// The same Boolean is passed to sendSet whichever branch ran.
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.guaranteedEpPermissionOverride, (Boolean)guaranteedEpPermissionAttr.getAttrValue());    		
    	}
    	
    	//Now do the same work as a add command.
    	addSubscriberAttrs(subscriber, dn, attrs, isBackup);
    }
    /**
     * Walks every attribute in the list and, for filters, policies and subscriptions, sends one
     * add RPC per element of the set; other attribute ids are ignored, so scalar values already
     * handled by the replace helper are not sent twice.
     */
    public void addSubscriberAttrs(String subscriber, DistinguishedName dn, AttributeList attrs, boolean isBackup) throws IMException
    {
    	// Three separate if statements, not else-if, but each attribute has one id so at most one
    	// branch runs per attribute.
    	Attribute[] attrArray = attrs.getAll();
    	for (int i=0; i<attrArray.length; i++)
    	{
    		if (attrArray[i].getAttrId().equals(AttributeId.filters))
    		{
		    	Set<?> filters = (Set<?>)attrArray[i].getAttrValue();
				// An empty set sends nothing; a set of n filters sends n separate RPCs in
				// iteration order.
				Iterator<?> it = filters.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

			    	// Each element is rendered with toFilterString() before being set as the
			    	// filter XPE.
			    	Xpe xpe = (Xpe)it.next();
					document.getRpc().getSubscriber().addNewSubscriberFilter().setXpe(xpe.toFilterString());
					
					// The whole filter set, not the single element, is reported to sendSet for
					// each RPC.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.filters, filters);
				}
    		}
    		if (attrArray[i].getAttrId().equals(AttributeId.policies))
    		{
		    	Set<?> policies = (Set<?>)attrArray[i].getAttrValue();
				Iterator<?> it = policies.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

			    	Object policyObj = it.next();
			    	// Every policy is checked before use; a non-TransformPolicy element throws
			    	// InvalidAttributeValueException and any earlier policies in the set have
			    	// already been sent.
			    	if (!(policyObj instanceof TransformPolicy))
			    	{
			    		throw new InvalidAttributeValueException("Illegal policy - must be a set of TransformPolicy", AttributeId.policies, policies);
			    	}
			    	TransformPolicy policy = (TransformPolicy)policyObj;
					String xpe = policy.getXpe().toFilterString();
					
					DistinguishedName transformDN = policy.getTransform();
					// The transform DN must validate against the Router and Transform classes
					// relative to this subscriber before its RDN value is used as the transform
					// name.
					validateDN(transformDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.Transform.class, AttributeId.policies);
					String transform = (String)transformDN.getRDNValue();
					
					// The policy element is created with its XPE first and then read back with
					// getPolicy() to set the transform name in the same element.
					document.getRpc().getSubscriber().addNewPolicy().setXpe(xpe);
					document.getRpc().getSubscriber().getPolicy().setTransformName(transform);
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.policies, policy);
				}
    		}
    		if (attrArray[i].getAttrId().equals(AttributeId.subscriptions))
    		{
		    	Set<?> subscriptions = (Set<?>)attrArray[i].getAttrValue();
				Iterator<?> it = subscriptions.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

					Object obj = it.next();
			    	// Elements that are not SubscriptionXpe stop processing with
			    	// InvalidAttributeValueException; subscriptions earlier in the iteration have
			    	// already been sent.
			    	if (!(obj instanceof SubscriptionXpe))
			    	{
			    		throw new InvalidAttributeValueException("Attribute subscriptions must be a set of SubscriptionXpe instances");
			    	}
			    	SubscriptionXpe subscription = (SubscriptionXpe)obj;
			    	String xpe = subscription.toFilterString();
			    	document.getRpc().getSubscriber().addNewSubscription().setXpe(xpe);
			    	// A negative consumer id means none is given; for example -1 leaves the
			    	// consumer id out, while 0 or more is written into the subscription element.
			    	if (subscription.getConsumerId() >= 0)
			    	{
			    		document.getRpc().getSubscriber().getSubscription().setConsumerId(subscription.getConsumerId());
			    	}
			    	
					// The rendered XPE string is reported for subscriptions, whereas policies
					// report the TransformPolicy object.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptions, xpe);
				}
    		}
    	}
    }
    /**
     * Mirrors addSubscriberAttrs element for element, but wraps each filter, policy or
     * subscription in a "no" element so the router removes it instead of adding it.
     */
    public void removeSubscriberAttrs(String subscriber, DistinguishedName dn, AttributeList attrs, boolean isBackup) throws IMException
    {
    	Attribute[] attrArray = attrs.getAll();
    	for (int i=0; i<attrArray.length; i++)
    	{
    		if (attrArray[i].getAttrId().equals(AttributeId.filters))
    		{
		    	Set<?> filters = (Set<?>)attrArray[i].getAttrValue();
				Iterator<?> it = filters.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

			    	Xpe xpe = (Xpe)it.next();
					// The "no" element is created here and the filter is nested inside it.
					document.getRpc().getSubscriber().addNewNo().addNewSubscriberFilter().setXpe(xpe.toFilterString());
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.filters, filters);
				}
    		}
    		if (attrArray[i].getAttrId().equals(AttributeId.policies))
    		{
		    	Set<?> policies = (Set<?>)attrArray[i].getAttrValue();
				Iterator<?> it = policies.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

			    	Object policyObj = it.next();
			    	if (!(policyObj instanceof TransformPolicy))
			    	{
			    		throw new InvalidAttributeValueException("Illegal policy - must be a set of TransformPolicy", AttributeId.policies, policies);
			    	}
			    	TransformPolicy policy = (TransformPolicy)policyObj;
					String xpe = policy.getXpe().toFilterString();
					
					DistinguishedName transformDN = policy.getTransform();
					validateDN(transformDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.Transform.class, AttributeId.policies);
					String transform = (String)transformDN.getRDNValue();
					
					document.getRpc().getSubscriber().addNewNo().addNewPolicy().setXpe(xpe);
					// getNo() returns the "no" element just created, so the transform name lands
					// on the same negated policy.
					document.getRpc().getSubscriber().getNo().getPolicy().setTransformName(transform);
					
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.policies, policy);
				}
    		}
    		if (attrArray[i].getAttrId().equals(AttributeId.subscriptions))
    		{
		    	Set<?> subscriptions = (Set<?>)attrArray[i].getAttrValue();
				Iterator<?> it = subscriptions.iterator();
				while (it.hasNext())
				{
					RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			    	document.addNewRpc().addNewSubscriber().setName(subscriber);
			    	if (isBackup)
			    	{
			    		document.getRpc().getSubscriber().addNewBackup();
			    	}

					Object obj = it.next();
			    	if (!(obj instanceof SubscriptionXpe))
			    	{
			    		throw new InvalidAttributeValueException("Attribute subscriptions must be a set of SubscriptionXpe instances");
			    	}
			    	SubscriptionXpe subscription = (SubscriptionXpe)obj;
			    	String xpe = subscription.toFilterString();
			    	// Validation and rendering match the add path so that a removal names the
			    	// exact XPE, and consumer id, that was added.
			    	document.getRpc().getSubscriber().addNewNo().addNewSubscription().setXpe(xpe);
			    	if (subscription.getConsumerId() >= 0)
			    	{
			    		// The consumer id is written only for values of 0 or more, inside the same
			    		// negated subscription element.
			    		document.getRpc().getSubscriber().getNo().getSubscription().setConsumerId(subscription.getConsumerId());
			    	}
			    	
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptions, xpe);
				}
    		}
    	}
    }
    /**
     * Only the profile currently has a default action; any other ids in the set are ignored.
     */
    public void setToDefaultSubscriberAttrs(String subscriber, DistinguishedName dn, Set<?> attrIds, boolean isBackup) throws IMException
    {
    	// The set holds attribute ids, so membership is tested against AttributeId.profile
    	// directly.
    	if (attrIds.contains(AttributeId.profile))
    	{
	    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
	    	document.addNewRpc().addNewSubscriber().setName(subscriber);
	    	if (isBackup)
	    	{
	    		document.getRpc().getSubscriber().addNewBackup();
	    	}
	    	
	    	// A bare "no profile" element with no name resets the profile.
	    	document.getRpc().getSubscriber().addNewNo().addNewProfile();
	    	
	    	// An empty string is reported to sendSet for the reset profile.
	    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
    	}
    }

    /**
     * Gets all the subscribers.  Extra SEMP calls are made only for the message discard
     * and spooled message attributes that are not excluded by the request filter.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Lists subscribers in two phases: first one show query builds a ManagedObjectDetails per
        // subscriber, then optional extra queries fill the discard and spooled-message counters by
        // matching subscriber names.
        RpcDocument document;
        // A null name from getName means no specific subscriber was requested, so the wildcard "*"
        // is queried.
        String subName = getName(request);
        
        SEMPProtocolResponse response = null;
        if (subName == null)
        {
	    	document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewShow().addNewSubscriber().setName("*");
	        // The wildcard query passes false as the second sendGet argument; the single-name
	        // query below uses the one-argument form.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else
        {
	    	document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        document.addNewRpc().addNewShow().addNewSubscriber().setName(subName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        
        // Exclusion is decided once per request, so both the per-entry handling and the later
        // queries use the same two flags.
        boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.subTotalMsgDscrds);
        boolean excludeMsgsSpooled = isExcluded(request.getFilter(), AttributeId.adCurrNumMsgsSpooled);
        
        HashMap<String, ManagedObjectDetails> retMap = null;
        // The map is created only when at least one later query will run; it stays null when both
        // counters are excluded, and every later use is guarded by the same flags.
        if (!excludeTotalDiscards || !excludeMsgsSpooled)
        {
        	retMap = new HashMap<String, ManagedObjectDetails>();
        }
        
        //Now create attribute lists from each of the returned entries.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The count comes from the reply's subscriber array; an empty reply produces no entries
        // and the later queries then have nothing to update.
        int numSubscribers = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length;
        for (int i=0; i<numSubscribers; i++)
        {
            AttributeList attrList = new AttributeList();
            
            String[] profiles = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getProfileArray();
            // A profile DN is added only when the reply holds exactly one profile; otherwise no
            // profile attribute is added at all, unlike protocol and type below.
            if (profiles.length == 1)
            {
	            // Profile DNs are created under the requested instance, with the trimmed profile
	            // name as the name attribute.
	            DistinguishedName profileDN = createDN(request.getManagedObjectInstance(),
	            		com.dorlavan.im.objects.router.SubscriberProfile.class, AttributeId.name, profiles[0].trim());
	            attrList.add(AttributeId.profile, (Object)profileDN);
            }

            // Protocol, type and remove each fall back to NullAttributeValue when the reply does
            // not carry exactly one value.
            String[] protocol = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getProtocolWseCsmpArray();
            if (protocol.length == 1)
            {
	            attrList.add(AttributeId.protocol, protocol[0].trim());
            }
            else
            {
                attrList.add(AttributeId.protocol, NullAttributeValue.onlyInstance);
            }

            String[] type = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getTypeArray();
            if (type.length == 1)
            {
	            attrList.add(AttributeId.type, type[0].trim());
            }
            else
            {
                attrList.add(AttributeId.type, NullAttributeValue.onlyInstance);            	
            }

            // The first element of each count array is read without a length check.
            attrList.add(AttributeId.numFilters, new Integer(
            		replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getNumFiltersArray(0)));
            attrList.add(AttributeId.numSubscriptions, new Integer(
            		replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getNumSubscriptionsArray(0)));
            
            boolean[] removeArray = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getRemoveArray();
            if (removeArray.length == 1)
            {
                attrList.add(AttributeId.remove, new Boolean(removeArray[0]));
            }
            else
            {
                attrList.add(AttributeId.remove, NullAttributeValue.onlyInstance);
            }
            
            // Connection status is only added when exactly one value is present; with zero values
            // the attribute is left out.
            boolean[] connectionStatus = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getConnectionUpArray();
            if (connectionStatus.length == 1)
            {
	            attrList.add(AttributeId.connectionStatus, new Boolean(connectionStatus[0]));
            }

            // The first data channel address is used when there is at least one, otherwise
            // NullAttributeValue.
            if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getDataChannelIpAddressArray().length > 0)
            {
	            attrList.add(AttributeId.clientAddress, replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getDataChannelIpAddressArray(0));
            }
            else
            {
                attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
            }
            
            // The trimmed user name is both the name attribute and the key used later to match
            // counter values to this entry.
            String name = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(i).getUserName().trim();
            attrList.add(AttributeId.name, name);
            
            //Now get the DN.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            attrList.add(dn.getRDN().getAVA(0));
            
            // Excluded counters are set to NullAttributeValue right away, since no later query
            // will fill them.
            if (excludeTotalDiscards)
            {
            	attrList.add(AttributeId.subTotalMsgDscrds, NullAttributeValue.onlyInstance);
            }
            if (excludeMsgsSpooled)
            {
            	attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
            }
            
            // The details object is added to the result list now; later counter values are added
            // to its attribute list through the map.
            ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
        	retList.add(mo);
        	
        	// Only needed when a later query will run; this matches the condition that created
        	// retMap.
        	if (!excludeTotalDiscards || !excludeMsgsSpooled)
            {
            	retMap.put(name, mo);
            }
        }
        
        // Queries dataplane stats for the same name or wildcard as the first query;
        // SubscriberTotalMsgDiscardsSEMPParser collects per-subscriber totals from the response.
        if (!excludeTotalDiscards)
        {
	        //now get the totalDiscards
	        document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        if (subName == null)
	        {
	        	document.addNewRpc().addNewShow().addNewSubscriber().setName("*");
	        }
	        else
	        {
	        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subName);
	        }
	        // Dataplane and stats elements together select the statistics query.
	        document.getRpc().getShow().getSubscriber().addNewDataplane();
	        document.getRpc().getShow().getSubscriber().addNewStats();
	        SubscriberTotalMsgDiscardsSEMPParser parser = new SubscriberTotalMsgDiscardsSEMPParser();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	        
	        // Results are read from the parser rather than from response.getDocument().
	        HashMap<String, BigInteger> subTotalDiscards = parser.getSubTotalDiscards();
	        
	        // Every entry in retMap gets a discard value; a subscriber missing from the parser's
	        // map gets NullAttributeValue instead of zero.
	        Iterator<?> it = retMap.entrySet().iterator();
	        while (it.hasNext())
	        {
	        	Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
	        	// Keys are the trimmed names from the first query, so lookup depends on the parser
	        	// using the same name form.
	        	BigInteger discards = subTotalDiscards.get(entry.getKey());
	        	ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
	        	if (discards == null)
	        	{
	        		mo.getAttributeList().add(AttributeId.subTotalMsgDscrds, NullAttributeValue.onlyInstance);
	        	}
	        	else
	        	{
			        mo.getAttributeList().add(AttributeId.subTotalMsgDscrds, discards);
	        	}
	        }
        }
        
        // Same pattern as the discards block, using a message-spool query and
        // SubscriberMsgsSpooledSEMPParser.
        if (!excludeMsgsSpooled)
        {
	        //now get the msgsSpooled
	        document = IM_SEMPProtocolAdapterv5_0.newDocument();
	        if (subName == null)
	        {
	        	document.addNewRpc().addNewShow().addNewSubscriber().setName("*");
	        }
	        else
	        {
	        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subName);
	        }
	        document.getRpc().getShow().getSubscriber().addNewMessageSpool();
	        SubscriberMsgsSpooledSEMPParser parser = new SubscriberMsgsSpooledSEMPParser();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	        
	        // For example, if the parser's map lacks the name "sub1", that entry's
	        // adCurrNumMsgsSpooled becomes NullAttributeValue.
	        HashMap<String, BigInteger> subMsgsSpooled = parser.getSubTotalMsgsSpooled();
	        
	        Iterator<?> it = retMap.entrySet().iterator();
	        while (it.hasNext())
	        {
	        	Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
	        	BigInteger msgsSpooled = subMsgsSpooled.get(entry.getKey());
	        	ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
	        	if (msgsSpooled == null)
	        	{
	        		mo.getAttributeList().add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
	        	}
	        	else
	        	{
			        mo.getAttributeList().add(AttributeId.adCurrNumMsgsSpooled, msgsSpooled);
	        	}
	        }
        }
        
    }
    
   /**
   * Gets the attributes of a single subscriber and adds its {@link ManagedObjectDetails} to the list.
   *
   * @param request  The Get request.
   * @param nb  The NameBinding associated with the Subscriber.
   * @param retList  List to populate with return values.
   * @throws IMException
   */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Reads one subscriber with a base show query, then up to six more queries for
        // connections, policies, filters, subscriptions, discards and spooled messages, and adds a
        // single ManagedObjectDetails to retList.
        DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList attrList = new AttributeList();
    	
    	// The subscriber name is taken from the requested DN and reused for every query below.
    	String subscriber = (String)getDNAttribute(dn, nb, AttributeId.name);
    	
    	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);

    	// The one-argument sendGet form is used here and for the connections query; the later
    	// optional queries pass false.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	
    	// An empty reply means the subscriber does not exist.
    	if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length == 0)
    	{
    		throw new NoSuchObjectInstanceException("Subscriber doesn't exist", com.dorlavan.im.objects.router.Subscriber.class, dn);
    	}
    	// The reply's first entry must carry exactly the requested name after trimming; an entry
    	// for a different subscriber is reported as not found.
    	Subscriber2 subInfo = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0);
    	String retSubName = subInfo.getUserName().trim();
    	if (!subscriber.equals(retSubName))
    	{
    		throw new NoSuchObjectInstanceException("Subscriber doesn't exist", com.dorlavan.im.objects.router.Subscriber.class, dn);
    	}
    	attrList.add(AttributeId.name, retSubName);
    	
    	// Each optional field below is taken only when exactly one value is present, and otherwise
    	// reported as NullAttributeValue.
    	String[] creator = subInfo.getCreatorArray();
    	if (creator.length == 1) 
    	{
    		attrList.add(AttributeId.creator, creator[0].trim());
    	}
    	else
    	{
    		attrList.add(AttributeId.creator, NullAttributeValue.onlyInstance);
    	}

    	boolean[] removeArray = subInfo.getRemoveArray();
    	if (removeArray.length == 1) 
    	{
    		attrList.add(AttributeId.remove, new Boolean(removeArray[0]));
    	}
    	else
    	{
    		attrList.add(AttributeId.remove, NullAttributeValue.onlyInstance);
    	}

    	String[] profiles =  subInfo.getProfileArray();
    	if (profiles.length == 1) 
    	{
	        // Profile DNs are created under the parent of the subscriber DN, with the trimmed
	        // profile name as the name attribute.
	        DistinguishedName profileDN = createDN(dn.getParent(),
	        		com.dorlavan.im.objects.router.SubscriberProfile.class, AttributeId.name, profiles[0].trim());
    		attrList.add(AttributeId.profile, (Object)profileDN);
    	}
    	else
	    {
    		attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
    	}

    	String[] protocol = subInfo.getProtocolWseCsmpArray();
    	if (protocol.length == 1) 
    	{
    		attrList.add(AttributeId.protocol, protocol[0].trim());
    	}
    	else
    	{
    		attrList.add(AttributeId.protocol, NullAttributeValue.onlyInstance);
    	}

    	String[] syncStatus = subInfo.getSyncStatusArray();
    	if (syncStatus.length == 1) 
    	{
    		attrList.add(AttributeId.syncStatus, syncStatus[0].trim());
    	}
    	else
    	{
    		attrList.add(AttributeId.syncStatus, NullAttributeValue.onlyInstance);
    	}
    		
        String[] type = subInfo.getTypeArray();
        if (type.length == 1)
        {
            attrList.add(AttributeId.type, type[0].trim());
        }
        else
        {
            attrList.add(AttributeId.type, NullAttributeValue.onlyInstance);            	
        }
    	
        boolean[] passwordConfigured = subInfo.getPasswordConfiguredArray();
        // These two boolean arrays are also checked for null before their length is read.
        if (passwordConfigured != null && passwordConfigured.length == 1) 
        {
        	attrList.add(AttributeId.passwdConfigured, Boolean.valueOf(passwordConfigured[0]));
        }
        else
        {
        	attrList.add(AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);
        }
        
        boolean[] permissionOverride = subInfo.getGuaranteedEndpointPermissionOverrideArray();
        if (permissionOverride != null && permissionOverride.length == 1) 
        {
        	attrList.add(AttributeId.guaranteedEpPermissionOverride, Boolean.valueOf(permissionOverride[0]));
        }
        else
        {
        	attrList.add(AttributeId.guaranteedEpPermissionOverride, NullAttributeValue.onlyInstance);
        }
    	
        // The first element of each count array is read without a length check.
        int numFilters = subInfo.getNumFiltersArray(0);
        attrList.add(AttributeId.numFilters, new Integer(numFilters));
        int numSubscriptions = subInfo.getNumSubscriptionsArray(0);
        attrList.add(AttributeId.numSubscriptions, new Integer(numSubscriptions));
        
        // Connection status, count and last event fields come from the connection details element
        // of the base reply.
        ConnectionDetailsType connDetails = subInfo.getConnectionDetails();
        boolean connectionStatus = connDetails.getConnectionUp();
        attrList.add(AttributeId.connectionStatus, new Boolean(connectionStatus));
        attrList.add(AttributeId.connectionCount, connDetails.getConnectCount());
        attrList.add(AttributeId.lastConnEvent, connDetails.getLastConnectEvent());
        attrList.add(AttributeId.lastConnEventTime, connDetails.getLastConnectEventTime());
        
        //connections
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
    	// A second query asks for the subscriber's connections.
    	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
    	document.getRpc().getShow().getSubscriber().addNewConnections();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        replyDocument = (RpcReplyDocument)response.getDocument();
        LinkedHashSet<ConnectionStats> connections = new LinkedHashSet<ConnectionStats>();
        // The client address starts as NullAttributeValue; each TCP connection found below adds
        // its foreign address.
        attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
        // The connections set is added before it is filled; entries keep reply order because it is
        // a LinkedHashSet.
        attrList.add(AttributeId.connectionsStats, connections);
        if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length > 0)
        {
        	Subscriber2 subscriberType = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0);
        	if (subscriberType.sizeOfConnectionArray() > 0)
        	{
		        // Each connection becomes one ConnectionStats keyed by its foreign address, with
		        // the numeric counters converted from BigInteger to long.
		        for (int i = 0; i < subscriberType.sizeOfConnectionArray(); i++)
		        {
		            ConnectionsType connection = subscriberType.getConnectionArray(i);
		            // The protocol is trimmed and compared case-insensitively, so " TCP " matches.
		            if (connection.getProtocol().trim().equalsIgnoreCase("tcp"))
		            {
		                attrList.add(AttributeId.clientAddress, connection.getForeignAddress());
		            }
		            ConnectionStats stats = new ConnectionStats(connection.getForeignAddress());
		            stats.setLocalAddress(connection.getLocalAddress());
		            stats.setProtocol(connection.getProtocol().trim());
		            stats.setRecvQBytes(connection.getReceiveQueueBytes().longValue());
		            stats.setSendQBytes(connection.getSendQueueBytes().longValue());
		            stats.setState(connection.getState());
		            stats.setRecvOoO(connection.getSegmentsReceivedOutOfOrder().longValue());
		            stats.setFastRetransmit(connection.getFastRetransmits().longValue());
		            stats.setTimedRetransmit(connection.getTimedRetransmits().longValue());
		            stats.setInterfaceName(connection.getInterface());
		            
		            connections.add(stats);
		        }
        	}
        }
        
        // Policies are fetched only when the filter does not exclude them; otherwise
        // NullAttributeValue is reported.
        if (!isExcluded(request.getFilter(), AttributeId.policies))
        {
        	//policies
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
        	document.getRpc().getShow().getSubscriber().addNewPolicy();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

            replyDocument = (RpcReplyDocument)response.getDocument();
            // The policy table size sets the initial capacity of the result set.
            int numPolicies = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getPolicyTableEntries().sizeOfPolicyTableEntryArray();
            LinkedHashSet<TransformPolicy> policies = new LinkedHashSet<TransformPolicy>(numPolicies);
            for (int i=0; i<numPolicies; i++)
            {
            	// Each table entry's match parameters are parsed back into an Xpe, and its
            	// directive parameters name a Transform whose DN is created under the subscriber's
            	// parent.
            	Xpe xpe = Xpe.parse(replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getPolicyTableEntries().getPolicyTableEntryArray(i).getMatchParameters());
                String transformStr = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getPolicyTableEntries().getPolicyTableEntryArray(i).getDirectiveParameters();
                DistinguishedName transform = createDN(dn.getParent(),
                		com.dorlavan.im.objects.router.Transform.class, AttributeId.name, transformStr);
            	policies.add(new TransformPolicy(xpe, transform)); 
            }
            attrList.add(AttributeId.policies, policies);
        }
        else
        {
        	attrList.add(AttributeId.policies, NullAttributeValue.onlyInstance);
        }
        
        // Filters and subscriptions use the same parser class; true selects filter parsing and
        // false selects subscription parsing.
        if (isExcluded(request.getFilter(), AttributeId.filters))
        {
        	attrList.add(AttributeId.filters, NullAttributeValue.onlyInstance);
        }
        else
        {
            //filters
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
        	document.getRpc().getShow().getSubscriber().addNewSubscriberFilters();
        	SubscriptionSEMPParser parser = null;
        	// Any exception from building the parser is rethrown as IMException, with the same
        	// message and the original exception as its cause.
        	try { parser = new SubscriptionSEMPParser(true); }
        	catch (Exception e)
        	{
        		throw new IMException(e.getMessage(), (Throwable)e);
        	}
            // Values come from the parser after sendGet returns, not from the response document.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            attrList.add(AttributeId.filters, parser.getSubscriptions());
        }
        
        if (isExcluded(request.getFilter(), AttributeId.subscriptions))
        {
        	attrList.add(AttributeId.subscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
            //subscriptions
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
        	document.getRpc().getShow().getSubscriber().addNewSubscriptions();
        	SubscriptionSEMPParser parser = null;
        	try { parser = new SubscriptionSEMPParser(false); }
        	catch (Exception e)
        	{
        		throw new IMException(e.getMessage(), (Throwable)e);
        	}
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            attrList.add(AttributeId.subscriptions, parser.getSubscriptions());
        }
        
        // Total discards are summed here from the single-subscriber reply, unlike the parser-based
        // total in getObjectSummaries.
        if (isExcluded(request.getFilter(), AttributeId.subTotalMsgDscrds))
        {
        	attrList.add(AttributeId.subTotalMsgDscrds, NullAttributeValue.onlyInstance);
        }
        else
        {
            //totalMsgDiscards
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
        	document.getRpc().getShow().getSubscriber().addNewDataplane();
            document.getRpc().getShow().getSubscriber().addNewStats();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            
            replyDocument = (RpcReplyDocument)response.getDocument();
            
        	// Six egress discard counters are read; any of them may be absent.
        	EgressDiscards egDiscards = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0).getSubscriberDataplaneStats().getEgressDiscards();
        	BigInteger subFilter = egDiscards.getDocDiscardSubFilter();
        	BigInteger cugMismatch = egDiscards.getDocDiscardSubClosedUserGroupMismatch();
        	BigInteger transformErr = egDiscards.getDocDiscardEgressTransformError();
        	BigInteger congestn = egDiscards.getDocDiscardTransmitCongestion();
        	BigInteger connErr = egDiscards.getDocDiscardDataChannelConnectionError();
        	BigInteger internalErr = egDiscards.getDocDiscardInternalError();
        	// The sum starts at zero and skips null counters; for example filter 3, congestion 2
        	// and the other four absent give 5.
        	BigInteger totalDiscards = new BigInteger("0");
        	
        	if (subFilter != null)
        	{
        		totalDiscards = totalDiscards.add(subFilter);
        	}
        	if (cugMismatch != null)
        	{
        		totalDiscards = totalDiscards.add(cugMismatch);
        	}
        	if (transformErr != null)
        	{
        		totalDiscards = totalDiscards.add(transformErr);
        	}
        	if (congestn != null)
        	{
        		totalDiscards = totalDiscards.add(congestn);
        	}
        	if (connErr != null)
        	{
        		totalDiscards = totalDiscards.add(connErr);
        	}
        	if (internalErr != null)
        	{
        		totalDiscards = totalDiscards.add(internalErr);
        	}
        	
            // The total is reported as a BigInteger, even when every counter was absent and it is
            // zero.
            attrList.add(AttributeId.subTotalMsgDscrds, totalDiscards);
        }
        
        //currNumSpooledMsgs
        attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
        // The NullAttributeValue entry is added first so that both early returns below still
        // report this attribute.
        if (!isExcluded(request.getFilter(), AttributeId.adCurrNumMsgsSpooled))
        {
        	document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewSubscriber().setName(subscriber);
        	document.getRpc().getShow().getSubscriber().addNewMessageSpool();
        	// A missing object, or a processing failure whose message matches "Message spool data
        	// is not available." ignoring case, ends the method with the attributes gathered so
        	// far; other processing failures propagate.
        	try
        	{
	        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        	}
        	//no ad data, so just add null and return.
        	catch (NoSuchObjectInstanceException e)
        	{
	        	// The early return still adds the details, so the caller gets one result either
	        	// way.
	        	retList.add(new ManagedObjectDetails(nb, dn, attrList));
        		return;
        	}
        	catch (ProcessingFailureException e)
        	{
        		if (e.getMessage().equalsIgnoreCase("Message spool data is not available."))
        		{
			    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
        			return;
        		}
        		else
        		{
        			// Any other processing failure is rethrown unchanged.
        			throw e;
        		}
        	}
        	
            replyDocument = (RpcReplyDocument)response.getDocument();
            // If the spool reply lists no subscriber, the NullAttributeValue entry stays in place.
            if (replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray().length > 0)
            {
	            Subscriber2 subscrberType = replyDocument.getRpcReply().getRpc().getShow().getSubscriber().getSubscribers().getSubscriberArray(0);
	            attrList.add(AttributeId.adCurrNumMsgsSpooled, subscrberType.getSubscriberMessageSpool().getNumMessagesSpooled());
            }
        }

        // Exactly one details object is added per successful call, built from the requested DN
        // rather than one read back from the router.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    
    /**
     * Maps a type string to the backup flag used when building RPCs: null gives false, and only
     * "backup" in any letter case gives true.
     */
    protected boolean isBackup(String type)
    {
    	if (type == null)
    	{
    		return false;
    	}
    	else
    	{
        	return type.equalsIgnoreCase("backup");
    	}
    }
}
