/*
 * Makes one SOAP 1.1 call and returns the reply as trimmed text. CallServer treats ServiceName as
 * the endpoint URL, builds a request element named after MethodName in Config.WSNameSpace, adds
 * every map entry as a string property and posts it. Any failure is printed and yields an empty
 * string.
 */
package com.belvodex.hmp_001.service.impl;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.IWSService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Calls SOAP web services.
 */
public class WSService implements IWSService {
	@Override
	public String CallServer(String ServiceName, String MethodName,
			HashMap<String, String> MapParms) {
		String SERVICE_URL = ServiceName;
		String SERVICE_NS = Config.WSNameSpace;
		String ReturnStr = "";
		HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject soapObject = new SoapObject(SERVICE_NS, MethodName);
		// A null map, or a null key or value, throws NullPointerException before any request is
		// sent.
		Iterator<Map.Entry<String, String>> iter = MapParms.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			soapObject.addProperty(entry.getKey().toString(), entry.getValue()
					.toString());
		}
		envelope.encodingStyle = "UTF-8";
		// Makes ksoap2 qualify parameters in the request namespace, the form .NET services expect.
		envelope.dotNet = true;
		envelope.bodyOut = soapObject;
		try {
			// The SOAP action is plain concatenation, e.g. namespace "urn:svc/" and method
			// "GetList" give "urn:svc/GetList".
			ht.call(SERVICE_NS + MethodName, envelope);
			Object result = envelope.getResponse();
			ReturnStr = result.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ReturnStr.trim();
	}
}
