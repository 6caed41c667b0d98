package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36vmr.RpcDocument;

public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {

	/**
	 * Handles the message spool actions by building the matching SEMP request
	 * document and sending it through the protocol adapter.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {

		// clear message-spool statistics
		if (action.getName().equals("ClearMessageSpoolStats")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"ClearMessageSpoolStats");
		} else if (action.getName().equals("shutdownMessageSpool")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewHardware().addNewMessageSpool()
					.addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"shutdownMessageSpool");
		} else if (action.getName().equals("noShutdownMessageSpool")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// The no-shutdown request differs from shutdown only by the extra no element, which
			// must wrap the shutdown element.
			reqDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo()
					.addNewShutdown();
			AttributeList attrList = action.getParameterList();
			if (attrList != null) {		
				Attribute backup = attrList.get(AttributeId.backup);
				// The backup element is added only when a backup attribute is present and its
				// value is true; otherwise primary is used.
				if (backup != null && (Boolean) backup.getAttrValue()) {
					reqDoc.getRpc().getHardware().getMessageSpool().getNo()
							.getShutdown().addNewBackup();
				} else {
					reqDoc.getRpc().getHardware().getMessageSpool().getNo()
							.getShutdown().addNewPrimary();
				}
			} else {
				// With no parameter list, the request falls back to primary, the same as an absent
				// or false backup attribute.
				reqDoc.getRpc().getHardware().getMessageSpool().getNo()
				.getShutdown().addNewPrimary();
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"noShutdownMessageSpool");
					
		} else if (action.getName().equals("startMessageSpoolDefrag")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
			.addNewDefragmentSpoolFiles().addNewStart();
	
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"startMessageSpoolDefrag");

		} else if (action.getName().equals("stopMessageSpoolDefrag")) {
			RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			reqDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
			.addNewDefragmentSpoolFiles().addNewStop();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc),
					"stopMessageSpoolDefrag");
		} else {
			// Action names are matched case-sensitively, so a name differing only in case lands
			// here and throws.
			throw new UnsupportedOperationException(action.getName());
		}
		// Every handled action returns null once its request has been sent.
		return null;
	}
}
