/*
 * Keeps the screen fully lit only while this activity is in the foreground, with the wake lock
 * created once in onCreate, acquired in onResume and released in onPause.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

//to simulate that the screen of the phone is always lit
public class DoNotDimScreen extends Activity { 
	private PowerManager.WakeLock wl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		Log.e("DIMSCREEN","DANS ON CREATE DE DONOTDIMSCREEN");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This release pairs with the acquire in onResume, so the lock is not held while the
		// activity is paused.
		wl.release();
		Log.e("DIMSCREEN","DANS ON PAUSE DE DONOTDIMSCREEN");
	}
	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
		Log.e("DIMSCREEN","DANS ON RESUME DE DONOTDIMSCREEN");
	}
}
