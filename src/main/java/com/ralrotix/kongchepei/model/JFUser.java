/*
 * Declares a user account with profile, contact, notification, insurance-agent, referral and
 * credit properties, plus location updates, waybill replies, contact, payment, phone-record and
 * feedback operations. Many operations report back through a JFCallback or a result listener,
 * while the notification getters return a List directly. Props maps properties to column codes and
 * LocalProps holds a separate code set. UserType ties each user kind to a code, a username prefix
 * and its interface.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCountResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFPaymentTransactionFilter;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.util.List;
import java.util.Map;

public interface JFUser extends JFAbstractObject {

    String getUserId();
    String getCompanyName();
    boolean getNotifyByVibration();
    void setNotifyByVibration(Boolean value);
    boolean getNotifyBySound();
    void setNotifyBySound(Boolean value);
    JFCityLocation getStartCity();
    void setStartCity(JFCityLocation city);
    JFCityLocation getEndCity();
    void setEndCity(JFCityLocation city);
    void setInstallationId(String id);
    String getInstallationId();
    void setIconUrl(String id);
    String getIconUrl();
    void setAboutme(String about);
    String getAboutme();
    void setSecurityEmail(String email);
    String getSecurityEmail();
    void setSecurityWechat(String account);
    String getSecurityWechat();
    void setMobileNo(String number);
    String getMobileNo();
    /**
     * These three flags are boxed Boolean while the notify getters above return primitive boolean;
     * Boolean.TRUE.equals checks them without unboxing, which would throw on a null.
     */
    Boolean isAuthenticated();
    Boolean isSecurityLocked();
    Boolean isSmsVerified();
    void setIsSmsVerified(Boolean val);
    /**
     * Ancestors and photo urls use raw List and Map types, so their element types are not checked
     * at compile time.
     */
    List getAncestors();
    void setAncestors(List ancestorIds);
    String getRealname();
    void setRealname(String name);
    Map getPhotoUrls();
    void setPhotoUrls(Map url);
    String getGuarantyCard();
    void setGuarantyCard(String card);

    String getInsuranceAgentGroup();
    void setInsuranceAgentGroup(String group);
    String getInsuranceAgentId();
    void setInsuranceAgentId(String id);
    String getLifeInsuranceAgentId();
    void setLifeInsuranceAgentId(String id);

    String getReferralUserObjId();
    String getReferrerPhone();
    /**
     * This interface has no setters for the remaining credit or the review counters; they change
     * through the increase methods further down.
     */
    Double getRemainingCredit();
    int getReviewByWaybill();
    int getReviewByJoiningCompany();
    int getReviewByGauaranteeCard();
    int getReviewScore();

    String getNickname();
    void setNickname(String name);

    String getPushChannel();
    void setPushChannel(String channel);

    String getUsername();
    JFUser.UserType getUserType();
    void setPassword(String pass);

    String getRevision();

    JFGeoLocation getLocation();
    double getDistanceInKiloMeter();

    void updateLocation(final JFGeoLocation loc, JFCallback callback);
    void updateLocation(final JFGeoLocation loc, JFCallback callback, boolean refresh);
    void setupReferral(String referralUserObjId, JFCallback callback);
    /**
     * One overload takes the waybill object and the other only its object id; both take the same
     * confirmation state and callback.
     */
    void replyWayBill(JFWayBill wayBill, JFWayBill.ConfirmationState state, JFCallback callback);
    void replyWayBill(String wayBillObjId, JFWayBill.ConfirmationState state, JFCallback callback);

    void addToContactList(JFUser contactUser, JFCallback callback);
    void queryAddressBook(JFAddressBookFilter filter, JFQueryResultListener listener);
    void queryRecievedWayBill(JFWayBillFilter filter, JFQueryResultListener listener);
    void countRecievedWayBill(JFWayBillFilter filter, JFCountResultListener listener);
    /**
     * Unlike the query methods, these two return their results as a List instead of through a
     * listener.
     */
    List getNotificationMessages(final JFPushMessageFilter filter);
    List getWayBillNotifications(final JFPushMessageFilter filter);
    void queryPayments(final JFPaymentTransactionFilter filter, JFQueryResultListener listener);
    void recordPhoneCall(final JFPhoneCallRecord record, final JFCallback callback);
    /**
     * Takes both a filter and the other user, so records are selected against a specific
     * counterpart.
     */
    void queryPhoneCallRecords(final JFPhoneRecordFilter filter,
                               final JFUser other,
                               JFQueryResultListener listener);
    void addPayments(JFPaymentTransaction payment);
    /**
     * Credit takes a Double while the three review counters take int, matching their getters.
     */
    void increaseRemainingCredit(Double val);
    void increaseReviewCreditByGauaranteeCard(int v);
    void increaseReviewByJoiningCompany(int v);
    void increaseReviewByWayBill(int val);
    void queryInsuranceTransactions(JFInsuranceFilter filter, JFQueryResultListener listener);

    void sendFeedback(JFFeedback feedback, JFCallback callback);
    JFInstall getJFInstall();

    /**
     * Each constant's toString gives its code; LocationTime prints UC1 and AncestorsPhone prints
     * UxC1, which are distinct from Location UC and Ancestors UxC, so string keys built from these
     * stay separate.
     */
    static public enum Props {
        Rev("UA"),
        Cell("UB"),
        Location("UC"),
        LocationTime("UC1"),
        NickName("UD"),
        Desc("UE"),
        SmsVer("UF"),
        InstallationId("UG"),
        IconUrl("UH"),
        SecLoc("UI"),
        Email("UJ"),
        Wechat("UK"),
        AddressBook("UL"),
        RealName("UO"),
        MorePhotos("UP"),
        StartCity("UQ"),
        EndCity("UR"),
        PushChannel("US"),
        InstallInfo("Ut"),
        Referrer("UxA"),
        ReferrerPhone("UxB"),
        Ancestors("UxC"),
        AncestorsPhone("UxC1"),
        GuarantyCard("UxD"),
        Payments("UxE"),
        RemainingCredit("UxF"),
        ReviewByWaybill("UxG"),
        ReviewByJoiningCompany("UxH"),
        ReviewByGauaranteeCard("UxI"),
        InsuranceAgentGroup("UyA"),
        InsuranceAgentId("UyB"),
        InsuranceLifeAgentId("UyD"),
        Sales("UyC");

        private String col;
        private Props(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }

    /**
     * Each kind carries a one-letter code returned by toString, a username prefix and the
     * interface class for that kind.
     */
    static public enum UserType {
        Driver("D", "SD", JFUserDriver.class),
        Shipper("S", "SS", JFUserShipper.class),
        Dispatcher("P", "SP", JFUserDispatcher.class),
        MoneyTree("M", "YQS", JFUserMoneyTree.class),
        FreightRecipient("F", "FR", JFUserFreightRecipient.class);

        private String col;
        private Class claz;
        private String prefix;
        private UserType(String c, String prefix, Class clazz) {
            this.col = c;
            this.claz = clazz;
            this.prefix = prefix;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * The prefix differs from the code: Driver's code is D, but its prefix is SD.
         */
        public String getUserNamePrefix() {
            return prefix;
        }

        /**
         * Matches only the one-letter code, case-insensitively: "p" gives Dispatcher, while a
         * prefix such as "SP" or a null argument throws IllegalArgumentException.
         */
        static public UserType getEnum(String name) {
            if (name==null) throw new IllegalArgumentException();
            UserType r = null;
            for (UserType item : UserType.values()) {
                if (name.equalsIgnoreCase(item.toString()))
                {
                    r = item;
                    break;
                }
            }
            if (r==null) {
                throw new IllegalArgumentException("The value "+name+" is not a valid enum.");
            }
            return r;
        }

        public Class getUserTypeClass() {
            return this.claz;
        }
    }

    /**
     * A code set separate from Props: StartCity here prints DD while Props.StartCity prints UQ, so
     * a reference must qualify which enum's StartCity it means.
     */
    static public enum LocalProps {
        StartCity("DD"),
        TargetCity("DE"),
        NotifyVibrate("UM"),
        NotifySound("UN");

        private String col;
        private LocalProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }
}
