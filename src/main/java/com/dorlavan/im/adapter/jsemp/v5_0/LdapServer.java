/*
 * Maps create, delete, set and get operations for one LDAP server of an LDAP profile onto v5_0
 * SEMP RPC documents and sends them through the inherited protocol adapter. Every operation takes
 * the profile name from the RDN value of the parent DN. Create reads the server index and URI from
 * the request attributes, while delete, set and single get recover the index by reversing the
 * server's own DN through the name binding. The static metadata built when the class loads is
 * handed to the name binding, so DNs produced on create and in summaries can be reversed later.
 * Reads send a show request for the profile and turn each server element of the reply into an
 * attribute list, using NullAttributeValue for optional fields the reply leaves out.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.LdapProfileType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Managed object for one LDAP server inside an LDAP profile, mapped onto the v5_0 SEMP schema.
 * The parent DN names the profile, and the server's own index is recovered from its DN.
 */
public class LdapServer extends JSEMPObject implements com.dorlavan.im.objects.router.LdapServer {

	/**
	 * Built once when the class loads and shared by every instance. getMetadata and every getDN
	 * call in this class use this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs once, from the initializer of Meta, before any instance exists, so it can use only
	 * static helpers and a fresh document of its own.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// There is one row per entry, passed with the LdapServer interface class to meta.add. The
		// single row links the CurrentData class to AttributeId.currentDataId and leaves its last
		// two slots null.
		Object[][] nbMappings = {
				{"CurrentData-LdapServer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
				};
		
		meta.add(com.dorlavan.im.objects.router.LdapServer.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.ldapServerId, 2));
		
		// index must be one of the attributes the name binding puts into and reads back out of a
		// server DN. Delete, set and getObject all read it from reverseDN, and create and the
		// summaries pass it to getDN.
		meta.add(newAttributeMetadata(AttributeId.index, 3));
		
		// Build a throwaway document only to obtain the schema type of the LDAP host element
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// A host value must be set so the element exists; otherwise there is no element for line
		// 53 to read the schema type from. This document is never sent.
		document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewLdapServer().setLdapHost("ldap://a.com");
		// xgetLdapHost returns the XMLBeans typed value rather than a plain String, and its
		// schemaType() gives the schema type declared for the host element.
		SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getLdapServer().xgetLdapHost().schemaType();
		
		AttributeMetadata attrMeta;
		// Only ldapUri carries a schema type, taken from the same host element that create and set
		// write it into.
		attrMeta = newAttributeMetadata(AttributeId.ldapUri, 7,schemaType);
		meta.add(attrMeta);
		
		// The connection counts, last errors and their times are filled only by the two get paths.
		// Create and set never read or send them.
		meta.add(newAttributeMetadata(AttributeId.adminNumConnections, 2));
		meta.add(newAttributeMetadata(AttributeId.adminLastErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminLastErrTime, 2));
		meta.add(newAttributeMetadata(AttributeId.bindNumConnections, 2));
		meta.add(newAttributeMetadata(AttributeId.bindLastErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindLastErrTime, 2));


		// Both get paths take profileName from the reply's profile element, while every request in
		// this class takes the profile name from the parent DN.
		meta.add(newAttributeMetadata(AttributeId.profileName, 2));
		
		return meta;
	}

	/**
	 * The adapter is handed to JSEMPObject, and every send below goes through the inherited
	 * m_protocolAdapter.
	 */
	public LdapServer(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		// The same static instance is returned for every LdapServer object.
		return Meta;
	}
	
