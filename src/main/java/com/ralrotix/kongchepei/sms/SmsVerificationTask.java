/*
 * Declares no fields or methods, so it adds nothing beyond Object.
 */
package com.ralrotix.kongchepei.sms;

public class SmsVerificationTask {
}
