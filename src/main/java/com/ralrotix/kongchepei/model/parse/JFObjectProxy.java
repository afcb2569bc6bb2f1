/*
 * Wraps one backend data object, held in mObj, behind the JFObject interface. Typed getters and
 * setters, list, pointer and relation edits, JSON round trips and saves all become calls on that
 * object. Setters such as put, addToList and putPointer raise a dirty flag, and MySaveCallback
 * clears it through onReset once a save reports no error, but only when a callback was supplied. A
 * single-object save runs preSaveInBackground, applies the public read/write ACL, calls the
 * backend, then runs postSaveInBackground. Objects marked read-only make save and saveInBackground
 * throw IllegalArgumentException.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendException;
import com.ixsavo.DummyLocationMarker;
import com.ixsavo.BackendObject;
import com.d.dl;
import com.backend.BackendUser;
import com.d.ej;
import com.d.ek;
import com.d.h;
import com.d.i;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JSONUtil;
import com.ralrotix.kongchepei.model.filter.JFFilter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will use a ParseObject to wrap its functionality.
 */
public class JFObjectProxy implements JFObject, DataDirtyListener{

    /**
     * The backing ParseObject that holds the data of this proxy.
     */
    private BackendObject mObj;
    /**
     * Dirty flag, set to true by put, putPointer, addAll and addToList and cleared by onReset and
     * the constructors. Other mutators such as putMap, remove, increase and the relation methods
     * leave it unchanged.
     */
    private Boolean mDirty;
    /**
     * Checked only by save and saveInBackground; saveAllInBackground never reads it.
     */
    private boolean readOnly = false;

    protected JFObjectProxy()
    {
        // The runtime subclass is mapped back to its JFObject interface, and that interface to a
        // table name, so the new empty backing object is created for the right table.
        Class clazz = JFObjectFactory.getInstance().implToInterface(this.getClass());
        mObj = BackendObject.c(JFObjectFactory.getInstance().interfaceToDBTable(clazz));
        mDirty = false;
    }

    /**
     * When calling this constructor, the dirty flag is set to false.
     */
    protected JFObjectProxy(BackendObject obj)
    {
        // The caller's backing object is adopted as it is, and any changes already pending on it
        // are not counted as dirty.
        this.mObj = obj;
        mDirty = false;
    }


    protected JFObjectProxy(JSONObject obj)
    {
        // Chaining to the no-arg constructor first creates a fresh backing object for this
        // subclass's table, which fromJSONObject then fills.
        this();
        fromJSONObject(obj);
    }


    private void _saveInBackground( final JFCallback callback)
    {
        if (AppConfig.showDebugInfo) {
            AppLogger.error("Going to call saveInBackground....", new Throwable());
        }

        // Every asynchronous single-object save goes through this path, so the ACL is applied
        // before each of them.
        JFObjectFactory.getInstance().enforcePublicReadWriteACL(mObj);
        // MySaveCallback gets this proxy as its only listener, so a successful save with a
        // non-null callback clears this object's dirty flag before the callback runs.
        mObj.a(new MySaveCallback(callback, this));
    }

    private void fromJSONObject(JSONObject obj)
    {
        // Reverses toJSONObject. The objectId key goes to the backing object's d method and every
        // other key is copied. Values written as "pointer:..." strings are skipped with a warning,
        // because they cannot be turned back into objects.
        Iterator<String> it = obj.keys();
        while (it.hasNext())
        {
            String key = it.next();
            Object val = null;
            try
            {
                val = obj.get(key);

                if (key.equals(JFObject.CommonProps.objectId.toString()))
                {
                    mObj.d((String)val);
                }
                else
                {
                    // Copying the pointer string would store a plain string under a key that is
                    // meant to hold an object reference.
                    if (val.toString().startsWith("pointer:"))
                    {
                        AppLogger.debug("WARNING: pointer " + key + " with value " + val + " was not recover correctly");
                    }
                    else
                    {
                        mObj.a(key, val);
                    }
                }
            }
            catch (JSONException e)
            {
                // should never come to here because we call JSONObject directly
                AppLogger.error("The key " + key + " in JSONObject has invalid value " + val, e);
            }
        }
    }


