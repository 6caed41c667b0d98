package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36.RpcDocument;

// Performs message spool actions by building SEMP requests for clearing stats, shutting down,
// restoring, and defragmenting the spool.
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Action names are matched exactly and case-sensitively, so "shutdownMessageSpool" and
		// "ClearMessageSpoolStats" differ in casing by design.
		if (action.getName().equals("ClearMessageSpoolStats"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			xmlRpc.addNewClear().addNewMessageSpool().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "ClearMessageSpoolStats");
		}
		else if (action.getName().equals("shutdownMessageSpool"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			xmlRpc.addNewHardware().addNewMessageSpool().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownMessageSpool");
		}
		else if (action.getName().equals("noShutdownMessageSpool"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			xmlRpc.addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();
			
			// Restore the backup spool only when explicitly requested; otherwise the primary.
			AttributeList attrList = action.getParameterList();
			// A missing parameter list or a missing backup attribute both fall back to the primary
			// spool.
			if (attrList != null) {
				Attribute attr = attrList.get(AttributeId.backup);
				// The backup attribute's value must be a non-null Boolean, since it is cast and
				// unboxed here; only true selects the backup spool.
				if ((attr != null) && ((Boolean) attr.getAttrValue())){
					// The getter chain reaches the no-shutdown element built above, so that
					// element must be created before this runs.
					rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
				}
				else
					rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
			}
			else
				rpc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownMessageSpool");
		}
		else if (action.getName().equals("startMessageSpoolDefrag"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			xmlRpc.addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStart();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "startMessageSpoolDefrag");
		}
		else if (action.getName().equals("stopMessageSpoolDefrag"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36.newDocument();
			RpcDocument.Rpc xmlRpc = rpc.addNewRpc();
			xmlRpc.addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStop();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "stopMessageSpoolDefrag");
		}
		else
		{
			// Any unrecognized action name is rejected before a request is sent.
			throw new UnsupportedOperationException(action.getName());
		}
		
		// Every handled action returns null.
		return null;
	}
}
