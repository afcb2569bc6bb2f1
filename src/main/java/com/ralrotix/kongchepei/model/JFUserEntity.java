/*
 * Defines the stored form shared by every user type: identity, contact, location, photo, push,
 * referral, credit, insurance agent and review fields. Props maps each persisted attribute to its
 * column code through toString, and LocalProps holds a separate set of codes for cities and
 * notification settings. UserType ties each kind of user to a code, a username prefix and the
 * entity interface that models it.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;
import com.ralrotix.kongchepei.model.common.JFCityLocationEntity;
import com.ralrotix.kongchepei.model.common.JFGeoLocationEntity;

import java.util.List;
import java.util.Map;

public interface JFUserEntity extends JFEntity {
	/**
	 * Most codes start with U, and the incentive and insurance agent fields use the Ux and Uy
	 * prefixes. Username is the only code written as a full word. Ancestors (UxC) and
	 * AncestorsPhone (UxC1) differ only by the trailing 1.
	 */
	public static enum Props {
		Username("username"), Rev("UA"), Cell("UB"), Location(
				"UC"), NickName("UD"), Desc("UE"), SmsVer("UF"), InstallationId(
				"UG"), IconUrl("UH"), SecLoc("UI"), Email("UJ"), Wechat("UK"), AddressBook(
				"UL"), RealName("UO"), MorePhotos("UP"), 
		StartCity("UQ"), EndCity("UR"), 
		PushChannel("US"), InstallInfo("Ut"),
		// incentive related
		Referrer("UxA"), ReferrerPhone("UxB")
		, Ancestors("UxC"), AncestorsPhone("UxC1"), GuarantyCard("UxD")
		, Payments("UxE"), RemainingCredit("UxF")
		, ReviewByWaybill("UxG"), ReviewByJoiningCompany("UxH"), ReviewByGauaranteeCard("UxI")
		// insurance agent
		, InsuranceAgentGroup("UyA"), InsuranceAgentId("UyB")
		;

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
	 * StartCity here uses DD, not the UQ of Props.StartCity. The two enums therefore name
	 * different columns under the same constant name.
	 */
	public static enum LocalProps {
		// For drivers & dispatchers 
		StartCity("DD"),
		TargetCity("DE"),
		
		// For app specific
		NotifyVibrate("UM"),
		NotifySound("UN"),
		;

		private String col;

		private LocalProps(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public String getUserId();
	
	/**
	 * Each type carries three values: the code returned by toString, the username prefix, and the
	 * entity interface class. WebShipper and WebDispatcher both resolve to JFUserWebEntity.
	 */
	public static enum UserType implements EnumToValueSupport{
		WebShipper("WS", "WS", JFUserWebEntity.class), WebDispatcher("WP", "WP", JFUserWebEntity.class),
		Driver("D", "SD", JFUserDriverEntity.class), Shipper("S", "SS", JFUserShipperEntity.class), Dispatcher("P", "SP", JFUserDispatcherEntity.class)
		, MoneyTree("M", "YQS", JFUserMoneyTreeEntity.class);
		
		private String col;
		private String prefix;
		private Class claz;

		private UserType(String c, String prefix, Class claz) {
			this.col = c;
			this.claz = claz;
			this.prefix = prefix;
		}

		public String getUserNamePrefix() {
			return this.prefix;
		}
		
		public Class getUserTypeClass() {
			return this.claz;
		}
		
		/**
		 * Matches the code only, never the prefix, ignoring case. For example, getEnum("sd") finds
		 * no code SD and throws, while getEnum("d") returns Driver. Null also throws
		 * IllegalArgumentException.
		 */
		public static UserType getEnum(String value) {
			if (value == null)
				throw new IllegalArgumentException();
			for (UserType o : UserType.values()) {
				if (value.equalsIgnoreCase(o.toString()))
					return o;
			}
			throw new IllegalArgumentException("The value " + value
					+ " is not a valid enum.");
		}

		@Override
		public String toString() {
			return col;
		}

		/**
		 * Ignores the constant it is called on and delegates to the static lookup, which lets the
		 * enum serve as an EnumToValueSupport converter.
		 */
		@Override
		public Object toEnum(String value) {
			return getEnum(value);
		}
	}
	
	public UserType getUserType();
	
	public String getUsername();

	public void setUsername(String userName);
	
	public String getNickname();
	
	public void setNickname(String nickname);
	
	public JFGeoLocationEntity getGeoLocation();
	
	public void setGeoLocation(JFGeoLocationEntity geoLocation);
	
	public String getRealname();
	
	public void setRealname(String realname);
	
	public Map getPhotoUrls() ;
	
	public void setPhotoUrls(Map photoUrls);
	
	public String getIconUrl();
	
	public void setIconUrl(String iconUrl) ;
	
	public String getMobileNo() ;
	
	public void setMobileNo(String mobileNo);
	
	public String getRevision();
	
	public void setRevision(String rev);
	
	public String getPushChannel() ;
	
	public void setPushChannel(String pushChannel);
	
	public String getSecurityWechat();
	
	public void setSecurityWechat(String sw);
	
	public String getSecurityEmail();
	
	public void setSecurityEmail(String se);
	
	public String getAboutme();
	
	public void setAboutme(String self);

	/**
	 * The distance is a primitive double, so it cannot be null, and no value means unset.
	 */
	public double getDistanceInKiloMeter();
	
	public void setDistanceInKiloMeter(double dis);
	
	public String getCompanyName();
	
	public void setCompanyName(String valueAsString);

	public int getReviewScore();
	
	/**
	 * Start and end cities are set by name but read back as JFCityLocationEntity objects.
	 */
	public JFCityLocationEntity getStartCity();
	
	public void setStartCity(String startCityName);
	
	public JFCityLocationEntity getEndCity();
	
	public void setEndCity(String endCityName);
	
	public String getReferrerPhone() ;
	
	public void setReferrerPhone(String referrerPhone);
	
	public String getGuarantyCard() ;
	
	/**
	 * Remaining credit is a boxed Double and so can be null, unlike the int review counts below.
	 */
	public void setRemainingCredit(Double remainingCredit) ;
	
	public Double getRemainingCredit();
	
	public String getReferralUserObjId() ;
	
	public void setReferrer(String referrerMobile);
	
	public List getAncestorsPhone();
	
	public void setAncestorsPhone(List ancestorsPhone);
	
	public List getAncestors();
	
	public void setAncestors(List ancestors);
	
	public void setGuarantyCard(String guarantyCard);
	
	public String getInsuranceAgentId();
	
	public String getInsuranceAgentGroup() ;
	
	public void setInsuranceAgentId(String id) ;
	
	public void setInsuranceAgentGroup(String name);
	
	/**
	 * Three separate review counts are kept, each set and read as a primitive int, apart from
	 * getReviewScore.
	 */
	public void setReviewByWaybill(int num);
	
	public void setReviewByJoiningCompany(int num);
	
	public void setReviewByGauaranteeCard(int num);

	public int getReviewByWaybill();
	
	public int getReviewByJoiningCompany();
	
	public int getReviewByGauaranteeCard();
}
