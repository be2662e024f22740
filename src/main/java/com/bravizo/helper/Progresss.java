/*
 * Keeps one static progress dialog. start creates a new non-cancelable dialog with a transparent
 * background and a custom layout, shows it and replaces the reference. stop dismisses only the
 * dialog last started, and only if it is showing.
 */
package com.bravizo.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.THENEWSJUNKIE.R;

public class Progresss {
	static ProgressDialog dialog;
	
	public static void start(Context c){
	// A null context does nothing, so the previous dialog reference stays in place.
	if(c!=null){
		dialog  = new ProgressDialog(c);
		try{
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		}catch (Exception e) {e.printStackTrace();}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.progressdialog123);
	}
	}
	
	public static void stop(){
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
