/*
 * Presents shell users from the router's authentication configuration as managed objects whose
 * direct shell login flag can be changed. performRequest takes the user name from the DN and turns
 * a replace of directShellLogin into an allow RPC, or the same RPC wrapped in a "no" element.
 * getObjectSummaries and getObject both send a "show authentication" RPC and read the shell-users
 * element only when it is present. Summaries return every user, while getObject returns the user
 * whose name matches the DN or else throws not-found.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Represents a shell user object
 *
 */
public class ShellUser extends JSEMPObject implements com.dorlavan.im.objects.router.ShellUser {

    /**
     * Also returned by getMetadata and passed to the name binding when summaries build DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta( );

    private static ManagedObjectMetadata InitializeMeta( )
    {
	ManagedObjectMetadata meta = new ManagedObjectMetadata( );
	meta.add( newAttributeMetadata( AttributeId.shellUserId, 2 ) );
	meta.add( newAttributeMetadata( AttributeId.name, 2 ) );
	meta.add( newAttributeMetadata( AttributeId.directShellLogin, 6 ) );

	return meta;
    }

    public ShellUser( IM_SEMPProtocolAdapter protocolAdapter )
    {
	super( protocolAdapter );
    }

    public ManagedObjectMetadata getMetadata( )
    {
	return Meta;
    }

    public void performRequest( IMSetRequest request, NameBinding nb ) throws IMException {

	// The target user is identified by the name in the DN, not by anything in the modification
	// list.
	AttributeList dnAttrs = nb.reverseDN( request.getManagedObjectInstance() );
	String username = (String) (dnAttrs).get( AttributeId.name ).getAttrValue( );
	AttributeList attrs = request.getModificationList().getReplaceAttributes();
	// Only directShellLogin among the replace attributes is acted on; when it is absent, no RPC is
	// sent at all.
	Attribute  loginEnabledAttr = attrs.get( AttributeId.directShellLogin );

	if (loginEnabledAttr != null) {
	    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument( );
	    // The value is cast to Boolean and unboxed, so a null value raises NullPointerException.
	    // True builds the allow element, and false nests the same element under "no".
	    if ( ( Boolean) loginEnabledAttr.getAttrValue() == true) {
		document.addNewRpc().addNewAuthentication( ).addNewAllowDirectShellLogin( ).setShellLoginName( username );
	    }  else {
		document.addNewRpc().addNewAuthentication( ).addNewNo().addNewAllowDirectShellLogin( ).setShellLoginName( username );
	    }
	    // The adapter receives the attribute id and its new value along with the document.
	    m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.directShellLogin, loginEnabledAttr.getAttrValue());
	}

    }

    public void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
    {
	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument( );
	document.addNewRpc( ).addNewShow( ).addNewAuthentication( );

	SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument( );

	// If the reply has no shell-users element, no summaries are added and no error is raised.
	if (replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().isSetShellUsers( ) ) 
	{
	    int numUsers = replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray( );

	    for ( int i = 0 ; i < numUsers ; i++ )
	    {
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray( i );
		AttributeList attrs = new AttributeList( );
		attrs.add( AttributeId.name, userInfo.getName());
		// The flag is boxed as a Boolean, the same type performRequest expects for this attribute.
		attrs.add( AttributeId.directShellLogin, Boolean.valueOf(userInfo.getDirectShellLogin()));
		// Each user's DN is built from the requested instance plus the name, through Meta.
		DistinguishedName dn = nb.getDN( request.getManagedObjectInstance(), attrs, Meta );
		retList.add( new ManagedObjectDetails( nb, dn, attrs ) );    
	    }
	}

    }

    public void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
    {
	DistinguishedName dn = request.getManagedObjectInstance( );
	// The match below uses String.equals, so it is exact and case-sensitive.
	String myUsername = (String) nb.reverseDN( dn ).get( AttributeId.name ).getAttrValue( );
	// Created up front but filled only when a user matches.
	AttributeList attrs = new AttributeList( );

	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument( );
        document.addNewRpc( ).addNewShow( ).addNewAuthentication( );
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument( );

        if (replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().isSetShellUsers( ) )
        {
	    int numUsers = replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().getShellUsers().sizeOfShellUserArray( );

            for ( int i = 0 ; i < numUsers ; i++ )
	    {
		RpcReplyDocument.RpcReply.Rpc.Show.Authentication.Authentications.ShellUsers.ShellUser userInfo = replyDocument.getRpcReply( ).getRpc( ).getShow().getAuthentication().getAuthentications().getShellUsers().getShellUserArray( i );

                if (myUsername.equals(userInfo.getName())) {
                    attrs.add( AttributeId.name, userInfo.getName());
                    attrs.add( AttributeId.directShellLogin, Boolean.valueOf(userInfo.getDirectShellLogin()));
		    retList.add( new ManagedObjectDetails( nb, dn, attrs ) );
		    return;
                }
	    }

	}
	// Reached when the shell-users element is absent or no name matched.
	throw new NoSuchObjectInstanceException( "Couldn't find managed object: " + dn.toString(), null, dn );
    }

}
