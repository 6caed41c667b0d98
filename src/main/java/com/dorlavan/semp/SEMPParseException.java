/*
 * Adds helpers that recover version information from the raw SEMP reply carried by the exception.
 */
package com.dorlavan.semp;

public class SEMPParseException extends SEMPException {

	static final long serialVersionUID = 1L;

	
	public SEMPParseException(String message, String reply) {
		super(message, reply);
	}

	public SEMPParseException(String message, Throwable t, String reply) {
		super(message, t, reply);
	}
	
	public String getSempVersion() {

		String sempVersion = null;
		String reply = getReply();
		
		// Parse SEMP version from reply.
		if (reply != null) {
			// Takes the text between the first two double quotes after the key, so a reply
			// containing semp-version="soltr/6_1" yields soltr/6_1; otherwise the result stays
			// null.
			int sempVerIndex = reply.indexOf("semp-version=");
			
			if (sempVerIndex > 0) {
				int startIndex = reply.indexOf("\"", sempVerIndex);
				int endIndex = reply.indexOf("\"", startIndex + 1);
				sempVersion = reply.substring(startIndex + 1, endIndex);
			}
		}
		
		return sempVersion;
	}

	public String getApplianceVersion() {
		
		String sempVersion = getSempVersion();
		
		
		if (sempVersion != null) {
			// Example: "soltr/6_1" splits into "soltr" and "6_1", the first is not "solos", so the
			// result is "SolOS TR 6.1"; any other token count gives null.
			String[] tokens = sempVersion.split("\\/");
			
			// should only have 2 components, otherwise it's not a version we recognize
			if (tokens.length == 2) {
				String mode = "SolOS TR ";
				if (tokens[0].equalsIgnoreCase("solos")) {
					mode = "SolOS CR ";
				}
				String load = tokens[1].replaceAll("_", "\\.");
				return mode + load;
			}
		}
		
		return null;
	}
}
