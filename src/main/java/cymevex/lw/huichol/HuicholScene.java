/*
 * Draws an animated live-wallpaper scene that shows a day sky or a night sky by the local clock
 * and crossfades between them at 07:00 and 19:00. createScene builds the fade modifiers and the
 * goat listeners first. setupAlarm then picks the current sky, builds both sky layers with the
 * hidden one at alpha 0, and sets an alarm for the next change. setupForms attaches the decorative
 * sprites above the skies. Each alarm broadcast reaches one receiver, which re-registers itself
 * for the opposite action, schedules the next alarm and starts the fade; disposeScene cancels the
 * last alarm and the receiver before releasing the scene.
 */
package cymevex.lw.huichol;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;

public class HuicholScene extends HuicholBaseScene {
	
	/**
	 * alarmManager and pi are replaced on every change, so pi holds the broadcast for the next
	 * scheduled change, which is the one disposeScene cancels.
	 */
	private AlarmManager alarmManager;
	private PendingIntent pi;
	/**
	 * One receiver serves both actions; at any time it is registered only for the current
	 * intentAction.
	 */
	private BroadcastReceiver mHandleDayNightReceiver;
	
	
	/**
	 * The night background, mSRing, mNMRing, mNBRing and mMoon form the night layer; the day
	 * background, mDMRing, mDBRing, mHalo and mSun form the day layer. Both layers stay attached,
	 * and only their alpha decides which one shows.
	 */
	private Sprite mNightBackground;
	private Sprite mDayBackground;
	private Sprite mDMRing;
	private Sprite mDBRing;
	private Sprite mHalo;
	private Sprite mSRing;
	private Sprite mNMRing;
	private Sprite mNBRing;
	private Sprite mMoon;
	private Sprite mSun;
	
	//Chiva
	private AnimatedSprite mCabra;
	
	/**
	 * mAnimationDraw and mAnimationErase hand the goat back and forth: a forward play is followed
	 * by a backward play, then a forward play again, for as long as the scene lives.
	 */
	private AnimatedSprite.IAnimationListener mAnimationDraw;
	private AnimatedSprite.IAnimationListener mAnimationErase;
	
	/**
	 * Five-second fade templates; each change registers copies on four sprites of a layer and the
	 * template itself on the fifth.
	 */
	private AlphaModifier mModifierAlphaDown, mModifierAlphaUp;
	
	/**
	 * True only from setupAlarm until the first layer setup call, which clears it before building
	 * the other layer, so setupDaySun and setupNightMoon call each other once.
	 */
	private boolean initialize;

	/**
	 * The action the receiver waits for next: DAY while night shows, NIGHT while day shows; pi
	 * carries the same action.
	 */
	private String intentAction;
	
	@Override
	public void createScene() {
		
		// setupAnimators must run before setupForms, which starts the goat with mAnimationDraw;
		// setupAlarm runs before setupForms so the sky layers are attached first and drawn beneath
		// the forms.
		setupModifiers();
		
		setupAnimators();
		
		setupAlarm();
		
		setupForms();
		
	}

	@Override
	public HuicholSceneManager.SceneType getSceneType() {
		return HuicholSceneManager.SceneType.SCENE_HUICHOL;
	}

