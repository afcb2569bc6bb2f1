package com.ralrotix.kongchepei.controller;

import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;
import com.backend.BackendUser;
import com.d.y;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFCashOutApplication;
import com.ralrotix.kongchepei.model.JFCoinBalanceSheet;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFGuarantyCard;
import com.ralrotix.kongchepei.model.JFInstall;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFLocationRecord;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFTeamMemberManager;
import com.ralrotix.kongchepei.model.JFTeamMemberUser;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserFreightRecipient;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.parse.JFAbstractObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFBalanceSheetProxy;
import com.ralrotix.kongchepei.model.parse.JFCashOutApplicationProxy;
import com.ralrotix.kongchepei.model.parse.JFCoinBalanceSheetProxy;
import com.ralrotix.kongchepei.model.parse.JFFeedbackProxy;
import com.ralrotix.kongchepei.model.parse.JFFreightProxy;
import com.ralrotix.kongchepei.model.parse.JFGuarantyCardProxy;
import com.ralrotix.kongchepei.model.parse.JFInstallProxy;
import com.ralrotix.kongchepei.model.parse.JFInsuranceTransactionProxy;
import com.ralrotix.kongchepei.model.parse.JFLocationRecordProxy;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupTeamProxy;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFPaymentTransactionProxy;
import com.ralrotix.kongchepei.model.parse.JFQuery;
import com.ralrotix.kongchepei.model.parse.JFReviewProxy;
import com.ralrotix.kongchepei.model.parse.JFTeamMemberDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFTeamMemberManagerProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDispatcherProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFUserFreightRecipientProxy;
import com.ralrotix.kongchepei.model.parse.JFUserMoneyTreeProxy;
import com.ralrotix.kongchepei.model.parse.JFUserShipperProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToShipperProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillShipperToDriverProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillShipperToLogisticGroupProxy;
import com.ralrotix.kongchepei.widget.WatcherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class JFObjectFactory creates, caches and returns model objects. It maps each
 * model interface type to its proxy implementation class, its backend table and
 * the value of its type column. Use {@code getInstance()} for the shared instance.
 */
public class JFObjectFactory extends JFCache {
    
    /**
     * The static blocks below assign a new map to each of these fields before filling it, so these
     * first values are replaced before the class can be used.
     */
    private static Map sInterfaceToImplClazMap = new HashMap();
    private static Map sInterfaceToDBTableMap = new HashMap();
    private static Map sInterfaceToDBObjectTypeColumnMap = new HashMap();
    private static JFObjectFactory sInstance;
    
    static {
        sInterfaceToImplClazMap = new HashMap();
        // JFUser, JFWayBill and JFTeamMemberUser map to the generic JFAbstractObjectProxy. Their
        // subtypes map to dedicated proxies.
        sInterfaceToImplClazMap.put(JFUser.class, JFAbstractObjectProxy.class);
        sInterfaceToImplClazMap.put(JFUserDriver.class, JFUserDriverProxy.class);
        sInterfaceToImplClazMap.put(JFUserShipper.class, JFUserShipperProxy.class);
        sInterfaceToImplClazMap.put(JFUserDispatcher.class, JFUserDispatcherProxy.class);
        sInterfaceToImplClazMap.put(JFUserMoneyTree.class, JFUserMoneyTreeProxy.class);
        sInterfaceToImplClazMap.put(JFUserFreightRecipient.class, JFUserFreightRecipientProxy.class);
        sInterfaceToImplClazMap.put(JFFreight.class, JFFreightProxy.class);
        sInterfaceToImplClazMap.put(JFLocationRecord.class, JFLocationRecordProxy.class);
        sInterfaceToImplClazMap.put(JFLogisticGroup.class, JFLogisticGroupProxy.class);
        sInterfaceToImplClazMap.put(JFLogisticGroupTeam.class, JFLogisticGroupTeamProxy.class);
        sInterfaceToImplClazMap.put(JFFeedback.class, JFFeedbackProxy.class);
        sInterfaceToImplClazMap.put(JFTeamMemberDriver.class, JFTeamMemberDriverProxy.class);
        sInterfaceToImplClazMap.put(JFInstall.class, JFInstallProxy.class);
        sInterfaceToImplClazMap.put(JFCashOutApplication.class, JFCashOutApplicationProxy.class);
        sInterfaceToImplClazMap.put(JFGuarantyCard.class, JFGuarantyCardProxy.class);
        sInterfaceToImplClazMap.put(JFInsuranceTransaction.class, JFInsuranceTransactionProxy.class);
        sInterfaceToImplClazMap.put(JFPaymentTransaction.class, JFPaymentTransactionProxy.class);
        sInterfaceToImplClazMap.put(JFBalanceSheet.class, JFBalanceSheetProxy.class);
        sInterfaceToImplClazMap.put(JFCoinBalanceSheet.class, JFCoinBalanceSheetProxy.class);
        sInterfaceToImplClazMap.put(JFReview.class, JFReviewProxy.class);
        sInterfaceToImplClazMap.put(JFWayBill.class, JFAbstractObjectProxy.class);
        sInterfaceToImplClazMap.put(JFWayBillLogisticGroupToDriver.class, JFWayBillLogisticGroupToDriverProxy.class);
        sInterfaceToImplClazMap.put(JFWayBillLogisticGroupToShipper.class, JFWayBillLogisticGroupToShipperProxy.class);
        sInterfaceToImplClazMap.put(JFWayBillShipperToDriver.class, JFWayBillShipperToDriverProxy.class);
        sInterfaceToImplClazMap.put(JFWayBillShipperToLogisticGroup.class, JFWayBillShipperToLogisticGroupProxy.class);
        sInterfaceToImplClazMap.put(JFTeamMemberUser.class, JFAbstractObjectProxy.class);
        sInterfaceToImplClazMap.put(JFTeamMemberDriver.class, JFTeamMemberDriverProxy.class);
        sInterfaceToImplClazMap.put(JFTeamMemberManager.class, JFTeamMemberManagerProxy.class);
    };
    
