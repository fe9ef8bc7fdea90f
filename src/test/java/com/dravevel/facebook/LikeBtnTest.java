/*
 * Drives the Facebook extension under Robolectric the way AIR would. Each test creates a button
 * with id 4 through the command function, finds its LikeButton in the activity's view tree, and
 * checks the frame's placement, the status events sent back and touch handling. Events are read
 * from the context's recorded list, newest last.
 */
package com.dravevel.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.facebook.share.internal.LikeButton;

import example.AirHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LikeBtnTest
{
	private Activity activity;
	private FREContext context;
	private FREFunction function;

	@Before
	public void startAsAir()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = AirHost.start(new MyExtension(), activity);
		function = context.getFunctions().get("command");
	}

	private void command(String... words)
	{
		AirHost.call(function, context, words);
		// Idling the main looper runs any work the command posted, such as a delayed error report,
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String[] lastEvent()
	{
		return context.events.get(context.events.size() - 1);
	}

	private LikeButton createButton(String url)
	{
		// Arguments 30 and 40 place the frame at left 30, top 40, and the last argument, 4, is the
		// id that later commands and events use.
		command("create", "30", "40", "0", url, "2", "#202020", "4");
		List<LikeButton> found = new ArrayList<LikeButton>();
		AirHost.likeButtons(activity.getWindow().getDecorView(), found);
		return found.get(0);
	}

	private View frameOf(LikeButton button)
	{
		// Three levels up from the button is the frame that setPosition, setVisibility and dispose
		// act on.
		return (View) button.getParent().getParent().getParent();
	}

	private void touch(View view, int action, float x)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
	}

	@Test
	public void createReportsSizeAtItsPositionAndUpdateReportsNewSize()
	{
		View frame = frameOf(createButton("https://example.com/page"));
		assertEquals("likeBtnAvailable", lastEvent()[0]);
		// The level reads id|width|height, and both sizes must be positive.
		String[] size = lastEvent()[1].split("\\|");
		assertEquals("4", size[0]);
		assertTrue(Integer.parseInt(size[1]) > 0 && Integer.parseInt(size[2]) > 0);
		assertEquals(30, frame.getLeft());
		assertEquals(40, frame.getTop());

		command("update", "4", "2", "https://example.com/page", "2");
		assertEquals("likeBtnUpdated", lastEvent()[0]);
		String[] boxSize = lastEvent()[1].split("\\|");
		// After update the reported height must grow, and the reported size must match the frame's
		// laid-out width and height.
		assertTrue(Integer.parseInt(boxSize[2]) > Integer.parseInt(size[2]));
		assertEquals(boxSize[1] + "|" + boxSize[2], frame.getWidth() + "|" + frame.getHeight());
	}

	@Test
	public void tapIsReportedOnlyWhenTheFingerLiftsInside()
	{
		LikeButton button = createButton("https://example.com/page");
		int events = context.events.size();
		touch(button, MotionEvent.ACTION_DOWN, 1);
		// x 10000 lies far outside the button, so lifting the finger there must add no event.
		touch(button, MotionEvent.ACTION_MOVE, 10000);
		touch(button, MotionEvent.ACTION_UP, 10000);
		assertEquals(events, context.events.size());

		touch(button, MotionEvent.ACTION_DOWN, 1);
		touch(button, MotionEvent.ACTION_UP, 1);
		assertEquals("likeBtnClicked", lastEvent()[0]);
		// A tap sends the id followed by an empty second field.
		assertEquals("4|", lastEvent()[1]);
	}

	@Test
	public void moveHideShowAndDispose()
	{
		View frame = frameOf(createButton("https://example.com/page"));
		command("setPosition", "4", "70", "90");
		assertEquals(70, frame.getLeft());
		assertEquals(90, frame.getTop());
		command("setVisibility", "4", "false");
		// Hidden means INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, frame.getVisibility());
		command("setVisibility", "4", "true");
		assertEquals(View.VISIBLE, frame.getVisibility());
		command("dispose", "4");
		assertNull(frame.getParent());
	}

	@Test
	public void emptyUrlIsReportedAsError()
	{
		createButton("");
		// The error arrives on a later loop turn, so it may not be the last event; any
		// likeBtnError for id 4 passes.
		assertTrue(context.events.stream().anyMatch(event -> event[0].equals("likeBtnError") && event[1].startsWith("4|")));
	}
}
