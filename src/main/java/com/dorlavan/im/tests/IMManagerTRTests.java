/*
 * Drives the single IMManager.onlyInstance by hand from static helpers. Each helper builds a
 * create, get, set or delete request, or a named action, submits it and prints the outcome to
 * standard output. Most get helpers build a Filter from a managed object class, sometimes with a
 * postfix Expression of AttributeFilters, and pass it to getMO, which performs the request, prints
 * every returned detail object and returns the list. Failures are caught and printed; most helpers
 * then return null, while the JMS, REST delivery point and sequenced topic creators end the JVM
 * with status 1. main creates a router from system properties, then chains lookups, each using the
 * DN found by the one before.
 */
package com.dorlavan.im.tests;

import com.dorlavan.common.util.expression.AndOperator;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.OrOperator;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SubscriptionFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectClass;
import com.dorlavan.im.objects.ManagedObjectClassFilter;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.common.CurrentData;
import com.dorlavan.im.objects.router.Client;
import com.dorlavan.im.objects.router.ClientEgressFlowCurrentData;
import com.dorlavan.im.objects.router.ClientEgressFlowInfo;
import com.dorlavan.im.objects.router.ClientIngressFlowCurrentData;
import com.dorlavan.im.objects.router.ClientIngressFlowInfo;
import com.dorlavan.im.objects.router.ClientProfile;
import com.dorlavan.im.objects.router.ClientUsername;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.JMSConnectionFactory;
import com.dorlavan.im.objects.router.JMSQueue;
import com.dorlavan.im.objects.router.JMSTopic;
import com.dorlavan.im.objects.router.JNDIStore;
import com.dorlavan.im.objects.router.MateRouter;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.MessageVPNBridge;
import com.dorlavan.im.objects.router.MessageVPNReplication;
import com.dorlavan.im.objects.router.NTPServer;
import com.dorlavan.im.objects.router.ReplicationProfile;
import com.dorlavan.im.objects.router.RestConsumer;
import com.dorlavan.im.objects.router.RestDeliveryPoint;
import com.dorlavan.im.objects.router.RestProfile;
import com.dorlavan.im.objects.router.RestQueueBinding;
import com.dorlavan.im.objects.router.SSLConfig;
import com.dorlavan.im.objects.router.SequencedTopic;
import com.dorlavan.im.objects.router.ServiceConfig;
import com.dorlavan.im.objects.router.ServiceProfile;
import com.dorlavan.im.objects.router.TerminationPoint;
import com.dorlavan.im.objects.router.User;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, so the only shared state is inside IMManager.onlyInstance. The router DN returned
 * by createRouter is the handle that later helpers need as their parent or search base.
 */
public class IMManagerTRTests {

	/**
	 * Compiles the pattern once and reuses it for every value. Matcher.matches needs the whole
	 * string to match, not just a part of it, so pattern "a" against "ab" prints false. A null
	 * array or null element throws NullPointerException, which is not caught here.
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
	 * Builds a postfix expression on the root DN: the class expression for Network, then networkId
	 * equal to 0, then an AndOperator that joins the two operands before it. BASE_OBJECT scope
	 * tests only the root object itself. The response is discarded, so only an exception shows
	 * anything.
	 */
	public static void getNetwork() {
		DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
		Expression expr = ManagedObjectClassFilter.newExpression(Network.class);
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.networkId, new Integer(0),true);
		expr.add(attrFilter);
		expr.add(new AndOperator());

