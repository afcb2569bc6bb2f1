/*
 * Continuation that reads the JSON object produced by the previous task. It either throws the
 * server's reported error as a BackendException or returns the value under "result". When
 * cacheResults is set, it also saves that value's string form under the owner's cache key.
 */
package com.ixsavo;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser implements Continuation
{
    final ServerCommand owner;
    final boolean cacheResults;
    
    ResponseParser(ServerCommand owner, boolean cacheResults)
    {
        this.owner = owner;
        this.cacheResults = cacheResults;
    }
    
    @Override
    public Object process(TaskResult task)
    {
        try
        {
            JSONObject json = (JSONObject)task.getResult();
            Object result = null;
            try
            {
                // Any reply with an "error" key counts as a failure, and it must then also carry
                // an integer "code"; otherwise a JSONException is raised and wrapped as corrupted
                // json.
                if(json.has("error"))
                {
                    int errorCode = json.getInt("code");
                    String errorMsg = json.getString("error");
                    throw new BackendException(errorCode, errorMsg);
                }
                else
                {
                    result = json.get("result");
                    if(cacheResults)
                        Logger.saveToCache(owner.getCacheKey(), result.toString());
                    return result;
                }
            }
            catch(JSONException e)
            {
                throw owner.wrapException("corrupted json", e);
            }
        }
        catch(Throwable t)
        {
            throw ResponseParser.<RuntimeException>sneakyThrow(t);
        }
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
