/*
 * Lists the photo categories, each with a code that GroupPhoto puts into every key after the
 * prefix, and a separate index string.
 */
package com.ralrotix.kongchepei.image;

public enum PhotoType {
		GroupPic("11", "0"),//货主运单 不是订货单
		DriverPic("12", "1"),//司机头像
		TruckPic("13", "2"),//空车码
		ShipperPic("14", "3"),//货主头像
		FerightPic("15", "4"),//运费单
		DispatcherPic("16", "5"), //调度员头像
		DpStorePic("17", "6"),//信息部照片
		DpLicensePic("18", "7"),//营业执照
		DpPermitPic("19", "8"),//税务登记证
		DriverIdCardPic("20", "9"),//司机身份证
		DriveLicesePic("21", "10"),//司机行车许可证
		DrivingLicesePic("22", "11"),//司机驾驶证
		WayBillReceipt("23","12");//运单回执

		private String code;
		private String index;

		private PhotoType(String code, String index) {
			this.code = code;
			this.index = index;
		}

		public String getCode() {
			return code;
		}

		public String getIndex() {
			return index;
		}

		/**
		 * Returns the code rather than the constant name, so concatenating a PhotoType into a
		 * string writes the key code.
		 */
		@Override
		public String toString() {
			return code;
		}
	}
