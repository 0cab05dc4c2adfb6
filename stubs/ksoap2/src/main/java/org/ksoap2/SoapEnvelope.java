/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2-android is served by no registry).
 * Written from the app's callers (util/WSHelper, service/impl/WSService, util/SapWebService):
 * only the members they use, plus the request/response hooks HttpTransportSE needs.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	/** SOAP 1.1, the only version the callers use. */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request body element, or null for an empty Body. */
	public Object bodyOut;
	/** The response body element after a call: the first child of the response Body. */
	public Object bodyIn;
	/** Written as the Envelope's encodingStyle attribute when set. */
	public String encodingStyle;

	public SoapEnvelope(int version) {
	}

	/** The whole request document, UTF-8 encoded. */
	public abstract byte[] createRequestData() throws IOException;

	/** Reads a response document into bodyIn; a SOAP Fault throws an IOException. */
	public abstract void parseResponse(InputStream in) throws IOException, XmlPullParserException;
}
