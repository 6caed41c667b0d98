/*
 * Turns an HTTP response body into a SEMPProtocolResponse. The adapter namespace is inserted into
 * the body, the body is parsed with XmlBeans into an RpcReplyDocument, and the reply is checked
 * for parse and permission errors before its execute-result code is read. When debug tracing is on
 * and the adapter's ReadOnly flag is false, the same XmlOptions that collected errors during
 * loading are reused to validate the reply against the schema. Every failure reaches the caller as
 * a SEMPParseException carrying the document or the body text.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD37.RpcReplyDocument;

public class DefaultSEMPParser implements SEMPParser {

	/**
	 * @throws SEMPParseException
	 */
	public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
		// Declared outside the try so the generic catch can report the namespace-adjusted body
		// once it exists.
		StringBuffer respBodyBuffer = null;
		try {
			XmlOptions options = new XmlOptions();
			// Stays null unless the debug branch below creates it; the validation branch tests the
			// same condition, so the list is only read after it has been created.
			ArrayList<XmlError> xmlErrorList = null;

			// Add location info to all errors we receive
			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd37.ReadOnly) {
				xmlErrorList = new ArrayList<XmlError>();
				options.setLoadLineNumbers();
				options.setErrorListener(xmlErrorList);
			}

			respBodyBuffer = new StringBuffer(response.getBodyAsString());

			// The buffer is edited in place before parsing, and this edited text, not the original
			// body, is what the generic catch reports.
			IM_SEMPProtocolTRAdapterd37.insertAdapterNamespace(respBodyBuffer);
			RpcReplyDocument document = RpcReplyDocument.Factory.parse(respBodyBuffer.toString(), options);

			// A parse-error element ends the call at once, with its trimmed text as the exception
			// message.
			if (document.getRpcReply().isSetParseError()) {
				throw new SEMPParseException(document.getRpcReply().getParseError().trim(), document.toString());

			} else if (document.getRpcReply().isSetPermissionError()) {

				// Permission errors whose lower-cased text contains either access-level phrase get
				// an AuthenticationFailureException as cause, so callers can tell them apart; any
				// other text becomes a plain SEMPParseException.
				String errorMsg = document.getRpcReply().getPermissionError().trim();
				// Wrap an authentication failure in an AuthenticationFailureException
				if (errorMsg.toLowerCase().contains("command prohibited due to authorization access level")
						|| errorMsg.toLowerCase().contains("command prohibited due to authentication access level")) {
					AuthenticationFailureException fe = new AuthenticationFailureException(errorMsg);
					throw new SEMPParseException(errorMsg, fe, document.toString());
				} else {
					throw new SEMPParseException(errorMsg, document.toString());
				}
			}

			if (Trace.isDebugEnabled(this) && !IM_SEMPProtocolTRAdapterd37.ReadOnly) {
				Trace.debug(this, "Schema response validation enabled");

				// validate adds each problem to xmlErrorList through the listener set above; the
				// first message becomes the exception text, or a fixed fallback when the list is
				// empty.
				boolean isOK = document.validate(options);
				if (!isOK) {
					int i;
					for (i = 0; i < xmlErrorList.size(); i++) {
						XmlError error = xmlErrorList.get(i);
						Trace.error(this, "Error: "
								+ error.getMessage()
								+ " at: "
								+ error.getCursorLocation().xmlText());
					}
					String message;
					if (xmlErrorList.size() > 0) {
						message = xmlErrorList.get(0).getMessage();
					} else {
						message = "Unknown parse error";
					}
					throw new SEMPParseException(message, document.toString());
				}
			}

			// Reached only when neither error element is set; an "ok" code in any letter case
			// returns the document and comment alone.
			String code = document.getRpcReply().getExecuteResult().getCode().toString();
			String reason = null;
			// These keep null and 0 when the reply omits the reason or the reason code.
			int reasonCode = 0;

			// Extract any comment
			String comment = getRpcReplyComment(document.toString());

			if (code.equalsIgnoreCase("ok")) {
				// OK response
				return new SEMPProtocolResponse(document, comment);

			} else {
				// NOK response
				if (document.getRpcReply().getExecuteResult().isSetReasonCode()) {
					reasonCode = document.getRpcReply().getExecuteResult().getReasonCode();
				}

				if (document.getRpcReply().getExecuteResult().isSetReason()) {
					reason = document.getRpcReply().getExecuteResult().getReason();
				}

				return new SEMPProtocolResponse(document, code, reason, reasonCode, comment);
			}

		} catch (SEMPParseException e) {
			// Rethrown unchanged so the generic handler below does not wrap it a second time.
			throw e;
		} catch (Exception e) {
			// If the failure happened before the buffer was built, the raw body is read again for
			// the exception.
			if (respBodyBuffer != null) {
				throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
			} else {
				throw new SEMPParseException(e.getMessage(), e, response.getBodyAsString());
			}
		}

	}

	/**
	 * Extract the comment from the response: full xml is of the form
	 * 
	 * <!-- comment text -->
	 * <rpc-reply
	 * 
	 * @param docXMLString the response document as XML text
	 * @return the trimmed text of the first comment, or null if there is none
	 */
	protected String getRpcReplyComment(String docXMLString) {
		// Locate the first comment and return its content
		int index = docXMLString.indexOf("<!--");
		if (index != -1) {
			// Takes the text between the first "<!--" and the next "-->" and trims it, so "<!-- hi
			// -->" yields "hi".
			return docXMLString.substring(index + 4, docXMLString.indexOf("-->", index + 4)).trim();
		}
		return null;
	}
}
