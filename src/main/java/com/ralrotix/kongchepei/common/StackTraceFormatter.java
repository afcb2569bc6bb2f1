/*
 * Builds a text dump of a throwable: a fixed prefix and its toString, then one stack frame per
 * line, each ending in the platform line separator. Causes are not included.
 */
package com.ralrotix.kongchepei.common;

public final class StackTraceFormatter {
	public static String formatThrowable(Throwable throwable) {
		StringBuilder builder = new StringBuilder();
		builder.append("BOO-BOO: ");
		builder.append(throwable.toString());
		
		String newLine = System.getProperty("line.separator");
		String nl = newLine;		
	    builder.append(nl);
	    StackTraceElement elements[] = throwable.getStackTrace(); 
	    for (StackTraceElement element : elements) {
		    builder.append(element);
		    builder.append(nl);
	    }
	    
	    String errorMessage = builder.toString();
	    return errorMessage;		
	}

}
