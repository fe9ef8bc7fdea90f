// Stand-in for Facebook's SDK (its sign-in service and servers can't be reached here): the like button
// inside a LikeView. A click toggles it between "Like" (blue) and "Liked" (dark blue).
package com.facebook.share.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

public class LikeButton extends Button
{
	public LikeButton(Context context)
	{
		super(context);
		setTextColor(Color.WHITE);
		setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setSelected(!isSelected());
			}
		});
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		setText(selected ? "Liked" : "Like");
		setBackgroundColor(selected ? Color.rgb(0x29, 0x48, 0x7d) : Color.rgb(0x42, 0x67, 0xb2));
	}
}
