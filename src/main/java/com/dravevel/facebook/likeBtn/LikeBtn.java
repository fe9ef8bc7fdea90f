/*
 * Places a native LikeView inside a FrameLayout laid over the activity's content at margins x, y,
 * and reports its life to MyExtension.AS3_CONTEXT as status events whose payload starts with
 * "id|". create builds the view and must run before update, setPosition, setVisibility or dispose,
 * which all use the fields it fills. After create or update, a one-shot pre-draw listener measures
 * the view's natural size, resizes the frame to it and sends that size, for example "3|200|40" for
 * id 3. A touch listener on the inner LikeButton sends a click event when a press is released
 * without leaving the button.
 */
package com.dravevel.facebook.likeBtn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import bralaTia.ExConsts;

import com.dravevel.facebook.MyExtension;
import com.facebook.FacebookException;
import com.facebook.share.internal.LikeButton;
import com.facebook.share.widget.LikeView;

public class LikeBtn {
	
	private Activity					_context;
	private int							_x;
	private int							_y;
	/**
	 * Style code read by setStyle: 0 STANDARD, 1 BUTTON, 2 BOX_COUNT.
	 */
	private int							_style;
	private String						_url;
	/**
	 * Object type code read by setType: 0 UNKNOWN, 1 OPEN_GRAPH, 2 PAGE.
	 */
	private int							_type;
	private String						_color;
	private FrameLayout					_frameLayout;
	private LikeView					likeView;
	private LikeButton					likeButton;
	public int							id;
	public Boolean						visible;
	private FrameLayout.LayoutParams	_lp_like;
	/**
	 * Bounds of the button in its parent's coordinates, taken on ACTION_DOWN; isDown stays true
	 * only while the finger remains inside them.
	 */
	private Rect						rect;
	private boolean						isDown;
	private int							finalWidth;
	private int							finalHeight;
	
	
	public LikeBtn(Activity aContext, int x, int y, int style, String url, int type, String color, int iD) {
		_context = aContext;
		_x = x;
		_y = y;
		_style = style;
		_url = url;
		_type = type;
		_color = color;
		id = iD;
	}
	
	
	public void create(){
		toTrace("create");
		
		_frameLayout = new FrameLayout( _context );
		_frameLayout.setClickable( false );
		
		likeView = null;
		try{
			likeView = new LikeView(_context);
		}catch( Exception err ){
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_ERROR, id + "|" + err.getMessage() );
		}
		
