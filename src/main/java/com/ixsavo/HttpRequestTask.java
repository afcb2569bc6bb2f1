/*
 * Sends one prepared HTTP POST through the given client and turns the first line of the response
 * body into a JSON object, so the request can run as a Callable on an executor. Each failure is
 * handed to the owning command's wrapException to build the exception that is thrown. sneakyThrow
 * then rethrows any throwable unchanged, so call() need not declare checked exceptions.
 */
package com.ixsavo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import com.ralrotix.network.http.AppConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class HttpRequestTask implements Callable
{
    final HttpClient client;
    final HttpPost post;
    final ServerCommand owner;
    
    HttpRequestTask(ServerCommand owner, HttpClient client, HttpPost post)
    {
        this.owner = owner;
        this.client = client;
        this.post = post;
    }
    
    public JSONObject execute()
    {
    	try
    	{
    	String server_response = null;
        try
        {
        	       	
        	HttpResponse response = client.execute(post);
        	// Only the first line of the body is read, through a UTF-8 reader with an
        	// 8192-character buffer, so a reply spread over several lines is parsed only up to its
        	// first line break.
        	server_response = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"), 8192).readLine();
        	
        	// log the response in chunks of at most 1024 characters
        	int index = 0;
        	int len = server_response.length();
        	// Example: a 2500-character reply is logged as pieces of 1024, 1024 and 452
        	// characters; an empty reply logs nothing.
        	while( len != 0){
        		
        		String singleTime = "";
        		int singleTimeLen = 1024;
        		
        		if(len < singleTimeLen ){
        			
        			singleTime = server_response.substring(index,(index + len));
        			index = index + len;
        			len = 0;
        			
        		}else{
        			
        			singleTime = server_response.substring(index,(index + singleTimeLen));
        			len = len - singleTimeLen;
        			index = index + singleTimeLen;
        		}
        		
        		Logger.debug("demoapp","<<<" + singleTime );
        	}
        	      	
        }
        catch(ClientProtocolException e)
        {  	
            throw owner.wrapException("bad protocol", e);
        }
        catch(IOException e)
        {
        	// An I/O failure also calls AppConfig.resetCache before the wrapped exception is
        	// thrown.
        	AppConfig.resetCache();
            throw owner.wrapException("i/o failure", e);
        }
        JSONTokener tokener = new JSONTokener(server_response);
        try
        {
        	 return new JSONObject(tokener);
        }
        catch(JSONException e)
        {
            throw owner.wrapException("bad json response", e);
        }
    	}
    	catch(Throwable t)
    	{
    		// Wrapped exceptions and any other throwable leave execute as they are, not wrapped
    		// again in a RuntimeException.
    		throw HttpRequestTask.<RuntimeException>sneakyThrow(t);
    	}
    }
    
    @Override
    public Object call()
    {
        return execute();
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