	/**
	 * Creates the server with one document that holds the profile name, the host and the server
	 * index. It then returns the DN the name binding derives from the request's parent DN and
	 * attributes.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		// The superior instance is the profile's DN. Its RDN value is cast to String, so a parent
		// whose RDN value has another type fails here with ClassCastException before anything is
		// sent.
		DistinguishedName profileDn = request.getSuperiorObjectInstance();
		String profileName = (String)profileDn.getRDNValue();
		// Both index and ldapUri are read without a presence check, so a create request must
		// supply both with Integer and String values.
		int index = ((Integer)request.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
		String ldapUri = (String)request.getAttributeList().get(AttributeId.ldapUri).getAttrValue();

		// The addNew calls build the rpc, authentication and ldap-profile path once. The lines
		// that follow fetch the same elements with get calls, so this step must come first.
		document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
		document.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost(ldapUri);
		// Any exception from setting the index is reported as an invalid index value. The host set
		// just before it is not wrapped this way.
		try{
			document.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
		}catch(Exception e){
			throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index,Integer.valueOf(index));
		}
		
		
		// Any value sendCreate returns is not used, and the DN below is built only when the call
		// returns normally.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// The returned DN is built from the request's own attributes, not from anything the router
		// replies.
		return nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(), Meta);
	}

	/**
	 * Deletes the server by sending a "no ldap-server" element under the profile, and also hands
	 * the request's DN to sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		DistinguishedName dn = request.getManagedObjectInstance();
		// The parent DN is taken to name the profile, so a server DN must sit directly under its
		// profile DN.
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String)profileDn.getRDNValue();
		// The index is never stored on this object; it is always recovered by reversing the DN
		// through the name binding.
		AttributeList dnAttrs = nb.reverseDN(dn);
		// The reversed DN must hold index as an Integer. Otherwise the get or the cast fails
		// before any document is sent.
		Integer index = ((Integer) dnAttrs.get(AttributeId.index).getAttrValue());

		document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
		// Removal sends a "no" element holding only the server index. The host is not needed to
		// identify the server.
		document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewLdapServer().setServerIndex(index);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),dn);
	}


	/**
	 * Changes the host of an existing server. The server is addressed by the profile name and by
	 * the index recovered from the DN.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String)profileDn.getRDNValue();
		// The index is recovered before the request knows whether ldapUri is present, so a DN that
		// cannot be reversed fails even when nothing would be sent.
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		Integer index = ((Integer) dnAttrs.get(AttributeId.index).getAttrValue());
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
	
		// Only replace modifications are read, so any other kind of modification in the list has
		// no effect here.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();

		
		Attribute ldapUriAttr = attrs.get(AttributeId.ldapUri);
		// Only ldapUri is acted on. Other replace attributes are ignored, and with no ldapUri no
		// request is sent at all.
		if (ldapUriAttr != null) {
			document.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost((String)ldapUriAttr.getAttrValue());
			// The index is sent with the new host so the router knows which server entry the host
			// belongs to.
			document.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
			// The new value is passed to sendSet together with its attribute id, in addition to
			// the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.ldapUri,ldapUriAttr.getAttrValue());
		}
	}


	/**
	 * Lists every server of one profile. Here the request DN names the profile itself, whereas in
	 * getObject it names a server.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName profileDn = request.getManagedObjectInstance();
		String profileName = (String)profileDn.getRDNValue();	
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// No detail element is added here, unlike getObject, so only the fields the plain show
		// returns are expected.
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		// Unlike getObject, no index is sent. The whole server list of the profile comes back and
		// is filtered by nothing.
		SEMPProtocolResponse response  = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	
		
		// Only the first profile in the reply is read. With no profiles, no servers, or an empty
		// server list, nothing is added and no exception is thrown.
		int numProfiles =replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();

		
		if ( numProfiles >0){
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0) ; 
			
			if (profileType.isSetLdapServers()){
			
				int numServers  = profileType.getLdapServers().sizeOfLdapServerArray();
				if (numServers > 0){
					for (int i = 0 ; i<numServers ; i++){
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.ldapUri ,profileType.getLdapServers().getLdapServerArray(i).getLdapUri() );
						// For example, a reply server with index 2 becomes the Integer 2, which
						// getDN below uses to form that server's DN.
						attrList.add(AttributeId.index ,new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()) );
						// Optional counters and times that are absent become NullAttributeValue,
						// so every attribute id is always present in the list. The last-error
						// strings are added without a presence check.
						if ( profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
							attrList.add(AttributeId.adminNumConnections ,profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections() );
						else
							attrList.add(AttributeId.adminNumConnections ,NullAttributeValue.onlyInstance);
						
						attrList.add(AttributeId.adminLastErr ,profileType.getLdapServers().getLdapServerArray(i).getAdminLastError() );
						if ( profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
							attrList.add(AttributeId.adminLastErrTime ,profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime() );
						else
							attrList.add(AttributeId.adminLastErrTime ,NullAttributeValue.onlyInstance);
						
						if ( profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
							attrList.add(AttributeId.bindNumConnections ,profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections() );
						else
							attrList.add(AttributeId.bindNumConnections ,NullAttributeValue.onlyInstance);
						
						attrList.add(AttributeId.bindLastErr ,profileType.getLdapServers().getLdapServerArray(i).getBindLastError() );
						if ( profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
							attrList.add(AttributeId.bindLastErrTime ,profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime() );
						else
							attrList.add(AttributeId.bindLastErrTime ,NullAttributeValue.onlyInstance);

						attrList.add(AttributeId.profileName,profileType.getProfileName());

						// The DN is derived from the attributes just collected. Its first RDN
						// value is then added back so the list also holds the naming attribute.
						DistinguishedName dn =  nb.getDN(profileDn, attrList, Meta);
						attrList.add(dn.getRDN().getAVA(0));
						// Each entry carries the derived DN. Reversing that DN later yields the
						// index that delete, set and getObject need.
						retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
					}
				}
			}
		}
	}

	/**
	 * Returns one server. It asks for the detailed profile view and scans that profile's servers
	 * for the index taken from the requested DN.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName profileDn = dn.getParent();
		String profileName = (String)profileDn.getRDNValue();	
		AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
		// The index is read before the request is sent, so a DN that cannot be reversed fails
		// without any round trip.
		Integer index = ((Integer) dnAttrs.get(AttributeId.index).getAttrValue());
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		// The detail element is added here, unlike in the summary request.
		document.getRpc().getShow().getLdapProfile().addNewDetail();
		SEMPProtocolResponse response  = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();	

		int numProfiles =replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();

		
		if ( numProfiles >0){
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0); 
			if (profileType.isSetLdapServers()){
			
				int numServers  = profileType.getLdapServers().sizeOfLdapServerArray();
				if (numServers > 0){
					for (int i = 0 ; i<numServers ; i++){
						// Servers are matched by index only. The first match is returned and the
						// loop stops there.
						if (profileType.getLdapServers().getLdapServerArray(i).getIndex()== index.intValue()){
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ldapUri ,profileType.getLdapServers().getLdapServerArray(i).getLdapUri() );
							// The index added here comes from the reply, and it always equals the
							// DN's index because that is the match condition.
							attrList.add(AttributeId.index ,new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()) );
							if ( profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
								attrList.add(AttributeId.adminNumConnections ,profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections() );
							else
								attrList.add(AttributeId.adminNumConnections ,NullAttributeValue.onlyInstance);
							
							attrList.add(AttributeId.adminLastErr ,profileType.getLdapServers().getLdapServerArray(i).getAdminLastError() );
							if ( profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
								attrList.add(AttributeId.adminLastErrTime ,profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime() );
							else
								attrList.add(AttributeId.adminLastErrTime ,NullAttributeValue.onlyInstance);
							
							if ( profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
								attrList.add(AttributeId.bindNumConnections ,profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections() );
							else
								attrList.add(AttributeId.bindNumConnections ,NullAttributeValue.onlyInstance);
							
							attrList.add(AttributeId.bindLastErr ,profileType.getLdapServers().getLdapServerArray(i).getBindLastError() );
							if ( profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
								attrList.add(AttributeId.bindLastErrTime ,profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime() );
							else
								attrList.add(AttributeId.bindLastErrTime ,NullAttributeValue.onlyInstance);
							attrList.add(AttributeId.profileName,profileType.getProfileName());
							// The requested DN is returned as it is, not a DN derived again from
							// the reply as in getObjectSummaries.
							retList.add(new ManagedObjectDetails(nb, dn, attrList)); 
							return;
						}
					}
				}
			}
		}
		// Reached when the profile is missing, has no servers, or has no server with the requested
		// index.
		throw new NoSuchObjectInstanceException("Ldap Server doesn't exist", com.dorlavan.im.objects.router.LdapServer.class, request.getManagedObjectInstance());	
	}
}
