/*
 * Counts down like CountDownTimer and passes each tick and the finish to every registered
 * OnTickListener, in registration order. The listener list is created on the first
 * registerInterface call and emptied after onFinish, so the listeners registered for one run are
 * not carried into the next. Register at least one listener before start, since ticks read the
 * list directly.
 */
package com.bravizo.helper;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimeCounter extends CountDownTimer {
	
	TextView textCounter;
	Button btnFooterPlay;
	List<OnTickListener> listeners;
	public TimeCounter(long millisInFuture, long countDownInterval,
			TextView text, Button btnFooterPlay) {
		super(millisInFuture, countDownInterval);
		this.textCounter = text;
		this.btnFooterPlay = btnFooterPlay;
	}
	
	public interface OnTickListener{
		void onTickFinish();
		void onTickUpdate(long millisUntilFinished);
	}
	
	public TimeCounter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		for(final OnTickListener listener : listeners){
			listener.onTickUpdate(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		for(final OnTickListener listener : listeners){
			listener.onTickFinish();
		}
		// Emptied after finishing, so a restarted timer needs its listeners registered again.
		listeners.clear();
	}
	
	public void registerInterface(OnTickListener onTickListener){
		if(listeners==null)
			listeners = new ArrayList<OnTickListener>();
		// Duplicates are not checked; a listener added twice gets two calls per tick.
		listeners.add(onTickListener);
	}
	
	public void unRegisterAllInterface(){
		listeners.clear();
	}

}
