package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.semp.SEMPProtocolRequest;
import sempSchemaTrD36m1.RpcDocument;

// performAction maps each supported action name to a SEMP request
// and sends it through the protocol adapter.
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
    /**
     * Action names are matched by exact, case-sensitive equals, and each branch builds one fresh
     * document and sends it once. The method always returns null.
     */
    public Object performAction( IMAction action, NameBinding nb )
        throws IMException
    {
        if( action.getName().equals( "ClearMessageSpoolStats" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "ClearMessageSpoolStats" );
        } else if ( action.getName().equals( "shutdownMessageSpool" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewHardware().addNewMessageSpool().addNewShutdown();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "shutdownMessageSpool" );
        } else if ( action.getName().equals( "noShutdownMessageSpool" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewHardware().addNewMessageSpool().addNewNo().addNewShutdown();
            AttributeList attrList = action.getParameterList();
            // A missing parameter list is treated like an absent backup attribute, so it selects
            // primary.
            if( null != attrList )
            {
                Attribute backupAttr = attrList.get( AttributeId.backup );
                // The value is cast to Boolean, so a backup attribute holding any other type
                // throws ClassCastException. An absent or false backup attribute selects primary.
                if( backupAttr != null && ((Boolean) backupAttr.getAttrValue()).booleanValue() ) {
                    // The getter chain only works because line 31 already created the no/shutdown
                    // elements, so this must stay after it.
                    d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewBackup();
                } else {
                    //select primary by default
                    d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
                }
            }
            else
            {
                //when there is no attribute list, select primary by default
                d.getRpc().getHardware().getMessageSpool().getNo().getShutdown().addNewPrimary();
            }
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "noShutdownMessageSpool" );
        }  else if( action.getName().equals( "startMessageSpoolDefrag" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStart();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "startMessageSpoolDefrag" );
        } else if( action.getName().equals( "stopMessageSpoolDefrag" ) ) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            d.addNewRpc().addNewAdmin().addNewSystem().addNewMessageSpool().addNewDefragmentSpoolFiles().addNewStop();
            m_protocolAdapter.sendAction( new SEMPProtocolRequest( d ), "stopMessageSpoolDefrag" );
        } else {
            // An unrecognised name sends nothing and throws with that name as the message.
            throw new UnsupportedOperationException( action.getName() );
        }
        return null;
    }
}
