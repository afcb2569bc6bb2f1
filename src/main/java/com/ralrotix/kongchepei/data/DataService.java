package com.ralrotix.kongchepei.data;

/**
 * The app's single data service object, made on first use.
 */
public class DataService {
	private static DataService instance;

	/**
	 * Synchronized so two threads on first use cannot each create an instance.
	 */
	public static synchronized DataService getInstance() {
		if (instance == null) {
			instance = new DataService();
		}
		return instance;
	}
}
