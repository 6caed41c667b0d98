/*
 * Checks ModificationList's four groups: replace, add-to-set, remove-from-set and set-to-default.
 * A new list has all four groups empty but not null; each operation lands only in its own group,
 * keyed by AttributeId; clear empties them all. The first three groups map an attribute to an
 * entry whose getAttrValue holds the value; set-to-default holds only attribute ids.
 */
package com.dorlavan.im.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.impl.ACLProfileUser;

import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModificationListTest {

    /**
     * A one-element set shared by the cases, used as the value for both addToSet and
     * removeFromSet.
     */
    private static final Set<ACLProfileUser> USERS = Collections.singleton(new ACLProfileUser("u1"));

    @Test
    void emptyListHasEmptyNonNullGroups() {
        ModificationList modList = new ModificationList();

        // The getters return non-null groups on a new list, so the size and isEmpty calls below
        // need no null check.
        assertNotNull(modList.getReplaceAttributes());
        assertNotNull(modList.getAddToSetAttributes());
        assertNotNull(modList.getRemoveFromSetAttributes());
        assertNotNull(modList.getSetToDefaultAttributes());
        assertEquals(0, modList.getReplaceAttributes().size());
        assertEquals(0, modList.getAddToSetAttributes().size());
        assertEquals(0, modList.getRemoveFromSetAttributes().size());
        assertTrue(modList.getSetToDefaultAttributes().isEmpty());
    }

    @Test
    void eachOperationFillsOnlyItsOwnGroup() {
        ModificationList modList = new ModificationList();
        modList.replace(AttributeId.accessType, "read-only");
        modList.addToSet(AttributeId.aclProfileUsers, USERS);
        // An empty set still makes an entry; the checks after the operations only ask that it
        // exists, not what value it holds.
        modList.removeFromSet(AttributeId.pubExceptions, Collections.emptySet());
        modList.setToDefault(AttributeId.ackPropIntervalInMsgs);

        assertEquals(1, modList.getReplaceAttributes().size());
        assertEquals("read-only", modList.getReplaceAttributes().get(AttributeId.accessType).getAttrValue());
        assertEquals(1, modList.getAddToSetAttributes().size());
        // The stored value is compared by equals with USERS, the set that was passed in.
        assertEquals(USERS, modList.getAddToSetAttributes().get(AttributeId.aclProfileUsers).getAttrValue());
        assertEquals(1, modList.getRemoveFromSetAttributes().size());
        assertNotNull(modList.getRemoveFromSetAttributes().get(AttributeId.pubExceptions));
        // Set-to-default keeps just the attribute id, with no value beside it.
        assertEquals(Collections.singleton(AttributeId.ackPropIntervalInMsgs), modList.getSetToDefaultAttributes());
    }

    @Test
    void clearEmptiesAllFourGroups() {
        ModificationList modList = new ModificationList();
        modList.replace(AttributeId.accessType, "read-only");
        modList.addToSet(AttributeId.aclProfileUsers, USERS);
        // The same attribute goes into both add-to-set and remove-from-set, so clear must empty
        // both of those groups.
        modList.removeFromSet(AttributeId.aclProfileUsers, USERS);
        modList.setToDefault(AttributeId.ackPropIntervalInMsgs);

        modList.clear();

        assertEquals(0, modList.getReplaceAttributes().size());
        assertEquals(0, modList.getAddToSetAttributes().size());
        assertEquals(0, modList.getRemoveFromSetAttributes().size());
        assertTrue(modList.getSetToDefaultAttributes().isEmpty());
    }
}