		// Reached when the constructor threw; a failure is reported as a "likeBtnError" event and
		// the button is not built, so later calls to update or setPosition meet null fields.
		if (likeView == null) {
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_ERROR, id + "|could not create the button!" );
		} else {
			
			setStyle();
			likeView.setX(0);
			likeView.setY(0);
			setType();
			likeView.invalidate();
			likeView.setEnabled(true);
			
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
			// nothing here catches it.
			likeView.setForegroundColor(Color.parseColor(_color));
			likeView.setOnErrorListener(new LikeView.OnErrorListener() {
				@Override
		        public void onError(FacebookException error) {
					MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_ERROR, id + "|" + error.getMessage() );
		        }
	        	});
			
			likeView.requestFocus(View.FOCUS_DOWN);
			
			_frameLayout.addView(likeView);
			
			ViewTreeObserver vto = likeView.getViewTreeObserver();
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            @Override
	            public boolean onPreDraw(){
	            	// The listener removes itself, so the size is measured and sent only on the
	            	// first draw after create; returning true lets that draw go ahead.
	            	likeView.getViewTreeObserver().removeOnPreDrawListener(this);
	            	
	            	measureRealSize();
	            	_frameLayout.getLayoutParams().width = finalWidth;
	            	_frameLayout.getLayoutParams().height = finalHeight;
	            	// The frame starts at 0 by 0 from _lp_like, so it only takes the button's size
	            	// once this pre-draw has run.
	            	_frameLayout.setLayoutParams(_frameLayout.getLayoutParams());
	            	
	            	MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_CREATED, id + "|" + finalWidth + "|" + finalHeight );
					
	                return true;
	            }
	        });
	        
			_lp_like = new FrameLayout.LayoutParams(0, 0);
			_lp_like.gravity = Gravity.TOP | Gravity.LEFT;
			_lp_like.setMargins(_x, _y, 0, 0);
			
			_context.addContentView(_frameLayout, _lp_like);
			visible = true;
			
			// Searches depth first, taking the first LikeButton or the first nested ViewGroup met,
			// whichever child comes first.
			likeButton = findLikeButton(likeView);
			
	        likeButton.setOnTouchListener(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
					
		            if(event.getAction() == MotionEvent.ACTION_DOWN) {
		            	
		            	rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		            	isDown = true;
		            	
		            } else if(event.getAction() == MotionEvent.ACTION_MOVE){

		            	// event.getX and getY are relative to the button, so its left and top are
		            	// added to compare in parent coordinates; with left 10 and x 5 the tested
		            	// point is 15.
		            	if( !rect.contains( v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY() ) ) {
		            		isDown = false;
		            	}
		            	
		            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
	
		            	isDown = false;
	
		            } else if(event.getAction() == MotionEvent.ACTION_UP) {
		            	
		            	// A release sends the click only if no MOVE left the bounds and no CANCEL
		            	// came after the press.
		            	if (isDown) {
		            		isDown = false;
		            		
		            		toTrace("likePressed");
		            		MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_CLICKED, id + "|" );
		            	}
		            	
		            } 
		          // Returning false leaves the touch unconsumed, so the button's own like handling
		          // still runs.
		          return false;
		        }
	        	});
		}
		
	}
	
	
	/**
	 * Keeps the existing frame and view, applies the new style and object, and measures again on
	 * the next draw, this time sending an updated event.
	 */
	public void update(int style, String url, int type) {
		_style = style;
		_url = url;
		_type = type;

		setStyle();
		setType();
		
		ViewTreeObserver vto = likeView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw(){
            	likeView.getViewTreeObserver().removeOnPreDrawListener(this);
            	
            	measureRealSize();
            	_frameLayout.getLayoutParams().width = finalWidth;
            	_frameLayout.getLayoutParams().height = finalHeight;
            	_frameLayout.setLayoutParams(_frameLayout.getLayoutParams());
            	
            	MyExtension.AS3_CONTEXT.dispatchStatusEventAsync( ExConsts.LIKE_BTN_UPDATED, id + "|" + finalWidth + "|" + finalHeight );
				
                return true;
            }
        });
	}
	
	
	public void setPosition(int x, int y){
		_x = x;
		_y = y;
		_lp_like.gravity = Gravity.TOP | Gravity.LEFT;
		_lp_like.setMargins(_x, _y, 0, 0);
		// Setting the params again asks the frame for a new layout at the new margins.
		_frameLayout.setLayoutParams(_lp_like);
	}
	
	
	public void dispose(){
		if ( likeView != null ) 
			likeView.setOnErrorListener( null );
		
        if ( likeButton != null ) 
        	likeButton.setOnTouchListener( null );
        
		// The children are removed and the frame is detached from its parent; with _frameLayout
		// set to null, any later call on this instance meets a null frame.
		_frameLayout.removeAllViews();
		if ( _frameLayout.getParent() != null )
			((ViewGroup)_frameLayout.getParent()).removeView( _frameLayout );
		_frameLayout = null;
	}
	
	
	public void setVisibility(Boolean value){
		if (value) {
			_frameLayout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
			_frameLayout.setVisibility(View.INVISIBLE);
		}
		visible = value;
	}
	
	private void measureRealSize(){
		// UNSPECIFIED in both directions lets the view report its natural size with no limit from
		// the parent.
		likeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    	finalHeight = likeView.getMeasuredHeight();
    	finalWidth = likeView.getMeasuredWidth();
	}
	
	private void setStyle(){
		LikeView.Style theStyle = LikeView.Style.STANDARD;
		// Codes other than 0 to 2 keep STANDARD.
		switch (_style) {
			case 0:
				theStyle = LikeView.Style.STANDARD;
				break;
				
			case 1:
				theStyle = LikeView.Style.BUTTON;
				break;
				
			case 2:
				theStyle = LikeView.Style.BOX_COUNT;
				break;
		}
		likeView.setLikeViewStyle(theStyle);
	}
	
	private void setType(){
		LikeView.ObjectType theType = LikeView.ObjectType.DEFAULT;
		// Codes other than 0 to 2 keep DEFAULT, whereas 0 picks UNKNOWN.
		switch (_type) {
			case 0:
				theType = LikeView.ObjectType.UNKNOWN;
				break;
				
			case 1:
				theType = LikeView.ObjectType.OPEN_GRAPH;
				break;
				
			case 2:
				theType = LikeView.ObjectType.PAGE;
				break;
		}
		likeView.setObjectIdAndType(_url, theType);
	}
	
	
	private LikeButton findLikeButton(ViewGroup viewGroup){
		LikeButton result = null;
        int childCount = viewGroup.getChildCount();
        for ( int i = 0; i < childCount; i++ ){
            View child = viewGroup.getChildAt( i );
            if ( child instanceof LikeButton ) {
                result = (LikeButton) child;
                break;
            } else if ( child instanceof ViewGroup ) {
                result = findLikeButton( (ViewGroup) child );
                break;
            }
        }
        return result;
	}
	
	private void toTrace( String value ){
		// Tags the trace with ExConsts.ANE_NAME and this class's simple name.
		com.myflashlab.dependency.overrideAir.MyExtension.toTrace( ExConsts.ANE_NAME, this.getClass().getSimpleName(), value );
	}
}
