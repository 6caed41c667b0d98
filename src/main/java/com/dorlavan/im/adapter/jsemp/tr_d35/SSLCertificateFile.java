/*
 * Reads SSL certificate files from the router through SEMP show requests and turns each reply
 * entry into a managed object's attribute list. getObjectSummaries sends one show request,
 * narrowed to the filter's file name when one is given, and builds a DN for each returned file
 * from that file's attributes. getObject recovers the file name from the request DN and asks for
 * the detailed form. It returns only the entry whose name matches exactly, or throws
 * NoSuchObjectInstanceException when none does. Both paths share the static Meta, which lists
 * every attribute either path can return.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD35.CertificateChainType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Managed object for one SSL certificate file, keyed by fileName. Summaries carry only the
 * fileName, certificate and privateKey flags. getObject also fills the password flag, certificate
 * content and chain.
 */
public class SSLCertificateFile extends JSEMPObject implements
		com.dorlavan.im.objects.router.SSLCertificateFile {

	public SSLCertificateFile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Built once at class load and returned by getMetadata. It is also passed to nb.getDN, so the
	 * name binding resolves fileName against these attribute definitions.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.sslCertificateFileId, 0));
		meta.add(newAttributeMetadata(AttributeId.fileName, 2));
		meta.add(newAttributeMetadata(AttributeId.certificate, 2));
		meta.add(newAttributeMetadata(AttributeId.privateKey, 2));
		
		// The last three attributes are filled only by getObject. A summary's attribute list
		// leaves them out entirely rather than holding null values.
		meta.add(newAttributeMetadata(AttributeId.privateKeyPassword, 2));
		meta.add(newAttributeMetadata(AttributeId.certificateContent, 2));
		meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

		return meta;
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The filter may give null or an empty name. Either way no filename is set below, so the
		// show request lists every certificate file.
		String fileName = (String)getAttributeFromFilter(request, AttributeId.fileName);
		
		// Get the certificate files
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// The rpc, show, ssl and certificate-files elements must exist before the filename is set,
		// because setFilename is called on the element reached through these getters.
		document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();
		if (fileName != null && fileName.length() > 0) {
			document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);
		}
		// The reply document is cast to the d35 reply type. A reply of any other type throws
		// ClassCastException here.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Iterate through the files
		int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
		// An empty reply list gives no summaries and no exception, unlike getObject. Each file
		// gets its own AttributeList, so entries share no state.
		for (int i=0; i<numFiles; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.fileName, fileInfo.getFilename());
			// The router's flags are boxed, so the attribute list holds Boolean objects for
			// certificate and privateKey.
			attrs.add(AttributeId.certificate, Boolean.valueOf(fileInfo.getCertificate()));
			attrs.add(AttributeId.privateKey, Boolean.valueOf(fileInfo.getPrivateKey()));
			
			// The DN is built from attrs, so fileName must be added before this call.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
    }

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The file name is read back out of the DN, so the name binding must map fileName into it.
		String fileName = (String) nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();
		
		// Get the certificate file
    	RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();
		// The router filters by name, but the loop below still checks every returned name before
		// accepting an entry.
		document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);
		// The detail element asks the router for the password flag and the certificate chain. The
		// summary request omits it.
		document.getRpc().getShow().getSsl().getCertificateFiles().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// With no entries in the reply, the loop is skipped and the method ends at the
		// NoSuchObjectInstanceException below.
		int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
		
		// Look for the matching file
		for (int i = 0; i < numFiles; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
			// Only an exact name match counts. The first match is returned and any later entries
			// are ignored.
			if (fileName.equals(fileInfo.getFilename())) {
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.fileName, fileInfo.getFilename());
				attrs.add(AttributeId.certificate, Boolean.valueOf(fileInfo.getCertificate()));
				attrs.add(AttributeId.privateKey, Boolean.valueOf(fileInfo.getPrivateKey()));
				// When the reply has no password element, the attribute is null rather than false.
				if (fileInfo.isSetPrivateKeyPassword()) {
					attrs.add(AttributeId.privateKeyPassword, Boolean.valueOf(fileInfo
							.getPrivateKeyPassword()));
				} else {
					attrs.add(AttributeId.privateKeyPassword, NullAttributeValue.onlyInstance);
				}

				// Null placeholders go in first, so both attributes are present even when the
				// reply carries no chain.
				attrs.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
				if (fileInfo.isSetCertificateChain()) {
					if (fileInfo.getCertificateChain().isSetCertificateContent()) {
						attrs.add(AttributeId.certificateContent, fileInfo.getCertificateChain().getCertificateContent());
					}

					// The set is added to attrs before it is filled and is then filled through the
					// same reference. LinkedHashSet keeps the reply's chain order. A chain element
					// with no certificates gives an empty set, not null.
					LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
					attrs.add(AttributeId.chainedCertificates, certificates);
					
					// Each chain entry becomes a ChainedCertificate built from its depth, taken as
					// an int, and its content. For example, entries at depths 0 and 1 are added in
					// that order.
					int num = fileInfo.getCertificateChain().sizeOfChainedCertificateArray();
					if (num > 0) {
						for (int j=0; j<num; j++) {
							CertificateChainType.ChainedCertificate cert = fileInfo.getCertificateChain().getChainedCertificateArray(j);
							certificates.add(new ChainedCertificate(
									cert.getChainDepth().intValue(), cert.getCertificateContent()));
						}
					}
				}
				
				// The request DN is reused as it is, rather than rebuilt from attrs as the summary
				// path does.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// Didn't find a matching file
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "+dn.toString(), null, dn);
	}
}
