package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD37.RpcDocument;

public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{

    /**
     * Maps message spool administrative actions onto SEMP requests.
     */
    public Object performAction(IMAction action,NameBinding nb)
    throws IMException
    {
        // Action names are matched case-sensitively and their capitalisation differs, so
        // "ClearMessageSpoolStats" must keep its capital C.
        if(action.getName().equals("ClearMessageSpoolStats"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcDoc.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"ClearMessageSpoolStats");
        }
        else if(action.getName().equals("shutdownMessageSpool"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewShutdown();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"shutdownMessageSpool");
        }
        else if(action.getName().equals("noShutdownMessageSpool"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Re-enabling is a shutdown element nested under "no".
            rpcDoc.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();

            AttributeList attrList = action.getParameterList();
            // A null parameter list also selects the primary spool, so exactly one of backup or
            // primary is always added.
            if(attrList != null)
            {
                // Only an explicit true backup attribute selects the backup spool; a missing
                // attribute or false selects primary. The value must be a Boolean or the cast
                // throws.
                Attribute backupAttr = attrList.get(AttributeId.backup);
                if(backupAttr != null &&
                   ((Boolean)backupAttr.getAttrValue()).booleanValue())
                    rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
                else
                    rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
            }
            else
                rpcDoc.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"noShutdownMessageSpool");
        }
        else if(action.getName().equals("startMessageSpoolDefrag"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
                  .addNewDefragmentSpoolFiles().addNewStart();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"startMessageSpoolDefrag");
        }
        else if(action.getName().equals("stopMessageSpoolDefrag"))
        {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
            rpcDoc.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool()
                  .addNewDefragmentSpoolFiles().addNewStop();

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc),"stopMessageSpoolDefrag");
        }
        else
        {
            // Unrecognised names throw rather than being ignored, so nothing is sent for them.
            throw new UnsupportedOperationException(action.getName());
        }

        // Every handled action returns null; no result from the request is passed back.
        return null;
    }
}
