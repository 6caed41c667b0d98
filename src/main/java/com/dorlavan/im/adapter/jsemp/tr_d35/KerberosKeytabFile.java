/*
 * Reads Kerberos keytab files from the device with a SEMP show kerberos keytab-file request that
 * carries a detail element. Each file becomes a managed object holding its file name and a set of
 * KerberosKeytabEntry values. getObjectSummaries sends the caller's file-name filter, or "*", and
 * returns every file in the reply, deriving each DN through the name binding and Meta. getObject
 * sends the exact name from the request DN, keeps only a file whose name equals it, and returns
 * the request DN or throws. Both methods turn reply entries into entry sets with the same steps.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.KerberosKeytabEntry;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;
import sempSchemaTrD35.RpcReplyDocument.RpcReply.Rpc.Show.Kerberos.KeytabFile.FileInfo;

/**
 * This class represents the Kerberos Keytab File managed object
 *
 */
public class KerberosKeytabFile extends JSEMPObject implements
		com.dorlavan.im.objects.router.KerberosKeytabFile {

	/**
	 * Built once when the class loads and shared by all instances. getObjectSummaries hands it to
	 * nb.getDN when deriving DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata theMeta = new ManagedObjectMetadata();
		// kerberosKeytabFileId is the only attribute registered with 0. The other two are exactly
		// the attributes both get methods put in each list.
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabFileId, 0));
		theMeta.add(newAttributeMetadata(AttributeId.fileName, 2));
		theMeta.add(newAttributeMetadata(AttributeId.kerberosKeytabEntries, 2));
		return theMeta;
	}

    /**
     * The constructor only passes the adapter to JSEMPObject; the requests below go out through
     * the inherited m_protocolAdapter.
     */
    public KerberosKeytabFile(IM_SEMPProtocolAdapter protocolAdapter) {

        super(protocolAdapter);
    }

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Returns one ManagedObjectDetails per file in the reply, in reply order. A reply without a
	 * kerberos or keytab-file element adds nothing and throws nothing.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// A null or empty fileName filter falls back to the "*" wildcard, which returns every
		// keytab file.
		String filter = (String)getAttributeFromFilter(request, AttributeId.fileName);
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
		// This chain creates the kerberos element, and the setFileName and addNewDetail calls
		// below reach it through getKerberos(), so the chain must come first.
		doc.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile(); // get all the keytab files
		if (filter!=null && filter.length()>0) {
			doc.getRpc().getShow().getKerberos().setFileName(filter); // filter upon request
		} else {
			doc.getRpc().getShow().getKerberos().setFileName("*"); // get them all
		}
		doc.getRpc().getShow().getKerberos().addNewDetail(); // get all the details
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
		if (respDoc.getRpcReply().getRpc().getShow().isSetKerberos() &&
				respDoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()) {
			// With zero files the loop does not run and the method returns with retList unchanged.
			int numKeyFiles = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
			for (int i=0; i < numKeyFiles; i++) {
				FileInfo file = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.fileName, file.getFileName());
				// LinkedHashSet keeps entries in reply order; entries equal by
				// KerberosKeytabEntry.equals are kept once.
				LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
				for(int j=0; j<file.sizeOfEntryArray(); j++) {
					// Each entry is created from its index. kvno and principal are always set,
					// while timestamp and encryption are set only when the reply carries them.
					KerberosKeytabEntry entry = new KerberosKeytabEntry(file.getEntryArray(j).getIndex());
					entry.setKvno(file.getEntryArray(j).getKvno());					
					entry.setPrincipal(file.getEntryArray(j).getPrincipal());
					// Missing timestamp or encryption leaves that field unset on the entry, unlike
					// KerberosKeytab, which stores NullAttributeValue.
					if (file.getEntryArray(j).isSetTimestamp()) {
						entry.setTimestamp(file.getEntryArray(j).getTimestamp());
					}
					if (file.getEntryArray(j).isSetEncryption()) {
						entry.setEncription(file.getEntryArray(j).getEncryption());
					}
					// Example: if two reply entries are equal under KerberosKeytabEntry.equals,
					// the set keeps the first, and the attribute holds one entry for them.
					entries.add(entry);
				}
				// The entries set is stored even when empty, so a file with no entries still
				// reports the attribute.
				attrs.add(AttributeId.kerberosKeytabEntries, entries);				
				// The DN is derived from the fileName attribute added above.
				DistinguishedName mInstance = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				// The name binding turns the fileName in attrs into the DN that is returned with
				// this object.
				retList.add(new ManagedObjectDetails(nb, mInstance, attrs));
			}
		}
	}

	
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The file name is read from this DN through nb.reverseDN, so the DN must carry a fileName
		// component.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The cast assumes the DN carries fileName as a String.
		String reqFileName = (String)nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();
		RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
		doc.addNewRpc().addNewShow().addNewKerberos().addNewKeytabFile(); // get all the keytab files
		// The exact requested name is sent as the filter, with no "*" fallback, because the DN
		// always supplies a name here.
		doc.getRpc().getShow().getKerberos().setFileName(reqFileName); // get the requested one
		doc.getRpc().getShow().getKerberos().addNewDetail(); // get all the details
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
		// If the reply lacks either element, control falls past the loop to the not-found
		// exception at the end.
		if (respDoc.getRpcReply().getRpc().getShow().isSetKerberos() &&
				respDoc.getRpcReply().getRpc().getShow().getKerberos().isSetKeytabFile()) {
			int numKeyFiles = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().sizeOfFileInfoArray();
			for (int i=0; i < numKeyFiles; i++) {
				FileInfo file = respDoc.getRpcReply().getRpc().getShow().getKerberos().getKeytabFile().getFileInfoArray(i);
				// The requested name is sent as the server-side filter, and "*" matches all files,
				// so a name containing wildcards can match several files; exact comparison keeps
				// only the file with exactly this name.
				if (reqFileName.equals(file.getFileName())) {
					AttributeList attrs = new AttributeList();
					attrs.add(AttributeId.fileName, file.getFileName());
					LinkedHashSet<KerberosKeytabEntry> entries = new LinkedHashSet<KerberosKeytabEntry>();
					for(int j=0; j<file.sizeOfEntryArray(); j++) {
						KerberosKeytabEntry entry = new KerberosKeytabEntry(file.getEntryArray(j).getIndex());
						entry.setKvno(file.getEntryArray(j).getKvno());					
						entry.setPrincipal(file.getEntryArray(j).getPrincipal());
						if (file.getEntryArray(j).isSetTimestamp()) {
							entry.setTimestamp(file.getEntryArray(j).getTimestamp());
						}
						if (file.getEntryArray(j).isSetEncryption()) {
							entry.setEncription(file.getEntryArray(j).getEncryption());
						}
						entries.add(entry);
					}
					attrs.add(AttributeId.kerberosKeytabEntries, entries);				
					// The request DN is returned as given, and the method stops at the first file
					// whose name matches.
					retList.add(new ManagedObjectDetails(nb, dn, attrs));
					return;
				}
			}
		} 
		// Reached when the reply has no keytab file section or no file has exactly the requested
		// name.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}


}
