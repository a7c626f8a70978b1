/*
 * Shows a title-less info dialog whose progress bar counts down once per second from full to
 * empty, and the dialog then closes itself. The exit button stops the countdown and closes it at
 * once. Both paths share mHandler and the Attente runnable.
 */
package com.FendaRen.android.GPSTest;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

public class InfoDialogActivity extends Dialog implements View.OnClickListener {

	private Handler mHandler = new Handler();

	private int boucle_info=10;
	private ProgressBar Info_progressBar;
	

    private Runnable Attente = new Runnable() {

    	public void run() {

    		// boucle_info starts at 10, so the bar shows 100, 90, … 0 over eleven ticks, and the
    		// twelfth tick sees -1 and dismisses.
    		if (boucle_info >= 0) {
    			Info_progressBar.setProgress(boucle_info*10);
    			boucle_info = boucle_info -1;
    			mHandler.postDelayed( this, 1000 );
    		} else {
    			dismiss();
    		}
    		Log.e("---", "---");
    	}
    };
	
	 
	public InfoDialogActivity(Context context) {
		super(context);
		
		// for requesting to show a No-Titlebar layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setting layout
		setContentView(R.layout.info);


		View InfoButton = findViewById(R.id.InfoExitButton);
		InfoButton.setOnClickListener(this);

		// recording the progress bar
		Info_progressBar = (ProgressBar) findViewById(R.id.Info_ProgressBar01);
		
	    mHandler.removeCallbacks(Attente);
	    mHandler.postDelayed(Attente, 0);
		
	}
	

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.InfoExitButton: 	quit_menu(); break;
			default: break;
		}
	}
	
	private void quit_menu() {
		// The pending tick is removed first so that Attente cannot run again after the dialog is
		// dismissed.
		mHandler.removeCallbacks(Attente);
		dismiss();
    }
	




}
