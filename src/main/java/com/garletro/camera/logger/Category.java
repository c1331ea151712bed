/*
 * Defines string constants naming log categories; VCLog methods take one as their area argument
 * and pass it to Logger.addEntry when log saving is enabled.
 */
package com.garletro.camera.logger;

/**
 * A constants class to contains different categories of logs.
 *
 */
public class Category {

	public static final String CAT_GENERAL = "GENERAL";

	public static final String CAT_VC_CORE = "VC_CORE";

	public static final String CAT_VC_FILE = "VC_FILE";

	/**
	 * The value has no underscore, unlike the constant's name.
	 */
	public static final String CAT_WEB_SERVICES = "WEBSERVICES";

	public static final String CAT_CONTROLLER = "CONTROLLER";

	public static final String CAT_DATABASE = "DATABASE";

	public static final String CAT_PLAYER = "PLAYER";

	public static final String CAT_GUI = "GUI";

	public static final String CAT_RECEIVERS = "RECEIVERS";
	
	public static final String CAT_NOTIFICATION = "NOTIFICATION";
	
	public static final String CAT_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
	
	public static final String CAT_P2P = "P2P";
}
