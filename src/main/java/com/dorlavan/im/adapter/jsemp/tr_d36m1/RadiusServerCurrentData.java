/*
 * Serves the live RADIUS request counters of one RADIUS server as a managed object. Static
 * metadata declares a currentDataId attribute and five counter attributes. getObject takes the
 * server index from the parent DN and the profile name from the grandparent DN. It then sends a
 * SEMP show request for that profile's stats and copies the counters of the server whose index
 * matches into a single result entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.RadiusProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class RadiusServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// currentDataId is registered with a different argument list from the five counter
		// attributes below.
		meta.add( newAttributeMetadata( AttributeId.currentDataId, 0, "0" ) );
		meta.add( newAttributeMetadata( AttributeId.rsReqAccepted, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.rsReqError, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.rsReqRejected, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.rsReqSrvrUnavail, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.rsReqTimedOut, 2 ) );

		return meta;
	}

	public RadiusServerCurrentData( IM_SEMPProtocolAdapter protocolAdapter ) {
		super( protocolAdapter );
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
		// The request DN is checked against the name binding before any part of it is read.
		validateDefaultDN( request.getManagedObjectInstance(), nb );
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Get RadiusServer
		DistinguishedName radiusServerDn = dn.getParent();
		NameBinding radiusServerNB = IMManager.onlyInstance.getNameBinding( radiusServerDn );
		AttributeList dnAttrs = radiusServerNB.reverseDN( radiusServerDn );
		// The server's index comes from reversing the parent DN through its own name binding, and
		// is later matched against the index field in the reply.
		Integer index = (Integer)dnAttrs.get( AttributeId.index ).getAttrValue();
		
		// Get RadiusProfile
		DistinguishedName radiusProfileDn = radiusServerDn.getParent();
		// The grandparent DN's RDN value is the profile name that scopes the SEMP query.
		String profileName = (String) radiusProfileDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName( profileName );
		// Adding the empty stats element asks for the profile's counters rather than its
		// configuration.
		document.getRpc().getShow().getRadiusProfile().addNewStats();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if ( numProfiles > 0 ) {
			// Only the first profile in the reply is read.
			RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray( 0 );
			
			int numServers = profileType.sizeOfRadiusServerArray();
			if ( numServers > 0 ) {

				for( int i = 0 ; i < numServers ; ++i )
				{
					// Servers are scanned in reply order, and the first one whose index matches
					// supplies the counters.
					if ( profileType.getRadiusServerArray( i ).getIndex() == index.intValue() )
					{
						AttributeList attrList = new AttributeList();

						attrList.add( AttributeId.rsReqAccepted, profileType.getRadiusServerArray( i ).getRequestsAccepted() );
						attrList.add( AttributeId.rsReqError, profileType.getRadiusServerArray( i ).getErrors() );
						attrList.add( AttributeId.rsReqRejected, profileType.getRadiusServerArray( i ).getRequestsRejected() );
						attrList.add( AttributeId.rsReqSrvrUnavail, profileType.getRadiusServerArray( i ).getServerUnavailable() );
						attrList.add( AttributeId.rsReqTimedOut, profileType.getRadiusServerArray( i ).getTimeouts() );

						retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
						
						// Returning here skips the throw below, so at most one entry is added per
						// call.
						return;
					}
				}
			}
		}

		// Reached when the reply has no profile, the profile has no servers, or no server's index
		// matches.
		throw new NoSuchObjectInstanceException( "RadiusServerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn );
		
	}	
}
