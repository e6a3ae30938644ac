/*
 * Asks a SOAP web service for the list of names stored under a given folder and returns them as a
 * String array. The request is sent synchronously on the calling thread after StrictMode is
 * relaxed for that thread. Transport errors are only printed, and any failure while reading the
 * response produces an empty array instead of an exception.
 */
package com.fenvato.webservice;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import com.bririnex.slideshow.creator.appsinginc.webservice.ServerUrl;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearch {
    // Permits the blocking SOAP call on the calling thread
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String[] get_url_as_asked(String folder)
    {
        // Starts empty so that the method still returns an array, never null, when the response
        // cannot be read.
        String[] output=new String[0];
        String methodName="get_frame_name_list";
        // setThreadPolicy changes the policy of the current thread only, and it stays in force
        // after this method returns.
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject("ns_psmframelist",methodName);
        SoapSerializationEnvelope SSE=new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo pi=new PropertyInfo();
        pi.setName("folder");
        pi.setValue(folder);
        request.addProperty(pi);

        SSE.setOutputSoapObject(request);
        SSE.dotNet = true;
        HttpTransportSE HTSE= new HttpTransportSE(ServerUrl.of("http://webservice.example/psm/ws_psmframelist.asmx"));

        try {
            // The SOAPAction is the request namespace plus "/" plus the method name. Exceptions
            // here are printed and execution continues, so failures surface later when the
            // response is read.
            HTSE.call("ns_psmframelist/"+methodName, SSE);
        } catch (SocketTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        try{
            // If the call failed or returned no object, result can be null and getPropertyCount
            // throws a NullPointerException. A non-object response throws a ClassCastException at
            // the cast. Both are caught below and give an empty array.
            SoapObject result = (SoapObject) SSE.getResponse();
            output=new String[result.getPropertyCount()];
            for(int i=0;i<result.getPropertyCount();i++)
            {
                // Each child property becomes one entry via toString, in response order. Three
                // child elements, for example, produce a three-element array.
                output[i]=result.getProperty(i).toString();
            }
        } catch (SoapFault fault) {
            output = new String[0];
        }
        catch (Exception e) {
            output = new String[0];
        }

        return output;
    }
}
