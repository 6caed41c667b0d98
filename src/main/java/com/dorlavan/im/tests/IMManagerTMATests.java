/*
 * Drives the shared IMManager through a hand-run test sequence against a router reached through
 * the TMA adapter: it registers a router with the "createRouter" action, then creates, reads,
 * modifies and deletes managed objects beneath it. Each helper builds one request (get, create,
 * set or delete) or one IMAction, hands it to IMManager.onlyInstance, prints the outcome, and
 * swallows any exception after printing its stack trace. Where a helper returns a DN or a list, it
 * returns null on failure. Most read helpers go through getMO, which prints every
 * ManagedObjectDetails it gets back. main chains them: the router DN becomes the parent of
 * everything created, and the ACL profile DN is passed into each username mapping, so the profile
 * has to be created before the mappings.
 */
package com.dorlavan.im.tests;

import com.dorlavan.common.util.expression.AndOperator;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SubscriptionFilter;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectClass;
import com.dorlavan.im.objects.ManagedObjectClassFilter;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.router.ACLProfile;
import com.dorlavan.im.objects.router.ClientConnectionConfig;
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.MateRouter;
import com.dorlavan.im.objects.router.NTPServer;
import com.dorlavan.im.objects.router.ServiceConfig;
import com.dorlavan.im.objects.router.Subscriber;
import com.dorlavan.im.objects.router.TerminationPoint;
import com.dorlavan.im.objects.router.User;
import com.dorlavan.im.objects.tma.Client;
import com.dorlavan.im.objects.tma.Service;
import com.dorlavan.im.objects.tma.TMAConfig;
import com.dorlavan.im.objects.tma.UsernameMapping;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMActionResponse;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateResponse;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMGetResponse;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.Scope;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only, with no fields of their own; all state lives behind IMManager.onlyInstance,
 * which must already be usable before any helper is called.
 */
public class IMManagerTMATests {

	/**
	 * Compiles the pattern once and prints, for each value, whether the whole string matches,
	 * since matches() rather than find() is used. For example, regex "a+" prints true for "aa" and
	 * false for "baa".
	 */
	public static void regexTest(String regex, String[] testValues) {
		Pattern pattern = Pattern.compile(regex);
		System.out.println("Regex: " + regex);

		for (int i = 0; i < testValues.length; i++) {
			Matcher m = pattern.matcher(testValues[i]);
			System.out.println("\t" + testValues[i] + " = " + m.matches());
		}
	}

	/**
	 * Reads the Network whose networkId is 0 directly at the root DN. The reply is not printed;
	 * only a failure shows, as a stack trace.
	 */
	public static void getNetwork() {
		DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
        Expression expr = ManagedObjectClassFilter.newExpression(Network.class);

        // Integer 0 is boxed because the filter takes an Object value. The operator is appended
        // after both operands, the same operand, operand, operator order that getUsernameMapping
        // uses.
        AttributeFilter attrFilter = new AttributeFilter(AttributeId.networkId, new Integer(0), true);
        expr.add(attrFilter);
        expr.add(new AndOperator());

        // The class slot is null because the class restriction already sits inside the expression
        // built from ManagedObjectClassFilter.
        Filter filter = new Filter(null, expr);
        
		IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.BASE_OBJECT, filter);

