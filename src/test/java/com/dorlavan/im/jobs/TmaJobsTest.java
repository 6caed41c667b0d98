/*
 * Attaches a TMA router through IMManager to a RouterStub started for tma_v1_3, runs reads,
 * creates and deletes through the manager, then detaches it. Each test starts its own stub and
 * creates the router with a createRouter action whose result is the router's DN. The rest of the
 * test sits in nested try/finally blocks. As a result deleteRouter runs even when an assertion
 * fails, and the stub is stopped only after that. The helpers get, mappingsOf and childValue all
 * build an IMGetRequest with the RESOURCE_DETAIL policy and return its details list. They differ
 * only in the DN, scope and filter they pass.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.ACLProfile;
import com.dorlavan.im.objects.router.EquipmentHolder;
import com.dorlavan.im.objects.tma.Service;
import com.dorlavan.im.objects.tma.TMAConfig;
import com.dorlavan.im.objects.tma.UsernameMapping;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.Scope;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import routerstub.RouterStub;

/** The jobs of a TMA, run through IMManager against the stand-in router playing tma_v1_3. */
class TmaJobsTest {

    /**
     * Always asks for RESOURCE_DETAIL, so callers can read any attribute from the returned lists.
     * The filter is passed through unchanged, including the null used for BASE_OBJECT reads.
     */
    private static List<ManagedObjectDetails> get(DistinguishedName dn, Scope scope, Filter filter) throws Exception {
        return IMManager.onlyInstance.performRequest(
                new IMGetRequest(dn, GetPolicy.RESOURCE_DETAIL, scope, filter)).getManagedObjectDetails();
    }

    /**
     * Looks only one level below the router and only at UsernameMapping objects whose username
     * attribute matches. An empty list therefore means the router holds no mapping for that
     * username.
     */
    private static List<ManagedObjectDetails> mappingsOf(DistinguishedName router, String username) throws Exception {
        Expression exp = new Expression();
        exp.add(new AttributeFilter(AttributeId.username, username, true));
        return get(router, Scope.FIRST_LEVEL_ONLY, new Filter(UsernameMapping.class, exp));
    }

    /** One attribute of the only child of the router of the given class, read in detail. */
    private static Object childValue(DistinguishedName router, Class<?> type, AttributeId attr) throws Exception {
        // A class-only filter with FIRST_LEVEL_ONLY scope: every direct child of that class is
        // returned.
        List<ManagedObjectDetails> found = get(router, Scope.FIRST_LEVEL_ONLY, new Filter(type));
        // Requiring exactly one match makes a missing or duplicated child fail here, instead of
        // silently reading whichever entry came first.
        assertEquals(1, found.size());
        return found.get(0).getAttributeList().get(attr).getAttrValue();
    }

    /**
     * Checks what the tma_v1_3 stub reports right after attach, with no objects created by the
     * test.
     */
    @Test
    void attachReadChassisRvConfigAndServiceDetach() throws Exception {
        IMManager im = IMManager.onlyInstance;
        // The credentials given to the stub are the same ones passed below as mgmtUsername and
        // mgmtPassword.
        RouterStub stub = RouterStub.start(0, "admin", "admin", "tma_v1_3");
        try {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
            // The port is read back from the stub, not fixed, so the router is attached to
            // whichever port the stub actually listens on.
            attrs.add(AttributeId.mgmtPort, Integer.valueOf(stub.getPort()));
            attrs.add(AttributeId.sessionId, "tmaread");
            attrs.add(AttributeId.mgmtUsername, "admin");
            attrs.add(AttributeId.mgmtPassword, "admin");
            // The adapter type is named explicitly as TMA for this attach.
            attrs.add(AttributeId.adapterType, AdapterFactory.AdapterType.TMA);
            // performAction returns the result as an Object, hence the cast; every later request
            // in this test is addressed under this DN.
            DistinguishedName router = (DistinguishedName) im.performAction(
                    new IMAction("createRouter", im.getRootDN(), attrs)).getActionResult();
            try {
                assertEquals("TMA0001", childValue(router, EquipmentHolder.class, AttributeId.serialNumber));
                // assertEquals(int, Object) boxes 7500 to an Integer, so this passes only if
                // primaryListenPort is read back as an Integer. The service name on the next line
                // is compared as the String "7500".
                assertEquals(7500, childValue(router, TMAConfig.class, AttributeId.primaryListenPort));
                assertEquals("7500", childValue(router, Service.class, AttributeId.name));
            } finally {
                // Detaching is an action on the root DN that names the router through the router
                // attribute.
                AttributeList args = new AttributeList();
                args.add(AttributeId.router, router);
                im.performAction(new IMAction("deleteRouter", im.getRootDN(), args));
            }
        } finally {
            // The stub is stopped in the outer finally, after the inner finally has already run
            // deleteRouter.
            stub.stop();
        }
    }