    static {
        sInterfaceToDBTableMap = new HashMap();
        // User types have no table name here. The type column value in the third map is what tells
        // them apart.
        sInterfaceToDBTableMap.put(JFUser.class, null);
        sInterfaceToDBTableMap.put(JFUserDriver.class, null); 
        sInterfaceToDBTableMap.put(JFUserShipper.class, null);
        sInterfaceToDBTableMap.put(JFUserDispatcher.class, null);
        sInterfaceToDBTableMap.put(JFUserMoneyTree.class, null);
        sInterfaceToDBTableMap.put(JFUserFreightRecipient.class, null);
        sInterfaceToDBTableMap.put(JFFreight.class, "Freight");
        sInterfaceToDBTableMap.put(JFLocationRecord.class, "Loc");
        sInterfaceToDBTableMap.put(JFLogisticGroup.class, "LGroup");
        sInterfaceToDBTableMap.put(JFLogisticGroupTeam.class, "LTeam");
        sInterfaceToDBTableMap.put(JFFeedback.class, "Feedback");
        sInterfaceToDBTableMap.put(JFInstall.class, "Install");
        sInterfaceToDBTableMap.put(JFCashOutApplication.class, "CashOut");
        sInterfaceToDBTableMap.put(JFGuarantyCard.class, "Guaranty");
        sInterfaceToDBTableMap.put(JFInsuranceTransaction.class, "Insur");
        sInterfaceToDBTableMap.put(JFPaymentTransaction.class, "Pay");
        sInterfaceToDBTableMap.put(JFBalanceSheet.class, "Balance");
        sInterfaceToDBTableMap.put(JFCoinBalanceSheet.class, "Coin");
        sInterfaceToDBTableMap.put(JFReview.class, "Review");
        sInterfaceToDBTableMap.put(JFWayBill.class, "Waybill");
        // All four waybill variants share the "Waybill" table, and the three team member types
        // share "TeamUser". Only the type column value set further down separates them.
        sInterfaceToDBTableMap.put(JFWayBillLogisticGroupToDriver.class, "Waybill");
        sInterfaceToDBTableMap.put(JFWayBillLogisticGroupToShipper.class, "Waybill");
        sInterfaceToDBTableMap.put(JFWayBillShipperToDriver.class, "Waybill");
        sInterfaceToDBTableMap.put(JFWayBillShipperToLogisticGroup.class, "Waybill");
        sInterfaceToDBTableMap.put(JFTeamMemberUser.class, "TeamUser");
        sInterfaceToDBTableMap.put(JFTeamMemberDriver.class, "TeamUser");
        sInterfaceToDBTableMap.put(JFTeamMemberManager.class, "TeamUser");
    };
    
