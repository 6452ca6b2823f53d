/*
 * Robolectric tests of the day and night behaviour of HuicholScene and of the goat animation. Each
 * test fakes the local hour by replacing the default time zone, then creates the service so the
 * scene reads that hour at start-up. Checks read the day and night sprites' alphas by reflection
 * and the next RTC_WAKEUP alarm from the shadow AlarmManager. Time moves on only through idling
 * the main looper, which runs the stub engine's 16 ms frames, and firing an alarm delivers its
 * broadcast. The default zone is shared JVM state, so it is restored after every test.
 */
package cymevex.lw.huichol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class HuicholSceneTest {
	/**
	 * One hour in milliseconds, used to build expected trigger times from local midnight.
	 */
	private static final long HOUR = 3600000;
	/**
	 * The first five are the day sprites and the last five the night sprites; assertDayShown
	 * splits them at index 5, so the order and the five-and-five count must be kept.
	 */
	private static final String[] DAY_THEN_NIGHT_SPRITES = { "mDayBackground", "mDMRing", "mDBRing", "mHalo", "mSun",
			"mNightBackground", "mSRing", "mNMRing", "mNBRing", "mMoon" };

	/**
	 * JUnit makes a new instance for each test, so this holds the zone from before that test
	 * changed it.
	 */
	private final TimeZone defaultTimeZone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(defaultTimeZone);
	}

	@Test
	public void before19ItIsDayWithANightAlarmAt19() throws Exception {
		assertDayShown(startAt(12), true);
		// Started at 12:00, the next change is NIGHT at 19:00 the same local day.
		assertNextChange("NIGHT", localMidnight() + 19 * HOUR);
	}

	@Test
	public void from19ItIsNightWithADayAlarmAt07NextDay() throws Exception {
		assertDayShown(startAt(21), false);
		// 31 hours is 24 + 7, so from 21:00 the next DAY change is 07:00 the following day.
		assertNextChange("DAY", localMidnight() + 31 * HOUR);
	}

	@Test
	public void before07ItIsStillNightWithADayAlarmAt07() throws Exception {
		assertDayShown(startAt(3), false);
		// Before 07:00 the DAY alarm falls on the same local day.
		assertNextChange("DAY", localMidnight() + 7 * HOUR);
	}

	@Test
	public void eachLateChangeCrossfadesAndSetsTheNextAlarmAt07Or19() throws Exception {
		final HuicholScene scene = startAt(12);
		// The clock is moved to 19:30 before the alarm fires, so the scene sees a night hour when
		// the broadcast arrives.
		setLocalTime(19, 30);
		fireNextAlarm();
		// Alphas are compared exactly, so the test needs the crossfade done within 5100 ms of
		// idling.
		idle(5100);
		assertDayShown(scene, false);
		assertNextChange("DAY", localMidnight() + 31 * HOUR);

		// localMidnight is computed under the new zone, so 19 * HOUR means 19:00 on the day that
		// is now local.
		setLocalTime(7, 30);
		fireNextAlarm();
		idle(5100);
		assertDayShown(scene, true);
		assertNextChange("NIGHT", localMidnight() + 19 * HOUR);
	}

	@Test
	public void theGoatDrawsAndErasesItselfWithoutEnd() throws Exception {
		final HuicholScene scene = startAt(12);
		// The goat is the last child attached to the scene.
		final AnimatedSprite goat = (AnimatedSprite) scene.getChildByIndex(scene.getChildCount() - 1);
		idle(6500);
		assertEquals(63, goat.getCurrentTileIndex());
		assertFalse(goat.isAnimationRunning());

		long waited = 0;
		// Polls one stub frame (16 ms) at a time until the goat runs again, giving up past 30100
		// ms; the next assertion demands the pause lasts from 900 to 30100 ms.
		while (!goat.isAnimationRunning() && waited <= 30100) {
			idle(16);
			waited += 16;
		}
		assertTrue("waited " + waited, waited >= 900 && waited <= 30100);
		idle(6500);
		// After the next run the goat is back on tile 0 and stopped.
		assertEquals(0, goat.getCurrentTileIndex());
		assertFalse(goat.isAnimationRunning());

		// The next run must not start within 800 ms but must have started by 1100 ms, and a tile
		// below 3 shows it began from the start.
		idle(800);
		assertFalse(goat.isAnimationRunning());
		idle(300);
		assertTrue(goat.isAnimationRunning());
		assertTrue(goat.getCurrentTileIndex() < 3);
		// A non-resetting TimerHandler only stops firing and stays registered, so an empty list
		// means the scene unregistered each timer it used.
		final Field handlers = Entity.class.getDeclaredField("mUpdateHandlers");
		handlers.setAccessible(true);
		assertEquals("spent timers", 0, ((List<?>) handlers.get(scene)).size());
	}

	/**
	 * The hour is set before create so the scene's start-up check sees it.
	 */
	private static HuicholScene startAt(final int pLocalHour) {
		setLocalTime(pLocalHour, 0);
		Robolectric.buildService(HuicholLiveWallpaperService.class).create();
		return (HuicholScene) HuicholSceneManager.getInstance().getCurrentScene();
	}

	// Calendar reads the real time: the default zone is set so that the local time is now pHour:pMinute.
	private static void setLocalTime(final int pHour, final int pMinute) {
		// Minutes since UTC midnight, 0 to 1439; at 10:15 UTC this is 615, so asking for 19:30
		// (1170) gives an offset of 555 minutes, and asking for 03:00 at 21:00 UTC gives a
		// negative offset of -1080 minutes.
		final long utcMinute = System.currentTimeMillis() / 60000 % 1440;
		TimeZone.setDefault(new SimpleTimeZone((int) (pHour * 60 + pMinute - utcMinute) * 60000, "local"));
	}

	private static long localMidnight() {
		final long now = System.currentTimeMillis();
		// (now + offset) modulo one day is the milliseconds since local midnight; at local
		// 12:00:00 that is 12 hours, which are taken off now.
		return now - (now + TimeZone.getDefault().getRawOffset()) % (24 * HOUR);
	}

	private static void idle(final long pMilliseconds) {
		// idleFor moves the paused main looper's clock forward and runs every task that comes due,
		// including each 16 ms engine frame, so animations and timers advance with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMilliseconds));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static void fireNextAlarm() {
		// Firing sends the alarm's PendingIntent; the broadcast is delivered on the main looper,
		// which idle() then drains.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertDayShown(final HuicholScene pScene, final boolean pDay) throws Exception {
		for (int i = 0; i < DAY_THEN_NIGHT_SPRITES.length; i++) {
			final Field sprite = HuicholScene.class.getDeclaredField(DAY_THEN_NIGHT_SPRITES[i]);
			sprite.setAccessible(true);
			// A delta of 0 demands alpha exactly 1 for the shown set and exactly 0 for the other.
			assertEquals(DAY_THEN_NIGHT_SPRITES[i], (i < 5) == pDay ? 1f : 0f, ((Entity) sprite.get(pScene)).getAlpha(), 0f);
		}
	}

	private static void assertNextChange(final String pAction, final long pTriggerAtMs) {
		final ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// One second of slack, because the scene computes its trigger from the clock at a slightly
		// different moment than this check.
		assertEquals(pTriggerAtMs, alarm.getTriggerAtMs(), 1000);
		assertEquals(pAction, shadowOf(alarm.operation).getSavedIntent().getAction());
		// Only the receiver for the pending action may be registered; the opposite action's
		// receiver must be gone.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(pAction)));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(pAction.equals("DAY") ? "NIGHT" : "DAY")));
	}
}