    public static void saveAllInBackground(List<? extends JFObject> inputList, JFCallback callback)
    {
        // backendObjects and dataDirtyListeners are filled in step at the same index, so the proxy
        // of each saved object is reset when the batch succeeds. Every element must be a
        // JFObjectProxy or the cast throws ClassCastException. This path runs neither the save
        // hooks, the read-only check nor ACL enforcement.
        List<BackendObject> backendObjects = new ArrayList<BackendObject>(inputList.size());
        DataDirtyListener[] dataDirtyListeners = new DataDirtyListener[inputList.size()];

        for (int i = 0; i < inputList.size(); i++) {
            JFObjectProxy obj = (JFObjectProxy)inputList.get(i);
            backendObjects.add(obj.getParseObject());
            dataDirtyListeners[i] = obj;
        }

        BackendObject.a(backendObjects, new MySaveCallback(callback, dataDirtyListeners));
    }


    /**
     * The whole collection goes to the backing object in one call, then the dirty flag is set.
     */
    public void addAll(String key, Collection values)
    {
        mObj.a(key, values);
        mDirty = true;
    }

    public void addAllObjectId(String key, Collection<JFObject> objectList)
    {
        // Only objectIds are stored, so the items are expected to be saved already.
        List<String> objidList = new ArrayList<String>(objectList.size());
        for (JFObject item : objectList)
        {
            objidList.add(item.getObjectId());
        }
        addAll(key, objidList);
    }

    public void addAllPointers(String key, Collection<? extends JFObject> objectList)
    {
        // The backing objects are stored rather than the proxies, so every element must be a
        // JFObjectProxy.
        List<BackendObject> parseList = new ArrayList<BackendObject>(objectList.size());
        for (JFObject obj : objectList)
        {
            parseList.add(((JFObjectProxy)obj).getParseObject());
        }
        addAll(key, parseList);
    }

    public void addAllRelationss(String relationKey, Collection<? extends JFObject> targetObjList)
    {
        // Only the relation obtained from r is edited; nothing is saved and the dirty flag is not
        // touched.
        dl relation = getParseObject().r(relationKey);
        for (JFObject obj : targetObjList)
        {
            relation.a(((JFObjectProxy)obj).getParseObject());
        }
    }

    public void addObjectId(String key, JFObject target)
    {
        // An unsaved target has no objectId, and a null entry could never be resolved later, so it
        // is rejected up front.
        if (target.getObjectId() == null)
        {
            throw new IllegalArgumentException("The JFObject " + target + " is not persisted yet, so the objectId is null.");
        }
        this.addToList(key, target.getObjectId());
    }

    public void addPointer(String key, JFObject target)
    {
        this.addToList(key, ((JFObjectProxy)target).getParseObject());
    }

    public void addPointerToFirst(String key, JFObject target)
    {
        // If the key already holds a list, the target's backing object is inserted at index 0 of
        // the list getList returned, bypassing addToList, so the dirty flag is not set on that
        // branch. If the key holds no list, the target goes through addToList instead.
        List values = this.getList(key);
        if (values == null)
        {
            this.addToList(key, ((JFObjectProxy)target).getParseObject());
        }
        else
        {
            values.add(0, ((JFObjectProxy)target).getParseObject());
        }
    }

    public void addRelation(String key, JFObject target)
    {
        getParseObject().r(key).a(((JFObjectProxy) target).getParseObject());
    }

    public void addToList(String key, Object value)
    {
        mObj.b(key, value);
        mDirty = true;
    }

    public void decrese(String key)
    {
        // Passes -1 where increase passes 1, and does not change the dirty flag.
        mObj.a(key, Integer.valueOf(-1));
    }

    @Override
    public void delete(final JFCallback callback)
    {
        // The callback may be null. Errors are logged either way and, when there is a callback,
        // routed to its matching error method by JFException.callbackBasedOnException.
        mObj.a(new h() {
            @Override
            public void done(BackendException e) {
                if (e == null) {
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    AppLogger.error("There is error when deleteInBackground.", e);
                    if (callback != null) {
                        JFException.callbackBasedOnException(callback, e);
                    }
                }
            }
        });
    }

