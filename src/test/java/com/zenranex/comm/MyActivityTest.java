package com.zenranex.comm;

import static org.junit.Assert.*;

import com.zenranex.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	@Test
	public void startBuildsTheGameViewAndHandsPathsToNative() throws Exception {
		MyActivity activity = Host.startGame().get();
		assertNotNull(activity.framelayout);
		assertTrue(ShadowLog.getLogsForTag("game").toString(), ShadowLog.getLogsForTag("game").size() >= 2);
	}
}
