/*
 * Resolves interface classes to their registered implementation classes using three maps given at
 * construction, and builds instances of those classes by reflection. Creating an object from a
 * BackendObject or JSONObject first picks the implementation: for JFAbstractObject subtypes it
 * uses the record's stored type string through the JFObjectFactory singleton, and for other
 * interfaces the direct interface-to-impl entry. No-argument instances are either built fresh each
 * time or kept as one instance per interface in mClassObjectCache. Reverse lookups scan map
 * entries one by one. Every lookup failure is raised as IllegalArgumentException.
 */
package com.ralrotix.kongchepei.controller;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;
import com.ralrotix.kongchepei.model.JFObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class JFCache {
	/**
	 * Keyed by interface class; filled by _createSingletonObjectForClassType and read by
	 * _getObject, so each interface has at most one cached instance.
	 */
	protected Map mClassObjectCache = new HashMap();
	protected Map mObjIdObjectCache = new HashMap();

	/**
	 * Keeps the maps by reference: interface to impl Class, interface to table name String, and
	 * interface to object type String.
	 */
	protected JFCache(Map interfaceToImplClaz, Map interfaceToDBDocument,
			Map dbObjectTypeColumnMap) {

		mInterfaceToImplClazMap = interfaceToImplClaz;
		mInterfaceToDBTableMap = interfaceToDBDocument;
		mInterfaceToDBObjectTypeColumnMap = dbObjectTypeColumnMap;
	}

	private Map mInterfaceToImplClazMap;
	private Map mInterfaceToDBTableMap;
	private Map mInterfaceToDBObjectTypeColumnMap;

	/**
	 * Polymorphic records resolve to different impl classes according to their stored type value.
	 * The impl must have a public constructor taking BackendObject, and any reflection failure is
	 * logged and rethrown as IllegalArgumentException.
	 */
	protected JFObject _createObject(Class interfaceClaz, BackendObject object) {
		Class ImplClaz = null;
		if (JFAbstractObject.class.isAssignableFrom(interfaceClaz)) {
			// The type string is read under the property named by ObjImplType.
			String objectTypeColumn = object
					.e(AbsObjProp.ObjImplType.toString());
			ImplClaz = JFObjectFactory.getInstance()
					.dbObjectTypeColumnToImplClaz(interfaceClaz,
							objectTypeColumn);
		} else {
			ImplClaz = interfaceToImplClaz(interfaceClaz);
		}

		try {
			Object newClazObj = ImplClaz.getConstructor(BackendObject.class)
					.newInstance(object);
			return (JFObject) newClazObj;
		} catch (Exception e) {
			AppLogger.error("_createObject error: " + ImplClaz.getSimpleName(), e);
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Resolves the class the same way as the BackendObject overload, but reads the type from JSON
	 * and needs a public JSONObject constructor.
	 */
	protected JFObject _createObject(Class interfaceClaz, JSONObject object) {
		Class ImplClaz = null;
		if (JFAbstractObject.class.isAssignableFrom(interfaceClaz)) {
			String objectTypeColumn = null;
			// If the key is absent, the stack trace is printed and resolution goes on with a null
			// type string.
			try {
				objectTypeColumn = object
						.getString(AbsObjProp.ObjImplType.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ImplClaz = JFObjectFactory.getInstance()
					.dbObjectTypeColumnToImplClaz(interfaceClaz,
							objectTypeColumn);
		} else {
			ImplClaz = interfaceToImplClaz(interfaceClaz);
		}
		try {
			Object newClazObj = ImplClaz.getConstructor(JSONObject.class)
					.newInstance(object);
			return (JFObject) newClazObj;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Builds a new instance on every call through the public no-argument constructor.
	 */
	protected JFObject _createObjectForClassType(Class interfaceClaz) {
		Class ImplClaz = interfaceToImplClaz(interfaceClaz);
		try {
			Object newClazObj = ImplClaz.getConstructor().newInstance();
			return (JFObject) newClazObj;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The impl class is resolved before the cache is checked, so an unregistered interface throws
	 * even on a later call. The first successful call constructs and stores the instance, and
	 * later calls return that same object.
	 */
	protected JFObject _createSingletonObjectForClassType(Class interfaceClaz) {
		Class ImplClaz = interfaceToImplClaz(interfaceClaz);
		JFObject obj = (JFObject) mClassObjectCache.get(interfaceClaz);
		if (obj == null) {
			try {
				Object newClazObj = ImplClaz.getConstructor().newInstance();

				obj = (JFObject) newClazObj;
				mClassObjectCache.put(interfaceClaz, obj);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}

		return obj;

	}

	/**
	 * On a cache miss this delegates to the singleton builder, which checks the cache again and
	 * fills it.
	 */
	protected JFObject _getObject(Class interfaceClaz) {
		JFObject obj = (JFObject) mClassObjectCache.get(interfaceClaz);
		if (obj == null) {
			obj = _createSingletonObjectForClassType(interfaceClaz);
		}

		return obj;

	}

	/**
	 * Scans for a key whose type string equals objectTypeColumn and which is interfaceClaz or a
	 * subtype of it. When several keys qualify, the first in map iteration order wins.
	 */
	public Class dbObjectTypeColumnToImplClaz(Class interfaceClaz,
			String objectTypeColumn) {

		Class clazKey = null;
		for (Iterator iterator = mInterfaceToDBObjectTypeColumnMap.keySet()
				.iterator(); iterator.hasNext();) {
			clazKey = (Class) iterator.next();
			String d = (String) mInterfaceToDBObjectTypeColumnMap.get(clazKey);
			if (d != null && d.equals(objectTypeColumn)
					&& interfaceClaz.isAssignableFrom(clazKey)) {
				break;
			}
			// Cleared so that a loop ending without a match leaves null instead of the last key
			// examined.
			clazKey = null;
		}

		if (clazKey == null) {
			throw new IllegalArgumentException("The DB objectType "
					+ objectTypeColumn + " is not registered to convert into "
					+ "impl class ");
		}

		// The matched key also needs an impl entry, or interfaceToImplClaz throws.
		return interfaceToImplClaz(clazKey);

	}

	/**
	 * This method has an inverse lookup O(N) in the map.
	 */
	public Class dbTableToInterface(String document) {

		Class clazKey = null;
		for (Iterator iterator = mInterfaceToDBTableMap.keySet().iterator(); iterator
				.hasNext();) {
			clazKey = (Class) iterator.next();
			if (((String) mInterfaceToDBTableMap.get(clazKey))
					.equals(document)) {
				break;
			}
			// Cleared for the same reason as above, so a missing table name reaches the exception.
			clazKey = null;
		}

		if (clazKey == null) {
			throw new IllegalArgumentException("The table " + document
					+ " is not registered to covnert to interface");
		}

		return clazKey;
	}

	/**
	 * This method has an inverse lookup O(N) in the map.
	 */
	public String implClazToDBObjectTypeColumn(Class implClaz) {
		// A missing impl throws inside implToInterface, but an interface without a type string
		// returns null.
		Class interfaceClaz = implToInterface(implClaz);
		return interfaceClazToDBObjectTypeColumn(interfaceClaz);
	}

	/**
	 * If one impl is registered under several interfaces, which interface is returned depends on
	 * iteration order.
	 */
	public Class implToInterface(Class implClaz) {
		Class clazKey = null;
		for (Iterator iterator = mInterfaceToImplClazMap.keySet().iterator(); iterator
				.hasNext();) {
			clazKey = (Class) iterator.next();
			if (((Class) mInterfaceToImplClazMap.get(clazKey)).equals(implClaz)) {
				break;
			}
			clazKey = null;
		}

		if (clazKey == null) {
			throw new IllegalArgumentException("Impl " + implClaz.getName()
					+ " is not registered to covnert to interface");
		}

		return clazKey;
	}

	/**
	 * A direct get that returns null for unknown interfaces instead of throwing.
	 */
	public String interfaceClazToDBObjectTypeColumn(Class interfaceClaz) {
		return (String) mInterfaceToDBObjectTypeColumnMap.get(interfaceClaz);
	}

	public String interfaceToDBTable(Class interfaceClaz) {
		if (mInterfaceToDBTableMap == null) {
			throw new IllegalArgumentException("The interace to DB Document "
					+ "Map is null, the call of " + interfaceClaz.getName()
					+ " is not in correct conext");

		}

		String doc = (String) mInterfaceToDBTableMap.get(interfaceClaz);
		// An interface absent from the table map is an error, not a null result.
		if (doc == null) {
			throw new IllegalArgumentException("Interface class "
					+ interfaceClaz.getName()
					+ " is not a registered interface which maps to DB.");
		}
		return doc;

	}

	public Class interfaceToImplClaz(Class interfaceClaz) {
		// interface class maps to its registered impl class
		Class implClaz = (Class) mInterfaceToImplClazMap.get(interfaceClaz);
		if (implClaz == null) {
			throw new IllegalArgumentException("Interface  "
					+ interfaceClaz.getName() + " is not registered");
		}

		return implClaz;
	}
}
