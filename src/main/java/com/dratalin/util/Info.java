/*
 * Holds five static string fields that any code in the process can share.
 */
package com.dratalin.util;

public class Info {

	public static String tb_token;

	public static String itemid;

	public static String itemprice;

	public static String address;

	public static String name;

}