    public void delete(Class<? extends JFObject> clazz, JFObject ptrObj)
    {
        // Builds a reference from the table name of clazz and the objectId of ptrObj, then calls u
        // on it; none of this object's own data is used.
        BackendObject.a(JFObjectFactory.getInstance().interfaceToDBTable(clazz), ptrObj.getObjectId()).u();
    }


    public void fetchObjectIdObject(final Class clazz, String key, final JFGetResultListener listener)
    {
        // The key must hold an objectId stored as a string, as putObjectId or addObjectId write
        // it.
        final String objid = mObj.e(key);
        if (objid == null)
        {
            // A missing value fails with ERR_INVALID_OBJECTID before any query runs.
            listener.onQueryFailed(new JFUserException(JFUserException.ERR_INVALID_OBJECTID,
                    "The value in " + key + " is null.  it is not a valid objectId value"));
        }
        else
        {
            JFObjectFactory.getInstance().fetchObject(clazz, new String[]{objid}, new JFQueryResultListener() {
                @Override
                public void onQueryFailed(JFException error) {
                    listener.onQueryFailed(error);
                }

                @Override
                public void onQueryResult(List objList) {
                    // A query that matches nothing is reported as ERR_NO_VALUE_FOUND instead of a
                    // null result; otherwise only the first match is passed on.
                    if (objList.size() == 0)
                    {
                        listener.onQueryFailed(new JFUserException(JFUserException.ERR_NO_VALUE_FOUND,
                                "Could not find an object of " + clazz.getSimpleName() + " with the objectId " + objid));
                    }
                    else
                    {
                        listener.onQueryResult(objList.get(0));
                    }
                }
            });
        }
    }

    public void fetchObjectIdObjectList(final Class clazz, String key, final JFQueryResultListener listener)
    {
        // Reads a list of objectIds, for example one built by addAllObjectId, and hands it to the
        // overload below.
        List objidList = mObj.h(key);
        if (objidList == null)
        {
            listener.onQueryFailed(new JFUserException(JFUserException.ERR_INVALID_OBJECTID,
                    "The value in " + key + " is null or empty list.  it is not a valid objectId value"));
        }
        else
        {
            fetchObjectIdObjectList(clazz, objidList, listener);
        }
    }

    public void fetchObjectIdObjectList(final Class clazz, List objidList, final JFQueryResultListener listener)
    {
        String[] inObjIdArray = (String[])objidList.toArray(new String[objidList==null? 0:objidList.size()]);
        // Uses the fetch that ignores the cache, whereas fetchObjectIdObject goes through
        // fetchObject.
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(clazz, inObjIdArray, listener);
    }

    /**
     * Fetch the object of a class clazz on a specific objectId.  After the object is fetched,
     * the action specified will be executed.  Note that the sequence starts
     * asynchronously,
     *
     * The JFCallback callback will be executed if any error.  If no error, then the action will control
     * the execution of callback.
     */
    public void fetchObjectThenExecuteAction(final Class clazz, final String objectId, final String[] includeKeys, final JFFetchObjectPostAction action, final JFCallback callback)
    {
        // The includeKeys and true arguments are passed to the factory unchanged.
        JFObjectFactory.getInstance().fetchObject(clazz, new String[]{objectId},
                includeKeys, true, new JFQueryResultListener() {
            @Override
            public void onQueryFailed(JFException error) {
                JFException.callbackBasedOnException(callback, error);
            }

            @Override
            public void onQueryResult(List objList) {
                // A null or empty result goes to onUserError with ERR_NO_VALUE_FOUND and the
                // action is skipped. Otherwise the action receives the first object and the
                // callback, and decides when to call the callback.
                if (objList == null || objList.size() == 0)
                {
                    callback.onUserError(new JFUserException(JFUserException.ERR_NO_VALUE_FOUND,
                            "Could not find an object of " + clazz.getSimpleName() + " with the objectId " + objectId));
                    return;
                }
                action.execute((JFObject)objList.get(0), callback);
            }
        });
    }

    @Override
    public Object get(String key)
    {
        return mObj.s(key);
    }

    public Boolean getBoolean(String key)
    {
        return mObj.n(key);
    }

    public JFCityLocation getCityLocation(String key)
    {
        // The key holds the string that putCityLocation wrote with toSearchableString. A missing
        // key yields null rather than an empty location.
        String searchableStr =  this.getString(key);
        if (searchableStr != null)
        {
            return new JFCityLocation(searchableStr);
        }
        return null;
    }

