/*
 * Drives IMManager.onlyInstance end to end over HTTP against a RouterStub loaded with tr_d36 data.
 * attach starts the server, attaches one router and looks up its default MessageVPN; the tests
 * share those two DNs as static fields, and detach removes the router and stops the server.
 * Helpers turn each step into the AttributeList-based requests and actions the manager takes.
 * Tests that create queues, profiles or routers remove them in finally blocks, because RouterStub
 * keeps created records in memory for the whole run and later listings would see them. Some tests
 * start a second RouterStub on another version to reach behaviour the shared one cannot show.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.UnsupportedVersionException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.MQTTSubscriptionPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.channel.http.HttpAuthenticationException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.router.File;
import com.dorlavan.im.objects.router.LdapProfile;
import com.dorlavan.im.objects.router.MQTTSession;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.objects.router.NoSubscriptionMatchLog;
import com.dorlavan.im.objects.router.Queue;
import com.dorlavan.im.objects.router.RestDeliveryPoint;
import com.dorlavan.im.objects.router.User;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.Scope;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import routerstub.RouterStub;

/**
 * The jobs of a TR router, run through IMManager against the stand-in router playing tr_d36, the
 * way the driver programs build their requests.
 */
class TrJobsTest {

    /**
     * Every request, action, metadata lookup and artifact call in this class goes through this one
     * instance.
     */
    private static final IMManager IM = IMManager.onlyInstance;

    /**
     * Started with port 0, so the system picks a free port; getPort passes it to createRouter.
     */
    private static RouterStub stub;
    /**
     * Null if attach failed before createRouter returned; detach checks this before deleting.
     */
    private static DistinguishedName router;
    /**
     * The message VPN named default, given as msgVpn to every queue createQueue makes.
     */
    private static DistinguishedName vpn;