	@Override
	public void disposeScene() {
		
		// unregisterReceiver throws if the receiver is not registered; the catch prints the error
		// and lets the teardown below go on.
		try {
			alarmManager.cancel(pi);
			wallpaper.unregisterReceiver(mHandleDayNightReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		detachChildren();
		reset();
		detachSelf();
		dispose();
		resourcesManager.unloadWallpaperGraphics();
	}
	
	private void setupModifiers() {
		// Fades alpha from 1 to 0 over 5 seconds, taking the outgoing layer out of view.
		mModifierAlphaDown = new AlphaModifier(5f, 1f, 0f) {
		@Override
		protected void onModifierStarted(IEntity pItem) {
			super.onModifierStarted(pItem);
		}
		@Override
		protected void onModifierFinished(IEntity pItem) {
			super.onModifierFinished(pItem);
		}
		};
		mModifierAlphaUp = new AlphaModifier(5f, 0f, 1f) {
			@Override
			protected void onModifierStarted(IEntity pItem) {
				super.onModifierStarted(pItem);
			}
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
			}
			};
	}
	
	private void setupAnimators() {
		mAnimationDraw = new AnimatedSprite.IAnimationListener() {
			public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {
			}

			public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
			}

			public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
			}

			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Waits randomFloat() seconds before erasing; the timer does not repeat and
				// removes itself when it fires, so no handler is left behind on the scene after
				// each cycle.
				registerUpdateHandler(new TimerHandler(randomFloat(), false, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						unregisterUpdateHandler(pTimerHandler);
						// Plays the same frames in reverse, once, at 100 ms per frame; when it
						// ends, mAnimationErase takes over.
						mCabra.setAnimationDirection(AnimationData.AnimationDirection.Backward);
						mCabra.animate(100, false, mAnimationErase);
					}
				}));
			}
		};
		
		mAnimationErase= new AnimatedSprite.IAnimationListener() {
			public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount) {
			}

			public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount) {
			}

			public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex) {
			}

			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// A fixed 1-second pause before the goat is drawn again.
				registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						unregisterUpdateHandler(pTimerHandler);
						mCabra.setAnimationDirection(AnimationData.AnimationDirection.Forward);
						mCabra.animate(100, false, mAnimationDraw);
					}
				}));
			}
		};
		
	}
	
	/**
	 * Returns a value in [1, 30): nextFloat gives [0, 1), scaled by 29 and shifted by 1, so 0.5
	 * gives 0.5 * 29 + 1 = 15.5 seconds.
	 */
	private float randomFloat() {
	    float min = 1f;
	    float max = 30f;
	    Random rand = new Random();
	    return rand.nextFloat() * (max - min) + min;
	}
	
	/**
	 * Builds the day layer: background, two rings turning in opposite directions once per 60
	 * seconds, a halo turning once per 120 seconds, and the sun on top; withAlpha starts all five
	 * at alpha 0 so nightToDay can fade them in.
	 */
	private void setupDaySun(boolean withAlpha) {
		
		// At startup the night layer is built first and hidden, so it sits beneath the day layer;
		// clearing initialize before the call stops setupNightMoon from calling back here.
		if(initialize){
			initialize = false;
			setupNightMoon(true);
		}
		
		//Fondo día
		mDayBackground = new Sprite(300, 512, resourcesManager.sunBackgroundTextureRegion, vbom);
		attachChild(mDayBackground);
		
		//ruedas Sol día
		mDMRing = new Sprite(312, 704, resourcesManager.sunMediumRingTextureRegion, vbom);
		mDMRing.registerEntityModifier(new LoopEntityModifier (new RotationModifier(60f, 0, 360)));
		attachChild(mDMRing);
		
		mDBRing = new Sprite(312, 704, resourcesManager.sunBigRingTextureRegion, vbom);
		mDBRing.registerEntityModifier(new LoopEntityModifier (new RotationModifier(60f, 360, 0)));
		attachChild(mDBRing);
		
		//Halo del sol
		mHalo  = new Sprite(312, 704, resourcesManager.haloTextureRegion, vbom);
		mHalo.registerEntityModifier(new LoopEntityModifier (new RotationModifier(120f, 360, 0)));
		attachChild(mHalo);
		
		//Sol
		mSun = new Sprite(312, 704, resourcesManager.sunTextureRegion, vbom);
		attachChild(mSun);
		
		if(withAlpha){
			mDayBackground.setAlpha(0f);
			mDMRing.setAlpha(0f);
			mDBRing.setAlpha(0f);
			mHalo.setAlpha(0f);
			mSun.setAlpha(0f);
		}
	}
	
	/**
	 * Night counterpart of setupDaySun: background, three rings turning once per 20, 40 and 60
	 * seconds, then the moon.
	 */
	private void setupNightMoon(boolean withAlpha) {
		
		// At startup in night mode, the day layer is built hidden underneath the night layer.
		if(initialize){
			initialize = false;
			setupDaySun(true);
		}
			
		//Fondo noche
		mNightBackground = new Sprite(300, 512, resourcesManager.nightBackgroundTextureRegion, vbom);
		attachChild(mNightBackground);
		
		
		//ruedas luna noche
		mSRing = new Sprite(357, 704, resourcesManager.nightSmallRingTextureRegion, vbom);
		mSRing.registerEntityModifier(new LoopEntityModifier (new RotationModifier(20f, 360, 0)));
		attachChild(mSRing);
		
		mNMRing = new Sprite(307, 704, resourcesManager.nightMediumRingTextureRegion, vbom);
		mNMRing.registerEntityModifier(new LoopEntityModifier (new RotationModifier(40f, 0, 360)));
		attachChild(mNMRing);
		
		mNBRing = new Sprite(312, 704, resourcesManager.nightBigRingTextureRegion, vbom);
		mNBRing.registerEntityModifier(new LoopEntityModifier (new RotationModifier(60f, 360, 0)));
		attachChild(mNBRing);
		
		//luna
		mMoon = new Sprite(265, 704, resourcesManager.moonTextureRegion, vbom);
		attachChild(mMoon);
		
		if(withAlpha){
			mNightBackground.setAlpha(0f);
			mSRing.setAlpha(0f);
			mNMRing.setAlpha(0f);
			mNBRing.setAlpha(0f);
			mMoon.setAlpha(0f);
		}
	}
	
	/**
	 * Builds the sprites that stay the same by day and by night; all but the goat live only in
	 * locals because nothing changes them later, and all locals but the snake are left/right pairs
	 * scaled to 0.8.
	 */
	private void setupForms() {
		//serpiente
		 AnimatedSprite mSnake = new AnimatedSprite(300, 180, resourcesManager.snakeTextureRegion, vbom);
		 // Loops its frames every 100 ms without end and also turns once every 30 seconds.
		 mSnake.animate(100, true ,null);
		 mSnake.registerEntityModifier(new LoopEntityModifier (new RotationModifier(30f, 360, 0)));
		 attachChild(mSnake);
		 
		 //parte superior de las chivas
		 AnimatedSprite mChiva1 = new AnimatedSprite(61, 760, resourcesManager.chivaTextureRegion, vbom);
		 mChiva1.setRotationY(mChiva1.getRotationY()+180);
		 mChiva1.setScale(.8f);
		 mChiva1.animate(100, true ,null);
		 
		 attachChild(mChiva1);
		 AnimatedSprite mChiva2 = new AnimatedSprite(549, 760, resourcesManager.chivaTextureRegion, vbom);
		 mChiva2.setScale(.8f);
		 mChiva2.animate(100, true ,null);
		 attachChild(mChiva2);
		 
		 //flor chiva
		 AnimatedSprite mFlor1 = new AnimatedSprite(85, 847, resourcesManager.florTextureRegion, vbom);
		 mFlor1.setScale(.8f);
		 mFlor1.animate(100, true ,null);
		 attachChild(mFlor1);
		 AnimatedSprite mFlor2 = new AnimatedSprite(525, 847, resourcesManager.florTextureRegion, vbom);
		 mFlor2.setScale(.8f);
		 mFlor2.animate(100, true ,null);
		 attachChild(mFlor2);
		 
		 //flor venado
		 AnimatedSprite mFlor3 = new AnimatedSprite(100, 542, resourcesManager.florTextureRegion, vbom);
		 mFlor3.setScale(.8f);
		 mFlor3.animate(100, true ,null);
		 attachChild(mFlor3);
		 AnimatedSprite mFlor4 = new AnimatedSprite(510, 542, resourcesManager.florTextureRegion, vbom);
		 mFlor4.setScale(.8f);
		 mFlor4.animate(100, true ,null);
		 attachChild(mFlor4);
		 
		//Asterisco
		 AnimatedSprite mAsterisk1 = new AnimatedSprite(55, 628, resourcesManager.asteriskTextureRegion, vbom);
		 mAsterisk1.setScale(.8f);
		 mAsterisk1.animate(150, true ,null);
		 attachChild(mAsterisk1);
		 AnimatedSprite mAsterisk2 = new AnimatedSprite(550, 628, resourcesManager.asteriskTextureRegion, vbom);
		 mAsterisk2.setScale(.8f);
		 mAsterisk2.animate(150, true ,null);
		 attachChild(mAsterisk2);
		 
		 //margarita superior
		 Sprite  mDaisy1 = new Sprite(195, 470, resourcesManager.daisyTextureRegion, vbom);
		 // Each daisy pair turns in opposite directions, one full turn per 10 seconds.
		 mDaisy1.registerEntityModifier(new LoopEntityModifier (new RotationModifier(10f, 0, 360)));
		 mDaisy1.setScale(.8f);
		 attachChild(mDaisy1);
		 Sprite  mDaisy2 = new Sprite(410, 470, resourcesManager.daisyTextureRegion, vbom);
		 mDaisy2.registerEntityModifier(new LoopEntityModifier (new RotationModifier(10f, 360, 0)));
		 mDaisy2.setScale(.8f);
		 attachChild(mDaisy2);
		 
		 //margarita inferior
		 Sprite  mDaisy3 = new Sprite(103, 76, resourcesManager.daisyTextureRegion, vbom);
		 mDaisy3.registerEntityModifier(new LoopEntityModifier (new RotationModifier(10f, 0, 360)));
		 mDaisy3.setScale(.8f);
		 attachChild(mDaisy3);
		 Sprite  mDaisy4 = new Sprite(500, 76, resourcesManager.daisyTextureRegion, vbom);
		 mDaisy4.registerEntityModifier(new LoopEntityModifier (new RotationModifier(10f, 360, 0)));
		 mDaisy4.setScale(.8f);
		 attachChild(mDaisy4);

		 //mCabra
		 mCabra = new AnimatedSprite(300, 450, resourcesManager.cabraTextureRegion, vbom);
		 // Plays once, not looped; the end of this play starts the draw and erase cycle.
		 mCabra.animate(100, false, mAnimationDraw);
		 attachChild(mCabra);		 
				 
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setupAlarm() {
		// calendar and time_current hold the current time, and calendarNextChange becomes the
		// 19:00 reference that decides which sky to show.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
		Date time_current = calendar.getTime();
		Calendar calendarNextChange = Calendar.getInstance(Locale.getDefault());
		
		
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		calendarNextChange.set(Calendar.HOUR_OF_DAY, 19);
		calendarNextChange.set(Calendar.MINUTE, 0);
		calendarNextChange.set(Calendar.SECOND, 0);
		// Before 07:00 the night began at 19:00 yesterday.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
			calendarNextChange.add(Calendar.DAY_OF_MONTH, -1);
		}

		Date time_nextChange = calendarNextChange.getTime();
		// Set just before the layer setup call below so that call also builds the opposite layer,
		// hidden.
		initialize=true;

		// Past 19:00 it is night, so the next change targets the DAY action 12 hours after 19:00
		// (07:00 next morning). Between 07:00 and 19:00 it is day, and the alarm fires NIGHT at
		// 19:00 today.
		if (time_current.after(time_nextChange)) {
			// At 21:00 the reference is 19:00 today and already past, so night shows and the alarm
			// is 07:00 tomorrow; at 03:00 the reference is 19:00 yesterday, so night shows and the
			// alarm is 07:00 today; at 10:00 the reference lies ahead, so day shows and the alarm
			// is 19:00 today.
			setupNightMoon(false);
			intentAction = "DAY";
			// Adding half a day to 19:00:00 gives 07:00:00 on the following day.
			calendarNextChange.setTimeInMillis(time_nextChange.getTime()+AlarmManager.INTERVAL_HALF_DAY);
			time_nextChange  = calendarNextChange.getTime();
		}else{
			setupDaySun(false);
			intentAction = "NIGHT";
		}

		Log.w("clock", "localTime: "+ dateFormat.format(time_current));
		Log.w("clock", "nextChangeTime: "+ dateFormat.format(time_nextChange));


		mHandleDayNightReceiver = new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				
				// This is the change that has just begun, 19:00 or 07:00, however late the broadcast
				// arrived. The next alarm is 12 hours after it, so lateness does not carry over.
				Calendar calendarNextChange = Calendar.getInstance(Locale.getDefault());
				calendarNextChange.set(Calendar.HOUR_OF_DAY, i.getAction().equals("NIGHT") ? 19 : 7);
				calendarNextChange.set(Calendar.MINUTE, 0);
				calendarNextChange.set(Calendar.SECOND, 0);
				Date time_nextChange = calendarNextChange.getTime();
				
				// A NIGHT broadcast means the day is ending, so the receiver switches to waiting
				// for DAY before the fade starts.
				if (i.getAction().equals("NIGHT")) {
					intentAction = "DAY";
					// Registering again with the new action makes the receiver hear only the next
					// expected change; pi is rebuilt with the same action, so the alarm below
					// fires exactly what the receiver now listens for.
					wallpaper.unregisterReceiver(mHandleDayNightReceiver);
					wallpaper.registerReceiver(mHandleDayNightReceiver, new IntentFilter(intentAction));
					pi = PendingIntent.getBroadcast(wallpaper, 0, new Intent(intentAction), 0);
					dayToNight();
				} else {
					intentAction = "NIGHT";
					wallpaper.unregisterReceiver(mHandleDayNightReceiver);
					wallpaper.registerReceiver(mHandleDayNightReceiver, new IntentFilter(intentAction));
					pi = PendingIntent.getBroadcast(wallpaper, 0, new Intent(intentAction), 0);
					nightToDay();
				}
				
				alarmManager = (AlarmManager) wallpaper.getSystemService(Context.ALARM_SERVICE);
				// A NIGHT broadcast gives 19:00 today plus 12 hours, 07:00 tomorrow; a DAY
				// broadcast gives 07:00 plus 12 hours, 19:00 today.
				alarmManager.set(AlarmManager.RTC_WAKEUP,time_nextChange.getTime()+AlarmManager.INTERVAL_HALF_DAY, pi);

			}
		};

		// The first registration listens for the same action that pi carries, so the first alarm
		// reaches this receiver.
		wallpaper.registerReceiver(mHandleDayNightReceiver, new IntentFilter(intentAction));
		pi = PendingIntent.getBroadcast(wallpaper, 0, new Intent(intentAction), 0);
		
		alarmManager = (AlarmManager) wallpaper.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes a wall-clock time and wakes the device when the alarm is due.
		alarmManager.set(AlarmManager.RTC_WAKEUP,time_nextChange.getTime(), pi);

	}
	
	private void dayToNight () {
		// Both templates are reset because the same instances ran to their end in the previous
		// change; the copies are taken from the reset templates, and the templates themselves go
		// on mSun and mMoon.
		mModifierAlphaDown.reset();
		mModifierAlphaUp.reset();
		mDayBackground.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mDMRing.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mDBRing.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mHalo.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mSun.registerEntityModifier(mModifierAlphaDown);
		
		mNightBackground.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mSRing.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mNMRing.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mNBRing.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mMoon.registerEntityModifier(mModifierAlphaUp);
	}
	
	/**
	 * Reverse of dayToNight: the day layer fades in and the night layer fades out, reusing the
	 * templates on mSun and mMoon in the same way.
	 */
	private void nightToDay () {
		mModifierAlphaDown.reset();
		mModifierAlphaUp.reset();
		mDayBackground.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mDMRing.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mDBRing.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mHalo.registerEntityModifier(mModifierAlphaUp.deepCopy());
		mSun.registerEntityModifier(mModifierAlphaUp);
		
		mNightBackground.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mSRing.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mNMRing.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mNBRing.registerEntityModifier(mModifierAlphaDown.deepCopy());
		mMoon.registerEntityModifier(mModifierAlphaDown);
	}
	
}