		// A null class goes to Filter because the class condition is already inside the
		// expression.
		Filter filter = new Filter(null, expr);
		IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.BASE_OBJECT, filter);
		try {
			IMManager.onlyInstance.performRequest(request);
		}
		catch (IMException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches the whole subtree under the root for Client objects with no attribute conditions.
	 * The response is discarded and only failures are printed.
	 */
	public static void getNetwork1() {
		DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
		Filter filter = new Filter(Client.class,null);
		IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.WHOLE_SUBTREE, filter);
		try {
			IMManager.onlyInstance.performRequest(request);
		}
		catch (IMException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Packs the management address, port, credentials and two fixed timeout values into an
	 * AttributeList and runs the "createRouter" action against the root DN. The action result is
	 * cast to the router's DistinguishedName. Any exception, including a ClassCastException from
	 * that cast, is printed and null is returned, which later helpers then receive as their
	 * router.
	 */
	public static DistinguishedName createRouter(String ipaddress, int port, String sessionId, String username, String password) {
		AttributeList actionArgs = new AttributeList();
		actionArgs.add(AttributeId.mgmtIPAddress, ipaddress);
		actionArgs.add(AttributeId.mgmtPort, new Integer(port));
		actionArgs.add(AttributeId.mgmtUsername, username);
		actionArgs.add(AttributeId.mgmtPassword, password);
		actionArgs.add(AttributeId.connectionTimeout, new Integer(60000));
		actionArgs.add(AttributeId.readTimeout, new Integer(40000));

		IMAction action = new IMAction("createRouter", IMManager.onlyInstance.getRootDN(), actionArgs);
		try {
			IMActionResponse actionResp = IMManager.onlyInstance.performAction(action);
			// This message is printed only after performAction returns without throwing.
			System.out.println("Router " + ipaddress + ":" + port + " creation successful");
			return (DistinguishedName) actionResp.getActionResult();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The router DN goes in as the "router" argument of an action run on the root DN; it is not
	 * the action's target. A null dn makes the success message throw NullPointerException, and the
	 * catch below catches that too.
	 */
	public static void deleteRouter(DistinguishedName dn) {
		AttributeList actionArgs = new AttributeList();
		actionArgs.add(AttributeId.router, dn);
		IMAction action = new IMAction("deleteRouter", IMManager.onlyInstance.getRootDN(), actionArgs);
		try {
			IMManager.onlyInstance.performAction(action);
			System.out.println("Router " + dn.toString() + " deletion successful");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a ClientProfile under parent with only its name set. It returns the new instance DN,
	 * or null after printing any exception.
	 */
	public static DistinguishedName createClientProfile(DistinguishedName parent, String profile) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.name, profile);

		IMCreateRequest createReq = new IMCreateRequest(ClientProfile.class, parent, createArgs);
		try {
			IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates an NTPServer under parent with only its IP address set. It returns the new DN, or
	 * null on any failure.
	 */
	public static DistinguishedName createNTPServer(DistinguishedName parent, String ipAddress) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.ipAddress, ipAddress);

		IMCreateRequest createReq = new IMCreateRequest(NTPServer.class, parent, createArgs);
		try {
			IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The user name and password are always sent. userType is added only when type is non-null, so
	 * a null type leaves it out of the create arguments entirely.
	 */
	public static DistinguishedName createUser(DistinguishedName parent, String username, String password, String type) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.user, username);
		createArgs.add(AttributeId.password, password);
		if (type != null)
			createArgs.add(AttributeId.userType, type);

		IMCreateRequest createReq = new IMCreateRequest(User.class, parent, createArgs);
		try {
			IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates a MessageVPNBridge under the router, tied to a local VPN DN and a name.
	 */
	public static DistinguishedName createBridge(
			DistinguishedName router,
			DistinguishedName localMsgVpn,
			String name, String redundancyType) {
		AttributeList createArgs = new AttributeList();
		createArgs.add(AttributeId.localMsgVpn, localMsgVpn);
		createArgs.add(AttributeId.name, name);
		// "Primary" is always added first, and a caller-supplied redundancyType is then added as a
		// second entry for the same id. Which entry takes effect depends on how AttributeList.add
		// handles a repeated id.
		createArgs.add(AttributeId.redundancyType, "Primary");
		if (redundancyType != null)
			createArgs.add(AttributeId.redundancyType, redundancyType);

		IMCreateRequest createReq = new IMCreateRequest(MessageVPNBridge.class, router, createArgs);
		try {
			IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
			System.out.println("Successfully created " + createResp.getManagedObjectInstance());
			return createResp.getManagedObjectInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs any named action on dn with the given arguments. The response's toString is printed on
	 * success, nothing is returned, and failures are only printed.
	 */
	public static void performAction(String actionname, DistinguishedName dn, AttributeList actionArgs) {
		IMAction action = new IMAction(actionname, dn, actionArgs);
		try {
			IMActionResponse resp = IMManager.onlyInstance.performAction(action);
			System.out.println("Successfully performed action " + actionname + " Result: " + resp);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes one managed object by DN and reports success only when performRequest does not
	 * throw.
	 */
	public static void deleteMO(DistinguishedName dn) {
		IMDeleteRequest deleteReq = new IMDeleteRequest(dn);
		try {
			IMManager.onlyInstance.performRequest(deleteReq);
			System.out.println("Successfully deleted " + dn);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every set helper in this class ends up here. The whole ModificationList is sent as one
	 * IMSetRequest, even when it is empty, as setNothing shows.
	 */
	public static void setMO(DistinguishedName dn, ModificationList modList) {
		IMSetRequest setReq = new IMSetRequest(dn, modList);
		try {
			IMManager.onlyInstance.performRequest(setReq);
			System.out.println("Successfully set " + dn);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the NullAttributeValue singleton into both csmpVridIPAddress and vrrpVrid within one
	 * modification list, so the two changes travel in one set request.
	 */
	static void setRouterCVRID(DistinguishedName routerDN) {
		ModificationList modList = new ModificationList();
		modList.replace(AttributeId.csmpVridIPAddress, NullAttributeValue.onlyInstance);
		modList.replace(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		setMO(routerDN, modList);
	}

	/**
	 * Sends a single setToDefault entry for attrId, not a replace with a value.
	 */
	public static void setToDefault(DistinguishedName dn, AttributeId attrId) {
		ModificationList modList = new ModificationList();
		modList.setToDefault(attrId);
		setMO(dn, modList);
	}

	/**
	 * Asks the "RetrieveClientSortedStats" action on dn for client stats in the "default" VPN.
	 * LinkedHashSet keeps insertion order, so the shown stats arrive in the order
	 * roundTripTimeSmoothUs, numSubscriptions, currIngressByteRatePerSec. The sort keys arrive as
	 * roundTripTimeSmoothUs, then numSubscriptions.
	 */
	public static void getClientSortedStats(DistinguishedName dn) {
		AttributeList params = new AttributeList();
		params.add(AttributeId.msgVpnName, "default");
		LinkedHashSet<AttributeId> statsToShow = new LinkedHashSet<AttributeId>();
		statsToShow.add(AttributeId.roundTripTimeSmoothUs);
		statsToShow.add(AttributeId.numSubscriptions);
		statsToShow.add(AttributeId.currIngressByteRatePerSec);
		params.add(AttributeId.statsToShow, statsToShow);
		LinkedHashSet<AttributeId> statsToSortBy = new LinkedHashSet<AttributeId>();
		statsToSortBy.add(AttributeId.roundTripTimeSmoothUs);
		statsToSortBy.add(AttributeId.numSubscriptions);
		params.add(AttributeId.statsToSortBy, statsToSortBy);
		IMAction action = new IMAction("RetrieveClientSortedStats", dn, params);
		try {
			IMActionResponse resp = IMManager.onlyInstance.performAction(action);
			// Only a Map result is printed; any other result type is ignored without a message.
			// The cast is unchecked, so a wrongly typed value fails only later, when it is used.
			if (resp.getActionResult() instanceof Map) {
				Map<String, List<List<ManagedObjectDetails>>> sortedStats =
					(Map<String, List<List<ManagedObjectDetails>>>) resp.getActionResult();
				Iterator<String> it = sortedStats.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					List<List<ManagedObjectDetails>> rows = sortedStats.get(key);
					System.out.println("sorted criteria: " + key);
					// Each row is read as a pair: index 0 is printed as the client and index 1 as
					// its stats. A row with fewer than two entries throws
					// IndexOutOfBoundsException, which the outer catch prints.
					for (int i = 0; i < rows.size(); i++) {
						List<ManagedObjectDetails> row = rows.get(i);
						System.out.println("client: ");
						printMO(row.get(0));
						System.out.println("client stats: ");
						printMO(row.get(1));
						System.out.println("-----------");
					}
					System.out.println("=============");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Central get path for most helpers. It prints the base DN, then each returned detail followed
	 * by a blank line, and returns the same list. On any exception it returns null, so callers
	 * that call size() or get(0) on the result without a null check throw NullPointerException in
	 * that case.
	 */
	public static List<?> getMO(DistinguishedName dn, GetPolicy policy, Scope scope, Filter filter) {
		IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
		try {
			IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
			System.out.println("Successfully got " + dn);
			List<?> details = getResp.getManagedObjectDetails();
			for (Iterator<?> it = details.iterator(); it.hasNext();) {
				System.out.println(it.next());
				System.out.println();
			}
			return details;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Like getMO, but the filter is built from the class alone, no blank lines are printed and
	 * nothing is returned.
	 */
	public static void getMOClass(DistinguishedName dn, GetPolicy policy, Scope scope, Class<?> moc) {
		Filter filter = new Filter(moc, null);
		IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
		try {
			IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
			System.out.println("Successfully got " + dn);
			List<?> details = getResp.getManagedObjectDetails();
			for (Iterator<?> it = details.iterator(); it.hasNext();) {
				System.out.println(it.next());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a type, the expression holds a single operand (type equals the given value), so no
	 * operator is needed. Without one, the class-only Filter constructor is used. summary chooses
	 * RESOURCE_SUMMARY over RESOURCE_DETAIL, and the search covers only the router's direct
	 * children.
	 */
	public static void getClients(DistinguishedName router, String type, boolean summary) {
		Filter filter = null;
		if (type != null) {
			AttributeFilter attrFilter = new AttributeFilter(AttributeId.type, type, true);
			Expression exp = new Expression();
			exp.add(attrFilter);
			filter = new Filter(Client.class, exp);
		}
		else {
			filter = new Filter(Client.class);
		}
		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		}
		else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}

	/**
	 * Trace for usernames [u1, u2, u3] and type "t": the expression becomes u1 u2 OR u3 OR t AND,
	 * which means ((u1 OR u2) OR u3) AND t. With one username no OR is added; with no usernames
	 * and no type, the class-only filter is used.
	 */
	public static void getClientsWithClientUsername(
		DistinguishedName router, String type, ArrayList<DistinguishedName> usernameDNs, boolean summary) {
		Filter filter = null;
		boolean hasUsernameFilter = false;
		Expression exp = new Expression();
		if (usernameDNs != null && usernameDNs.size() > 0) {
			hasUsernameFilter = true;
			// operators follow their operands (postfix expression)
			for (int i = 0; i < usernameDNs.size(); i++) {
				exp.add(new AttributeFilter(AttributeId.clientUsername, usernameDNs.get(i), true));
				// An OR starts only from the second operand, because the first operand has nothing
				// yet to join with.
				if (i >= 1)
					exp.add(new OrOperator());
			}
		}

		if (type != null) {
			exp.add(new AttributeFilter(AttributeId.type, type, true));
			// The AND is added only if a username group is on the stack; otherwise the type filter
			// is the whole expression.
			if (hasUsernameFilter)
				exp.add(new AndOperator());
		}

		// An empty Expression is never passed to Filter; the class-only constructor is used
		// instead.
		if (type == null && !hasUsernameFilter) {
			filter = new Filter(Client.class);
		}
		else {
			filter = new Filter(Client.class, exp);
		}

		if (summary) {
			getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		}
		else {
			getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}

	/**
	 * Resolves the profile name to a DN through a summary lookup and uses the first match. It then
	 * lists the ClientUsername children of the router whose profile equals that DN. If nothing
	 * matches, nothing more happens. If the lookup fails, the null list throws at size().
	 */
	public static void getClientUsernamesWithProfile(DistinguishedName router, String profile, boolean summary) {
		List<?> profiles = getClientProfile(router, profile, true);
		if (profiles.size() > 0) {
			DistinguishedName profileDn = ((ManagedObjectDetails) profiles.get(0)).getManagedObjectInstance();
			AttributeFilter attrFilter = new AttributeFilter(AttributeId.profile, profileDn, true);

			Expression exp = new Expression();
			exp.add(attrFilter);
			Filter filter = new Filter(ClientUsername.class, exp);

			if (summary) {
				getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
			}
			else {
				getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			}
		}
	}

	/**
	 * Same two-step lookup as getClientUsernamesWithProfile, but for Client objects, and it
	 * returns the list. It returns null when no profile matches, and also when getMO fails.
	 */
	public static List<?> getClientsWithProfile(DistinguishedName router, String profile, boolean summary) {
		List<?> profiles = getClientProfile(router, profile, true);
		if (profiles.size() > 0) {
			DistinguishedName profileDn = ((ManagedObjectDetails) profiles.get(0)).getManagedObjectInstance();
			AttributeFilter attrFilter = new AttributeFilter(AttributeId.profile, profileDn, true);

			Expression exp = new Expression();
			exp.add(attrFilter);
			Filter filter = new Filter(Client.class, exp);

			if (summary) {
				return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
			}
			else {
				return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Reads one client at BASE_OBJECT scope. With subscriptions, a SubscriptionFilter built from
	 * count and seqNo is used. Without them, topicSubscriptions is passed in the exclusion array
	 * so that attribute is left out of the detail.
	 */
	public static void getClients(DistinguishedName client, boolean subscriptions, int count, long seqNo) {
		Filter filter;
		if (subscriptions) {
			filter = new SubscriptionFilter(Client.class, count, seqNo);
		}
		else {
			AttributeId[] excl = new AttributeId[1];
			excl[0] = AttributeId.topicSubscriptions;
			filter = new Filter(Client.class, null, excl);
		}

		getMO(client, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, filter);
	}

	/**
	 * A non-null name gives a one-operand name filter; a null name lists all Client children of
	 * the router.
	 */
	public static List<?> getClient(DistinguishedName router, String client, boolean summary) {
		Filter filter = null;
		if (client != null) {
			AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, client, true);
			Expression exp = new Expression();
			exp.add(attrFilter);
			filter = new Filter(Client.class, exp);
		}
		else {
			filter = new Filter(Client.class);
		}
		if (summary) {
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		}
		else {
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		}
	}

	/**
	 * Fetches the CurrentData children directly under the client DN.
	 */
	public static void getClientStats(DistinguishedName client) {
		Filter filter = new Filter(CurrentData.class);
		getMO(client, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Each of the four flow helpers chooses the policy with a ternary and reads the matching child
	 * class directly under the client.
	 */
	public static void getClientEgressFlowStats(DistinguishedName client, boolean summary) {
		Filter filter = new Filter(ClientEgressFlowCurrentData.class);
		getMO(client, summary ? GetPolicy.RESOURCE_SUMMARY : GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static void getClientEgressFlowInfo(DistinguishedName client, boolean summary) {
		Filter filter = new Filter(ClientEgressFlowInfo.class);
		getMO(client, summary ? GetPolicy.RESOURCE_SUMMARY : GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static void getClientIngressFlowStats(DistinguishedName client, boolean summary) {
		Filter filter = new Filter(ClientIngressFlowCurrentData.class);
		getMO(client, summary ? GetPolicy.RESOURCE_SUMMARY : GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static void getClientIngressFlowInfo(DistinguishedName client, boolean summary) {
		Filter filter = new Filter(ClientIngressFlowInfo.class);
		getMO(client, summary ? GetPolicy.RESOURCE_SUMMARY : GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Always builds a name filter, even when profile is null. What a null value matches is then
	 * decided by AttributeFilter and the server.
	 */
	public static List<?> getClientProfile(DistinguishedName router, String profile, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, profile, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(ClientProfile.class, exp);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Finds a MessageVPN among the router's direct children by name. createSequencedTopic and main
	 * both index get(0) on this result.
	 */
	public static List<?> getMessageVPN(DistinguishedName router, String vpnName, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, vpnName, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(MessageVPN.class, exp);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Two operands and one AND in postfix order, so a REST delivery point must match both rdpName
	 * and the VPN DN to be returned.
	 */
	public static List<?> getRestDeliveryPoint(
		DistinguishedName router, DistinguishedName vpnDn, String rdpName, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, rdpName, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		exp.add(new AttributeFilter(AttributeId.msgVpn, vpnDn, true));
		exp.add(new AndOperator());
		Filter filter = new Filter(RestDeliveryPoint.class, exp);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Searches under the REST delivery point DN rather than the router, because consumers are
	 * looked up as its direct children.
	 */
	public static List<?> getRestConsumer(DistinguishedName rdpDn, String consumerName, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, consumerName, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(RestConsumer.class, exp);
		if (summary)
			return getMO(rdpDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(rdpDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Queue bindings are also looked up as direct children of the REST delivery point, by name.
	 */
	public static List<?> getRestQueueBinding(DistinguishedName rdpDn, String queueName, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, queueName, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(RestQueueBinding.class, exp);
		if (summary)
			return getMO(rdpDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(rdpDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Fetches the CurrentData children of a REST delivery point in full detail.
	 */
	public static List<?> getRestDeliveryPointCurrentData(DistinguishedName restDeliveryPoint) {
		Filter filter = new Filter(CurrentData.class);
		return getMO(restDeliveryPoint, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Matches replication entries by the VPN's DN, not by its name.
	 */
	public static List<?> getMessageVPNReplication(DistinguishedName router, DistinguishedName msgVpn, boolean summary) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.msgVpn, msgVpn, true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(MessageVPNReplication.class, exp);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Uses the four-argument Filter with no expression, no exclusions and the flag set to true,
	 * unlike the one-argument form used for most class-only lookups.
	 */
	public static List<?> getReplicationProfile(DistinguishedName router) {
		Filter filter = new Filter(ReplicationProfile.class, null, null, true);
		return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static List<?> getSSLConfig(DistinguishedName router) {
		Filter filter = new Filter(SSLConfig.class, null, null, true);
		return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static List<?> getServiceProfile(DistinguishedName router) {
		Filter filter = new Filter(ServiceProfile.class, null, null, true);
		return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	public static List<?> getRestProfile(DistinguishedName router) {
		Filter filter = new Filter(RestProfile.class, null, null, true);
		return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Generic CurrentData read under any DN, in full detail, returning the list.
	 */
	public static List<?> getCurrentData(DistinguishedName dn) {
		Filter filter = new Filter(CurrentData.class);
		return getMO(dn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Lists every ClientProfile directly under the router, with no name condition.
	 */
	public static List<?> getClientProfiles(DistinguishedName router, boolean summary) {
		Filter filter = new Filter(ClientProfile.class);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Lists every ClientUsername directly under the router, with no profile condition.
	 */
	public static List<?> getClientUsernames(DistinguishedName router, boolean summary) {
		Filter filter = new Filter(ClientUsername.class);
		if (summary)
			return getMO(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
		else
			return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * TimeZone.getTimeZone parses the custom ID "GMT-03:15" into a fixed offset, and an ID it
	 * cannot parse would give GMT. The label "EST" is set on its own and is not derived from tz,
	 * and both replacements go in one set request.
	 */
	public static void setTimezone(DistinguishedName routerDN) {
		TimeZone tz = TimeZone.getTimeZone("GMT-03:15");
		String tzLabel = new String("EST");
		ModificationList modList = new ModificationList();
		modList.replace(AttributeId.timezone, tz);
		modList.replace(AttributeId.timezoneLabel, tzLabel);
		setMO(routerDN, modList);
	}

	/**
	 * Sends a set request whose modification list has no entries.
	 */
	public static void setNothing(DistinguishedName routerDN) {
		ModificationList modList = new ModificationList();
		setMO(routerDN, modList);
	}

	/**
	 * Calendar.getInstance().getTime() gives the current instant of this JVM's clock, which is
	 * passed as the date argument of the "setClock" action on the router.
	 */
	public static void setTime(DistinguishedName routerDN) {
		Date date = Calendar.getInstance().getTime();
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.date, date);
		IMAction action = new IMAction("setClock", routerDN, attrList);

		try {
			IMManager.onlyInstance.performAction(action);
			System.out.println("Successfully set time");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the IMAction constructor with no argument list, because the action needs only its
	 * target DN.
	 */
	public static void shutdownRedundancy(DistinguishedName routerDN) {
		IMAction action = new IMAction("shutdownRedundancy", routerDN);
		try {
			IMManager.onlyInstance.performAction(action);
			System.out.println("Successfully shutdown redundancy");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void printIM() {
		System.out.println(IMManager.onlyInstance);
	}

	/**
	 * Relies on ManagedObjectDetails.toString for the printed form.
	 */
	static void printMO(ManagedObjectDetails mo) {
		System.out.println(mo);
	}

	/**
	 * Walks three levels. First it reads the EquipmentHolder objects under the router. For each
	 * one it reads the whole subtree with no filter. For every object whose name binding starts
	 * with "CircuitPack", it reads affectedByObjectList as a set of DNs and fetches each of them.
	 * Every step prints through getMO, so the output is a full dump, and a failed getMO returns
	 * null, which makes the next iterator() call throw.
	 */
	public static void getHardware(DistinguishedName router) {
		Filter filter = new Filter(EquipmentHolder.class);
		List<?> firstLevelMOs = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		Iterator<?> it = firstLevelMOs.iterator();
		while (it.hasNext()) {
			ManagedObjectDetails mo = (ManagedObjectDetails) it.next();
			List<?> detailMos = getMO(
				mo.getManagedObjectInstance(), GetPolicy.RESOURCE_DETAIL, Scope.WHOLE_SUBTREE, null);
			Iterator<?> iter = detailMos.iterator();
			while (iter.hasNext()) {
				ManagedObjectDetails detailMo = (ManagedObjectDetails) iter.next();
				if (detailMo.getNameBinding().getName().startsWith("CircuitPack")) {
					Set<?> ethDns =
						(Set<?>) detailMo.getAttributeList().get(AttributeId.affectedByObjectList).getAttrValue();
					Iterator<?> dnIter = ethDns.iterator();
					while (dnIter.hasNext()) {
						getMO((DistinguishedName) dnIter.next(), GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
					}
				}
			}
		}
	}

	/**
	 * Lists the TerminationPoint objects directly under the router.
	 */
	public static void getTerminationPoints(DistinguishedName router) {
		Filter filter = new Filter(TerminationPoint.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Lists the ServiceConfig objects directly under the router.
	 */
	public static void getServiceConfigs(DistinguishedName router) {
		Filter filter = new Filter(ServiceConfig.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	static void getMateRouter(DistinguishedName router) {
		Filter filter = new Filter(MateRouter.class);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * The interface name is fixed to "eth1", so only that Ethernet termination point is requested.
	 */
	static void getEthTP(DistinguishedName router) {
		AttributeFilter attrFilter = new AttributeFilter(AttributeId.interfaceId, "eth1", true);
		Expression exp = new Expression();
		exp.add(attrFilter);
		Filter filter = new Filter(EthTerminationPoint.class, exp);
		getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * Copies the instance DNs in list order into an array of the same size. It returns null, not
	 * an empty array, both when nothing is found and when getMO fails.
	 */
	public static DistinguishedName[] getJNDIStores(DistinguishedName router) {
		Filter filter = new Filter(JNDIStore.class);
		List<?> mos = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
		if (mos != null && mos.size() > 0) {
			DistinguishedName[] dns = new DistinguishedName[mos.size()];
			for (int i = 0; i < mos.size(); i++) {
				ManagedObjectDetails mo = (ManagedObjectDetails) mos.get(i);
				dns[i] = mo.getManagedObjectInstance();
			}
			return dns;
		}
		return null;
	}

	/**
	 * A null JNDI store DN skips the request without printing anything; summary chooses the get
	 * policy.
	 */
	public static void getJMSConnectionFactories(DistinguishedName jndiDn, boolean summary) {
		if (jndiDn != null) {
			Filter filter = new Filter(JMSConnectionFactory.class);
			if (summary) {
				getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
			}
			else {
				getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			}
		}
	}

	/**
	 * Returns the DN of the first factory whose name matches, or null when jndiDn is null, nothing
	 * matches or the lookup fails.
	 */
	public static DistinguishedName getJMSConnectionFactory(DistinguishedName jndiDn, String jndiName) {
		if (jndiDn != null) {
			AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
			Expression exp = new Expression();
			exp.add(aFilter);
			Filter filter = new Filter(JMSConnectionFactory.class, exp);
			List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			if (objs != null && objs.size() > 0) {
				return ((ManagedObjectDetails) objs.get(0)).getManagedObjectInstance();
			}
		}
		return null;
	}

	/**
	 * Creates the factory with sendAdWindowSize 3, and setJMSConnectionFactory later resets it to
	 * default. An IMException ends the JVM with status 1. The return after System.exit is never
	 * reached, but Java needs a value on that path.
	 */
	public static DistinguishedName createJMSConnectionFactory(DistinguishedName jndiDn, String jndiName) {
		if (jndiDn != null) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, jndiName);
			attrs.add(AttributeId.sendAdWindowSize, new Integer(3));
			IMCreateRequest request = new IMCreateRequest(JMSConnectionFactory.class, jndiDn, attrs);
			try {
				IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
				return response.getManagedObjectInstance();
			}
			catch (IMException e) {
				e.printStackTrace();
				System.exit(1);
				return null;
			}
		}
		return null;
	}

	/**
	 * Both changes go in one modification list, so textMsgXmlPayload becomes false and
	 * sendAdWindowSize returns to its default in a single set.
	 */
	public static void setJMSConnectionFactory(DistinguishedName dn) {
		ModificationList modList = new ModificationList();
		modList.replace(AttributeId.textMsgXmlPayload, new Boolean(false));
		modList.setToDefault(AttributeId.sendAdWindowSize);
		setMO(dn, modList);
	}

	/**
	 * Same pattern as getJMSConnectionFactories, for JMSTopic children of the JNDI store.
	 */
	public static void getJMSTopics(DistinguishedName jndiDn, boolean summary) {
		if (jndiDn != null) {
			Filter filter = new Filter(JMSTopic.class);
			if (summary) {
				getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
			}
			else {
				getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			}
		}
	}

	/**
	 * Returns the first matching topic's DN, or null.
	 */
	public static DistinguishedName getJMSTopic(DistinguishedName jndiDn, String jndiName) {
		if (jndiDn != null) {
			AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
			Expression exp = new Expression();
			exp.add(aFilter);
			Filter filter = new Filter(JMSTopic.class, exp);
			List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			if (objs != null && objs.size() > 0) {
				return ((ManagedObjectDetails) objs.get(0)).getManagedObjectInstance();
			}
		}
		return null;
	}

	/**
	 * Needs both the router and the VPN DN; if either is null, no request is sent and null is
	 * returned. A create failure exits the JVM with status 1.
	 */
	public static DistinguishedName createRestDeliveryPoint(
		DistinguishedName router, DistinguishedName vpnDn, String rdpName) {
		if (router != null && vpnDn != null) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.msgVpn, vpnDn);
			attrs.add(AttributeId.name, rdpName);

			IMCreateRequest request = new IMCreateRequest(RestDeliveryPoint.class, router, attrs);
			try {
				IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
				DistinguishedName rdpDn = response.getManagedObjectInstance();
				System.out.println("Rdp " + rdpName + " creation successful");
				return rdpDn;
			}
			catch (IMException e) {
				e.printStackTrace();
				System.exit(1);
				return null;
			}
		}
		return null;
	}

	/**
	 * Creates a JNDI topic entry that maps jndiName to physicalName. It exits the JVM on
	 * IMException and returns null for a null store DN.
	 */
	public static DistinguishedName createJMSTopic(
		DistinguishedName jndiDn, String jndiName, String physicalName) {
		if (jndiDn != null) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, jndiName);
			attrs.add(AttributeId.physicalName, physicalName);

			IMCreateRequest request = new IMCreateRequest(JMSTopic.class, jndiDn, attrs);
			try {
				IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
				return response.getManagedObjectInstance();
			}
			catch (IMException e) {
				e.printStackTrace();
				System.exit(1);
				return null;
			}
		}
		return null;
	}

	/**
	 * Resolves vpnName to a DN with a summary lookup under parent and uses the first match.
	 * nextSequenceNumber is sent only when it is non-null. A failed or empty VPN lookup throws
	 * outside the try block, and that exception is not IMException anyway, so it reaches the
	 * caller.
	 */
	public static DistinguishedName createSequencedTopic(
		DistinguishedName parent, String vpnName, String topic, Long nextSeqNumber) {
		AttributeList attrList = new AttributeList();
		attrList.add(AttributeId.topic, topic);
		if (nextSeqNumber != null) {
			attrList.add(AttributeId.nextSequenceNumber, nextSeqNumber);
		}
		attrList.add(
			AttributeId.msgVpn,
			((ManagedObjectDetails) getMessageVPN(parent, vpnName, true).get(0)).getManagedObjectInstance());
		IMCreateRequest request = new IMCreateRequest(SequencedTopic.class, parent, attrList);
		try {
			IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
			return response.getManagedObjectInstance();
		}
		catch (IMException e) {
			e.printStackTrace();
			System.exit(1);
			return null;
		}
	}

	/**
	 * A null or empty name puts NullAttributeValue into physicalName; for example, "" sends the
	 * null value, while "q1" sends "q1".
	 */
	public static void setJMSDestination(DistinguishedName dn, String newPhysicalName) {
		ModificationList modList = new ModificationList();
		if (newPhysicalName != null && !newPhysicalName.equals(""))
			modList.replace(AttributeId.physicalName, newPhysicalName);
		else
			modList.replace(AttributeId.physicalName, NullAttributeValue.onlyInstance);
		setMO(dn, modList);
	}

	/**
	 * Same pattern as the other JNDI listers, for JMSQueue children.
	 */
	public static void getJMSQueues(DistinguishedName jndiDn, boolean summary) {
		if (jndiDn != null) {
			Filter filter = new Filter(JMSQueue.class);
			if (summary) {
				getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
			}
			else {
				getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			}
		}
	}

	/**
	 * Returns the first matching queue's DN, or null.
	 */
	public static DistinguishedName getJMSQueue(DistinguishedName jndiDn, String jndiName) {
		if (jndiDn != null) {
			AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
			Expression exp = new Expression();
			exp.add(aFilter);
			Filter filter = new Filter(JMSQueue.class, exp);
			List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
			if (objs != null && objs.size() > 0) {
				return ((ManagedObjectDetails) objs.get(0)).getManagedObjectInstance();
			}
		}
		return null;
	}

	/**
	 * Mirrors createJMSTopic for queues, including the JVM exit on IMException.
	 */
	public static DistinguishedName createJMSQueue(
		DistinguishedName jndiDn, String jndiName, String physicalName) {
		if (jndiDn != null) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, jndiName);
			attrs.add(AttributeId.physicalName, physicalName);

			IMCreateRequest request = new IMCreateRequest(JMSQueue.class, jndiDn, attrs);
			try {
				IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
				return response.getManagedObjectInstance();
			}
			catch (IMException e) {
				e.printStackTrace();
				System.exit(1);
				return null;
			}
		}
		return null;
	}

	/**
	 * Matches on bridgeName. certificateContent is excluded unless getCertificate is true, in
	 * which case the exclusion array stays null and the full detail comes back.
	 */
	static List<?> getBridge(DistinguishedName router, String name, boolean summary, boolean getCertificate) {
		AttributeFilter bridgeName = new AttributeFilter(AttributeId.bridgeName, name, true);
		AttributeId[] excludeAttrs = null;
		if (!getCertificate) {
			excludeAttrs = new AttributeId[1];
			excludeAttrs[0] = AttributeId.certificateContent;
		}
		Expression exp = new Expression();
		exp.add(bridgeName);

		Filter filter = new Filter(MessageVPNBridge.class, exp, excludeAttrs, true);

		GetPolicy getPolicy = GetPolicy.RESOURCE_DETAIL;
		if (summary)
			getPolicy = GetPolicy.RESOURCE_SUMMARY;
		return getMO(router, getPolicy, Scope.FIRST_LEVEL_ONLY, filter);
	}

	/**
	 * before and after are each added only when non-null, so one, both or neither position hint
	 * can go to "addCipherSuiteEvent" on Dn.
	 */
	static void addCipherSuite(
		DistinguishedName Dn, String suiteName, String beforeSuiteName, String afterSuiteName) {
		AttributeList param = new AttributeList();
		param.add(AttributeId.cipherName, suiteName);
		if (beforeSuiteName != null)
			param.add(AttributeId.before, beforeSuiteName);
		if (afterSuiteName != null)
			param.add(AttributeId.after, afterSuiteName);
		performAction("addCipherSuiteEvent", Dn, param);
	}

	/**
	 * Sends one trusted common name as the argument of "addTrustedCommonNameEvent" on the bridge
	 * DN.
	 */
	static void addTrustedCommonName(DistinguishedName bridgeDn, String commonName) {
		AttributeList param = new AttributeList();
		param.add(AttributeId.trustedCommonName, commonName);
		performAction("addTrustedCommonNameEvent", bridgeDn, param);
	}

	public static void main(String[] args) {
		DistinguishedName router1 = createRouter(System.getProperty("router.host", "127.0.0.1"), Integer.getInteger("router.port", 8080), null, System.getProperty("router.user", "admin"), System.getProperty("router.password", "admin"));

		// Each get(0) assumes that the previous lookup found something; an empty result throws
		// IndexOutOfBoundsException, and a failed lookup throws NullPointerException, which ends
		// main.
		List<?> moList = getMessageVPN(router1, "default", false);
		DistinguishedName msgVpn = ((ManagedObjectDetails) moList.get(0)).getManagedObjectInstance();
		moList = getRestDeliveryPoint(router1, msgVpn, "rdp1", true);
		DistinguishedName restDeliveryPoint = ((ManagedObjectDetails) moList.get(0)).getManagedObjectInstance();
		// The consumer list is used only for what getMO prints.
		moList = getRestConsumer(restDeliveryPoint, "rc1", false);
	}

	public interface Gaga extends ManagedObjectClass {
	}
}
