/*
 * Integer result codes, where zero means success and negatives name failures. SUCCEEDED and FAILED
 * compare only against S_OK, so any nonzero value counts as failure.
 */
package com.sysatro.centralkitchen.widget.pathlist.common;

/**
 *  错误码
 */
public class errno {

	public static final int S_OK						=  0;	

	// Errors
	public static final int E_FAILED					= -1;	
	public static final int E_TERMINATED				= -2;	
	public static final int E_OUTOFMEMORY				= -3;	
	public static final int E_INVALIDARG				= -4;	
	public static final int E_TIMEOUT					= -5;	

	public static boolean SUCCEEDED(int err){
		return err == S_OK;
	}

	public static boolean FAILED(int err){
		return err != S_OK;
	}
}
