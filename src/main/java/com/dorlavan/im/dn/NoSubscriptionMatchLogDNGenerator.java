/*
 * Builds and parses the single naming value of log records. generateDN needs four attributes and
 * joins their string values with "?" in this order: timestamp, client name, VPN name, topic. It
 * wraps that string as the one AVA of a child DN under the given parent. decodeDN splits that
 * value back into the same four attributes. getDNAttributeMetadata returns one static metadata
 * list shared by every instance.
 */
package com.dorlavan.im.dn;

import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNAttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import java.util.ArrayList;
import java.util.Collection;

public class NoSubscriptionMatchLogDNGenerator implements DistinguishedNameGenerator {
    /**
     * The naming attributes for this object
     */
    private static ArrayList<DNAttributeMetadata> m_dnAttrIds = new ArrayList<DNAttributeMetadata>();
    static {
        // Filled once at class load. The order of the tokens in the name is fixed by generateDN
        // and decodeDN, not by the order of this list.
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logClientName));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logVpnName));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logTopic));
        m_dnAttrIds.add(new DNAttributeMetadata(AttributeId.logTimestamp));
    }

    @Override
    public DistinguishedName generateDN(DistinguishedName parent, NameBinding nameBinding, AttributeList attributeList, ManagedObjectMetadata moMeta) throws MissingAttributeValueException {
        // A null list is reported as a missing client name, the first attribute checked, so the
        // caller gets the same exception type as for a partial list.
        if(attributeList == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.logClientName.getAttributeName(), AttributeId.logClientName);

        /* Take the attribute values and generate DN of form: "logTimestamp?logClientName?logVpnName?logTopic" */
        Attribute clientNameAttr = attributeList.get(AttributeId.logClientName);
        if(clientNameAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.logClientName.getAttributeName(), AttributeId.logClientName);

        Attribute vpnNameAttr = attributeList.get(AttributeId.logVpnName);
        if(vpnNameAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.logVpnName.getAttributeName(), AttributeId.logVpnName);

        Attribute topicAttr = attributeList.get(AttributeId.logTopic);
        if(topicAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.logTopic.getAttributeName(), AttributeId.logTopic);

        Attribute timestampAttr = attributeList.get(AttributeId.logTimestamp);
        if(timestampAttr == null)
            throw new MissingAttributeValueException("Missing naming attribute: " + AttributeId.logTimestamp.getAttributeName(), AttributeId.logTimestamp);

        // A present attribute holding NullAttributeValue adds an empty token. Any other value is
        // cast to String, so the attribute must hold a string.
        String clientName = "";
        String vpnName = "";
        String topic = "";
        String timestamp = "";
        if(!(clientNameAttr.getAttrValue() instanceof NullAttributeValue))
            clientName = (String)clientNameAttr.getAttrValue();
        if(!(vpnNameAttr.getAttrValue() instanceof NullAttributeValue))
            vpnName = (String)vpnNameAttr.getAttrValue();
        if(!(topicAttr.getAttrValue() instanceof NullAttributeValue))
            topic = (String)topicAttr.getAttrValue();
        if(!(timestampAttr.getAttrValue() instanceof NullAttributeValue))
            timestamp = (String)timestampAttr.getAttrValue();

        // Example: timestamp "t1", client "c", VPN "v" and a null topic give "t1?c?v?". All three
        // separators stay, so decoding still finds four tokens.
        String name = timestamp + "?" + clientName + "?" + vpnName + "?" + topic;

        return new DistinguishedName(parent, new Attribute(nameBinding.getNamingAttribute(), name));
    }

    @Override
    public AttributeList decodeDN(DistinguishedName dn) throws InvalidAttributeValueException {
        AttributeList attrList = new AttributeList();

        String value = (String)dn.getRDNValue();
        // The -1 limit keeps trailing empty tokens, so "t1?c?v?" yields four tokens with an empty
        // topic rather than three. Any token count other than four is rejected as an invalid value
        // of the RDN.
        String[] tokens = value.split("\\?", -1);

        if(tokens == null || tokens.length != 4) {
            throw new InvalidAttributeValueException("Invalid Attribute Value", dn.getRDN().getAVA(0).getAttrId(),
                                                                                dn.getRDN().getAVA(0).getAttrValue());
        }

        // Tokens are read in the same order generateDN wrote them. Empty tokens are added as empty
        // strings and are not turned back into NullAttributeValue.
        attrList.add(AttributeId.logTimestamp, tokens[0]);
        attrList.add(AttributeId.logClientName, tokens[1]);
        attrList.add(AttributeId.logVpnName, tokens[2]);
        attrList.add(AttributeId.logTopic, tokens[3]);

        return attrList;
    }

    @Override
    public Collection<DNAttributeMetadata> getDNAttributeMetadata() {
        // Returns the shared static list itself, not a copy made here.
        return m_dnAttrIds;
    }

}
