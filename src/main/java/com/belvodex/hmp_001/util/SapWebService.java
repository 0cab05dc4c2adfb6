/*
 * Makes one SOAP 1.1 call to the namespace, method, URL and action named in Config, and reports
 * whether a response object came back. A fixed credential string is Base64-encoded and sent in a
 * custom HTTP header. The response body is only logged; its content is not checked.
 */
package com.belvodex.hmp_001.util;

import android.util.Base64;

import com.belvodex.hmp_001.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SapWebService {
	
	public boolean Authentication(){
		boolean result = false;
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
		envelope.bodyOut = new SoapObject(Config.NameSpace, Config.MethodName);
        String sAuthentication = "USERNAME:PASSWORD";
        String authorization = Base64.encodeToString(sAuthentication.getBytes(), Base64.NO_WRAP);
        List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
        // NO_WRAP keeps the encoded value on one line, and the header value is the letter f
        // followed by it.
        headerList.add(new HeaderProperty("X-FORMS_BASED_AUTH_ACCEPTED", "f" + authorization));
        HttpTransportSE ht = new HttpTransportSE(Config.URL);  
        ht.debug = true; 
        try {  
            ht.call(Config.SOAP_ACTION, envelope, headerList); 
			
			// A response that is not a SoapObject makes this cast throw; that exception, like any
			// transport error, is printed and leaves the result false.
			SoapObject response = (SoapObject) envelope.getResponse(); 
			
			Log.e("SONUC", response.toString()); 
			result = true;
            
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
		  
		return result;
	}
   
}
