// Stand-in for Facebook's SDK (its sign-in service and servers can't be reached here): a FrameLayout
// holding a row with a LikeButton and, for STANDARD beside it and for BOX_COUNT above it, a count label.
// An empty object id is reported to the OnErrorListener on a later turn of the main loop.
package com.facebook.share.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.share.internal.LikeButton;

public class LikeView extends FrameLayout
{
	public enum Style { STANDARD, BUTTON, BOX_COUNT }

	public enum ObjectType
	{
		UNKNOWN, OPEN_GRAPH, PAGE;

		public static final ObjectType DEFAULT = UNKNOWN;
	}

	public interface OnErrorListener
	{
		void onError(FacebookException error);
	}

	private final LinearLayout _row;
	private final LikeButton _button;
	private final TextView _count;
	private OnErrorListener _onErrorListener;

	public LikeView(Context context)
	{
		super(context);
		_row = new LinearLayout(context);
		_button = new LikeButton(context);
		_count = new TextView(context);
		_count.setText("0");
		_row.addView(_button);
		_row.addView(_count);
		addView(_row);
	}

	public void setLikeViewStyle(Style style)
	{
		_row.setOrientation(style == Style.BOX_COUNT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		_row.removeView(_count);
		_row.addView(_count, style == Style.BOX_COUNT ? 0 : 1);
		_count.setVisibility(style == Style.BUTTON ? View.GONE : View.VISIBLE);
	}

	public void setObjectIdAndType(String objectId, ObjectType objectType)
	{
		// A non-empty id does nothing here; the SDK loads that object's like state.
		if (objectId == null || objectId.isEmpty())
		{
			post(new Runnable()
			{
				public void run()
				{
					if (_onErrorListener != null)
						_onErrorListener.onError(new FacebookException("Unsupported object id: '" + objectId + "'"));
				}
			});
		}
	}

	public void setForegroundColor(int color)
	{
		_count.setTextColor(color);
	}

	public void setOnErrorListener(OnErrorListener onErrorListener)
	{
		_onErrorListener = onErrorListener;
	}
}
