/*
 * Turns an HTTP SEMP reply into a parsed rpc-reply document and a SEMPProtocolResponse, raising
 * SEMPParseException for parse errors, permission errors, failed schema validation or any other
 * exception. The body is first copied into a buffer and given to
 * IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace, and that buffer is what XmlBeans parses.
 * Schema validation runs only when debug tracing is enabled and
 * IM_SEMPProtocolTRAdapterd36vmr.ReadOnly is false. A reply whose code is not "ok" still returns a
 * response carrying the code, reason and reason code, and every response also carries the text of
 * the reply's first XML comment.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * This class can be sub-classed to handle parsing of a particular SEMP 
 * response you need to handle in a different fashion.    
 */
public class DefaultSEMPParser 
    implements SEMPParser
{
    /**
     * Only parse errors, permission errors, failed validation and exceptions are thrown; a non-ok
     * execute result is returned as a normal response for the caller to inspect.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response)
        throws SEMPParseException
    {
        // Declared outside the try so the catch block can report the namespaced body once it
        // exists; it is still null if reading the body failed.
        StringBuffer respBodyBuffer = null;
        
        try
        {
            XmlOptions options = new XmlOptions();
            ArrayList<XmlError> xmlErrorList = null;
            
            // Validation later in the method uses this same condition, so xmlErrorList is non-null
            // whenever the validation block reads it.
            if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd36vmr.ReadOnly)
            {
                xmlErrorList = new ArrayList();
    
                options.setLoadLineNumbers();
                options.setErrorListener(xmlErrorList);
            }    
        
            respBodyBuffer = new StringBuffer(response.getBodyAsString());
            // The buffer is parsed after this call, so whatever the call changes in it is what
            // XmlBeans sees.
            IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
            
            RpcReplyDocument document = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(), options);
            
            // Parse errors are checked before permission errors, so a reply carrying both reports
            // the parse error.
            if (document.getRpcReply().isSetParseError())
            {            
                throw new SEMPParseException(
                    document.getRpcReply().getParseError().trim(), document.toString()); 
            }            
            if (document.getRpcReply().isSetPermissionError())
            {   
                String errorMsg = document.getRpcReply().getPermissionError().trim();
                
                // Check for credential error
                if (errorMsg.toLowerCase().contains("command prohibited due to authorization access level")
                    || (errorMsg.toLowerCase().contains("command prohibited due to authentication access level")))
                {
                    AuthenticationFailureException fe = new AuthenticationFailureException(errorMsg);
                    throw new SEMPParseException(errorMsg, fe, document.toString());
                }
                else
                {
                    throw new SEMPParseException(errorMsg, document.toString());
                }
            }
            
            if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd36vmr.ReadOnly)
            {
                Trace.debug(this,"Schema response validation enabled");
                
                // validate reports into xmlErrorList through the shared options; every error is
                // logged, but only the first message goes into the exception, and an empty list
                // gives "Unknown parse error".
                if (!document.validate(options))
                {
                    for(int i = 0; i < xmlErrorList.size(); i++)
                    {
                        XmlError error = xmlErrorList.get(i);
                        Trace.error(this,"Error: " + error.getMessage() + " at: " + error.getCursorLocation().xmlText());
                    }
                    
                    String message;
                    
                    if (xmlErrorList.size() > 0)
                    {
                        message = xmlErrorList.get(0).getMessage(); 
                    }
                    else
                    {
                        message = "Unknown parse error";
                    }
                    
                    throw new SEMPParseException(message, document.toString());
                }            
            }
            
            // The code is compared without regard to case, so "OK" counts as success; reasonCode
            // stays 0 and reason null when the reply omits them.
            String code = document.getRpcReply().getExecuteResult().getCode().toString();
            String reason = null;
            int reasonCode = 0;
            
            String comment = getRpcReplyComment(document.toString());
        
            if (code.equalsIgnoreCase("ok"))
            {
                return new SEMPProtocolResponse(document, comment);
            }
            else            
            {
                if (document.getRpcReply().getExecuteResult().isSetReasonCode())
                {
                    reasonCode = document.getRpcReply().getExecuteResult().getReasonCode();
                }
                if (document.getRpcReply().getExecuteResult().isSetReason())
                {
                    reason = document.getRpcReply().getExecuteResult().getReason();
                }
                return new SEMPProtocolResponse(document, code, reason, reasonCode, comment);
            }
        }
        catch(SEMPParseException e)
        {
            // Rethrown unchanged so the generic handler below does not wrap it a second time.
            throw e;
        }
        catch(Exception e)
        {
            // The namespaced buffer is preferred; if it was never built, the raw body is read
            // again instead.
            if (respBodyBuffer != null)
            {
                throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
            }
            else
            {
                throw new SEMPParseException(e.getMessage(), e, response.getBodyAsString());
            }    
        }    
    }

   

    /**
    * Returns the text of the first comment in the reply, or null if there is none.
    * Format is...
    * <rpc-reply semp-version="soltr/5_0">
    *   <!-- comment... -->
    *   <!-- comment (multi-line) -->
    *   <execute-result code ="ok"/>
    * </rpc-reply>
    */
    protected String getRpcReplyComment(String document)
    {
        // The "-->" search starts just past the opening marker, so "<!-- a --><!-- b -->" yields
        // "a"; the 4 skips the four characters of "<!--".
        int index =  document.indexOf("<!--");
        
        if (index != -1)
        {
            // Search starting at the first index.  This helps with multiple multi-line comments
            return document.substring(index + 4, document.indexOf("-->", index + 4)).trim();
        }
        else
        {
            return null;
        }    
    }  
    
}