    @BeforeAll
    static void attach() throws Exception {
        // RouterStub compares the Basic credentials with admin/admin, so createRouter must send
        // the password admin.
        stub = RouterStub.start(0, "admin", "admin", "tr_d36");
        router = createRouter(stub.getPort(), "trjobs", "admin");
        // A summary read at first level is enough to get the DN; get(0) throws if no VPN named
        // default is listed.
        vpn = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, named(MessageVPN.class, "default"))
                .get(0).getManagedObjectInstance();
    }

    @AfterAll
    static void detach() throws Exception {
        // Guards against a failed attach; the server is stopped either way.
        if (router != null) {
            deleteRouter(router);
        }
        stub.stop();
    }

    private static DistinguishedName createRouter(int port, String sessionId, String password) throws IMException {
        AttributeList args = new AttributeList();
        args.add(AttributeId.mgmtIPAddress, "127.0.0.1");
        args.add(AttributeId.mgmtPort, Integer.valueOf(port));
        args.add(AttributeId.sessionId, sessionId);
        args.add(AttributeId.mgmtUsername, "admin");
        args.add(AttributeId.mgmtPassword, password);
        args.add(AttributeId.connectionTimeout, Integer.valueOf(60000));
        args.add(AttributeId.readTimeout, Integer.valueOf(40000));
        return (DistinguishedName) IM.performAction(new IMAction("createRouter", IM.getRootDN(), args)).getActionResult();
    }

    /**
     * Detaches by naming the router DN in the arguments of a deleteRouter action on the root DN.
     */
    private static void deleteRouter(DistinguishedName dn) throws IMException {
        AttributeList args = new AttributeList();
        args.add(AttributeId.router, dn);
        IM.performAction(new IMAction("deleteRouter", IM.getRootDN(), args));
    }

    /**
     * Builds a Filter for objects of class moc whose one expression term is an AttributeFilter on
     * the name attribute.
     */
    private static Filter named(Class<?> moc, String name) {
        Expression exp = new Expression();
        exp.add(new AttributeFilter(AttributeId.name, name, true));
        return new Filter(moc, exp);
    }

    /**
     * Returns the details list of one IMGetRequest; filter may be null, as the subtree and
     * base-object reads below pass.
     */
    private static List<ManagedObjectDetails> get(DistinguishedName dn, GetPolicy policy, Scope scope, Filter filter)
            throws IMException {
        return IM.performRequest(new IMGetRequest(dn, policy, scope, filter)).getManagedObjectDetails();
    }

    /**
     * Creates a queue in the default VPN under the shared router; msgVpn is required on create, as
     * validateRefusesCreateWithoutMandatoryAttribute shows.
     */
    private static DistinguishedName createQueue(String name) throws IMException {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, name);
        attrs.add(AttributeId.msgVpn, vpn);
        return IM.performRequest(new IMCreateRequest(Queue.class, router, attrs)).getManagedObjectInstance();
    }

    private static List<ManagedObjectDetails> queues(String name, GetPolicy policy) throws IMException {
        return get(router, policy, Scope.FIRST_LEVEL_ONLY, named(Queue.class, name));
    }

    /**
     * Walks the cause chain to the first Throwable of the given type, or returns null when none
     * matches. For example, a ProcessingFailureException caused by an HttpAuthenticationException
     * gives the inner exception.
     */
    private static Throwable causeOf(Throwable t, Class<?> type) {
        while (t != null && !type.isInstance(t)) {
            t = t.getCause();
        }
        return t;
    }

    @Test
    void attachFingerprintsTheTrD36Adapter() throws Exception {
        // The newer adapters are tried first; their semp-version mismatch makes them fall through.
        assertEquals("TRAdapterd36", IM.getAdapterName(router));
        // The router object is reachable by the DN that createRouter returned.
        assertEquals(router, IM.getManagedObject(router).getDN());
    }

    @Test
    void wrongPasswordIsAnAuthenticationFailure() {
        // a 401 to the credentials ends the attach instead of trying the next adapter
        IMException e = assertThrows(ProcessingFailureException.class,
                () -> createRouter(stub.getPort(), "badpw", "wrong"));
        // RouterStub.handle answers credentials other than admin/admin with 401; e.toString() is
        // the failure message, so a wrong cause shows what was actually thrown.
        assertNotNull(causeOf(e, HttpAuthenticationException.class), e.toString());
    }

    @Test
    void versionNoAdapterSpeaksIsUnsupported() throws Exception {
        // RouterStub.reply refuses any request whose semp-version differs from the one in the
        // data, with a parse-error and reason code 1.
        RouterStub other = RouterStub.start(0, "admin", "admin", "tr_unsupported");
        try {
            // every adapter sees a semp-version mismatch; the version the router speaks is named
            UnsupportedVersionException e = assertThrows(UnsupportedVersionException.class,
                    () -> createRouter(other.getPort(), "0", "admin"));
            // The expected version text comes from the tr_unsupported data; the message is
            // repeated on failure.
            assertTrue(e.getMessage().contains("SolOS TR 9.9"), e.getMessage());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the second server
            // listening.
            other.stop();
        }
    }

    @Test
    void readDetailSummaryAndSubtree() throws Exception {
        List<ManagedObjectDetails> vpns = get(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY,
                named(MessageVPN.class, "default"));
        // Exactly one VPN named default, and it is the one attach found.
        assertEquals(1, vpns.size());
        assertEquals(vpn, vpns.get(0).getManagedObjectInstance());
        // The value must come back as Boolean.TRUE, not as text.
        assertEquals(Boolean.TRUE, vpns.get(0).getAttributeList().get(AttributeId.vpnOperational).getAttrValue());

        DistinguishedName rdp = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY,
                named(RestDeliveryPoint.class, "rdp1")).get(0).getManagedObjectInstance();
        // a whole subtree is read without a filter: the consumer and the statistics of both
        List<ManagedObjectDetails> below = get(rdp, GetPolicy.RESOURCE_SUMMARY, Scope.WHOLE_SUBTREE, null);
        // A TreeSet drops duplicates, so the assertion checks which name bindings appear, not how
        // many objects were read.
        Set<String> bindings = new TreeSet<String>();
        for (ManagedObjectDetails d : below) {
            bindings.add(d.getNameBinding().getName());
        }
        assertEquals(Set.of("RestConsumer-RestDeliveryPoint", "CurrentData-RestConsumer", "CurrentData-RestDeliveryPoint"),
                bindings);
    }

    @Test
    void pagedRead() throws Exception {
        DistinguishedName q1 = createQueue("trpage1");
        DistinguishedName q2 = createQueue("trpage2");
        DistinguishedName q3 = createQueue("trpage3");
        try {
            // Asks for two queues at a time whose names match trpage* in VPN default. Three exist,
            // so RouterStub.page returns a full first page and adds a more-cookie.
            NameMsgVpnPagingFilter page = new NameMsgVpnPagingFilter(Queue.class, 2, null, -1, "trpage*", "default");
            List<ManagedObjectDetails> found = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, page);
            assertEquals(2, found.size());
            // RouterStub keeps records in a list and appends each create, so they come back in
            // creation order.
            assertEquals(List.of(q1, q2), List.of(found.get(0).getManagedObjectInstance(), found.get(1).getManagedObjectInstance()));
            // the more-cookie's position is now in the filter: the same filter reads the next page
            assertEquals("trpage2", page.getNameIndex());
            assertEquals(2, page.getCount());
            // In RouterStub.page, the first read starts at index 0 and 0+2<3 adds a cookie. The
            // second starts just after trpage2, at index 2, and 2+2 is not below 3, so there is no
            // cookie.
            found = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, page);
            assertEquals(1, found.size());
            assertEquals(q3, found.get(0).getManagedObjectInstance());
            // no more-cookie: the filter says there is no further page
            assertEquals(0, page.getCount());
        } finally {
            // Each queue is deleted, so later tests that list queues on the shared router do not
            // see them.
            IM.performRequest(new IMDeleteRequest(q1));
            IM.performRequest(new IMDeleteRequest(q2));
            IM.performRequest(new IMDeleteRequest(q3));
        }
    }

    @Test
    void mqttSubscriptionReadAfterTheLastPageIsEmpty() throws Exception {
        DistinguishedName session = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY,
                named(MQTTSession.class, "mqtt1")).get(0).getManagedObjectInstance();
        // One subscription is held and the page size is 10, so the first read returns it and
        // RouterStub adds no more-cookie.
        MQTTSubscriptionPagingFilter page = new MQTTSubscriptionPagingFilter(MQTTSession.class, 10, -1L, null);
        Set<?> subscriptions = (Set<?>) get(session, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, page).get(0)
                .getAttributeList().get(AttributeId.mqttSubscriptions).getAttrValue();
        assertEquals(1, subscriptions.size());
        // no more-cookie: that was the last page, and one more read with the filter finds nothing
        assertEquals(0, page.getCount());
        // In RouterStub.page, a request that names a position no record has starts at
        // chosen.size(), so the sublist is empty.
        subscriptions = (Set<?>) get(session, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, page).get(0)
                .getAttributeList().get(AttributeId.mqttSubscriptions).getAttrValue();
        assertTrue(subscriptions.isEmpty());
    }

    @Test
    void createQueue() throws Exception {
        DistinguishedName queue = createQueue("trcreate");
        try {
            List<ManagedObjectDetails> found = queues("trcreate", GetPolicy.RESOURCE_SUMMARY);
            assertEquals(1, found.size());
            assertEquals(queue, found.get(0).getManagedObjectInstance());
            // msgVpn reads back as the VPN's DN, not as a name string.
            assertEquals(vpn, found.get(0).getAttributeList().get(AttributeId.msgVpn).getAttrValue());
        } finally {
            IM.performRequest(new IMDeleteRequest(queue));
        }
    }

    @Test
    void changeQueueAttribute() throws Exception {
        DistinguishedName queue = createQueue("trset");
        try {
            ModificationList mods = new ModificationList();
            // accessType is changed through a ModificationList; a RESOURCE_DETAIL read then shows
            // the new value.
            mods.replace(AttributeId.accessType, "non-exclusive");
            IM.performRequest(new IMSetRequest(queue, mods));
            List<ManagedObjectDetails> found = queues("trset", GetPolicy.RESOURCE_DETAIL);
            assertEquals("non-exclusive", found.get(0).getAttributeList().get(AttributeId.accessType).getAttrValue());
        } finally {
            IM.performRequest(new IMDeleteRequest(queue));
        }
    }

    @Test
    void clearQueueStats() throws Exception {
        DistinguishedName queue = createQueue("trclear");
        try {
            // The count is read before and after, and clearStats on one queue must add exactly
            // one.
            int before = (Integer) IM.performAction(new IMAction("GetProtocolMsgCount", router)).getActionResult();
            IM.performAction(new IMAction("clearStats", queue, null));
            int after = (Integer) IM.performAction(new IMAction("GetProtocolMsgCount", router)).getActionResult();
            assertEquals(before + 1, after);
        } finally {
            IM.performRequest(new IMDeleteRequest(queue));
        }
    }

    @Test
    void deleteQueue() throws Exception {
        DistinguishedName queue = createQueue("trdelete");
        IM.performRequest(new IMDeleteRequest(queue));
        // Once deleted, the queue is no longer listed. A second delete gets reason code 6 from
        // RouterStub.configure, which is expected as NoSuchObjectInstanceException.
        assertTrue(queues("trdelete", GetPolicy.RESOURCE_SUMMARY).isEmpty());
        // the router now refuses a second delete: the queue is unknown
        assertThrows(NoSuchObjectInstanceException.class, () -> IM.performRequest(new IMDeleteRequest(queue)));
    }

    @Test
    void validateRefusesCreateWithoutMandatoryAttribute() {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, "trnovpn");
        // Only name is given, so msgVpn, which is required on create, is missing; the exception
        // message must name it.
        MissingAttributeValueException e = assertThrows(MissingAttributeValueException.class,
                () -> IM.validateRequest(new IMCreateRequest(Queue.class, router, attrs)));
        assertTrue(e.getMessage().contains(AttributeId.msgVpn.getAttributeName()), e.getMessage());
    }

    @Test
    void metadataAndNameBindings() throws Exception {
        // Both lookups take the superior router DN and the subordinate class.
        NameBinding nb = IM.getNameBinding(router, Queue.class);
        assertEquals(Queue.class, nb.getSubordinateObjectClass());
        ManagedObjectMetadata meta = IM.getMetadata(router, Queue.class);
        assertNotNull(meta.getActionMetadata("clearStats"));
        assertTrue(meta.getAttributesRequiredOnCreate().contains(AttributeId.msgVpn));
        // The binding found by superior DN and class must equal the one found from the VPN's own
        // DN.
        assertEquals(IM.getNameBinding(router, MessageVPN.class), IM.getNameBinding(vpn));
        // a queue's msgVpn names an object of the MessageVPN binding
        assertTrue(IM.getDNNameBindingReference(router, Queue.class, AttributeId.msgVpn)
                .getReferencingNameBindings().containsKey("MessageVPN-Router"));
    }

    @Test
    void artifactsFallBackToOlderAdapters() {
        // An artifact stored under the adapter name TRAdapterd35 is found for this router, whose
        // adapter is TRAdapterd36, until one is stored by the router's DN. After that the router
        // gets its own, and the TRAdapterd35 entry is unchanged.
        Object older = new Object();
        IM.addArtifact("TRAdapterd35", "trjobs.artifact", older);
        assertSame(older, IM.getArtifact(router, "trjobs.artifact"));
        Object own = new Object();
        IM.addArtifact(router, "trjobs.artifact", own);
        assertSame(own, IM.getArtifact(router, "trjobs.artifact"));
        assertSame(older, IM.getArtifact("TRAdapterd35", "trjobs.artifact"));
    }

    @Test
    void detachForgetsTheRouter() throws Exception {
        // A second attach to the same server under another session id. Once it is deleted, the
        // adapter lookup gives null and the DN no longer resolves.
        DistinguishedName other = createRouter(stub.getPort(), "detach", "admin");
        deleteRouter(other);
        assertNull(IM.getAdapterName(other));
        assertThrows(NoSuchObjectInstanceException.class, () -> IM.getManagedObject(other));
    }

    @Test
    void replicationActionIsSentOnce() throws Exception {
        // The same count check as clearQueueStats, applied to the first MessageVPNReplication
        // object, found without a name filter.
        DistinguishedName repl = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY,
                new Filter(com.dorlavan.im.objects.router.MessageVPNReplication.class)).get(0).getManagedObjectInstance();
        int before = (Integer) IM.performAction(new IMAction("GetProtocolMsgCount", router)).getActionResult();
        IM.performAction(new IMAction("clearStats", repl, null));
        int after = (Integer) IM.performAction(new IMAction("GetProtocolMsgCount", router)).getActionResult();
        assertEquals(before + 1, after);
    }

    @Test
    void rejectedUserCreateLeavesNoUser() throws Exception {
        // A separate router on tr_v6_1 data; finally deletes it and stops its server even if an
        // assertion fails.
        RouterStub other = RouterStub.start(0, "admin", "admin", "tr_v6_1");
        DistinguishedName v61 = createRouter(other.getPort(), "trbaduser", "admin");
        try {
            // a file-transfer user cannot have a CLI access level: the create is refused
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.user, "trbaduser");
            attrs.add(AttributeId.password, "secret");
            attrs.add(AttributeId.userType, "file-transfer");
            attrs.add(AttributeId.globalAccessLevel, "read-only");
            assertThrows(InvalidAttributeValueException.class,
                    () -> IM.performRequest(new IMCreateRequest(User.class, v61, attrs)));
            // ... before anything is sent: the router holds no such user
            Expression exp = new Expression();
            exp.add(new AttributeFilter(AttributeId.user, "trbaduser", true));
            // Users are filtered on AttributeId.user rather than name; an empty list shows
            // RouterStub holds no such record.
            assertTrue(get(v61, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, new Filter(User.class, exp)).isEmpty());
        } finally {
            deleteRouter(v61);
            other.stop();
        }
    }

    @Test
    void listedLogEntryWithoutTimestampCanBeRead() throws Exception {
        List<ManagedObjectDetails> logs = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY,
                new Filter(NoSubscriptionMatchLog.class));
        // The data holds exactly one such log entry, and its DN is taken from the listing.
        assertEquals(1, logs.size());
        DistinguishedName entry = logs.get(0).getManagedObjectInstance();
        // the entry the listing named is found again by its DN
        List<ManagedObjectDetails> read = get(entry, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null);
        assertEquals(1, read.size());
        // A base-object read of that DN returns the entry with client name c1.
        assertEquals("c1", read.get(0).getAttributeList().get(AttributeId.logClientName).getAttrValue());
    }

    @Test
    void getFileOfEmptyDirectoryIsNoSuchObject() throws Exception {
        // The first File under the router, then the child named configs below it.
        DistinguishedName root = get(router, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, new Filter(File.class))
                .get(0).getManagedObjectInstance();
        DistinguishedName configs = get(root, GetPolicy.RESOURCE_SUMMARY, Scope.FIRST_LEVEL_ONLY, named(File.class, "configs"))
                .get(0).getManagedObjectInstance();
        // The naming attribute is taken from the binding, not assumed, and used for both added
        // levels of the DN, empty and then missing.cfg.
        AttributeId naming = IM.getNameBinding(configs, File.class).getNamingAttribute();
        DistinguishedName missing = new DistinguishedName(new DistinguishedName(configs, new Attribute(naming, "empty")),
                new Attribute(naming, "missing.cfg"));
        // the listing of an empty directory has no objects element
        assertThrows(NoSuchObjectInstanceException.class,
                () -> get(missing, GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null));
    }

    @Test
    void sortedStatsSkipsStatWithoutKeyword() throws Exception {
        // inDscrdTotal has no sorted-stats keyword: it is left out, leaving no empty keyword
        Set<AttributeId> stats = new LinkedHashSet<AttributeId>();
        // LinkedHashSet keeps the order numSubscriptions, inDscrdTotal. An empty keyword for
        // inDscrdTotal would leave a list ending in a comma, which RouterStub.refuseEmptyKeyword
        // answers with reason code 1.
        stats.add(AttributeId.numSubscriptions);
        stats.add(AttributeId.inDscrdTotal);
        AttributeList args = new AttributeList();
        args.add(AttributeId.statsToShow, stats);
        Object sorted = IM.performAction(new IMAction("RetrieveClientSortedStats", router, args)).getActionResult();
        // no client connects to the stand-in: no rows
        assertTrue(((Map<?, ?>) sorted).isEmpty());
    }

    @Test
    void createLdapProfileWithAdminDnOnly() throws Exception {
        // a create-and-set may name the admin DN without a password: only the DN is sent
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, "trldap");
        attrs.add(AttributeId.adminDn, "cn=admin,dc=example");
        // A create-and-set with a null fourth argument; the DN it returns is used for cleanup.
        DistinguishedName profile = IM.performRequest(new IMCreateSetRequest(LdapProfile.class, router, attrs, null))
                .getManagedObjectInstance();
        try {
            List<ManagedObjectDetails> found = get(router, GetPolicy.RESOURCE_DETAIL, Scope.FIRST_LEVEL_ONLY,
                    named(LdapProfile.class, "trldap"));
            // A RESOURCE_DETAIL read shows the admin DN as it was sent.
            assertEquals("cn=admin,dc=example", found.get(0).getAttributeList().get(AttributeId.adminDn).getAttrValue());
        } finally {
            // Removed so the profile does not stay in RouterStub's records for later tests.
            IM.performRequest(new IMDeleteRequest(profile));
        }
    }
}
