/*
 * Holds fixed names shared across the extension: a debug switch, the extension name and log tag,
 * and event-name strings for the outcome of login, invite, sharing, graph requests, user-property
 * updates and like-button activity.
 */
package bralaTia;

public class ExConsts
{
	/**
	 * Compile-time constant, so code guarded by it is compiled out while it stays false.
	 */
	public static final boolean DEBUGGING = false;
	
	public static final String ANE_NAME = "FB_ANE";
	
	public static final String TAG = "FACEBOOK";
	
	/**
	 * Each outcome comes as a success, canceled or error string; graph responses and user-property
	 * updates have only success and error.
	 */
	public static final String LOGIN_DONE = "onLoginSuccess";
	public static final String LOGIN_CANCELED = "onLoginCanceled";
	public static final String LOGIN_ERROR = "onLoginError";

	public static final String INVITE_DONE = "onInviteSuccess";
	public static final String INVITE_CANCELED = "onInviteCanceled";
	public static final String INVITE_ERROR = "onInviteError";

	public static final String SHARING_DONE = "onSharingSuccess";
	public static final String SHARING_CANCELED = "onSharingCanceled";
	public static final String SHARING_ERROR = "onSharingError";
	
	public static final String GRAPH_RESPONSE = "onGraphResponse";
	public static final String GRAPH_RESPONSE_ERROR = "onGraphResponseError";
	
	public static final String UPDATE_USER_PROPERTIES_ERROR = "onUpdateUserPropertiesError";
	public static final String UPDATE_USER_PROPERTIES_SUCCESS = "onUpdateUserPropertiesSuccess";
	
	public static final String LIKE_BTN_CREATED = "likeBtnAvailable";
	public static final String LIKE_BTN_UPDATED = "likeBtnUpdated";
	public static final String LIKE_BTN_CLICKED = "likeBtnClicked";
	public static final String LIKE_BTN_ERROR = "likeBtnError";
}
