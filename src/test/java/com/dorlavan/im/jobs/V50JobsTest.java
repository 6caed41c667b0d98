/*
 * Runs jobs against a v5_0 router, attaching a fresh one for each test through onV50Router and
 * detaching it afterwards. onV50Router starts a RouterStub for v5_0 and creates the router without
 * naming an adapter type or session id. It then hands the manager and the router DN to a RouterJob
 * lambda. Nested finally blocks delete the router and then stop the stub, even when the job
 * throws. The tests create a queue, a publisher profile and a JMS queue, and read them back with
 * summary or detail gets.
 */
package com.dorlavan.im.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.JMSQueue;
import com.dorlavan.im.objects.router.JNDIStore;
import com.dorlavan.im.objects.router.PublisherProfile;
import com.dorlavan.im.objects.router.Queue;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.Scope;

import java.util.List;

import org.junit.jupiter.api.Test;

import routerstub.RouterStub;

/** The jobs of a v5_0 router, run through IMManager against the stand-in router playing v5_0. */
class V50JobsTest {

    /**
     * A summary read one level below the router, limited to Queue objects with a matching name; an
     * empty list means no such queue.
     */
    private static List<ManagedObjectDetails> queuesNamed(DistinguishedName router, String name) throws Exception {
        Expression exp = new Expression();
        exp.add(new AttributeFilter(AttributeId.name, name, true));
        return IMManager.onlyInstance.performRequest(new IMGetRequest(router, GetPolicy.RESOURCE_SUMMARY,
                Scope.FIRST_LEVEL_ONLY, new Filter(Queue.class, exp))).getManagedObjectDetails();
    }

    /** A job run against a v5_0 router that is attached before it and detached after it. */
    private interface RouterJob {
        /**
         * Unlike Runnable or BiConsumer, this may throw checked exceptions, so the lambdas can
         * call performRequest and assert freely.
         */
        void run(IMManager im, DistinguishedName router) throws Exception;
    }

    /**
     * The job runs between attach and detach; any exception it throws still reaches the
     * deleteRouter and stub.stop calls in the finally blocks.
     */
    private static void onV50Router(RouterJob job) throws Exception {
        IMManager im = IMManager.onlyInstance;
        RouterStub stub = RouterStub.start(0, "admin", "admin", "v5_0");
        try {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.mgmtIPAddress, "127.0.0.1");
            attrs.add(AttributeId.mgmtPort, Integer.valueOf(stub.getPort()));
            // Unlike the TMA and TR attaches, no sessionId or adapterType is given here.
            attrs.add(AttributeId.mgmtUsername, "admin");
            attrs.add(AttributeId.mgmtPassword, "admin");
            // Every newer adapter is tried first and must fall through to the v5_0 one.
            DistinguishedName router = (DistinguishedName) im.performAction(
                    new IMAction("createRouter", im.getRootDN(), attrs)).getActionResult();
            try {
                job.run(im, router);
            } finally {
                AttributeList args = new AttributeList();
                args.add(AttributeId.router, router);
                im.performAction(new IMAction("deleteRouter", im.getRootDN(), args));
            }
        } finally {
            stub.stop();
        }
    }

    @Test
    void attachCreateAndDeleteQueueDetach() throws Exception {
        onV50Router((im, router) -> {
            // The adapter name shows which adapter the attach settled on.
            assertEquals("Adapterv5_0", im.getAdapterName(router));

            AttributeList queueAttrs = new AttributeList();
            // Only the name is given; this create carries no msgVpn attribute.
            queueAttrs.add(AttributeId.name, "v50queue");
            DistinguishedName queue = im.performRequest(
                    new IMCreateRequest(Queue.class, router, queueAttrs)).getManagedObjectInstance();
            List<ManagedObjectDetails> found = queuesNamed(router, "v50queue");
            assertEquals(1, found.size());
            assertEquals(queue, found.get(0).getManagedObjectInstance());

            im.performRequest(new IMDeleteRequest(queue));
            // The same name lookup after the delete must find nothing.
            assertTrue(queuesNamed(router, "v50queue").isEmpty());
        });
    }

    /**
     * Creates a publisher profile with only a name and reads it back in detail, expecting zero
     * groups and users.
     */
    @Test
    void detailOfANewPublisherProfileWithoutGroupsOrUsers() throws Exception {
        onV50Router((im, router) -> {
            AttributeList profileAttrs = new AttributeList();
            profileAttrs.add(AttributeId.name, "v50profile");
            DistinguishedName profile = im.performRequest(
                    new IMCreateRequest(PublisherProfile.class, router, profileAttrs)).getManagedObjectInstance();
            // the reply of a new profile has neither closed-user-groups nor profile-users
            List<ManagedObjectDetails> found = im.performRequest(new IMGetRequest(profile,
                    GetPolicy.RESOURCE_DETAIL, Scope.BASE_OBJECT, null)).getManagedObjectDetails();
            assertEquals(1, found.size());
            // Integer.valueOf(0) is compared with assertEquals(Object, Object), so the value must
            // be an Integer equal to 0; a String "0" or a null would fail.
            assertEquals(Integer.valueOf(0), found.get(0).getAttributeList().get(AttributeId.numClosedUserGroups).getAttrValue());
            assertEquals(Integer.valueOf(0), found.get(0).getAttributeList().get(AttributeId.numUsers).getAttrValue());
        });
    }

    @Test
    void removeJmsQueuePhysicalName() throws Exception {
        onV50Router((im, router) -> {
            // The first JNDIStore found below the router; the JMS queue is created under the
            // store, not under the router.
            DistinguishedName store = im.performRequest(new IMGetRequest(router, GetPolicy.RESOURCE_SUMMARY,
                    Scope.FIRST_LEVEL_ONLY, new Filter(JNDIStore.class))).getManagedObjectDetails()
                    .get(0).getManagedObjectInstance();
            AttributeList queueAttrs = new AttributeList();
            queueAttrs.add(AttributeId.name, "v50jms");
            queueAttrs.add(AttributeId.physicalName, "v50phys");
            DistinguishedName queue = im.performRequest(
                    new IMCreateRequest(JMSQueue.class, store, queueAttrs)).getManagedObjectInstance();

            // the null value removes the property: a "no property" request without a value
            ModificationList mods = new ModificationList();
            // Replacing with NullAttributeValue.onlyInstance is how this set request asks for
            // physicalName to be removed.
            mods.replace(AttributeId.physicalName, NullAttributeValue.onlyInstance);
            im.performRequest(new IMSetRequest(queue, mods));
            // Only one JMS queue is expected under the store, so the single result is the queue
            // created above.
            List<ManagedObjectDetails> found = im.performRequest(new IMGetRequest(store, GetPolicy.RESOURCE_SUMMARY,
                    Scope.FIRST_LEVEL_ONLY, new Filter(JMSQueue.class))).getManagedObjectDetails();
            assertEquals(1, found.size());
            // The check only shows the old value is gone; it does not fix what value replaces it.
            assertNotEquals("v50phys", found.get(0).getAttributeList().get(AttributeId.physicalName).getAttrValue());
        });
    }
}
