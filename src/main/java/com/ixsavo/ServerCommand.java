/*
 * Builds, sends and finishes one server command through a chain of TaskResult steps. perform
 * publishes a Deferred in deferredRef, then starts TaskRunner, ResultFetcher and ResultHandler in
 * that order and returns the Deferred's task; performAndWait blocks on that task and turns its
 * outcome into a value or a BackendException. prepare must run before buildRequest, whose URL uses
 * the baseUrl prepare resolves, and executeTask sends the request buildRequest stored.
 * inBackground separately runs any Callable and delivers its outcome to an app callback on the
 * main thread.
 */
package com.ixsavo;

import android.os.Handler;
import android.os.Looper;

import com.backend.BackendUser;
import com.d.e_2;
import com.d.ej;
import com.d.ek;
import com.d.el;
import com.d.h;
import com.d.i;
import com.d.p;
import com.ralrotix.network.http.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One command to the server: POST <server>/kcpparse/api/<command> with a JSON body of the
 * parameters, the application id, client key, installation id and session token. The reply is
 * one JSON line, {"result":...} or {"error":...,"code":n}.
 */
public class ServerCommand
{
    /**
     * One scheduler thread, made daemon by TaskResult.daemons so it does not keep the process
     * alive.
     */
    static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(TaskResult.daemons);

    private final String command;
    private final JSONObject params;
    private boolean cacheResults;
    private String cacheKey;
    private String baseUrl;
    HttpPost request;
    int attempts;
    /**
     * Milliseconds; doubled by each prepareRetry, so 1000, then 2000, 4000 and so on.
     */
    long retryDelay = 1000;
    public boolean retryEnabled;
    final AtomicReference deferredRef = new AtomicReference();

    public ServerCommand(String command, JSONObject params)
    {
        this.command = command;
        this.params = params;
        // Default cache key: command find with params {"a":1} gives find:{"a":1}.
        this.cacheKey = command + ":" + params;
    }

    /**
     * Successful results are also kept in the cache under the key.
     */
    public void cacheResultsUnder(String key)
    {
        cacheResults = true;
        cacheKey = key;
    }

    String getCacheKey()
    {
        return cacheKey;
    }

    /**
     * Applies the current session and resolves the server, whose host becomes the current one.
     */
    void prepare()
    {
        SessionManager.sync();
        baseUrl = AppConfig.getInstance().getDefaultServerUrl();
        BackendObject.serverHost = URI.create(baseUrl).getHost();
    }

    void buildRequest()
    {
        CurrentParseSession session = CurrentParseSession.get();
        try
        {
            // Copies params through its JSON text so the added underscore fields never change the
            // params object or the default cache key built from it.
            JSONObject body = new JSONObject(params.toString());
            body.put("_ApplicationId", RemoteService.applicationId);
            body.put("_ClientKey", RemoteService.clientKey);
            body.put("_InstallationId", session.getInstallationId());
            // An anonymous session has no token, so the field is left out.
            if (session.getSessionToken() != null)
                body.put("_SessionToken", session.getSessionToken());
            String path = URI.create(AppConfig.apiBaseUrl).getPath();
            if (!path.endsWith("/"))
                path = path + "/";
            request = new HttpPost(baseUrl + path.substring(1) + command);
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("application/json");
            request.setEntity(entity);
        }
        catch (JSONException e)
        {
            // Both checked failures reach the caller of buildRequest as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Before a repeated attempt: waits twice as long next time, and resolves the server again
     * (a failed connection has reset it).
     */
    void prepareRetry()
    {
        retryDelay *= 2;
        new TaskRunner(this).execute();
    }

    TaskResult executeTask()
    {
        // The HTTP call runs in the background; ResponseParser runs only if it succeeded, while
        // RetryPolicy runs on any outcome and the task it returns gives the final outcome.
        return TaskResult.callInBackground(new HttpRequestTask(this, new DefaultHttpClient(), request))
                .onSuccess(new ResponseParser(this, cacheResults))
                .continueWithTask(new RetryPolicy(this));
    }

    BackendException wrapException(String message, Exception e)
    {
        // Always code 100, with the cause's message appended and the cause kept.
        BackendException wrapped = new BackendException(100, message + ": " + e.getMessage());
        wrapped.initCause(e);
        return wrapped;
    }

    TaskResult perform()
    {
        Deferred deferred = TaskResult.createDeferred();
        // Published before the chain starts, so the Deferred is reachable from the command while
        // the steps run.
        deferredRef.set(deferred);
        TaskResult.callInBackground(new TaskRunner(this))
                .onSuccessTask(new ResultFetcher(this))
                .continueWith(new ResultHandler(this, deferred));
        return deferred.getTask();
    }

    /**
     * Runs the command and waits for its result.
     */
    public Object performAndWait() throws BackendException
    {
        final ValueHolder outcome = new ValueHolder();
        TaskResult task = perform();
        try
        {
            task.waitForCompletion();
        }
        catch (InterruptedException e)
        {
            throw new BackendException(100, "interrupted");
        }
        // Interruption and cancellation both give code 100; any other failure goes through
        // toBackendException.
        if (task.isCancelled())
            throw new BackendException(100, "cancelled");
        if (task.isFaulted())
            throw toBackendException(task.getError());
        outcome.setValue(task.getResult());
        return outcome.getValue();
    }

    public static String cachedResult(String key)
    {
        return Logger.loadFromCache(key);
    }

    public static void clearCachedResult(String key)
    {
        Logger.clearFromCache(key);
    }

    static BackendException toBackendException(Exception e)
    {
        // null stays null and a BackendException passes through unchanged; any other exception is
        // wrapped with code -1, keeping it as the cause.
        if (e == null || e instanceof BackendException)
            return (BackendException) e;
        BackendException wrapped = new BackendException(-1, e.toString());
        wrapped.initCause(e);
        return wrapped;
    }

    /**
     * Runs the work on the SDK's executor and hands its outcome to the callback (one of the
     * com.d callback types, or null) on the main thread.
     */
    public static void inBackground(Callable work, Object callback)
    {
        final InternalCallback adapter = callback == null ? null : new CallbackAdapter(callback);
        // The continuation returns null, so the chained task succeeds even when the work failed;
        // the outcome reaches the app only through the callback.
        TaskResult.callInBackground(work).continueWith(new Continuation() {
            public Object process(final TaskResult task) {
                if (adapter != null)
                {
                    // The error is converted on the background thread; only the callback call is
                    // posted to the main looper.
                    final BackendException error = toBackendException(task.getError());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            adapter.internalDone(task.getResult(), error);
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Hands an outcome to the app's callback of whichever type it is.
     */
    static class CallbackAdapter extends InternalCallback
    {
        final Object callback;

        CallbackAdapter(Object callback)
        {
            this.callback = callback;
        }

        @Override
        void internalDone(Object obj, BackendException e)
        {
            // Types are tested in this order and only the first match is called; if the callback
            // is none of them, nothing happens. On error the value passed is null, or -1 for e_2.
            if (callback instanceof ek)
                ((ek) callback).done(e);
            else if (callback instanceof h)
                ((h) callback).done(e);
            else if (callback instanceof el)
                ((el) callback).done(e);
            else if (callback instanceof ej)
                ((ej) callback).done(e == null ? (BackendObject) obj : null, e);
            else if (callback instanceof i)
                ((i) callback).done(e == null ? (List) obj : null, e);
            else if (callback instanceof e_2)
                ((e_2) callback).done(e == null ? ((Number) obj).intValue() : -1, e);
            else if (callback instanceof p)
                ((p) callback).done(e == null ? (BackendUser) obj : null, e);
        }
    }
}
