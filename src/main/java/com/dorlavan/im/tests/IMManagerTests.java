/*
 * Drives an information model through the single `IMManager.onlyInstance` and prints what happens.
 * It builds get, create, set and delete requests, plus named actions. Filters are built from a
 * managed-object class and an optional `Expression` of attribute filters, and changes are carried
 * in `ModificationList` or `AttributeList` objects. Distinguished names returned by the create and
 * lookup helpers are passed into later calls, so the router DN from `createRouter` is the parent
 * for almost everything else. Failures are handled unevenly. `getMO` and the queue, topic-endpoint
 * and JMS creators end the JVM, while most other helpers print the stack trace and return null or
 * nothing.
 */
package com.dorlavan.im.tests;

import com.dorlavan.common.util.expression.AndOperator;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.xpe.PriorityXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectClass;
import com.dorlavan.im.objects.ManagedObjectClassFilter;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.router.CSPFNeighbor;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.router.File;
import com.dorlavan.im.objects.router.JMSConnectionFactory;
import com.dorlavan.im.objects.router.JMSQueue;
import com.dorlavan.im.objects.router.JMSTopic;
import com.dorlavan.im.objects.router.JNDIStore;
import com.dorlavan.im.objects.router.NTPServer;
import com.dorlavan.im.objects.router.Publisher;
import com.dorlavan.im.objects.router.PublisherProfile;
import com.dorlavan.im.objects.router.Queue;
import com.dorlavan.im.objects.router.ServiceConfig;
import com.dorlavan.im.objects.router.Subscriber;
import com.dorlavan.im.objects.router.SubscriberProfile;
import com.dorlavan.im.objects.router.TerminationPoint;
import com.dorlavan.im.objects.router.TopicEndpoint;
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

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMManagerTests {
    static public void cloneTest1() {
    }
    
    /**
     * Uses `Matcher.matches()`, which must consume the whole input, not `find()`. For example,
     * regex "a+" against "aab" prints false because the trailing "b" is left over, while against
     * "aa" it prints true. One line is printed for the pattern, then one tab-indented line per
     * test value.
     */
    static public void regexTest(String regex, String[] testValues) {
        final Pattern pattern = Pattern.compile(regex);
        System.out.println("Regex: " + regex);
        for (int i = 0; i < testValues.length; i++) {
            Matcher m = pattern.matcher(testValues[i]);
            System.out.println("\t" + testValues[i] + " = " + m.matches());
        }
    }
    
    /**
     * Wraps a single set-to-default entry in a fresh `ModificationList` and sends it through
     * `setMO`. Any failure is only printed, never thrown.
     */
    static public void setToDefault(DistinguishedName dn, AttributeId attrId) {
        ModificationList modList = new ModificationList();
        modList.setToDefault(attrId);
        setMO(dn, modList);
    }
    
    /**
     * The central read helper used by most lookups in this class. It sends the get request, prints
     * every returned detail followed by a blank line, and returns the list for callers to inspect.
     * A null filter is passed straight through to `IMGetRequest`.
     */
    static public List<?> getMO(DistinguishedName dn, GetPolicy policy, Scope scope, Filter filter) {
        final IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
        try {
            final IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
            System.out.println("Successfully got " + dn);
            List<?> details = getResp.getManagedObjectDetails();
            Iterator<?> it = details.iterator();
            while(it.hasNext()) {
                System.out.println(it.next());
                System.out.println();
            }
            return details;
        } catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
            return null;
        }
    }

    /**
     * Same read path as `getMO`, but the filter is built from the class alone (null expression).
     * On failure it only prints the stack trace and carries on; it neither exits nor returns the
     * details. Unlike `getMO`, it prints no blank line between entries.
     */
    static public void getMOClass(DistinguishedName dn, GetPolicy policy, Scope scope, Class<?> moc) {
        final Filter filter = new Filter(moc, null);
        final IMGetRequest getReq = new IMGetRequest(dn, policy, scope, filter);
        try {
            final IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
            System.out.println("Successfully got " + dn);
            List<?> details = getResp.getManagedObjectDetails();
            Iterator<?> it = details.iterator();
            while(it.hasNext()) {
                System.out.println(it.next());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    static public interface Gaga extends ManagedObjectClass {
        
    }
    
    /**
     * Fire-and-forget action call. The `IMActionResponse` is discarded and any exception is
     * printed rather than thrown. `actionArgs` may be null, as `main` does for "clearStats".
     */
    static public void performAction(String actionname, DistinguishedName dn, AttributeList actionArgs) {
        final IMAction action = new IMAction(actionname, dn, actionArgs);
        
        try {
            IMManager.onlyInstance.performAction(action);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The success message is printed only if `performRequest` returns without throwing. A failed
     * delete prints its trace and the caller continues.
     */
    static public void deleteMO(DistinguishedName dn) {
        IMDeleteRequest deleteReq = new IMDeleteRequest(dn);
        try {
            IMManager.onlyInstance.performRequest(deleteReq);
            System.out.println("Successfully deleted " + dn);
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every set helper in this class. Because errors are swallowed here, sequences such
     * as `setSubscriberProfile` go on to their next step even when a modification is rejected.
     */
    static public void setMO(DistinguishedName dn, ModificationList modList) {
        IMSetRequest setReq = new IMSetRequest(dn, modList);
        try {
            IMManager.onlyInstance.performRequest(setReq);
            System.out.println("Successfully set " + dn);
        } 
        catch(Exception e) {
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
     * Builds an expression by adding three items in order: the `Network` class filter, then an
     * attribute filter on `networkId` equal to 0, then an `AndOperator`. The operands therefore
     * precede the operator. The request targets only the root object (`BASE_OBJECT`) under the
     * `MODEL` policy, and the response is discarded, so nothing is printed on success.
     */
    public static void getNetwork() {
        final DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
        final Expression expr = ManagedObjectClassFilter.newExpression(Network.class);
        final AttributeFilter attrFilter = new AttributeFilter(AttributeId.networkId, new Integer(0), true);
        expr.add(attrFilter);
        expr.add(new AndOperator());
        final Filter filter = new Filter(null, expr);
        final IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.BASE_OBJECT, filter);
        try {
            IMManager.onlyInstance.performRequest(request);
        } 
        catch(IMException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Searches the entire tree below the root DN for `Subscriber` objects under the `MODEL`
     * policy. As in `getNetwork`, the response is not read, so only a failure produces output.
     */
    public static void getNetwork1() {
        final DistinguishedName rootDN = IMManager.onlyInstance.getRootDN();
        final Filter filter = new Filter(Subscriber.class, null);
        final IMGetRequest request = new IMGetRequest(rootDN, GetPolicy.MODEL, Scope.WHOLE_SUBTREE, filter);
        try {
            IMManager.onlyInstance.performRequest(request);
        } 
        catch(IMException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Router creation is an action on the root DN, not a create request. The management address,
     * port, credentials and the two timeout values are passed as action arguments. The new
     * router's DN comes back as the action result and is cast to `DistinguishedName`. A failed
     * action or a failed cast is caught, printed, and turned into a null return.
     */
    public static DistinguishedName createRouter(String ipaddress, int port, String username, String password) {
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
            System.out.println("Router " + ipaddress + ":" + port + " creation successful");
            return (DistinguishedName)actionResp.getActionResult();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Deletion also goes through an action on the root DN, with the router's DN passed as the
     * `router` argument rather than used as the action target.
     */
    public static void deleteRouter(DistinguishedName dn) {
        AttributeList actionArgs = new AttributeList();
        actionArgs.add(AttributeId.router, dn);
        
        IMAction action = new IMAction("deleteRouter", IMManager.onlyInstance.getRootDN(), actionArgs);
        
        try {
            IMManager.onlyInstance.performAction(action);
            System.out.println("Router " + dn.toString() + " deletion successful");
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Differs from `main`'s call only in using a fixed port and fixed credentials; the host still
     * comes from the `router.host` property, defaulting to the loopback address.
     */
    public static DistinguishedName createRouterBad1() {
        return ( createRouter(System.getProperty("router.host", "127.0.0.1"), 2929, "soladmin", "soladmin") );
    }
    
    /**
     * The profile attribute is added only when a profile DN is given, so a null profile creates a
     * publisher without one. Returns the new instance's DN, or null after printing the trace on
     * any failure.
     */
    public static DistinguishedName createPublisher(DistinguishedName parent, String publisher, DistinguishedName profile) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.name, publisher);
        if (profile != null) {
            createArgs.add(AttributeId.profile, profile);
        }
        
        IMCreateRequest createReq = new IMCreateRequest(Publisher.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
            
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Each int is boxed into a `HashSet`, so duplicates collapse. For example, {1, 2, 2} becomes a
     * two-element set. An empty array sends an empty set, while a null array leaves
     * `closedUserGroups` out of the create arguments entirely.
     */
    public static DistinguishedName createPublisherProfile(DistinguishedName parent, String profile, int[] entitlements) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.name, profile);
        if (entitlements != null) {
            HashSet<Integer> set = new HashSet<Integer>();
            for (int i = 0; i < entitlements.length; i++) {
                set.add(new Integer(entitlements[i]));
            }
            createArgs.add(AttributeId.closedUserGroups, set);
        }
        
        final IMCreateRequest createReq = new IMCreateRequest(PublisherProfile.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Convenience overload that creates "sampleProfile1" with entitlements {1, 2, 3} directly
     * under the given router DN.
     */
    public static DistinguishedName createPublisherProfile(DistinguishedName routerDN) {
        int[] entitlements = { 1, 2, 3 };
        return ( createPublisherProfile(routerDN, "sampleProfile1", entitlements) );
    }
    
    public static DistinguishedName createPublisherProfileBad1(DistinguishedName routerDN) {
        int[] entitlements = { 1, 2, 3 };
        return ( createPublisherProfile(routerDN, "sampleProfile1", entitlements) );
    }
    
    /**
     * The type attribute is always sent as "Backup". Profile and transform policies are optional:
     * each is added only when non-null, and the policy set is passed as given without copying or
     * checking its element type.
     */
    public static DistinguishedName createSubscriber(DistinguishedName parent, String subscriber, DistinguishedName profile, HashSet<?> transformPolicies) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.name, subscriber);
        createArgs.add(AttributeId.type, "Backup");
        if (profile != null) {
            createArgs.add(AttributeId.profile, profile);
        }
        if (transformPolicies != null) {
            createArgs.add(AttributeId.policies, transformPolicies);
        }
        
        IMCreateRequest createReq = new IMCreateRequest(Subscriber.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
            
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Builds the `closedUserGroups` set the same way as the publisher-profile helper. The `secure`
     * parameter is not read anywhere in the method body.
     */
    public static DistinguishedName createSubscriberProfile(DistinguishedName parent, String profile, int[] entitlements, boolean secure) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.name, profile);
        if (entitlements != null) {
            HashSet<Integer> set = new HashSet<Integer>();
            for (int i = 0; i < entitlements.length; i++) {
                set.add(new Integer(entitlements[i]));
            }
            createArgs.add(AttributeId.closedUserGroups, set);
        }
        
        IMCreateRequest createReq = new IMCreateRequest(SubscriberProfile.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * The neighbor is identified only by its IP address string; no name attribute is sent.
     */
    public static DistinguishedName createCSPFNeighbor(DistinguishedName parent, String ip) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.ipAddress, ip);
        
        IMCreateRequest createReq = new IMCreateRequest(CSPFNeighbor.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static DistinguishedName createNTPServer(DistinguishedName parent, String ipAddress) {
        AttributeList createArgs = new AttributeList();
        createArgs.add(AttributeId.ipAddress, ipAddress);
        
        IMCreateRequest createReq = new IMCreateRequest(NTPServer.class, parent, createArgs);
        
        try {
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * The user type is optional and omitted when null. The username and password are sent under
     * the `user` and `password` attribute ids.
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
            IMCreateResponse createResp = IMManager.onlyInstance.performRequest(createReq);
            System.out.println("Successfully created " + createResp.getManagedObjectInstance());
            return createResp.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Both attributes get the shared `NullAttributeValue` singleton as their replacement value.
     * Both changes are sent together in one set request.
     */
    static void setRouterCVRID(DistinguishedName routerDN) {
        ModificationList modList = new ModificationList();
        modList.replace(AttributeId.csmpVridIPAddress, NullAttributeValue.onlyInstance);
        modList.replace(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
        setMO(routerDN, modList);
    }
    
    /**
     * Filters the router's direct children to `Publisher` objects whose `profile` attribute
     * matches the given profile DN. Results are printed by `getMO` and not returned.
     */
    public static void getPublishersWithProfile(DistinguishedName router, DistinguishedName profile) {
        final AttributeFilter attrFilter = new AttributeFilter(AttributeId.profile, profile, true);
        final Expression exp = new Expression();
        exp.add(attrFilter);
        final Filter filter = new Filter(Publisher.class, exp);
        getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
    }

    /**
     * Resolves the profile name to a DN first; that lookup also prints the profile. Only the first
     * match is used. If no profile has that name, no subscriber query is made.
     */
    public static void getSubscribersWithProfile(DistinguishedName router, String profile) {
        List<?> profiles = getSubscriberProfile(router, profile);
        if (profiles.size() > 0) {
            DistinguishedName profileDn = ((ManagedObjectDetails)profiles.get(0)).getManagedObjectInstance();
            final AttributeFilter attrFilter = new AttributeFilter(AttributeId.profile, profileDn, true);
            final Expression exp = new Expression();
            exp.add(attrFilter);
            final Filter filter = new Filter(Subscriber.class, exp);
            getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
        }
    }
    
    /**
     * Name lookup among the router's direct `PublisherProfile` children. The returned list may
     * hold zero or more `ManagedObjectDetails`, and every entry has already been printed by
     * `getMO`.
     */
    public static List<?> getPublisherProfile(DistinguishedName router, String profile) {
        final AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, profile, true);
        final Expression exp = new Expression();
        exp.add(attrFilter);
        final Filter filter = new Filter(PublisherProfile.class, exp);
        return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
    }

    public static List<?> getSubscriberProfile(DistinguishedName router, String profile) {
        final AttributeFilter attrFilter = new AttributeFilter(AttributeId.name, profile, true);
        final Expression exp = new Expression();
        exp.add(attrFilter);
        final Filter filter = new Filter(SubscriberProfile.class, exp);
        return getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
    }
    
    public static void setTimezone(DistinguishedName routerDN) {
        // `TimeZone.getTimeZone` parses this custom ID as a fixed offset of minus three hours
        // fifteen minutes. The label is sent as a separate attribute and is not derived from the
        // zone. Both replacements travel in one set request.
        TimeZone tz = TimeZone.getTimeZone("GMT-03:15");
        String tzLabel = new String("EST");
        ModificationList modList = new ModificationList();
        modList.replace(AttributeId.timezone, tz);
        modList.replace(AttributeId.timezoneLabel, tzLabel);
        setMO(routerDN, modList);
    }
    
    /**
     * Sends a set request with an empty modification list.
     */
    public static void setNothing(DistinguishedName routerDN) {
        ModificationList modList = new ModificationList();
        setMO(routerDN, modList);
    }
    
    /**
     * Captures the current instant through `Calendar.getInstance()` and sends it as the `date`
     * argument of the "setClock" action on the router.
     */
    public static void setTime(DistinguishedName routerDN) {
        Date date = Calendar.getInstance().getTime();
        final AttributeList attrList = new AttributeList();
        attrList.add(AttributeId.date, date);
        final IMAction action = new IMAction("setClock", routerDN, attrList);
        
        try {
            IMManager.onlyInstance.performAction(action);
            System.out.println("Successfully set time");
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets three attributes, re-reads the profile so the new values are printed, then resets the
     * same three to their defaults and re-reads again. A new `ModificationList` is created before
     * the reset so that the second request carries only the set-to-default entries, not the
     * earlier replacements.
     */
    public static void setSubscriberProfile(DistinguishedName routerDN, String name) {
        try {
            List<?> profiles = getSubscriberProfile(routerDN, name);
            if (profiles.size() > 0) {
                DistinguishedName profileDN = ((ManagedObjectDetails)profiles.get(0)).getManagedObjectInstance();
                ModificationList modList = new ModificationList();
                modList.replace(AttributeId.adQuota, new Double(20));
                modList.replace(AttributeId.adSetPercentage, new Integer(10));
                modList.replace(AttributeId.adClearPercentage, new Integer(10));
                setMO(profileDN, modList);
                getSubscriberProfile(routerDN, name);
                modList = new ModificationList();
                modList.setToDefault(AttributeId.adQuota);
                modList.setToDefault(AttributeId.adSetPercentage);
                modList.setToDefault(AttributeId.adClearPercentage);
                setMO(profileDN, modList);
                getSubscriberProfile(routerDN, name);
            }
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Adds one `Xpe` to the router's discard-filter set, then removes the same object. The set and
     * modification list are emptied and refilled only after the first `setMO` call has returned.
     * As a result, the second request carries a single remove entry holding that one filter.
     */
    public static void testDiscardFilter(DistinguishedName routerDN) {
        ModificationList modList = new ModificationList();
        HashSet<Xpe> set = new HashSet<Xpe>();
        Xpe xpe = new Xpe("/*");
        set.add(xpe);
        modList.addToSet(AttributeId.discardFilters, set);
        setMO(routerDN, modList);
        
        set.clear();
        set.add(xpe);
        modList.clear();
        modList.removeFromSet(AttributeId.discardFilters, set);
        setMO(routerDN, modList);
    }
    
    /**
     * Same add-then-remove sequence as `testDiscardFilter`, applied to the priority-filter set
     * with a `PriorityXpe` built from the same pattern and a priority of 1.
     */
    public static void testPriorityFilter(DistinguishedName routerDN) {
        ModificationList modList = new ModificationList();
        HashSet<PriorityXpe> set = new HashSet<PriorityXpe>();
        PriorityXpe xpe = new PriorityXpe("/*", 1);
        set.add(xpe);
        modList.addToSet(AttributeId.cosPriorityFilters, set);
        setMO(routerDN, modList);
        
        set.clear();
        set.add(xpe);
        modList.clear();
        modList.removeFromSet(AttributeId.cosPriorityFilters, set);
        setMO(routerDN, modList);
    }
    
    public static void shutdownRedundancy(DistinguishedName routerDN) {
        // Uses the two-argument `IMAction` constructor, so no argument list is sent with this
        // action.
        final IMAction action = new IMAction("shutdownRedundancy", routerDN);
        
        try {
            IMManager.onlyInstance.performAction(action);
            System.out.println("Successfully shutdown redundancy");
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Treats the first `File` child of the router as the root directory. If the list is empty,
     * `get(0)` throws. That exception and any request failure are caught and printed, and the
     * method returns null.
     */
    public static DistinguishedName getRootDir(DistinguishedName routerDN) {
        try {
            final Filter fileFilter = new Filter(File.class);
            final IMGetRequest getReq = new IMGetRequest(routerDN, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, fileFilter);
            final IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
            final List<?> details = getResp.getManagedObjectDetails();
            final ManagedObjectDetails rootDir = (ManagedObjectDetails)details.get(0);
            return rootDir.getManagedObjectInstance();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Looks up a child `File` by name directly under `parent` and returns the first match. When
     * there is none, it throws `NoSuchObjectInstanceException`, naming the file, the `File` class
     * and the parent DN, so callers can stop a path walk at the missing segment.
     */
    public static ManagedObjectDetails getFile(DistinguishedName parent, String name) throws IMException {
        final AttributeFilter nameFilter = new AttributeFilter(AttributeId.name, name, true);
        final Expression expr = new Expression();
        expr.add(nameFilter);
        final Filter fileFilter = new Filter(File.class, expr);
        final IMGetRequest getReq = new IMGetRequest(parent, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, fileFilter);
        final IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
        if (getResp.getManagedObjectDetails().size() > 0) {
            return getResp.getManagedObjectDetails().get(0);
        }

        throw new NoSuchObjectInstanceException("No such file " + name, File.class, parent);
    }
    
    public static ManagedObjectDetails getFileFromPath(DistinguishedName routerDN, String path) throws IMException {
        // `String.split` drops trailing empty segments. For example, "a/b/" gives ["a", "b"], and
        // "/" gives an empty array, so the loop does not run and null is returned.
        String[] dirs = path.split("/");
        DistinguishedName baseDN = getRootDir(routerDN);
        ManagedObjectDetails detail = null;
        // Each segment is looked up under the DN found for the previous one. For "logs/today.txt",
        // the helper finds "logs" under the root directory, then "today.txt" under "logs". A
        // missing segment throws out of the loop, and the detail for the last segment is returned.
        for (int i = 0; i < dirs.length; i++) {
            detail = getFile(baseDN, dirs[i]);
            baseDN = detail.getManagedObjectInstance();
        }
        
        return detail;
    }

    /**
     * Walks three levels of the hardware tree. First it reads the router's `EquipmentHolder`
     * children. Then it reads the whole subtree of each holder. For each entry whose name binding
     * starts with "CircuitPack", it reads every DN in its `affectedByObjectList` set. Every step
     * prints through `getMO`. The casts here sit outside any try block, so a value of an
     * unexpected type ends the method with an exception.
     */
    public static void getHardware(DistinguishedName router) {
        final Filter filter = new Filter(EquipmentHolder.class);
        final List<?> firstLevelMOs = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
        final Iterator<?> it = firstLevelMOs.iterator();
        while(it.hasNext()) {
            final ManagedObjectDetails mo = (ManagedObjectDetails)it.next();
            final List<?> detailMos = getMO(mo.getManagedObjectInstance(), GetPolicy.RESOURCE_DETAIL, Scope.WHOLE_SUBTREE, null);
            final Iterator<?> iter = detailMos.iterator();
            while (iter.hasNext()) {
                final ManagedObjectDetails detailMo = (ManagedObjectDetails)iter.next();
                if (detailMo.getNameBinding().getName().startsWith("CircuitPack")) {
                    final Set<?> ethDns = (Set<?>)(detailMo.getAttributeList().get(AttributeId.affectedByObjectList).getAttrValue());
                    final Iterator<?> dnIter = ethDns.iterator();
                    while (dnIter.hasNext()) {
                        getMO((DistinguishedName)dnIter.next(), GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
                    }
                }
            }
        }        
    }

    /**
     * Prints the router's direct `TerminationPoint` children using the single-argument `Filter`
     * constructor.
     */
    public static void getTerminationPoints(DistinguishedName router) {
        final Filter filter = new Filter(TerminationPoint.class);
        getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
    }

    public static void getServiceConfigs(DistinguishedName router) {
        final Filter filter = new Filter(ServiceConfig.class);
        getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
    }
    
    /**
     * Locates the router's first `JNDIStore` child and prints everything beneath it. The null
     * filter on the subtree read means no class restriction is given.
     */
    public static void getJNDI(DistinguishedName router) {
        final Filter filter = new Filter(JNDIStore.class);
        final List<?> mos = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
        if (mos != null) {
            if (mos.size() > 0) {
                final ManagedObjectDetails mo = (ManagedObjectDetails)(mos.get(0));
                getMO(mo.getManagedObjectInstance(), GetPolicy.RESOURCE_DETAIL, Scope.WHOLE_SUBTREE, null);
            }
        }
    }

    /**
     * Returns the DN of the router's first `JNDIStore` child, or null when the router has none.
     * The JMS helpers below take this DN as their parent.
     */
    public static DistinguishedName getJNDIStore(DistinguishedName router) {
        final Filter filter = new Filter(JNDIStore.class);
        final List<?> mos = getMO(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
        if (mos != null) {
            if (mos.size() > 0) {
                final ManagedObjectDetails mo = (ManagedObjectDetails)(mos.get(0));
                return mo.getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * The `summary` flag selects `RESOURCE_SUMMARY` instead of `RESOURCE_DETAIL` for the same
     * first-level query. A null JNDI DN makes the call a no-op.
     */
    public static void getJMSConnectionFactories(DistinguishedName jndiDn, boolean summary) {
        if (jndiDn != null) {
            final Filter filter = new Filter(JMSConnectionFactory.class);
            if (summary) {
                getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
            } else {
                getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            }
        }
    }

    /**
     * Name lookup under the JNDI store. Returns the first matching factory's DN, or null when the
     * store DN is null or nothing matches.
     */
    public static DistinguishedName getJMSConnectionFactory(DistinguishedName jndiDn, String jndiName) {
        if (jndiDn != null) {
            final AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
            final Expression exp = new Expression();
            exp.add(aFilter);
            final Filter filter = new Filter(JMSConnectionFactory.class, exp);
            final List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            if (objs != null && objs.size() > 0) {
                return ((ManagedObjectDetails)objs.get(0)).getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * Creates the factory with an explicit `sendAdWindowSize` of 3 alongside its name. Only
     * `IMException` is caught, and it ends the JVM. Other runtime exceptions propagate, and a null
     * store DN returns null without sending a request.
     */
    public static DistinguishedName createJMSConnectionFactory(DistinguishedName jndiDn, String jndiName) {
        if (jndiDn != null) {
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, jndiName);
            attrs.add(AttributeId.sendAdWindowSize, new Integer(3));
            final IMCreateRequest request = new IMCreateRequest(JMSConnectionFactory.class, jndiDn, attrs);
            try {
                final IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
                return response.getManagedObjectInstance();
            }
            catch(IMException e) {
                e.printStackTrace();
                System.exit(1);
                return null;
            }
        }
        return null;
    }
    
    /**
     * Turns `textMsgXmlPayload` off and resets `sendAdWindowSize` to its default, undoing the
     * explicit 3 sent by `createJMSConnectionFactory`. Both changes go in one request.
     */
    public static void setJMSConnectionFactory(DistinguishedName dn) {
        ModificationList modList = new ModificationList();
        modList.replace(AttributeId.textMsgXmlPayload, new Boolean(false));
        modList.setToDefault(AttributeId.sendAdWindowSize);
        setMO(dn, modList);
    }

    /**
     * Same summary/detail switch as the connection-factory listing, applied to `JMSTopic` children
     * of the JNDI store.
     */
    public static void getJMSTopics(DistinguishedName jndiDn, boolean summary) {
        if (jndiDn != null) {
            final Filter filter = new Filter(JMSTopic.class);
            if (summary) {
                getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
            } else {
                getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            }
        }
    }

    /**
     * Returns the first `JMSTopic` whose name matches, or null when the store DN is null or there
     * is no match.
     */
    public static DistinguishedName getJMSTopic(DistinguishedName jndiDn, String jndiName) {
        if (jndiDn != null) {
            final AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
            final Expression exp = new Expression();
            exp.add(aFilter);
            final Filter filter = new Filter(JMSTopic.class, exp);
            final List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            if (objs != null && objs.size() > 0) {
                return ((ManagedObjectDetails)objs.get(0)).getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * The topic is created with both its JNDI name and its physical name. As with the other
     * creators here, an `IMException` ends the JVM.
     */
    public static DistinguishedName createJMSTopic(DistinguishedName jndiDn, String jndiName, String physicalName) {
        if (jndiDn != null) {
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, jndiName);
            attrs.add(AttributeId.physicalName, physicalName);
            final IMCreateRequest request = new IMCreateRequest(JMSTopic.class, jndiDn, attrs);
            try {
                final IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
                return response.getManagedObjectInstance();
            }
            catch(IMException e) {
                e.printStackTrace();
                System.exit(1);
                return null;
            }
        }
        return null;
    }

    /**
     * A null or empty physical name is sent as the shared `NullAttributeValue` instead of the
     * string itself. Any other value replaces the current physical name directly.
     */
    public static void setJMSDestination(DistinguishedName dn, String newPhysicalName) {
        ModificationList modList = new ModificationList();
        if (newPhysicalName == null || newPhysicalName.equals("")) {
            modList.replace(AttributeId.physicalName, NullAttributeValue.onlyInstance);
        } else {
            modList.replace(AttributeId.physicalName, newPhysicalName);
        }
        setMO(dn, modList);
    }

    /**
     * Lists `JMSQueue` children of the JNDI store in summary or detail form, and does nothing when
     * the store DN is null.
     */
    public static void getJMSQueues(DistinguishedName jndiDn, boolean summary) {
        if (jndiDn != null) {
            final Filter filter = new Filter(JMSQueue.class);
            if (summary) {
                getMO(jndiDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
            } else {
                getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            }
        }
    }

    /**
     * Returns the first `JMSQueue` whose name matches, or null when the store DN is null or there
     * is no match.
     */
    public static DistinguishedName getJMSQueue(DistinguishedName jndiDn, String jndiName) {
        if (jndiDn != null) {
            final AttributeFilter aFilter = new AttributeFilter(AttributeId.name, jndiName, true);
            final Expression exp = new Expression();
            exp.add(aFilter);
            final Filter filter = new Filter(JMSQueue.class, exp);
            final List<?> objs = getMO(jndiDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            if (objs != null && objs.size() > 0) {
                return ((ManagedObjectDetails)objs.get(0)).getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * Mirrors `createJMSTopic` but creates a `JMSQueue` under the JNDI store. Only the name and
     * physical name are sent.
     */
    public static DistinguishedName createJMSQueue(DistinguishedName jndiDn, String jndiName, String physicalName) {
        if (jndiDn != null) {
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, jndiName);
            attrs.add(AttributeId.physicalName, physicalName);
            final IMCreateRequest request = new IMCreateRequest(JMSQueue.class, jndiDn, attrs);
            try {
                final IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
                return response.getManagedObjectInstance();
            }
            catch(IMException e) {
                e.printStackTrace();
                System.exit(1);
                return null;
            }
        }
        return null;
    }

    /**
     * Lists the router's direct `Queue` children in summary or detail form, and does nothing when
     * the router DN is null.
     */
    public static void getQueues(DistinguishedName routerDn, boolean summary) {
        if (routerDn != null) {
            final Filter filter = new Filter(Queue.class);
            if (summary) {
                getMO(routerDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
            } else {
                getMO(routerDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            }
        }
    }

    /**
     * Returns the first `Queue` under the router whose name matches, or null when the router DN is
     * null or there is no match.
     */
    public static DistinguishedName getQueue(DistinguishedName routerDn, String name) {
        if (routerDn != null) {
            final AttributeFilter aFilter = new AttributeFilter(AttributeId.name, name, true);
            final Expression exp = new Expression();
            exp.add(aFilter);
            final Filter filter = new Filter(Queue.class, exp);
            final List<?> objs = getMO(routerDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            if (objs != null && objs.size() > 0) {
                return ((ManagedObjectDetails)objs.get(0)).getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * Creates a `Queue` under the router with only a name attribute. An `IMException` ends the
     * JVM, and a null router DN returns null without a request.
     */
    public static DistinguishedName createQueue(DistinguishedName routerDn, String name) {
        if (routerDn != null) {
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, name);
            final IMCreateRequest request = new IMCreateRequest(Queue.class, routerDn, attrs);
            try {
                final IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
                return response.getManagedObjectInstance();
            }
            catch(IMException e) {
                e.printStackTrace();
                System.exit(1);
                return null;
            }
        }
        return null;
    }
    
    /**
     * Lists the router's direct `TopicEndpoint` children, using the same summary/detail switch as
     * `getQueues`.
     */
    public static void getTopicEndpoints(DistinguishedName routerDn, boolean summary) {
        if (routerDn != null) {
            final Filter filter = new Filter(TopicEndpoint.class);
            if (summary) {
                getMO(routerDn, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, filter);
            } else {
                getMO(routerDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            }
        }
    }

    /**
     * Returns the first `TopicEndpoint` under the router whose name matches, or null when the
     * router DN is null or there is no match.
     */
    public static DistinguishedName getTopicEndpoint(DistinguishedName routerDn, String name) {
        if (routerDn != null) {
            final AttributeFilter aFilter = new AttributeFilter(AttributeId.name, name, true);
            final Expression exp = new Expression();
            exp.add(aFilter);
            final Filter filter = new Filter(TopicEndpoint.class, exp);
            final List<?> objs = getMO(routerDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, filter);
            if (objs != null && objs.size() > 0) {
                return ((ManagedObjectDetails)objs.get(0)).getManagedObjectInstance();
            }
        }
        return null;
    }

    /**
     * Creates a `TopicEndpoint` under the router with only a name attribute. The name is sent as
     * given, with no length check on this side.
     */
    public static DistinguishedName createTopicEndpoint(DistinguishedName routerDn, String name) {
        if (routerDn != null) {
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, name);
            final IMCreateRequest request = new IMCreateRequest(TopicEndpoint.class, routerDn, attrs);
            try {
                final IMCreateResponse response = IMManager.onlyInstance.performRequest(request);
                return response.getManagedObjectInstance();
            }
            catch(IMException e) {
                e.printStackTrace();
                System.exit(1);
                return null;
            }
        }
        return null;
    }

    public static void main(String[] args) {
        // Connection settings come from system properties, not environment variables.
        // `Integer.getInteger` reads `router.port` and falls back to 8080 when it is unset or not
        // a valid integer.
        DistinguishedName router1 = createRouter(System.getProperty("router.host", "127.0.0.1"), Integer.getInteger("router.port", 8080), System.getProperty("router.user", "admin"), System.getProperty("router.password", "admin"));
        getHardware(router1);
        getTerminationPoints(router1);
        getQueues(router1, true);
        // Each queue is created, cleared with the "clearStats" action, listed in both summary and
        // detail form, looked up by name, and then deleted. The DNs returned by `createQueue` must
        // be kept because both the actions and the deletes target them.
        DistinguishedName queue1Dn = createQueue(router1, "queue1");
        DistinguishedName queue2Dn = createQueue(router1, "queue2");
        performAction("clearStats", queue1Dn, null);
        performAction("clearStats", queue2Dn, null);
        getQueues(router1, true);
        getQueues(router1, false);
        getQueue(router1, "queue1");
        getQueue(router1, "queue2");
        deleteMO(queue1Dn);
        deleteMO(queue2Dn);
        getTopicEndpoints(router1, true);
        // Repeats the queue sequence for topic endpoints, with the same order: create, clear
        // stats, list, look up by name, delete.
        DistinguishedName dtp1Dn = createTopicEndpoint(router1, "dtp1");
        DistinguishedName dtp2Dn = createTopicEndpoint(router1, "dtp2");
        performAction("clearStats", dtp1Dn, null);
        performAction("clearStats", dtp2Dn, null);
        getTopicEndpoints(router1, true);
        getTopicEndpoints(router1, false);
        getTopicEndpoint(router1, "dtp1");
        getTopicEndpoint(router1, "dtp2");
        deleteMO(dtp1Dn);
        deleteMO(dtp2Dn);
        // Create an endpoint with a 33-character name
        createTopicEndpoint(router1, "123456789012345678901234567890123");
        
        // The connection factory is created under the router's JNDI store, read back at first
        // level with no filter, and deleted. If the router has no store, `jndiDn` is null and
        // `createJMSConnectionFactory` returns null without sending a request.
        DistinguishedName jndiDn = getJNDIStore(router1);
        DistinguishedName cfDn = null;
        cfDn = createJMSConnectionFactory(jndiDn, "cf/cf1");
        getMO(cfDn, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY, null);
        deleteMO(cfDn);
    }
}
