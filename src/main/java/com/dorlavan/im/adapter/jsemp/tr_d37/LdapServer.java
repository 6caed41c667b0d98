/*
 * Maps LDAP server entries under an LDAP profile onto SEMP RPC documents for this router schema.
 * Each request method takes the profile name from the parent DN's RDN value. It takes the server
 * index from the request's attributes, or by reversing the DN through the name binding. It then
 * builds an RpcDocument under authentication/ldap-profile, or show/ldap-profile for reads, and
 * passes it to m_protocolAdapter. Reads parse the first profile in the reply into one
 * AttributeList per server, using NullAttributeValue where the reply leaves an optional counter or
 * timestamp unset. The static metadata is built once at class load and is shared by every instance
 * and by all DN construction here.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class LdapServer extends JSEMPObject 
	implements com.dorlavan.im.objects.router.LdapServer {

	/**
	 * Shared by all instances and assigned once in the static block below; getMetadata returns it,
	 * and the create and summary paths pass it to the name binding when forming DNs.
	 */
	public static ManagedObjectMetadata Meta;
	static {
		Meta = InitializeMeta();
	}

	/**
	 * Function: InitializeMeta
	 * Description: This function used to define the meta for the LdapServer object.
	 * Parameters: none
	 * Return value: An ManagedObjectMetadata
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// A single name-binding row naming a CurrentData child class under
		// AttributeId.currentDataId; the two trailing nulls are passed through as given.
		Object [][]nbs = {{"CurrentData-LdapServer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},};

		meta.add(com.dorlavan.im.objects.router.LdapServer.class, nbs);

		meta.add(newAttributeMetadata(AttributeId.ldapServerId,
                2));

		meta.add(newAttributeMetadata(AttributeId.index,
                3));

		// Sample document used only to obtain the schema type of the LDAP host element
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The host value only has to exist so that xgetLdapHost returns an element whose
		// schemaType can be read; this document is never sent.
		doc.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewLdapServer().setLdapHost("ldap://a.com");
		SchemaType schemaType = doc.getRpc().getAuthentication().getLdapProfile().getLdapServer().xgetLdapHost().schemaType();
		// ldapUri is the only attribute in this metadata that is given a schema type as well as a
		// numeric argument.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ldapUri, 7,schemaType);
        meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.adminNumConnections,
                2));

		meta.add(newAttributeMetadata(AttributeId.adminLastErr,
                2));

		meta.add(newAttributeMetadata(AttributeId.adminLastErrTime,
                2));

		meta.add(newAttributeMetadata(AttributeId.bindNumConnections,
                2));

		meta.add(newAttributeMetadata(AttributeId.bindLastErr,
                2));

		meta.add(newAttributeMetadata(AttributeId.bindLastErrTime,
                2));

		meta.add(newAttributeMetadata(AttributeId.profileName,
                2));

		return meta;
	}

	public LdapServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the class-wide Meta, not a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Function: performRequest
	 * Description: This function used to create a new LDAP server.
	 * Parameters: IMCreateRequest request, NameBinding nb
	 * Return value: DistinguishedName
	 */
	@Override
	public DistinguishedName performRequest(
			IMCreateRequest request,
			NameBinding nb)
	throws IMException {
		// The profile name comes from the superior DN's RDN value. Index and ldapUri are read from
		// the attribute list with no null check and cast to Integer and String, so both must be
		// present with those types.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		DistinguishedName pdn = request.getSuperiorObjectInstance();
		String profileName = (String)pdn.getRDNValue();
		int index = ((Integer)request.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
		String ldapUri = (String)request.getAttributeList().get(AttributeId.ldapUri).getAttrValue();
		doc.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
		// The ldap-server element is created here, so the getLdapServer call in the try block
		// depends on this line running first.
		doc.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost(ldapUri);
		// Any exception while setting the index becomes an InvalidAttributeValueException carrying
		// the attribute name and value, e.g. index 5 gives the message "Invalid attribute: " plus
		// the index attribute name and "=5".
		try{
			doc.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
		}catch(Exception e){
			throw new com.dorlavan.im.InvalidAttributeValueException("Invalid attribute: " +
            		AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index, Integer.valueOf(index));
		}

		// The create is sent before the DN is computed, so if sendCreate throws, no DN is
		// returned.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

		// The new DN is derived from the superior DN plus the request's attributes, using the
		// shared Meta.
		return(nb.getDN(
				request.getSuperiorObjectInstance(),
				request.getAttributeList(),
				Meta));
	}

	/**
	 * Function: performRequest
	 * Description: This function used to delete an LDAP server.
	 * Parameters: IMDeleteRequest request, NameBinding nb
	 * Return value: void
	 */
	@Override
	public void performRequest(
			IMDeleteRequest request,
			NameBinding nb)
	throws IMException {
		// Delete takes its index from the DN itself by reversing it through the name binding, not
		// from any request attributes.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName pdn = dn.getParent();
		String profileName = (String)pdn.getRDNValue();
		AttributeList al = nb.reverseDN(dn);
		Integer index = (Integer)al.get(AttributeId.index).getAttrValue();

		doc.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
		// The "no" element wraps a server entry holding only its index, so the removal is keyed by
		// profile name and server index alone.
		doc.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewLdapServer().setServerIndex(index.intValue());

		// Unlike create and set, the DN being removed is handed to sendDelete along with the
		// request.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);
	}

	/**
	 * Function: performRequest
	 * Description: This function used to set the URI of an LDAP server.
	 * Parameters: IMSetRequest request, NameBinding nb
	 * Return value: void
	 */
	@Override
	public void performRequest(
			IMSetRequest request,
			NameBinding nb)
	throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName pdn = dn.getParent();
		String profileName = (String)pdn.getRDNValue();
		// Same index recovery as delete: the server DN is reversed through the name binding.
		AttributeList al = nb.reverseDN(request.getManagedObjectInstance());
		Integer index = (Integer)al.get(AttributeId.index).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
		// Only replace-type modifications are examined, and of those only ldapUri is acted on.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		Attribute attr = attrs.get(AttributeId.ldapUri);
		// When ldapUri is not among the replace attributes, nothing is sent and the method returns
		// normally.
		if(attr != null){		
			document.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost(
					(String)attr.getAttrValue());
			// The index is set after the host because getLdapServer needs the element added just
			// above; it tells the router which server entry the new host belongs to.
			document.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index.intValue());
			// sendSet also receives the attribute id and the new value, alongside the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.ldapUri,attr.getAttrValue());
		}
	}

	@Override
	protected void getObjectSummaries(
			IMGetRequest request,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
	throws IMException {
		// Here the requested instance is the profile DN itself, not a server DN as in getObject.
		DistinguishedName profileDn = request.getManagedObjectInstance();
		String profileName = (String)profileDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// No detail element is added, unlike getObject, which requests detailed output.
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument responseDocument = (RpcReplyDocument)response.getDocument();

		// Only the first profile in the reply is used; an empty reply leaves retList unchanged
		// without an exception.
		int numProfiles = responseDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if(numProfiles > 0){
			LdapProfileType profileType = responseDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
			// A profile with no servers element also returns with nothing added.
			if(profileType.isSetLdapServers()){
				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
				if(numServers > 0){
					for (int count = 0; count < numServers; count++) {
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(count).getLdapUri());
						attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(count).getIndex()));
						// Connection counts and error times are optional in the reply; when unset
						// they are stored as NullAttributeValue, so every entry still carries
						// every attribute.
						if(profileType.getLdapServers().getLdapServerArray(count).isSetNumAdminConnections()){
                            attrList.add(AttributeId.adminNumConnections,
                                    Integer.valueOf(profileType.getLdapServers().getLdapServerArray(count).getNumAdminConnections()));
						}else{
                            attrList.add(AttributeId.adminNumConnections,
                                    NullAttributeValue.onlyInstance);
                        }
						// Last-error strings are added as returned, with no set check.
						attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(count).getAdminLastError());
						if(profileType.getLdapServers().getLdapServerArray(count).isSetAdminLastErrorTime()){
							attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(count).getAdminLastErrorTime());
						}else{
                            attrList.add(AttributeId.adminLastErrTime,
                                    NullAttributeValue.onlyInstance);
                        }
						if(profileType.getLdapServers().getLdapServerArray(count).isSetNumBindConnections()){
                            attrList.add(AttributeId.bindNumConnections,
                                    Integer.valueOf(profileType.getLdapServers().getLdapServerArray(count).getNumBindConnections()));
						}else{
                            attrList.add(AttributeId.bindNumConnections,
                                    NullAttributeValue.onlyInstance);
                        }
						attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(count).getBindLastError());
						if(profileType.getLdapServers().getLdapServerArray(count).isSetBindLastErrorTime()){
							attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(count).getBindLastErrorTime());
						}else{
                            attrList.add(AttributeId.bindLastErrTime,
                                    NullAttributeValue.onlyInstance);
                        }
						// The profile name is taken from the reply rather than from the request
						// DN.
						attrList.add(AttributeId.profileName, profileType.getProfileName());

						// Each server's DN is built from the profile DN and its attribute list;
						// the DN's first RDN value is then added to the list so the naming
						// attribute appears among the returned attributes.
						DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);
						attrList.add(dn.getRDN().getAVA(0));
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
					}
				}
			}
		}
	}

	@Override
	protected void getObject(
			IMGetRequest request,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
	throws IMException {
		// The requested instance is a server DN, and its parent is the profile DN.
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String)profileDn.getRDNValue();

		AttributeList al = nb.reverseDN(request.getManagedObjectInstance());
		Integer index = (Integer)al.get(AttributeId.index).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		// The detail element asks for detailed profile output; the whole profile is fetched and
		// filtered by index below.
		document.getRpc().getShow().getLdapProfile().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument responseDocument = (RpcReplyDocument)response.getDocument();

		int numProfiles = responseDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if(numProfiles > 0){
			LdapProfileType profileType = responseDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
			if(profileType.isSetLdapServers()){
				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
				if(numServers > 0){
					for (int count = 0; count < numServers; count++) {
						// Matches on server index, e.g. a DN with index 2 and a reply listing
						// servers with indexes 1 and 2 skips the first and returns the second.
						if(profileType.getLdapServers().getLdapServerArray(count).getIndex() == index.intValue()){
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(count).getLdapUri());
							attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(count).getIndex()));
							if(profileType.getLdapServers().getLdapServerArray(count).isSetNumAdminConnections()){
								attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(count).getNumAdminConnections()));
							}else{
								attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
							}
							attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(count).getAdminLastError());
							if(profileType.getLdapServers().getLdapServerArray(count).isSetAdminLastErrorTime()){
								attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(count).getAdminLastErrorTime());
							}else{
								attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
							}
							if(profileType.getLdapServers().getLdapServerArray(count).isSetNumBindConnections()){
								attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(count).getNumBindConnections()));
							}else{
								attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
							}
							attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(count).getBindLastError());
							if(profileType.getLdapServers().getLdapServerArray(count).isSetBindLastErrorTime()){
								attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(count).getBindLastErrorTime());
							}else{
								attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
							}
							attrList.add(AttributeId.profileName, profileType.getProfileName());
							
							// The request's DN is reused as is rather than rebuilt, and no RDN
							// value is appended, unlike getObjectSummaries.
							retList.add(new ManagedObjectDetails(nb, dn, attrList));
							// Stops at the first matching index, so at most one entry is added.
							return;
						}
					}
				}
			}
		}
		// Reached when the reply has no profile, the profile has no servers, or no server has the
		// requested index.
		throw new NoSuchObjectInstanceException("Ldap Server doesn't exist",
				com.dorlavan.im.objects.router.LdapServer.class,
				request.getManagedObjectInstance());
	}
}
