/*
 * Exposes the router's client-connect ACL (default allow or disallow action, exception count, set
 * of CIDR exceptions) as a managed object over SEMP v1.3. getObject reads all three values with
 * one show request. performRequest turns a modification list into separate SEMP set requests:
 * first the default action, then each removed exception, then each added exception, in that order.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import sempTMASchemaV1_3.AclClientConnectConfiguration;
import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class ClientConnectionConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ClientConnectionConfig
{
	/**
	 * Shared static metadata built once at class load and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() 
	{	
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
						
		// The id attribute carries a default of "0", and the exceptions attribute below defaults
		// to an empty set.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.clientConnectConfigId, 0, "0");
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 6);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2); 
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connExceptions, 26, new HashSet<String>()); 
		meta.add(attrMeta);

		return meta;
	}
	
	public ClientConnectionConfig(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	/**
	 * The order matters: the default action is set first, then removals, then additions. A CIDR
	 * that is in both the remove list and the add list is removed and then added again, so it ends
	 * up present.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
	{
		AttributeList modAttrList = request.getModificationList().getReplaceAttributes();
		Attribute allowAttr = modAttrList.get(AttributeId.connAllowDefaultAction);
		// The default action is changed only when it appears among the replace attributes.
		if (allowAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
			document.addNewRpc().addNewAcl().addNewClientConnect(); // equivalent of 'acl clientConnect '

			// The value must be a Boolean, or the cast throws ClassCastException before any
			// request is sent.
			boolean allow = ((Boolean)allowAttr.getAttrValue()).booleanValue();
			if (allow)
			{
				document.getRpc().getAcl().getClientConnect().addNewDefaultAction().addNewAllow();
			}
			else
			{
			    document.getRpc().getAcl().getClientConnect().addNewDefaultAction().addNewDisallow();
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction, allowAttr.getAttrValue());
		}
		
		AttributeList removeAttrList = request.getModificationList().getRemoveFromSetAttributes();
		Attribute exceptionsAttr = removeAttrList.get(AttributeId.connExceptions);
		if (exceptionsAttr != null)
		{
		    Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
			// Each CIDR gets its own request, so a failure partway leaves the earlier removals
			// already applied.
			for (Iterator<?> it = exceptions.iterator(); it.hasNext(); ) 
			{
				String exception = (String)it.next();
				RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
				document.addNewRpc().addNewAcl().addNewClientConnect(); // equivalent of 'acl clientConnect '
			    document.getRpc().getAcl().getClientConnect().addNewNo().addNewException().setCidrAddr(exception);
				
			    try
			    {
			    	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
			    }
			    catch (NoSuchObjectInstanceException e)
			    {
			    	// Under BEST_EFFORT a CIDR that is not found is skipped and the loop goes on.
			    	// Under any other sync mode the exception is rethrown and the remaining
			    	// removals are not attempted.
			    	if (request.getSync().equals(Sync.BEST_EFFORT))
			    	{
			    		continue;
			    	}
			    	throw e;
			    }
			}
		}

		AttributeList addAttrList = request.getModificationList().getAddToSetAttributes();
		exceptionsAttr = addAttrList.get(AttributeId.connExceptions);
		// Additions have no catch, so the first failing send stops the loop and propagates.
		if (exceptionsAttr != null)
		{
			Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
			for (Iterator<?> it = exceptions.iterator(); it.hasNext(); ) 
			{
				String exception = (String)it.next();
				RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
				document.addNewRpc().addNewAcl().addNewClientConnect(); // equivalent of 'acl clientConnect '
				document.getRpc().getAcl().getClientConnect().addNewException().setCidrAddr(exception);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
			}
		}
	}
	               

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{		
		// The DN is validated before any request is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		AttributeList attrList = new AttributeList();		
		
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewAcl().addNewClientConnect(); // equivalent of 'show acl clientConnect '		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		AclClientConnectConfiguration config = replyDocument.getRpcReply().getRpc().getShow().getAcl().getClientConnect();

		attrList.add(AttributeId.connAllowDefaultAction, new Boolean(config.getAllowDefaultAction()));
		attrList.add(AttributeId.connNumOfExceptions, new Integer(config.getNumExceptions()));
		
		TreeSet<String> exceptions = new TreeSet<String>();
		int len = config.getExceptions().getExceptionArray().length;
		if (len > 0)
		{
			for(int i = 0; i < len; i++)
			{
				exceptions.add(config.getExceptions().getExceptionArray(i));
			}
		}
		attrList.add(AttributeId.connExceptions, exceptions);

		// The returned entry uses the DN from the request.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
