/*
 * Keeps one process-wide Director, created lazily under a lock on a private object, and it carries
 * the single shared EbagHttpHandler.
 */
package com.iflytek.elpmobile.parentshwhelper.dao;

public class Director {

	public static Director mDirector ;
	private static Object obj = new Object();
	private EbagHttpHandler mHttpHandler = new EbagHttpHandler();
	
	private Director(){
	}
	
	public static Director getInstance(){
		 synchronized (obj) {  
		        if (mDirector == null) {  
		        	mDirector = new Director();
		        }  
		    }  
		 return mDirector;
	}
	
	public EbagHttpHandler getHttpHandler(){
		return mHttpHandler;
	}
}