    static {
        sInterfaceToDBObjectTypeColumnMap = new HashMap();
        sInterfaceToDBObjectTypeColumnMap.put(JFUser.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFUserDriver.class, JFUser.UserType.Driver.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFUserDispatcher.class, JFUser.UserType.Dispatcher.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFUserShipper.class, JFUser.UserType.Shipper.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFUserMoneyTree.class, JFUser.UserType.MoneyTree.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFUserFreightRecipient.class, JFUser.UserType.FreightRecipient.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFFreight.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFLocationRecord.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFLogisticGroup.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFLogisticGroupTeam.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFFeedback.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFInstall.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFCashOutApplication.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFGuarantyCard.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFInsuranceTransaction.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFPaymentTransaction.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFBalanceSheet.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFCoinBalanceSheet.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFReview.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberDriver.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFWayBill.class, null);
        sInterfaceToDBObjectTypeColumnMap.put(JFWayBillLogisticGroupToDriver.class, JFWayBill.WayBillType.L2D.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFWayBillLogisticGroupToShipper.class, JFWayBill.WayBillType.L2S.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFWayBillShipperToDriver.class, JFWayBill.WayBillType.S2D.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFWayBillShipperToLogisticGroup.class, JFWayBill.WayBillType.S2L.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberUser.class, null);
        // A later put for the same key replaces the earlier one. JFTeamMemberDriver therefore ends
        // with TD, not the null put for it above.
        sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberDriver.class, JFTeamMemberUser.TeamUserType.TD.toString());
        sInterfaceToDBObjectTypeColumnMap.put(JFTeamMemberManager.class, JFTeamMemberUser.TeamUserType.TP.toString());
    };
    
    /**
     * Keyed by the JFObject itself, so lookups depend on that object's equals and hashCode.
     * Entries are only replaced, never dropped, here.
     */
    private Map mWatcherManagerCache = new HashMap();
    
    protected JFObjectFactory() {
        // Uses the static maps. Subclasses can pass other maps through the second constructor.
        this(sInterfaceToImplClazMap, sInterfaceToDBTableMap, sInterfaceToDBObjectTypeColumnMap);
    }

    protected JFObjectFactory(Map interfaceToImplClazMap, Map interfaceToDBTableMap, Map interfaceToDBObjectTypeColumnMap) {
        super(interfaceToImplClazMap, interfaceToDBTableMap, interfaceToDBObjectTypeColumnMap);
    }
    
    /**
     * Get the default Access Control List, with public read access and public
     * write access both enabled.
     * @return the default ACL
     */
    private y getDefaultACL() {
        // Both flags are set to true, the same ACL that enforcePublicReadWriteACL builds.
        y acl = new y();
        acl.b(true);
        acl.c(true);
        return acl;
    }
    
    /**
     * Get the single instance of {code JFObjectFactory}.
     * @return object of {code JFObjectFactory}
     */
    public static JFObjectFactory getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // instance.
        if (sInstance == null) {
            sInstance = new JFObjectFactory();
        }
        return sInstance;
    }

    public static void inspectParseObject(BackendObject parseObject) {
        if (AppConfig.showDebugInfo) {
            System.out.println("+++Inspect ParseObj " + parseObject.j() + " " + parseObject);
            Set keys = parseObject.d();
            for (String k : (Set<String>)keys) {
                Object value = parseObject.s(k);
                System.out.println("++++++ " + parseObject.j() + " " + k + "=" + value);
            }
        }

    }

    /**
     * Create an object of the type passed in for the given object id. The backend
     * object is created in the backend table mapped to the type and then loaded
     * through {@code getJFObject}.
     * @param clz the type of object you want to create, now the type could be anyone defined in JFObject.
     * @param objectId: object Id
     * @return the instantiated object by the type passed in
     */
    public JFObject createEmptyObject(Class clz, String objectId) {
        // The table comes from the interface-to-table map, which holds null for the user
        // interfaces.
        BackendObject parseObject = BackendObject.a(interfaceToDBTable(clz), objectId);
        return getJFObject(clz, parseObject);
    }

    /**
     * Create a scratch object of JFObject for manipulation purpose. The target the return empty object is used to
     * invoke instance methods.
     * @param clz the type of object you want to create, now the type could be anyone defined in JFObject
     * @return the instantiated object by the type passed in
     */
    public JFObject createScratchObject(Class clz) {
        return _createObjectForClassType(clz);
    }
    
    /**
     * Replaces whatever ACL the object had with one that has both flags set to true. BackendUser
     * objects are left unchanged.
     */
    public void enforcePublicReadWriteACL(BackendObject parseObject) {
        // objects of type du keep their own ACL
        if (!(parseObject instanceof BackendUser)) {
            y acl = new y();
            acl.b(true);
            acl.c(true);
            parseObject.a(acl);
        }
    }

    /**
     * Results are not in input order: cached objects come first, then the fetched ones. If every
     * id is cached, or the array is empty, the listener is called before this method returns.
     * Otherwise it is called from the background query callback.
     */
    public void fetchObject(final Class clz, String[] parseObjectIds, String[] includes, boolean ignoreCache, final JFQueryResultListener listener) {
        Long t0 = System.currentTimeMillis();

        final List cachedObjects = new ArrayList(parseObjectIds.length);
        final List unCachedIds = new ArrayList(parseObjectIds.length);
        if (!ignoreCache) {
	        // Each occurrence of an id is looked up on its own, so a repeated cached id appears
	        // more than once in the result.
	        for (String parseObjectId : parseObjectIds) {
	        	// Null ids are rejected only when the cache is consulted. With ignoreCache they
	        	// are passed on to the query unchecked.
	        	if (parseObjectId == null) {
	        		throw new IllegalArgumentException("The parseObjectId is null ");
	        	}
	            JFObject cachedObj = (JFObject)mObjIdObjectCache.get(parseObjectId);
	            if (cachedObj == null) {
	                unCachedIds.add(parseObjectId);
	            } else {
	                cachedObjects.add(cachedObj);
	            }
	        }
        } else {
	        for (String parseObjectId : parseObjectIds) {
	            unCachedIds.add(parseObjectId);
	        }
        }

        if (unCachedIds.size() > 0) {
            JFFilter jff = new JFFilter();
            jff.addIncludes(includes);
            jff.setIgnoreCache(ignoreCache);
            JFQuery query = new JFQuery(clz, jff);
            // The query is narrowed on the objectId column to just the ids missing from the cache.
            query.getRawQuery().a(JFObject.CommonProps.objectId.toString(), unCachedIds);
            
            query.findInBackground(new JFQueryResultListener() {
				
				@Override
				public void onQueryResult(List results) {
					// Appends to the same list that already holds the cache hits, so the listener
					// gets both in one list.
					cachedObjects.addAll(results);
					listener.onQueryResult(cachedObjects);
				}

				@Override
				public void onQueryFailed(JFException exception) {
					listener.onQueryFailed(exception);
				}
			}, false);
        } else {
            Long t1 = System.currentTimeMillis();
            Long delta = t1 - t0;
            listener.onQueryResult(cachedObjects);
        }
        
    }

    public void fetchObject(final Class clz, String[] parseObjectIds, final JFQueryResultListener listener) {
        fetchObject(clz, parseObjectIds, new String[0], false, listener);
    }

    /**
     * Fetch the objects with a specific type and the object ids passed in, bypassing the object cache.
     * @param clz the type of object you want to create, now the type could be anyone defined in JFObject, 
     * @param parseObjectIds the ids of the objects to fetch from database
     * @param listener the listener to respond when query for object finished
     */
    public void fetchObjectIgnoreCache(final Class clz, String[] parseObjectIds, final JFQueryResultListener listener) {
       fetchObject(clz, parseObjectIds, new String[0], true, listener);
    }

    /**
     * Get the exact object type the user intended from backend database. The backend object
     * is loaded on every call. If an object with the same id is in the cache, its backend
     * object is replaced; otherwise a new object is created and added to the cache.
     * 
     * @param clz the type of object you want to create, now the type could be anyone defined in JFObject, 
     * @param parseObject: the object to fetch from database
     * @return the object with a specific type initialized with the object fetched from database.
     * @throws IllegalArgumentException if the backend object cannot be loaded
     */
    public JFObject getJFObject(Class clz, BackendObject parseObject) {
    	// Printed once before the load and once after, so debug output shows both states. Nothing
    	// is printed unless AppConfig.showDebugInfo is set.
    	inspectParseObject(parseObject);
        Long t0 = System.currentTimeMillis();

        // The id is read before the load, and the cache lookup below uses it.
        String objectId = parseObject.j();
        JFObject obj = null;

        try {
            // loads the object's data from the backend
            parseObject.s();
        } catch (BackendException e) {
        	AppLogger.error("Failed to fetch parseObject " + clz.getName() + 
        			" parseObj=" + parseObject.c() + " objid=" + parseObject.j(), e);
        	JFException jfe = JFException.getException(e);
            // The checked BackendException is turned into an unchecked IllegalArgumentException,
            // so callers are not forced to handle it.
            throw new IllegalArgumentException(jfe);
        }
        inspectParseObject(parseObject);
        
        // update obj cache at the end
        obj = (JFObject) mObjIdObjectCache.get(objectId);
        if (obj == null) {
            // New objects enter the cache only here. The JSON overload and the scratch path never
            // add to it.
            obj = _createObject(clz, parseObject);
            mObjIdObjectCache.put(objectId, obj);
        } else {
            ((JFObjectProxy)obj).setParseObject(parseObject);
        }

        return obj;
    }
    
    /**
     * Get the exact object type the user intended from backend JSON data. It *always* creates a new
     * object of JFObject without checking the cache.
     * 
     * @param clz the type of object you want to create, now the type could be anyone defined in JFObject, 
     * @param backendJSONData: the Backend JSONObject fetched from database for some kind of JFObject
     * @return the object with a specific type initialized with the data passed in.
     */
    public JFObject getJFObject(Class clz, JSONObject backendJSONData) {
        // Returns a new instance on each call, even for the same data, so two results are separate
        // objects.
        return _createObject(clz, backendJSONData);
    }

    public JFObject getObject(Class clz) {
        return _getObject(clz);
    }
    
    public WatcherManager getWatcherManager(JFObject obj) {
        // A manager is created the first time an object asks for one, and the same manager is
        // returned on later calls.
        WatcherManager mgr = (WatcherManager) mWatcherManagerCache.get(obj);
        if (mgr == null) {
            mgr = new WatcherManager();
            mWatcherManagerCache.put(obj, mgr);
        }
        return mgr;
    }

    /** 
     * Drop the cached object of the type of the object passed in and move its
     * watcher manager to a newly obtained object of that type.
     * @param obj the object whose type is invalidated
     */
    public void invalidateCache(JFObject obj) {
        // obj is only used to find its interface type. It does not have to be the cached object of
        // that type.
        Class clz = implToInterface(obj.getClass());
        JFObject origObj = (JFObject) mClassObjectCache.get(clz);
        // The manager is read while the old object can still be found by type; after the removal
        // below it could not be. If no object of this type was cached, mgr is null and no switch
        // happens, but _getObject(clz) is still called.
        WatcherManager mgr = (WatcherManager) mWatcherManagerCache.get(origObj);
        mClassObjectCache.remove(clz);
        switchObjectForWatchManager(mgr, _getObject(clz));
    }

    public void setDefaultACL() {
        y defaultAcl = getDefaultACL();
        // install it as the default ACL
        y.a(defaultAcl, true);
    }

    /**
     * Switch a WatcherManager to a new object. The manager is looked up in the cache,
     * its old key is replaced by the new object and the manager is pointed to the new
     * object, so watchers keep being notified after the object handle changes.
     * 
     * @param mgr the manager to switch; nothing happens if it is null.
     * @param obj the object to replace the current object of the manager.
     * @throws IllegalArgumentException if the manager is not cached
     */
    public void switchObjectForWatchManager(WatcherManager mgr, JFObject obj) {
        if (mgr != null) {
            JFObject origObj = null;
            // Linear scan comparing managers by identity. The cost grows with the number of cached
            // managers.
            for (Iterator it = mWatcherManagerCache.keySet().iterator(); it.hasNext();) {
                JFObject jobj = (JFObject) it.next();
                WatcherManager cachedMgr = (WatcherManager)mWatcherManagerCache.get(jobj);
                if (mgr == cachedMgr) {
                    origObj = jobj;
                    break;
                }
            }
            
            if (origObj != null) {
                // The old key is removed before the new key is added, so the manager is never
                // stored under two objects. dispatch runs only after the cache is rekeyed.
                mWatcherManagerCache.remove(origObj);
                mWatcherManagerCache.put(obj, mgr);
                mgr.dispatch(obj);
            } else {
                // Only a non-null manager that is not found reaches this point. A null manager
                // returns without doing anything.
                throw new IllegalArgumentException("The manager " + mgr + " is not cached.");
            }
        }
    }
}