    // This method should not be exposed externally
    Command getCommand()
    {
        // getEnum throws IllegalArgumentException when the CMD key is missing or holds an unknown
        // code, so a returned Command is never null.
        return Command.getEnum(getString(ObjectProps.Command.toString()));
    }

    @Override
    public Date getCreatedAt()
    {
        return mObj.f();
    }

    public Date getDate(String key)
    {
        // Tries three forms in order: a native date value; then a JSON object shaped like
        // {"__type":"Date","iso":...}; then a plain string. Both string forms are parsed with
        // getParseDateFormat, and a parse failure returns null instead of throwing.
        Date val = mObj.o(key);
        if (val == null)
        {
            JSONObject ValJ = mObj.j(key);
            if (ValJ == null)
            {
                String dateStr = mObj.e(key);
                if (dateStr == null)
                    return val;

                DateFormat df = this.getParseDateFormat();
                try
                {
                    Date obj = df.parse(dateStr);
                    return obj;
                }
                catch (ParseException e)
                {
                    return null;
                }
            }
            // A JSON object whose __type is anything else falls through and returns val, which is
            // null at this point.
            if (ValJ.optString("__type").equals("Date"))
            {
                String dateStr = ValJ.optString("iso");
                DateFormat df = this.getParseDateFormat();
                try
                {
                    Date obj = df.parse(dateStr);
                    return obj;
                }
                catch (ParseException e)
                {
                    return null;
                }
            }
        }
        return val;

    }

    public Double getDouble(String key)
    {
        return mObj.l(key);
    }

    public JFGeoLocation getGeoLocation(String key)
    {
        // The raw value is cast, so a key holding another type throws ClassCastException. A
        // missing key still yields a JFGeoLocation that wraps null.
        DummyLocationMarker geoPoint = (DummyLocationMarker) this.get(key);
        return new JFGeoLocation(geoPoint);
    }

    public JFGeoLocation getGeoPoint(String key)
    {
        // Reads through the backing object's q method instead of get, and also wraps the result
        // even when it is null.
        DummyLocationMarker geoPoint = mObj.q(key);
        return new JFGeoLocation(geoPoint);
    }

    public Integer getInt(String key)
    {
        return mObj.k(key);

    }

    public JSONArray getJSONArray(String key)
    {
        return mObj.g(key);
    }

    public JSONObject getJSONObject(String key)
    {
        JSONObject ret = mObj.j(key);
        // Never returns null: a missing key yields a new empty JSONObject, which is not stored
        // back.
        if (ret == null)
            ret = new JSONObject();
        return ret;
    }

