/*
 * Receives each call from the AIR side of the local-notification extension: the first argument
 * names a command, and call routes it to a Manager method or to a static flag. The Activity and
 * Manager are created on the first call and reused afterwards, so later calls on the same instance
 * share one Manager and its open database. APP_ACTIVE is shared with Alarm, which reads it when an
 * alarm fires to choose between posting a system notification and sending an event back to AIR.
 */
package com.ixranex.localNotifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.myflashlab.Conversions;

public class AirCommand implements FREFunction
{
	/**
	 * Set once the demo dialog has been shown; isDialogClicked is set only after its OK button is
	 * pressed.
	 */
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;
	private Activity _activity = null;
	private Manager _manager = null;
	
	/**
	 * Set only by the appActive command and read by Alarm when it fires. It stays null until that
	 * command arrives, and Alarm then treats the app as not active.
	 */
	public static Boolean APP_ACTIVE;
	
	private void showTestVersionDialog()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);
		// set message of alert dialog
		dialogBuilder.setTitle("ANE DEMO VERSION");
		dialogBuilder.setMessage("You are using a demo version of this extension! www.ane-vendor.example");
		// Back press and outside taps cannot close the dialog, so the OK handler is the only path
		// that sets isDialogClicked.
		dialogBuilder.setCancelable(false);
		// on pressing OK button
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
				isDialogClicked = true;
			}
		});
		AlertDialog myAlert = dialogBuilder.create();
		myAlert.show();
		isDialogCalled = true;
	}
	
	private enum commands
	{
		isTestVersion,
		appActive,
		
		setNotification,
		unsetNotification,
		unsetAll,
		
		dismissNotification,
		dismissAll;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// args[0] is always the command name; any further argument is read by the matching case.
		String command = Conversions.AirToJava_String(args[0]);
		FREObject result = null;
	
		if(_activity == null)
		{
			_activity = context.getActivity();
		}
		
		if (_manager == null)
		{
			_manager = new Manager(_activity);
		}
		
		// valueOf throws IllegalArgumentException for a name that is not a commands constant, so
		// misspelled commands fail rather than being ignored.
		switch (commands.valueOf(command))
		{
			case isTestVersion:
				
				showTestVersionDialog();
				
				break;
			
			case appActive:
				
				APP_ACTIVE = Conversions.AirToJava_Boolean(args[1]);
				break;
			
			case setNotification:
				
				// Only this case sets a result: the new task row id, or -1 when the task JSON is
				// invalid.
				result = Conversions.JavaToAir_Integer(_manager.set(Conversions.AirToJava_String(args[1])));
				
				break;
			
			case unsetNotification:
				
				// Takes the task id returned by setNotification, not the notificationId inside the
				// task JSON.
				_manager.unset(Conversions.AirToJava_Integer(args[1]));
				
				break;
				
			case unsetAll:
				
				_manager.unsetAll();
				
				break;
			
			case dismissNotification:
				
				// Takes the notificationId, because posted notifications are keyed by it.
				_manager.dismiss(Conversions.AirToJava_Integer(args[1]));
				
				break;
			
			case dismissAll:
			
				_manager.dismissAll();
				
				break;
		}
		
		return result;
	}
	
	private void toTrace(String msg)
	{
		com.myflashlab.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, this.getClass().getSimpleName(), msg);
	}
}
