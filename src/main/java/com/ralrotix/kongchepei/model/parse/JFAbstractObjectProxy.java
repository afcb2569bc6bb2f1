/*
 * Proxy that records which concrete implementation class an object stands for, keeping that tag in
 * the ObjImplType property. Only the no-argument constructor stamps the tag; the BackendObject and
 * JSONObject constructors leave it untouched.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;

import org.json.JSONObject;

public class JFAbstractObjectProxy extends JFObjectProxy implements JFAbstractObject {

    protected JFAbstractObjectProxy()
    {
        super();
        // Uses the runtime class, so a subclass instance gets the subclass's mapping, not this
        // class's.
        setImplObjectType(JFObjectFactory.getInstance().implClazToDBObjectTypeColumn(this.getClass()));
    }

    protected JFAbstractObjectProxy(BackendObject parseObject)
    {
        super(parseObject);
    }

    protected JFAbstractObjectProxy(JSONObject jsonObject)
    {
        super(jsonObject);
    }

    @Override
    public String getImplType() {
        return this.getString(AbsObjProp.ObjImplType.toString());
    }

    public void setImplObjectType(String implObjectType)
    {
        put(AbsObjProp.ObjImplType.toString(), implObjectType);
    }

}
