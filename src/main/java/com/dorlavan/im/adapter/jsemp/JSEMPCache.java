package com.dorlavan.im.adapter.jsemp;

import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * A cache of SEMP Request and Response mappings.
 *
 */
public class JSEMPCache {
    
    /**
     * Map of request to response
     */
    private HashMap<String, SEMPProtocolResponse> m_protocolMsgCache = new HashMap<String, SEMPProtocolResponse>();
    /**
     * List order of the requests received.   Map will store request to response
     */
    private LinkedList<String> m_requestList = new LinkedList<String>();
    
    /**
     * Once 40 requests are held, adding a 41st drops the oldest one first.
     */
    private static final int MAX_SIZE = 40; 
	
    /**
     * Methods to maintained maximum mapping size
     * @param request
     * @param response
     */
    public void add(SEMPProtocolRequest request, SEMPProtocolResponse response){
        // Eviction follows insertion order only; get does not refresh an entry's position.
        if (m_requestList.size() == MAX_SIZE){
            String oldestReq = m_requestList.removeFirst();
            m_protocolMsgCache.remove(oldestReq);	            
        }

        // Keys are the request's toString text, so two requests with equal text share one entry.
        m_protocolMsgCache.put(request.toString(), response);
        m_requestList.add(request.toString());
        
    }        
    
    /**
     * Get response for a request
     * @param request
     * @return the response
     */
    public SEMPProtocolResponse get( SEMPProtocolRequest request){
        return m_protocolMsgCache.get(request.toString());
    }
    
    /**
     * flush the cache
     */
    public void flush(){
        // Both structures are cleared together so the order list never names a dropped entry.
        m_protocolMsgCache.clear();
        m_requestList.clear();
    }
}
