/*
 * Shows a full-screen popup that asks for a description and offers two social-sharing checkboxes.
 * OK with non-blank text dismisses the popup and hands the trimmed text and the checkbox states to
 * the two listeners. Blank text only shows a toast and leaves the popup open.
 */
package com.bravizo.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.THENEWSJUNKIE.R;

public class PopupDescription {
	/**
	 * Most recent popup; the cancel and OK handlers dismiss whatever it holds when clicked.
	 */
	public static PopupWindow popupWindow;
	public static void showDescriptionPopup(final Context context, 
			final OnAddDescrpListener listener, final OnSocialSelectListener socialSelectListener){
		LayoutInflater layoutInflater= 
				(LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_add_description, null);
		popupWindow = new PopupWindow(
				popupView, 
				ViewGroup.LayoutParams.MATCH_PARENT,  
				ViewGroup.LayoutParams.MATCH_PARENT, 
				true);  		
		final CheckBox chkFB = (CheckBox) popupView.findViewById(R.id.chkPopupFB);
		final CheckBox chkTwitter = (CheckBox) popupView.findViewById(R.id.chkPopupTwitter);
		final TextView imgCancel = (TextView)popupView.findViewById(R.id.imgCancel);
		final EditText edt_description =(EditText)popupView.findViewById(R.id.edt_description);
		TextView imgOK =(TextView)popupView.findViewById(R.id.imgOK);
		
		imgCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				popupWindow.dismiss();
			}
		});
		
		imgOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so "   " gets the toast.
				String description=edt_description.getText().toString().trim();
				if (!description.isEmpty()) {
					popupWindow.dismiss();
					// The description listener runs after the popup is dismissed and before the
					// social listener.
					listener.onDescAdded(description);
					// An exception from the social listener is only printed, so it never leaves
					// the click handler; the description callback has already run by then.
					try {
						socialSelectListener.onSocialSelected(chkFB.isChecked(), 
								chkTwitter.isChecked());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "Please enter description",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Receives the trimmed, non-empty description from the OK button.
	 */
	public interface OnAddDescrpListener{		
		void onDescAdded(String desc);
	}
}
