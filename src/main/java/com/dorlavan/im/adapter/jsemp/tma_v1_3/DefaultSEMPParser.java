/*
 * Turns an HTTP response body into a SEMPProtocolResponse by parsing it as an XMLBeans RPC reply
 * document. The body is patched with namespace text, parsed, and checked for a parse-error
 * element; under debug tracing only, it is also validated against the schema. The execute-result
 * code then decides between a success response and one carrying the reason fields.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempTMASchemaV1_3.RpcReplyDocument;

public class DefaultSEMPParser
implements
SEMPParser
{

	@Override
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {

		RpcReplyDocument document = null;
		StringBuffer respBodyBuffer = null;
		try {
			XmlOptions options = new XmlOptions();
			
			// The error list exists only when debug tracing is on, and the validation block below
			// runs under the same check, so the list is never read while null.
			ArrayList<XmlError> xmlErrorList = null;
			if ( Trace.isDebugEnabled(this) ){
				xmlErrorList = new ArrayList();
				options.setLoadLineNumbers();
				options.setErrorListener(xmlErrorList);
			}
			
			respBodyBuffer = new StringBuffer(response.getBodyAsString());
			// Inserts the namespace text plus a space just before the first occurrence of the
			// version text; if the version text is missing, the body is parsed unchanged.
			int index = respBodyBuffer.indexOf(IM_SEMPProtocolTMAAdapterv1_3.SempVersionString);
			if ( index >= 0 )
				respBodyBuffer.insert(index, IM_SEMPProtocolTMAAdapterv1_3.NamespaceString+" ");
			
			document = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(),options);

			if ( document.getRpcReply().isSetParseError()) {
				throw new SEMPParseException(document.getRpcReply().getParseError().trim(), document.toString());
			}
			
			if (Trace.isDebugEnabled(this)) {
				Trace.debug(this,"Schema response validation enabled");
				if ( !document.validate(options) ) {
					for (int x=0; x<xmlErrorList.size(); x++)
					{
						XmlError error = xmlErrorList.get(x);
						Trace.error(this,"Error: " + error.getMessage() + " at: " + error.getCursorLocation().xmlText());
					}
					
					
					String message;
					if ( xmlErrorList.size() > 0 ) 
					    message = xmlErrorList.get(0).getMessage();
					else
					    message = "Unknown parse error";
					
					throw new SEMPParseException(message, document.toString());
				}
			}
			
			// Execute result handling - extract reason-code and reason
			String codeString = document.getRpcReply().getExecuteResult().getCode().toString();
			String reason = null;
			int reasonCode = 0;
			
			String comment = getRpcReplyComment(document.toString());
			// The code matches ok in any letter case. A reply that is not ok and has no reason
			// fields keeps reason null and reasonCode 0.
			if (codeString.equalsIgnoreCase("ok")) {
				return new SEMPProtocolResponse(document, comment);
			}
			// not a success - in this case we'll set the reason
			if (document.getRpcReply().getExecuteResult().isSetReasonCode()) {
				reasonCode = document.getRpcReply().getExecuteResult().getReasonCode();
			}
			if (document.getRpcReply().getExecuteResult().isSetReason()) {
				reason = document.getRpcReply().getExecuteResult().getReason();
			}
			return new SEMPProtocolResponse(document, codeString,reason, reasonCode, comment);
		}catch(Exception e) {
			if( respBodyBuffer != null){
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			}
			else{
				throw new SEMPParseException(e.getMessage(), e, response.getBodyAsString());
			}
		}
	}

	
	/**
	 * Returns the trimmed text of the first XML comment, for example "<!-- hi -->" gives "hi", or
	 * null when there is no comment.
	 */
	protected String getRpcReplyComment(String xml) {
		
		int startCommentLoc = xml.indexOf("<!--");
		if ( startCommentLoc != -1 ) {
			String comment = xml.substring(startCommentLoc + 4,xml.indexOf("-->",startCommentLoc + 4));
			return comment.trim();
		}
		return null;
	}
	
}