    public List<JSONObject> getJSONObjectList(String key)
    {
        List rawList = this.getList(key);
        int size = rawList == null ? 0:rawList.size();
        List<JSONObject> retList = new ArrayList<JSONObject>(size);

        if (rawList != null)
        {
            // Each element is converted with JSONUtil.toJSON and cast to JSONObject. A conversion
            // failure is rethrown as IllegalArgumentException, so one bad element fails the whole
            // call. A missing key yields an empty list.
            for (Object obj : rawList)
            {
                try
                {
                    JSONObject json = (JSONObject) JSONUtil.toJSON(obj);
                    retList.add(json);
                }
                catch (JSONException e)
                {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        return retList;
    }

    @Override
    public Date getLastUpdateAt()
    {
        return mObj.e();
    }

    public List getList(String key)
    {
        return mObj.h(key);
    }

    public Long getLong(String key)
    {
        return mObj.m(key);
    }

    public Map getMap(String key)
    {
        Map map = mObj.i(key);
        // A missing key yields a new empty HashMap that is not stored, so writing into it has no
        // effect on this object; putMap is the way to write.
        return map == null ? new HashMap(): map;
    }

    @Override
    public String getObjectId()
    {
        return mObj.j();
    }

    public DateFormat getParseDateFormat()
    {
        // Expects timestamps with milliseconds and a literal Z suffix. The zone is fixed at GMT
        // offset zero so the Z is read as UTC whatever the device zone is. A new instance is built
        // on every call.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df;
    }

    protected BackendObject getParseObject()
    {
        return mObj;
    }

    public List getPointerList(Class<? extends JFObject> clazz, String key)
    {
		// Each element must be a BackendObject, which the factory wraps as an instance of clazz. A
		// missing key yields an empty list, never null.
		List objList = mObj.h(key);
		AppLogger.debug("Get pointer list " + clazz.getSimpleName() + " key=" + key);
        AppLogger.debug(" got " + (objList == null ? "null":objList.size()) + " parseObj");

        int size = objList == null ? 0:objList.size();
        List jflist = new ArrayList(size);

        if (objList != null)
        {
            for (Object obj : objList)
            {
                BackendObject parObj = (BackendObject)obj;
                JFObject jfobj = JFObjectFactory.getInstance().getJFObject(clazz, parObj);
                jflist.add(jfobj);
            }
        }
        return jflist;
    }

    public JFObject getPointerObject(Class<? extends JFObject> clazz, String key)
    {
        JFObject jfobj = null;
        // Unlike getPointerList, a missing value is an error here: an IllegalArgumentException
        // naming the object, its objectId and the key.
        BackendObject parObj = (BackendObject)this.get(key);
        if (parObj == null)
            throw new IllegalArgumentException("Current object=" + this.getParseObject().c() + " objid=" + this.getObjectId() + " key=" + key + " does not have value");

        jfobj = JFObjectFactory.getInstance().getJFObject(clazz, parObj);
        return jfobj;
    }

    public JFUser getPointerUser(String key)
    {
        // The stored value must be a BackendUser, which the user factory wraps.
        BackendUser backendUser = (BackendUser) this.get(key);
        return JFUserFactory.getInstance().getUser(backendUser);
    }

    public JFQuery getRelationQuery( Class<? extends JFObject> clazz, String key, JFFilter filterOp)
    {
        // Builds the query over the relation from r, narrowed by filterOp.
        dl relation = getParseObject().r(key);
        return new JFQuery(clazz, relation, filterOp);
    }

    public String getString(String key)
    {
        return mObj.e(key);
    }

    public void increase(String key)
    {
        // Passes 1 for the key, while the other overloads pass the given amount. None of them sets
        // the dirty flag.
        mObj.a(key, Integer.valueOf(1));
    }

    public void increase(String key, int value)
    {
        mObj.a(key, Integer.valueOf(value));
    }

    public void increase(String key, Double value)
    {
        mObj.a(key, value);
    }

    @Override
    public Boolean isDirty() {
        return mDirty;
    }

    @Override
    public void onReset()
    {
        mDirty = false;
    }

    public String optString(String key)
    {
        String ret = null;
        ret = mObj.e(key);
        // Same as getString, except that a missing key yields an empty string instead of null.
        return ret == null ? "":ret;
    }

    protected void postSaveInBackground()
    {
        // Invalidates this object in the factory cache after each successful single-object save.
        JFObjectFactory.getInstance().invalidateCache(this);
    }

    /**
     * Empty hook that save and saveInBackground call before they write; subclasses can override
     * it.
     */
    protected void preSaveInBackground()
    {
    }


    @Override
    public void put(String key, Object value)
    {
        // A null value is dropped with a debug warning and the dirty flag stays unchanged, so put
        // cannot clear a key; use remove for that.
        if (value != null)
        {
            mObj.a(key, value);
            mDirty = true;
        }
        else
        {
            AppLogger.debug("WARNING: the key value " + key + " is null, ignore");
        }
    }

    public void putCityLocation(String key, JFCityLocation location)
    {
        // Stored as a searchable string, which getCityLocation parses back.
        put(key, location.toSearchableString());
    }

    public void putGeoLocation(String key, JFGeoLocation location)
    {
        // Converted by JFParseHelper to the backend geo point type before it is stored.
        put(key, JFParseHelper.getParseGeoPoint(location));
    }

    /**
     * If the key does not exist, put the key and value.
     * If the key already exists, the mapKey and mapKeyValue will be put into the existing map
     */
    @SuppressWarnings("unchecked")
    public void putMap(String key, String mapKey, Object mapKeyValue)
    {
        // If the map exists, the entry goes into the map that i returned and nothing is passed
        // back to the backing object. Only a missing map is created and stored through a. Neither
        // branch sets the dirty flag. Example: putMap("k","x",1) on an empty key stores {x=1}, and
        // a later putMap("k","y",2) adds y=2 to that same map.
        Map map = mObj.i(key);
        if (map == null)
        {
            map = new HashMap();
            map.put(mapKey, mapKeyValue);
            mObj.a(key, map);
        }
        else
        {
            map.put(mapKey, mapKeyValue);
        }
    }

    public void putObjectId(String key, JFObject globalTarget)
    {
        // Stores the objectId string rather than a pointer. Unlike addObjectId, there is no null
        // check on the objectId, and the dirty flag is not set.
        mObj.a(key, (Object) globalTarget.getObjectId());
    }

    public void putPointer(String key, JFObject target)
    {
        // The target must be a JFObjectProxy; its backing object is stored and the dirty flag is
        // set.
        mObj.a(key, ((JFObjectProxy)target).getParseObject());
        mDirty = true;
    }


    @Override
    public void refreshInBackground( final JFCallback callback)
    {
        // The callback is optional. Only the error is inspected: the returned object is ignored
        // and mObj is not replaced.
        mObj.a(new ej() {
            @Override
            public void done(BackendObject parseObj, BackendException e) {
                if (e == null) {
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if (callback != null) {
                        JFException.callbackBasedOnException(callback, e);
                    }
                }
            }
        });
    }


    public void remove(String key)
    {
        // Does not set the dirty flag.
        mObj.b(key);
    }

    public void removeAllRelation(final String key, final JFCallback callback)
    {
        // Queries the relation for its current members, then passes each one to the relation's b
        // method, the same call removeRelation uses; nothing is saved here. The callback must not
        // be null when the query succeeds, since onSuccess is called without a null check.
        final dl relation = mObj.r(key);
        relation.a().a(new i(){
            @Override
            public void done(List objList, BackendException exception) {
                if (exception != null) {
                    JFException.callbackBasedOnException(callback, exception);
                }
                else {
                    for(BackendObject obj: (List<BackendObject>) objList)
                    {
                        AppLogger.debug("Remove all from relation " + key + " " + obj.j() + " " + obj.c());
                        relation.b(obj);
                    }

                    callback.onSuccess();
                }
            }
        });
    }

    public void removeFromList(String key, JFObject target)
    {
        List list = mObj.h(key);
        // A missing list makes this a no-op.
        if (list == null)
            return;
        String targetObjId = target.getObjectId();
        // A target that is not a proxy is compared as itself. An item matches if it is the same
        // proxy, its backing object, a string equal to the target's objectId, or a BackendObject
        // with that objectId. Only the first match is removed. Example: list ["a1", object with id
        // "b2"] and a target with id "b2": "a1" fails every test, and the second item matches by
        // objectId and is removed.
        Object targetObj = (target instanceof JFObjectProxy) ? ((JFObjectProxy)target).getParseObject() : target;
        Iterator it = list.iterator();
        while (it.hasNext())
        {
            Object item = it.next();
            if (item == target || item == targetObj
                    || (targetObjId != null && (targetObjId.equals(item)
                        || (item instanceof BackendObject && targetObjId.equals(((BackendObject)item).j())))))
            {
                it.remove();
                break;
            }
        }
    }

    public void removeFromList(String key, Object value)
    {
        // Removes the first element equal to value, following List.remove(Object).
        mObj.h(key).remove(value);
    }


    public void removeFromPointerList(String key, JFObject target)
    {
        BackendObject targetObj = ((JFObjectProxy)target).getParseObject();
        String targetObjId = targetObj.j();

        List objList = mObj.h(key);

        Iterator it = objList.iterator();

        BackendObject objPico = null;
        while (it.hasNext())
        {
            // objPico is reset to null after each element that does not match, so after the loop
            // it is non-null only if a match was found.
            objPico = (BackendObject)it.next();
            if (objPico.j().equals(targetObjId))
            {
                break;
            }
            objPico = null;
        }

        if (objPico != null)
        {
            // Only the first element with a matching objectId is removed; a miss is logged and
            // otherwise ignored.
            objList.remove(objPico);
        }
        else
        {
            AppLogger.debug("WARNING: the passed in JFObject has ObjectId " + targetObjId + " it is not found in the pointer list of key " + key + " of the object " + this.getObjectId());
        }
    }

    public void removeRelation(String key, JFObject target)
    {
        mObj.r(key).b(((JFObjectProxy)target).getParseObject());
    }

    @Override
    public void save()
            throws BackendException
    {
        // Read-only objects fail here, before any hook or backend call runs.
        if (readOnly)
            throw new IllegalArgumentException("This object " + this.getClass().getSimpleName()
                    + " was set for read and information only.  It is not allowed to make changes to the database.");


        AppLogger.debug("Save sync " + this.getClass().getSimpleName() + " obj=" + getObjectId());
        long begTime = System.currentTimeMillis();

        // The order is hook, ACL, backend call o, then cache invalidation. If the backend call
        // throws, postSaveInBackground is skipped. The dirty flag is not reset on this path.
        preSaveInBackground();

        JFObjectFactory.getInstance().enforcePublicReadWriteACL(mObj);
        mObj.o();

        postSaveInBackground();
        long endTime = System.currentTimeMillis();

        AppLogger.debug("   Done...save sync success " + this.getClass().getSimpleName() + " took " + ((endTime - begTime) / 1000.0) + "secs");
    }

    @Override
    public void saveInBackground( final JFCallback callback)
    {
        // Same as passing false for resync.
        saveInBackground(callback, false);
    }

    public void saveInBackground( final JFCallback callback, final Boolean resync)
    {
        if (readOnly)
            throw new IllegalArgumentException("This object " + this.getClass().getSimpleName()
                    + " was set for read and information only.  It is not allowed to make changes to the database.");

        AppLogger.debug("SaveInBackground " + this.getClass().getSimpleName() + " obj=" + getObjectId());
        final long begTime = System.currentTimeMillis();

        // The hook runs synchronously, before the background save starts.
        preSaveInBackground();

        this._saveInBackground(new JFCallback() {
            @Override
            public void onServerError(JFIOException e) {
                if (callback != null) {
                    long endTime = System.currentTimeMillis();
                    AppLogger.debug("   Done...saveInBackground servererror " + this.getClass().getSimpleName() + " took " + ((endTime - begTime) / 1000.0) + "secs");
                    callback.onServerError(e);
                }
            }

            @Override
            public void onSuccess() {
                // With resync, a refresh is started but not awaited. Its outcome is only logged,
                // and postSaveInBackground and the caller's onSuccess run right after it starts.
                if (resync) {
                    refreshInBackground(new JFCallback() {
                        @Override
                        public void onSuccess() {
                            AppLogger.debug("   Done...refreshInBackground " + this.getClass().getSimpleName() + " took " + ((System.currentTimeMillis() - begTime) / 1000.0) + "secs");
                        }

                        @Override
                        public void onServerError(JFIOException error) {
                            AppLogger.error("Failed to refresh object in background due to server error.", error);
                        }

                        @Override
                        public void onUserError(JFUserException error) {
                            AppLogger.error("Failed to refresh object in background due to user error.", error);
                        }
                    });
                }

                // The cache is invalidated only on success, and before the caller is notified.
                postSaveInBackground();
                long endTime = System.currentTimeMillis();
                AppLogger.debug("   Done...saveInBackground success " + this.getClass().getSimpleName() + " took " + ((endTime - begTime) / 1000.0) + "secs");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onUserError(JFUserException error) {
                if (callback != null) {
                    long endTime = System.currentTimeMillis();
                    AppLogger.debug("   Done...saveInBackground usererror " + this.getClass().getSimpleName() + " took " + ((endTime - begTime) / 1000.0) + "secs");
                    callback.onUserError(error);
                }
            }
        });
    }

    // This method should not be exposed externally
    void setCommand(Command cmd)
    {
        mObj.a(ObjectProps.Command.toString(), (Object) cmd.toString());
    }

    /**
     * The parseObject will be replaced by the object passed in, and the mDirty
     * flag will be unchanged.
     */
    public void setParseObject(BackendObject mobj)
    {
        // Both branches replace mObj. A dirty flag only adds a warning, and the flag itself keeps
        // its value.
        if (mDirty)
        {
            AppLogger.debug("WARNING... the mObj " + this.mObj + " will be replaced by " + mobj +
                    " but the mObj is marked dirty.  It is possible that the previous change will be lost.");
            this.mObj = mobj;
        }
        else {
            this.mObj = mobj;
        }
    }

    protected void setReadOnly(Boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    @Override
    public JSONObject toJSONObject()
    {
        JSONObject obj = new JSONObject();
        // Every key except ACL is copied, and putOpt drops null values. BackendObject values
        // become strings "pointer:" + c() + ":" + objectId, which fromJSONObject later skips.
        Collection keys = mObj.d();

        try
        {
            for (Object keyItem : keys)
            {
                String key = (String) keyItem;
                if (key.equals("ACL"))
                {
                    continue;
                }
                Object value = mObj.s(key);
                if (value instanceof BackendObject)
                {
                    BackendObject parobj = (BackendObject)value;
                    value = "pointer:" + parobj.c() + ":" + parobj.j();
                }
                obj.putOpt(key, value);
            }

            // The objectId goes in last, under CommonProps.objectId, where fromJSONObject looks
            // for it to restore the identity.
            obj.put(JFObject.CommonProps.objectId.toString(), mObj.j());

        }
        catch (JSONException e) {
            // JSON errors are rethrown as unchecked exceptions.
            throw new IllegalArgumentException(e);
        }

        return obj;
    }


    @SuppressWarnings("unchecked")
    public void updateMapListKeyValue(String key, String mapKey, Object mapKeyValue)
    {
        // Each Map element of the list gets mapKey set to mapKeyValue; other elements are logged
        // and left alone. A missing list makes this a no-op, and the dirty flag is never set.
        List mapList = this.getList(key);
        if (mapList != null)
        {
            for (Object obj : mapList)
            {
                if (obj instanceof Map)
                    ((Map)obj).put(mapKey, mapKeyValue);
                else
                    AppLogger.debug("WARNNING: the list elment is not a Map, instead it is " + obj.getClass().getName());
            }
        }
    }

    // These are used internally
    public enum Command {
        /**
         * The string form of each constant is its one-letter code, which is what setCommand stores
         * under the CMD key.
         */
        Create("C"), Update("U"), Delete("D"), Other("O");

        private String col;

        private Command(String col)
        {
            this.col = col;
        }

        public static Command getEnum(String value)
        {
            // Matches against the code, not the constant name, ignoring case: "u" and "U" both
            // give Update, while "Update" throws IllegalArgumentException, as null does.
            if (value == null)
                throw new IllegalArgumentException();

            Command ret = null;
            for (Command e : Command.values())
            {
                if (value.equalsIgnoreCase(e.toString()))
                {
                    ret = e;
                    break;
                }
            }

            if (ret == null)
                throw new IllegalArgumentException("The value " + value + " is not a valid enum.");

            return ret;
        }

        @Override
        public String toString()
        {
            return col;
        }
    }

    public enum ObjectProps {
        /**
         * toString returns the column key "CMD", which getCommand and setCommand both use.
         */
        Command("CMD");

        private String col;

        private ObjectProps(String col)
        {
            this.col = col;
        }

        @Override
        public String toString()
        {
            return col;
        }
    }

    static class MySaveCallback extends ek
    {
        /**
         * Listeners whose dirty flags are cleared on success: one for a single save, or one per
         * object for saveAllInBackground.
         */
        private JFCallback callback;
        private DataDirtyListener[] listeners;

        public MySaveCallback(JFCallback callback, DataDirtyListener ... listeners)
        {
            this.callback = callback;
            this.listeners = listeners;
        }

        @Override
        public void done(BackendException error)
        {
            if (error == null)
            {
                // Resetting depends on a non-null callback, so a successful save made without a
                // callback leaves every listener dirty.
                if (callback != null) {
                    for(DataDirtyListener listener: listeners)
                    {
                        listener.onReset();
                    }
                    callback.onSuccess();
                }
            }
            else
            {
                // Errors never reset the listeners, so the objects stay dirty after a failed save.
                AppLogger.error("There is error when saveChangeInBackground.", error);
                if (callback != null) {
                    JFException.callbackBasedOnException(callback, error);
                }
            }
        }
    }

}