		try {
			IMManager.onlyInstance.performRequest(request);
		} catch (IMException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Searches the whole tree under the root for Subscriber objects. As in getNetwork, the reply
	 * is discarded.
	 */
	public static void getNetwork1() {
		DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
        Filter filter = new Filter(Subscriber.class, null);
        		
		IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.WHOLE_SUBTREE, filter);

		try {
			IMManager.onlyInstance.performRequest(request);
		} catch (IMException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Registers a router by sending the "createRouter" action to the root DN and returns the DN
	 * from the action result, or null if anything throws. The timeout values are passed through
	 * unchanged, and the adapter type is fixed to TMA.
	 */
	public static DistinguishedName createRouter(String ipaddress, int port, String sessionId, String username, String password) {
		AttributeList actionArgs = new AttributeList();
		actionArgs.add(AttributeId.mgmtIPAddress, ipaddress);
		actionArgs.add(AttributeId.mgmtPort, new Integer(port));
		// The session id is optional: when it is null the attribute is left out instead of being
		// sent as null.
		if (sessionId != null) {
			actionArgs.add(AttributeId.sessionId, sessionId);
		}
		actionArgs.add(AttributeId.mgmtUsername, username);
		actionArgs.add(AttributeId.mgmtPassword, password);
		actionArgs.add(AttributeId.connectionTimeout,new Integer(60000));
		actionArgs.add(AttributeId.readTimeout, new Integer(40000));
		actionArgs.add(AttributeId.adapterType, AdapterFactory.AdapterType.TMA);

		IMAction action = new IMAction("createRouter", IMManager.onlyInstance.getRootDN(), actionArgs);
		try {
			IMActionResponse actionResp = IMManager.onlyInstance.performAction(action);
			System.out.println("Router " + ipaddress + ":" + port + " creation successful");
			// The success line is printed before this cast, so a result that is not a
			// DistinguishedName still prints success and then returns null through the catch.
			return (DistinguishedName)actionResp.getActionResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Removes a router through the "deleteRouter" action on the root DN, passing the router's DN
	 * as the router argument instead of deleting it directly.
	 */
	public static void deleteRouter(DistinguishedName dn) {
		AttributeList actionArgs = new AttributeList();
		actionArgs.add(AttributeId.router, dn);

		IMAction action = new IMAction("deleteRouter", IMManager.onlyInstance.getRootDN(), actionArgs);
		try {
			IMManager.onlyInstance.performAction(action);
			System.out.println("Router " + dn.toString() + " deletion successful");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Creates an NTPServer child under the given parent, with only its IP address set, and returns
	 * the new instance DN or null.
	 */
	public static DistinguishedName createNTPServer(DistinguishedName parent, String ipAddress) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.ipAddress, ipAddress);
		
		IMCreateRequest createReq = new IMCreateRequest(NTPServer.class, parent, createArgs);
		try {
			IMCreateResponse createResp = 
				IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates a User under the parent; the user type is sent only when it is not null.
	 */
	public static DistinguishedName createUser(DistinguishedName parent, String username, String password, String type) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.user, username);
		createArgs.add(AttributeId.password, password);
		if (type != null) {
			createArgs.add(AttributeId.userType, type);
		}
		
		IMCreateRequest createReq = new IMCreateRequest(User.class, parent, createArgs);
		try {
			IMCreateResponse createResp = 
				IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Generic perform action
	public static void performAction(String actionname, DistinguishedName dn, AttributeList actionArgs) {
		// Failures are printed and swallowed, so a caller cannot tell success from failure.
		IMAction action = new IMAction(actionname, dn, actionArgs);
		try {
			IMManager.onlyInstance.performAction(action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The success line is reached only if performRequest returns without throwing.
	 */
	public static void deleteMO(DistinguishedName dn) {
		IMDeleteRequest deleteReq = new IMDeleteRequest(dn);
		try {
			IMManager.onlyInstance.performRequest(deleteReq);
			System.out.println("Successfully deleted " + dn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by every modifying helper in this class. An empty ModificationList is still sent, as
	 * setNothing shows.
	 */
	public static void setMO(DistinguishedName dn, ModificationList modList) {
		IMSetRequest setReq = new IMSetRequest(dn, modList);
		try {
			IMManager.onlyInstance.performRequest(setReq);	
			System.out.println("Successfully set " + dn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void setRouterCVRID(DistinguishedName routerDN) {
		// set attrs
		ModificationList modList = new ModificationList();
		// Both attributes are replaced with the shared NullAttributeValue instance rather than
		// with a Java null.
		modList.replace(AttributeId.csmpVridIPAddress, NullAttributeValue.onlyInstance);
		modList.replace(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		setMO(routerDN, modList);
	}
	
	/**
	 * Asks for a single attribute to go back to its default rather than to an explicit value.
	 */
	public static void setToDefault(DistinguishedName dn, AttributeId attrId) {
		ModificationList modList = new ModificationList();
		modList.setToDefault(attrId);
		setMO(dn, modList);		
	}

	/**
	 * Runs one get request, prints each returned detail followed by a blank line, and returns the
	 * list. It returns null if the request throws, which matters to getHardware and
	 * updateClientConnection because both use the result directly.
	 */
	public static List<ManagedObjectDetails> getMO(DistinguishedName dn, GetPolicy policy, Scope scope, Filter filter) {
		IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
		try {
			IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);		
			System.out.println("Successfully got " + dn);
			List<ManagedObjectDetails> details = getResp.getManagedObjectDetails();
			Iterator<ManagedObjectDetails> it = details.iterator();
			while (it.hasNext()) {
				System.out.println(it.next());
				System.out.println();
			}
			return details;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Same request shape as getMO, but restricted to one class, printed without blank lines and
	 * with nothing returned.
	 */
	public static void getMOClass(DistinguishedName dn, GetPolicy policy, Scope scope, Class<?> moc) {
		Filter filter = new Filter(moc, null);
		IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);

		try {
			IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);		
			System.out.println("Successfully got " + dn);
			List<?> details = getResp.getManagedObjectDetails();
			Iterator<?> it = details.iterator();
			while (it.hasNext()) {
				System.out.println(it.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setTimezone(DistinguishedName routerDN){
			
			 	// The zone is a fixed offset of minus three hours fifteen minutes. The label is
			 	// sent as given and is not derived from that zone.
			 	TimeZone	tz 		= TimeZone.getTimeZone("GMT-03:15");
				String tzLabel = new String ("EST");
			
			ModificationList modList = new ModificationList();
			modList.replace(AttributeId.timezone,tz);
			modList.replace(AttributeId.timezoneLabel,tzLabel);
			setMO(routerDN, modList);
		}

	/**
	 * Sends a set request with an empty modification list.
	 */
	public static void setNothing(DistinguishedName routerDN){
		ModificationList modList = new ModificationList();
		setMO(routerDN, modList);
	}
	
	/**
	 * Takes this JVM's current time and sends it as the date argument of the router's "setClock"
	 * action.
	 */
	public static void setTime(DistinguishedName routerDN){
		
		Date	date 		= Calendar.getInstance().getTime();
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.date, date);

		IMAction action = new IMAction("setClock", routerDN, attrList);
		
		try {
			IMManager.onlyInstance.performAction(action);
			System.out.println("Successfully set time");
		} catch (Exception e) {
		 	e.printStackTrace();
	 	}
	}
  public static void shutdownRedundancy(DistinguishedName routerDN){
        // Uses the IMAction constructor that takes no argument list, so the "noShutdownRedundancy"
        // action is sent with its name and target DN only.
        IMAction action = new IMAction("noShutdownRedundancy",routerDN);
        try {
            IMManager.onlyInstance.performAction(action);
            System.out.println("Successfully shutdown redundancy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	static void printIM() {
		System.out.println(IMManager.onlyInstance);
	}

	static void printMO(ManagedObject mo) {
		System.out.println(mo);
	}

	/**
	 * Walks the hardware under a router. It reads every equipment-holder descendant in detail, and
	 * for each one whose name binding starts with "CircuitPack" it fetches the first level under
	 * every DN in that pack's affectedByObjectList.
	 */
	public static void getHardware(DistinguishedName router) {
		System.out.println(router.toSerializedString());
		// The child DN is formed by appending an equipmentHolderId component with Integer value 0
		// to the router's serialized DN.
		DistinguishedName dn = new DistinguishedName(router.toSerializedString() + "@equipmentHolderId=java.lang.Integer#0");
		List<?> detailMos = getMO(dn, GetPolicy.RESOURCE_DETAIL, Scope.WHOLE_SUBTREE, null);
		Iterator<?> iter = detailMos.iterator();
		while(iter.hasNext()) {
			ManagedObjectDetails detailMo = (ManagedObjectDetails)iter.next();
			if (detailMo.getNameBinding().getName().startsWith("CircuitPack")) {
				// Assumes the attribute is present and holds a Set of DistinguishedName. Any other
				// shape fails a cast, and that failure is not caught here.
				Set<?> ethDns = (Set<?>)detailMo.getAttributeList().get(AttributeId.affectedByObjectList).getAttrValue();
				Iterator<?> dnIter = ethDns.iterator();
				while (dnIter.hasNext()) {
					DistinguishedName ethDn = (DistinguishedName)dnIter.next();
					getMO(ethDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
				}
			}
		}
	}
	/**
	 * Filter(Class) restricts a read to one managed-object class. Like the lookups that follow,
	 * this one reads only the router's direct children.
	 */
	public static void getTerminationPoints(DistinguishedName router) {
		Filter filter = new Filter(TerminationPoint.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	public static void getServiceConfigs(DistinguishedName router) {
		Filter filter = new Filter(ServiceConfig.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	public static void getClients(DistinguishedName router) {
		Filter filter = new Filter(Client.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * With subscriptions set, a SubscriptionFilter carries count and seqNo to the request.
	 * Otherwise the Client objects are read without their tmaClientSubscriptions attribute, listed
	 * in the third Filter argument. For example, getClients(r, false, 0, 0) ignores the two
	 * numbers completely.
	 */
	public static void getClients(DistinguishedName router, boolean subscriptions, int count, long seqNo) {
		Filter filter;
		if (subscriptions) {
			filter = new SubscriptionFilter(Client.class, count, seqNo);
		} else {
			AttributeId[] excl = new AttributeId[1];
			excl[0] = AttributeId.tmaClientSubscriptions;
			filter = new Filter(Client.class, null, excl);
		}
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	/**
	 * Summary-level read of only those clients whose type equals "Primary".
	 */
	public static void getClientSummaries(DistinguishedName router) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.type, "Primary", true);
	
		Expression exp = new Expression();
		exp.add(attrFilter);
		
		Filter filter = new Filter(Client.class, exp);
		getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	/**
	 * Passing a Client DN reads that client's direct children with no filter.
	 */
	public static void getClientStats(DistinguishedName client) {
		getMO(client, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
	}
	
	public static void getServices(DistinguishedName router) {
		Filter filter = new Filter(Service.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Same "Primary" type filter as getClientSummaries, but for Service objects at detail level.
	 */
	public static void getServicesFiltered(DistinguishedName router) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.type, "Primary", true);

		Expression exp = new Expression();
		exp.add(attrFilter);

		Filter filter = new Filter(Service.class, exp);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Mirrors the subscription variant of getClients, but excludes tmaServiceSubscriptions in the
	 * non-subscription case.
	 */
	public static void getServices(DistinguishedName router, boolean subscriptions, int count, long seqNo) {
		Filter filter;
		if (subscriptions) {
			filter = new SubscriptionFilter(Service.class, count, seqNo);
		} else {
			AttributeId[] excl = new AttributeId[1];
			excl[0] = AttributeId.tmaServiceSubscriptions;
			filter = new Filter(Service.class, null, excl);
		}
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	/**
	 * Unlike getServicesFiltered, this summary read keeps services of every type.
	 */
	public static void getServiceSummaries(DistinguishedName router) {
		Filter filter = new Filter(Service.class);
		getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Passing a Service DN reads that service's direct children with no filter.
	 */
	static void getServiceStats(DistinguishedName service) {
		getMO(service, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
	}
	
	static void getTMAConfig(DistinguishedName router) {
		Filter filter = new Filter(TMAConfig.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	static void getMateRouter(DistinguishedName router) {
		Filter filter = new Filter(MateRouter.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);

	}

	/**
	 * Matches only the Ethernet termination point whose interfaceId is "eth1".
	 */
	static void getEthTP (DistinguishedName router) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.interfaceId, "eth1", true);
	
		Expression exp = new Expression();
		exp.add(attrFilter);
		
		Filter filter = new Filter(EthTerminationPoint.class, exp);

		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}
	
	static void getClientConnection(DistinguishedName router) {
		Filter filter = new Filter(ClientConnectionConfig.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Updates the router's client connection config. It first reads the configs to find the DN,
	 * and it always uses the first one returned, so an empty result makes get(0) throw
	 * IndexOutOfBoundsException. The default action is always replaced. Each exception string that
	 * is not null is wrapped in a one-element set and added or removed, with the add placed in the
	 * list before the remove.
	 */
	static void updateClientConnection(DistinguishedName router, boolean action, String exceptionToAdd, String exceptionToRemove) {
		Filter filter = new Filter(ClientConnectionConfig.class);
		List<?> mo = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		DistinguishedName dn =  ((ManagedObjectDetails)mo.get(0)).getManagedObjectInstance();

		ModificationList modList = new ModificationList();
		modList.replace(AttributeId.connAllowDefaultAction, action);
		if (exceptionToAdd != null) {
			HashSet<String> exceptions = new HashSet<String>();
			exceptions.add(exceptionToAdd);
			modList.addToSet(AttributeId.connExceptions, exceptions);
		}
		if (exceptionToRemove != null) {
			HashSet<String> exceptions = new HashSet<String>();
			exceptions.add(exceptionToRemove);
			modList.removeFromSet(AttributeId.connExceptions, exceptions);
		}
		setMO(dn, modList);
	}
	
	/**
	 * The flag only chooses the policy: true gives RESOURCE_SUMMARY and false gives
	 * RESOURCE_DETAIL. The filter stays the same.
	 */
	static void getACLProfiles(DistinguishedName router, boolean summary) {
		Filter filter = new Filter(ACLProfile.class);
		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		} else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);		
		}
	}

	/**
	 * Looks up ACL profiles by exact name under the router, at summary or detail level.
	 */
	static void getACLProfile(DistinguishedName router, String name, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, name, true);
		
		Expression expr = new Expression();
		expr.add(attrFilter);
		
		Filter filter = new Filter(ACLProfile.class, expr);
		
		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		} else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}
	
	/**
	 * Creates an ACL profile that allows by default for both publishing and subscribing. It
	 * carries two publish exceptions and two subscribe exceptions, and the method returns its DN
	 * or null.
	 */
	public static DistinguishedName createACLProfile(DistinguishedName parent, String name) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.name, name);
		createArgs.add(AttributeId.pubAllowDefaultAction, Boolean.TRUE);
		HashSet<PubSubException> pubExceptions = new HashSet<PubSubException>();
		pubExceptions.add(new PubSubException("pubtopic1"));
		pubExceptions.add(new PubSubException("pubtopic2"));
		createArgs.add(AttributeId.pubExceptions, pubExceptions);
		
		createArgs.add(AttributeId.subAllowDefaultAction, Boolean.TRUE);
		HashSet<PubSubException> subExceptions = new HashSet<PubSubException>();
		subExceptions.add(new PubSubException("subtopic1"));
		subExceptions.add(new PubSubException("subtopic2"));		
		createArgs.add(AttributeId.subExceptions, subExceptions);
		IMCreateRequest createReq = new IMCreateRequest(ACLProfile.class, parent, createArgs);
		try {
			IMCreateResponse createResp = 
				IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The list turns off the default publish action, removes pubtopic1 and adds pubtopic3. A
	 * profile made by createACLProfile would therefore be asked to go from {pubtopic1, pubtopic2}
	 * to {pubtopic2, pubtopic3}. Subscribe settings are not touched.
	 */
	public static void updateACLProfile(DistinguishedName dn) {
		ModificationList modList = new ModificationList();
		modList.replace(AttributeId.pubAllowDefaultAction, Boolean.FALSE);
		HashSet<PubSubException> pubExceptionsToRemove = new HashSet<PubSubException>();
		pubExceptionsToRemove.add(new PubSubException("pubtopic1"));
		modList.removeFromSet(AttributeId.pubExceptions, pubExceptionsToRemove);
		HashSet<PubSubException> pubExceptionsToAdd = new HashSet<PubSubException>();
		pubExceptionsToAdd.add(new PubSubException("pubtopic3"));
		modList.addToSet(AttributeId.pubExceptions, pubExceptionsToAdd);
		setMO(dn, modList);
	}
	
	static void getUsernameMappings(DistinguishedName router, boolean summary) {
		Filter filter = new Filter(UsernameMapping.class);
		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		} else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}
	
	/**
	 * Filters mappings by username and, when serviceId is given, also by serviceId. The expression
	 * is then [username, serviceId, AND]. With a null serviceId only the username test remains, so
	 * mappings for every service id are returned.
	 */
	static void getUsernameMapping(DistinguishedName router, String name, String serviceId, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.username, name, true);
		AttributeFilter attrFilter2 = null;
		if (serviceId != null) {
			attrFilter2 = new AttributeFilter(AttributeId.serviceId, serviceId, true);
		}

		Expression expr = new Expression();
		expr.add(attrFilter);
		if (serviceId != null) {
			expr.add(attrFilter2);
			expr.add(new AndOperator());
		}

		Filter filter = new Filter(UsernameMapping.class, expr);
		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		} else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}
	
	/**
	 * Creates a username mapping that points at an ACL profile DN. The serviceId attribute is sent
	 * only when it is not null.
	 */
	static DistinguishedName createUsernameMapping(DistinguishedName parent, String name, String serviceId, DistinguishedName profileDn) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.username, name);
		if (serviceId != null) {
			createArgs.add(AttributeId.serviceId, serviceId);
		}
		createArgs.add(AttributeId.profile, profileDn);
		IMCreateRequest createReq = new IMCreateRequest(UsernameMapping.class, parent, createArgs);
		try {
			IMCreateResponse createResp = 
				IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resets the mapping's profile reference to its default value.
	 */
	static void updateUsernameMapping(DistinguishedName dn) {
		ModificationList modList = new ModificationList();
		modList.setToDefault(AttributeId.profile);
		setMO(dn, modList);
	}

	/**
	 * Host, user and password come from system properties, falling back to the defaults shown.
	 * Integer.getInteger also falls back to 8080 when router.port is missing or not a number. Two
	 * mappings share the username "tmatest", one with no service id and one with "33", and they
	 * are listed at summary and then detail level. The profile is deleted before the two mappings
	 * that reference it. The router is left registered.
	 */
	public static void main(String[] args){

		DistinguishedName router1 = createRouter(System.getProperty("router.host", "127.0.0.1"), Integer.getInteger("router.port", 8080), "gagablub1", System.getProperty("router.user", "admin"), System.getProperty("router.password", "admin"));
		getMO(router1, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null);
		
		DistinguishedName aclDn = createACLProfile(router1, "tmatest");
		DistinguishedName userDn1 = createUsernameMapping(router1, "tmatest", null, aclDn);
		DistinguishedName userDn2 = createUsernameMapping(router1, "tmatest", "33", aclDn);
		getUsernameMappings(router1, true);
		getUsernameMappings(router1, false);
		deleteMO(aclDn);
		deleteMO(userDn1);
		deleteMO(userDn2);

		getMateRouter(router1);
	}
	
	/**
	 * Nested interface that adds no members to ManagedObjectClass.
	 */
	public static interface Gaga extends ManagedObjectClass {
	}
}
