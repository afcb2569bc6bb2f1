/*
 * Represents a waybill sent by a shipper to a logistic group, stored as JSON properties on a
 * backend record through the inherited put and getJSONObject. setRecipient stores the group's
 * light info under the GroupInfo key. adjustRecipientToUser later reads that key, fetches the
 * group and replaces RecipientInfo with the chief manager, as a dispatcher, of the team that
 * getDriver() reports for that group. fetchRecipientDispatcher and fetchRecipientLogisticGroup
 * turn the stored recipient and group into full objects asynchronously, passing only the first
 * query result on.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillByLogisticGroup;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JFWayBillShipperToLogisticGroupProxy 
    extends JFWayBillByLogisticGroupImpl implements JFWayBillShipperToLogisticGroup {

    public JFWayBillShipperToLogisticGroupProxy() 
    {
        // A new proxy is tagged as the S2L waybill type, while the other two constructors wrap
        // existing backend or JSON data instead.
        super(JFWayBill.WayBillType.S2L);
    }

    public JFWayBillShipperToLogisticGroupProxy(BackendObject obj) 
    {
        super(obj);
    }

    public JFWayBillShipperToLogisticGroupProxy(JSONObject obj) 
    {
        super(obj);
    }

    @Override
    public void adjustRecipientToUser(final JFCallback callback)
    {
        // Maps group object ids to the caller's team info; the entry for this waybill's group must
        // exist, because its team index is read inside the query result below.
        Map groupIdToTeamMap = getDriver().getMyLogisticGroupAndTeamInfos();
        final JFLogisticGroupTeamMiniInfo myGroupTeam;
        // Reads the group stored by setRecipient, so setRecipient must have run first.
        JSONObject groupJson = getJSONObject
                (JFWayBillByLogisticGroup.LProps.GroupInfo.toString());
        JFLogisticGroupLightInfo grpInfo = new JFLogisticGroupLightInfo(groupJson);
        String objectId = grpInfo.getGroupObjectId();
        myGroupTeam = (JFLogisticGroupTeamMiniInfo)groupIdToTeamMap.get(objectId);
        // The fetch is asynchronous: RecipientInfo changes and callback fires only after the group
        // arrives.
        JFObjectFactory.getInstance().fetchObject(JFLogisticGroup.class, 
                new String[] { objectId },
            new JFQueryResultListener() {
                
                @Override
                public void onQueryFailed(JFException error)
                {
                    JFException.callbackBasedOnException(callback, error);
                }
                
                @Override
                public void onQueryResult(List objects)
                {
                    // On an empty result neither callback method is called.
                    if(objects.size() > 0 ) {
                        JFLogisticGroup logisticGroup = (JFLogisticGroup)objects.get(0); 
                        // The manager is chosen per team: the team index from the driver's map
                        // selects which of the group's chief manager ids becomes the recipient.
                        String managerUserId = 
                            logisticGroup.getChiefManagerObjectId(myGroupTeam.getTeamIdx());
                        try {
                            JSONObject subObj = new JSONObject();
                            // Builds a mini user record holding only the manager's id and the
                            // Dispatcher user type, and stores its JSON as RecipientInfo,
                            // overwriting the previous recipient.
                            subObj.put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), managerUserId);
                            subObj.put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Dispatcher.toString());
                            JFUserMiniInfo userMini = new JFUserMiniInfo(subObj);
                            put(JFWayBill.WayBillProps.RecipientInfo.toString(), userMini.getJson());
                            callback.onSuccess();
                        }
                        catch(JSONException e) {
                            // A JSON failure is rethrown unchecked on the query's result path
                            // instead of reaching callback.
                            throw new IllegalArgumentException(e);
                        }
                    }
                }           
                
            });
    }

    @Override
    public void fetchRecipientDispatcher(final JFGetResultListener getResultListener)
    {
        // Looks up the recipient by the user id in RecipientInfo, for example the manager set by
        // adjustRecipientToUser, and reports the first matching dispatcher; an empty result
        // reports nothing.
        JFUserLightInfo userLightInfo = getRecipientInfo();
        JFUserFactory.getInstance().fetchObject(JFUserDispatcher.class, 
            new String[]{userLightInfo.getUserObjectId()}, 
            new JFQueryResultListener()
        {          
            @Override
            public void onQueryFailed(JFException error)
            {
                getResultListener.onQueryFailed(error);
            }
            
            @Override
            public void onQueryResult(List objects)
            {
                if(objects.size() > 0 ) {
                    getResultListener.onQueryResult(objects.get(0));
                }
            }                
        }); 
    }
    
    @Override
    public void fetchRecipientLogisticGroup(final JFGetResultListener getResultListener)
    {
        // Resolves the group saved under GroupInfo into a full JFLogisticGroup; failures pass
        // straight to the listener and an empty result reports nothing.
        JFLogisticGroupLightInfo groupLightInfo = getGroupInfo();
        JFUserFactory.getInstance().fetchObject(JFLogisticGroup.class, 
            new String[]{ groupLightInfo.getGroupObjectId() }, 
            new JFQueryResultListener()
        {          
            @Override
            public void onQueryFailed(JFException error)
            {
                getResultListener.onQueryFailed(error);
            }
            
            @Override
            public void onQueryResult(List objects)
            {
                if(objects.size() > 0 ) {
                    getResultListener.onQueryResult(objects.get(0));
                }
            }                
        });
    }    

    @Override
    public JFAddressBookEntry getReceiverAddressBookEntry()
    {
        JFUserLightInfo userInfo = getRecipientInfo();
        // The address book entry is built from the current RecipientInfo, with the boolean flag
        // passed as false.
        return new JFAddressBookEntry(userInfo, false);
    }
    
    @Override
    public void setCreator(JFUser receiver)
    {
        super.setCreator(receiver);
        // Besides the inherited creator handling, the same user is recorded as the shipper, so
        // shipper info follows the creator.
        setShipperInfo(new JFUserLightInfo(receiver));
    }

    @Override
    public void setRecipient(JFLogisticGroup group)
    {
        JFLogisticGroupLightInfo groupInfo = new JFLogisticGroupLightInfo(group);
        // Only the group's light info is stored; RecipientInfo stays unchanged until
        // adjustRecipientToUser picks a manager.
        put(JFWayBillByLogisticGroup.LProps.GroupInfo.toString(), groupInfo.getJson());
    }

}
