/*
 * Dispatches each AIR call by its first argument to a like button: create builds and stores one,
 * later calls reach it by id, and dispose removes it. The id-to-button map belongs to this
 * function object, so only calls reaching the same instance see the same buttons. Every command
 * returns nothing to AIR.
 */
package com.dravevel.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dravevel.facebook.likeBtn.LikeBtn;
import com.myflashlab.Conversions;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge for every native call from the AIR side: args[0] names the command and the rest are its
 * arguments. Buttons are kept by their id from create until dispose.
 */
public class AirCommand implements FREFunction
{
	/**
	 * Holds buttons from create until dispose; every command except create needs an id that is
	 * present here.
	 */
	private final Map<Integer, LikeBtn> _likeBtns = new HashMap<Integer, LikeBtn>();
	
	private enum commands
	{
		create,
		update,
		setPosition,
		setVisibility,
		dispose;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		String command = Conversions.AirToJava_String(args[0]);
		
		// The word must match a constant exactly, case included, or valueOf throws
		// IllegalArgumentException.
		switch (commands.valueOf(command))
		{
			case create:
				
				LikeBtn likeBtn = new LikeBtn(context.getActivity(), Conversions.AirToJava_Integer(args[1]), Conversions.AirToJava_Integer(args[2]),
						Conversions.AirToJava_Integer(args[3]), Conversions.AirToJava_String(args[4]), Conversions.AirToJava_Integer(args[5]),
						Conversions.AirToJava_String(args[6]), Conversions.AirToJava_Integer(args[7]));
				// Keyed by the id the button itself holds, so later calls must pass that same id.
				_likeBtns.put(likeBtn.id, likeBtn);
				likeBtn.create();
				
				break;
			
			case update:
				
				_likeBtns.get(Conversions.AirToJava_Integer(args[1])).update(Conversions.AirToJava_Integer(args[2]),
						Conversions.AirToJava_String(args[3]), Conversions.AirToJava_Integer(args[4]));
				
				break;
			
			case setPosition:
				
				_likeBtns.get(Conversions.AirToJava_Integer(args[1])).setPosition(Conversions.AirToJava_Integer(args[2]), Conversions.AirToJava_Integer(args[3]));
				
				break;
			
			case setVisibility:
				
				_likeBtns.get(Conversions.AirToJava_Integer(args[1])).setVisibility(Conversions.AirToJava_Boolean(args[2]));
				
				break;
			
			case dispose:
				
				// remove both forgets the id and hands the button to dispose, so a second dispose
				// of the same id finds nothing.
				_likeBtns.remove(Conversions.AirToJava_Integer(args[1])).dispose();
				
				break;
		}
		
		return null;
	}
}