    /**
     * Creates an ACL profile with publish and subscribe exceptions, maps a username to it, reads
     * both back, then deletes them and checks both are gone.
     */
    @Test
    void attachMapUsernameToAclProfileDetach() throws Exception {
        IMManager im = IMManager.onlyInstance;
        RouterStub stub = RouterStub.start(0, "admin", "admin", "tma_v1_3");
        try {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
            attrs.add(AttributeId.mgmtPort, Integer.valueOf(stub.getPort()));
            attrs.add(AttributeId.sessionId, "tmajobs");
            attrs.add(AttributeId.mgmtUsername, "admin");
            attrs.add(AttributeId.mgmtPassword, "admin");
            attrs.add(AttributeId.adapterType, AdapterFactory.AdapterType.TMA);
            DistinguishedName router = (DistinguishedName) im.performAction(
                    new IMAction("createRouter", im.getRootDN(), attrs)).getActionResult();
            try {
                // Confirms the attach picked the v1_3 TMA adapter before any objects are created
                // through it.
                assertEquals("TMAAdapterv1_3", im.getAdapterName(router));

                AttributeList aclAttrs = new AttributeList();
                aclAttrs.add(AttributeId.name, "tmajobs");
                aclAttrs.add(AttributeId.pubAllowDefaultAction, Boolean.TRUE);
                // Set.of makes the comparison on the read-back below independent of order, because
                // Set equality uses PubSubException.equals.
                aclAttrs.add(AttributeId.pubExceptions, Set.of(new PubSubException("pub/a"), new PubSubException("pub/b")));
                aclAttrs.add(AttributeId.subAllowDefaultAction, Boolean.FALSE);
                aclAttrs.add(AttributeId.subExceptions, Set.of(new PubSubException("sub/topic")));
                // The create request returns the DN of the new profile; the mapping below refers
                // to it.
                DistinguishedName acl = im.performRequest(
                        new IMCreateRequest(ACLProfile.class, router, aclAttrs)).getManagedObjectInstance();

                AttributeList mappingAttrs = new AttributeList();
                mappingAttrs.add(AttributeId.username, "tmajobs");
                mappingAttrs.add(AttributeId.serviceId, "7");
                // The profile attribute carries the ACL profile's DN itself, and the read-back at
                // the end of this block expects the same DN.
                mappingAttrs.add(AttributeId.profile, acl);
                DistinguishedName mapping = im.performRequest(
                        new IMCreateRequest(UsernameMapping.class, router, mappingAttrs)).getManagedObjectInstance();

                // A BASE_OBJECT read on the profile's own DN; get(0) is the profile itself.
                AttributeList aclRead = get(acl, Scope.BASE_OBJECT, null).get(0).getAttributeList();
                assertEquals(Boolean.TRUE, aclRead.get(AttributeId.pubAllowDefaultAction).getAttrValue());
                assertEquals(Set.of(new PubSubException("pub/a"), new PubSubException("pub/b")),
                        aclRead.get(AttributeId.pubExceptions).getAttrValue());
                assertEquals(Boolean.FALSE, aclRead.get(AttributeId.subAllowDefaultAction).getAttrValue());
                assertEquals(Set.of(new PubSubException("sub/topic")), aclRead.get(AttributeId.subExceptions).getAttrValue());

                // The mapping is found through a username filter rather than by its DN. This also
                // checks that the username was stored.
                List<ManagedObjectDetails> mappings = mappingsOf(router, "tmajobs");
                assertEquals(1, mappings.size());
                assertEquals(mapping, mappings.get(0).getManagedObjectInstance());
                assertEquals("7", mappings.get(0).getAttributeList().get(AttributeId.serviceId).getAttrValue());
                assertEquals(acl, mappings.get(0).getAttributeList().get(AttributeId.profile).getAttrValue());

                // The mapping is deleted first, while the profile it names still exists, and the
                // profile afterwards.
                im.performRequest(new IMDeleteRequest(mapping));
                im.performRequest(new IMDeleteRequest(acl));
                assertTrue(mappingsOf(router, "tmajobs").isEmpty());
                // A class-only filter: after the delete, no ACL profile at all may remain below
                // the router.
                assertTrue(get(router, Scope.FIRST_LEVEL_ONLY, new Filter(ACLProfile.class)).isEmpty());
            } finally {
                AttributeList args = new AttributeList();
                args.add(AttributeId.router, router);
                im.performAction(new IMAction("deleteRouter", im.getRootDN(), args));
            }
        } finally {
            stub.stop();
        }
    }
}
