/*
 * Checks that AttributeList.add enforces the value class each AttributeId declares and whether the
 * id takes a set, with NullAttributeValue.onlyInstance accepted for any id. It also checks that an
 * AttributeFilter on a set-valued id matches an object holding that set and prints like an
 * Attribute. Finally, text from toSerializedString, parsed back by the Attribute(String)
 * constructor, must give the same id and typed value. Each test builds its own AttributeList or
 * ManagedObject, so no state passes between tests.
 */
package com.dorlavan.im.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.im.attribute.impl.ACLProfileUser;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class AttributeTest {

    /** Values are checked against the class and set-ness that AttributeId declares. */
    @Nested
    class Validation {

        @Test
        void valueOfWrongClassIsRejected() {
            AttributeList attrs = new AttributeList();
            // accessType holds a String
            assertThrows(IllegalArgumentException.class, () -> attrs.add(AttributeId.accessType, Integer.valueOf(1)));
        }

        @Test
        void setIdWithNonSetValueIsRejected() {
            AttributeList attrs = new AttributeList();
            // aclProfileUsers takes a set, so a single ACLProfileUser is refused even though its
            // class is right.
            assertThrows(IllegalArgumentException.class,
                    () -> attrs.add(AttributeId.aclProfileUsers, new ACLProfileUser("u1")));
        }

        @Test
        void setIdWithWrongElementClassIsRejected() {
            AttributeList attrs = new AttributeList();
            // One valid element and one String: the whole set must be refused, whatever order the
            // HashSet iterates in.
            Set<Object> users = new HashSet<Object>();
            users.add(new ACLProfileUser("u1"));
            users.add("u2");
            assertThrows(IllegalArgumentException.class, () -> attrs.add(AttributeId.aclProfileUsers, users));
        }

        @Test
        void correctValuesAreAccepted() {
            AttributeList attrs = new AttributeList();
            Set<ACLProfileUser> users = Collections.singleton(new ACLProfileUser("u1"));

            attrs.add(AttributeId.accessType, "read-only");
            attrs.add(AttributeId.aclProfileUsers, users);

            assertEquals("read-only", attrs.get(AttributeId.accessType).getAttrValue());
            // assertSame: the list hands back the very set instance it was given.
            assertSame(users, attrs.get(AttributeId.aclProfileUsers).getAttrValue());
        }

        @Test
        void nullAttributeValueIsAcceptedForAnyId() {
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
            assertSame(NullAttributeValue.onlyInstance, attrs.get(AttributeId.aclProfileUsers).getAttrValue());
        }

        @Test
        void filterOnSetIdTakesASetAndMatchesIt() {
            Set<ACLProfileUser> users = Collections.singleton(new ACLProfileUser("u1"));
            // Only the attribute list of this object is used, so a null DN and a null second
            // argument are enough.
            ManagedObject profile = new ManagedObject((DistinguishedName) null, null);
            profile.getAttributeList().add(AttributeId.aclProfileUsers, users);

            AttributeFilter filter = new AttributeFilter(AttributeId.aclProfileUsers, users, true);

            // The profile holds the same set the filter names, so the boolean result must be true;
            // null is passed as evaluate's first argument.
            assertTrue(((BooleanExpressionArgument) filter.evaluate(null, profile)).getValue());
            // The filter's text must equal, character for character, that of an Attribute with the
            // same id and value.
            assertEquals(new Attribute(AttributeId.aclProfileUsers, users).toString(), filter.toString());
        }
    }

    /** toSerializedString and Attribute(String) form a round trip through AttributeId.getAttributeId. */
    @Nested
    class StringForm {

        @Test
        void roundTripKeepsIdAndTypedValue() {
            // A Long value checks that parsing restores the type: the result must equal Long 42,
            // not the text "42".
            Attribute attr = new Attribute(AttributeId.ackPropMsgsRx, Long.valueOf(42));

            Attribute back = new Attribute(attr.toSerializedString());

            // The id must come back as the same enum constant, not merely an equal name.
            assertSame(AttributeId.ackPropMsgsRx, back.getAttrId());
            assertEquals(Long.valueOf(42), back.getAttrValue());
        }

        @Test
        void roundTripKeepsSeparatorCharactersInValue() {
            // The value itself contains '=' and '@', and the round trip must still keep id and
            // value apart and both characters intact.
            Attribute attr = new Attribute(AttributeId.accessType, "a=b@c");

            assertEquals(attr, new Attribute(attr.toSerializedString()));
        }

        @Test
        void textWithoutSeparatorIsRejected() {
            // An id with no separator and no value cannot be parsed.
            assertThrows(IllegalArgumentException.class, () -> new Attribute("accessType"));
        }
    }
}
