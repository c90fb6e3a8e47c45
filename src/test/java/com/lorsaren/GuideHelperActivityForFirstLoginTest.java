/*
 * Builds the launcher activity twice in a row. The two builds are identical, so the different
 * outcomes rest on state left by the first start, which makes the order of the builds matter.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher shows the guide on the first start of a version and opens JMain straight away on
 * later starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideHelperActivityForFirstLoginTest {

	@Test
	public void guideOnFirstStartThenStraightToJMain() {
		GuideHelperActivityForFirstLogin first = Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class).setup().get();
		// The guide is showing: the activity stays open and starts nothing.
		assertFalse(first.isFinishing());
		assertNull(shadowOf(first).getNextStartedActivity());

		GuideHelperActivityForFirstLogin second = Robolectric.buildActivity(GuideHelperActivityForFirstLogin.class).setup().get();
		assertTrue(second.isFinishing());
		Intent started = shadowOf(second).getNextStartedActivity();
		assertEquals(JMain.class.getName(), started.getComponent().getClassName());
		// The false default makes a missing extra fail this check.
		assertTrue(started.getBooleanExtra("keep_password", false));
	}
}
