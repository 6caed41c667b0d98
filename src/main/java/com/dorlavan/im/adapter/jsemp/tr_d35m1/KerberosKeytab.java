/*
 * Reads Kerberos keytab entries from the router over SEMP; both methods here only read. Each sends
 * the same show kerberos keytab rpc with the detail flag and converts each reply entry into index,
 * kvno, principal, timestamp and encryption attributes. A timestamp or encryption missing from the
 * entry is recorded as NullAttributeValue, so these five attributes are always present.
 * getObjectSummaries returns every entry, while getObject scans the same list for the index taken
 * from the requested DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35m1.KerberosKeytabEntry;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * This class represents the Kerberos Keytab managed object
 *
 */
public class KerberosKeytab extends JSEMPObject implements
		com.dorlavan.im.objects.router.KerberosKeytab {

	/**
	 * Metadata is built once at class load: the keytab id plus the five attributes filled from
	 * each entry.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata theMeta = new ManagedObjectMetadata();
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabId, 0));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabIndex, 2));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabKvno, 2));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabPrincipal, 2));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabTimestamp, 2));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabEncryption, 2));
		return theMeta;
	}

    public KerberosKeytab(IM_SEMPProtocolAdapter protocolAdapter) {

        super(protocolAdapter);
    }

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * No filter is consulted; all entries come back. If the reply lacks the kerberos or keytab
	 * element the list is left unchanged and no error is raised.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();		
		// As in getObject, this request asks for the keytab element explicitly, so the reply
		// lists every entry with its details.
		doc.addNewRpc().addNewShow().addNewKerberos().addNewKeytab(); // get the keytab entries
		doc.getRpc().getShow().getKerberos().addNewDetail(); // get all the details
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
		if (respDoc.getRpcReply().getRpc().getShow().isSetKerberos() &&
				respDoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()) {
			// The loop reads entries 0 to n-1, where n is the reply's entry count; an empty keytab
			// adds nothing.
			int numKeyEntries = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
			for (int i=0; i < numKeyEntries; i++) {
				KerberosKeytabEntry key = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.kerberosKeytabIndex, key.getIndex());
				attrs.add(AttributeId.kerberosKeytabKvno, key.getKvno());
				attrs.add(AttributeId.kerberosKeytabPrincipal, key.getPrincipal());				
				if (key.isSetTimestamp()) {
					attrs.add(AttributeId.kerberosKeytabTimestamp, key.getTimestamp());
				} else {	
					attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);
				}
				if (key.isSetEncryption()) {
					attrs.add(AttributeId.kerberosKeytabEncryption, key.getEncryption());
				} else {	
					attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);
				}
				// The name binding derives each entry's DN from its attribute list, under the
				// instance named in the request.
				DistinguishedName mInstance = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, mInstance, attrs));
			}
		}
	}

	
	/**
	 * The requested index is taken from the DN's kerberosKeytabIndex attribute and must be a
	 * String. The whole keytab is fetched and scanned in order, and only the first entry whose
	 * index equals it is returned.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String reqIndex = (String)nb.reverseDN(dn).get(AttributeId.kerberosKeytabIndex).getAttrValue();
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		doc.addNewRpc().addNewShow().addNewKerberos().addNewKeytab(); // get the keytab entries
		doc.getRpc().getShow().getKerberos().addNewDetail(); // get all the details
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
		if (respDoc.getRpcReply().getRpc().getShow().isSetKerberos() &&
				respDoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytab()) {
			int numKeyEntries = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().sizeOfEntryArray();
			for (int i=0; i < numKeyEntries; i++) {
				KerberosKeytabEntry key = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytab().getEntryArray(i);
				// String.equals compares the requested index with each entry's index; the loop
				// returns on the first match, so later entries with the same index are never read.
				if (reqIndex.equals(key.getIndex())) {
					AttributeList attrs = new AttributeList();
					attrs.add(AttributeId.kerberosKeytabIndex, key.getIndex());
					attrs.add(AttributeId.kerberosKeytabKvno, key.getKvno());
					attrs.add(AttributeId.kerberosKeytabPrincipal, key.getPrincipal());					
					if (key.isSetTimestamp()) {
						attrs.add(AttributeId.kerberosKeytabTimestamp, key.getTimestamp());
					} else {
						attrs.add(AttributeId.kerberosKeytabTimestamp, NullAttributeValue.onlyInstance);						
					}
					if (key.isSetEncryption()) {
						attrs.add(AttributeId.kerberosKeytabEncryption, key.getEncryption());
					} else {
						attrs.add(AttributeId.kerberosKeytabEncryption, NullAttributeValue.onlyInstance);						
					}
					retList.add(new ManagedObjectDetails(nb, dn, attrs));
					return;
				}
			}
		} 
		// Reached both when the reply has no keytab element and when no entry matches; the
		// exception carries no object class, only the DN.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}


}
