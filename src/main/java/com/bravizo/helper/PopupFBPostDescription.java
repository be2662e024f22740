/*
 * Shows a full-screen popup that asks for a share description and passes the trimmed text to a
 * callback. showShareDescriptionPopup inflates the layout and stores the new window in a static
 * field. It wires Cancel to dismiss the window and Share to check the text, then shows the window
 * centred. Share with blank text keeps the popup open and shows a toast; otherwise the popup
 * closes before the listener is called.
 */
package com.bravizo.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.THENEWSJUNKIE.R;

public class PopupFBPostDescription {
	/**
	 * Both click handlers read this field at click time, so they dismiss whichever popup was shown
	 * most recently.
	 */
	public static PopupWindow popupWindow;
	public static void showShareDescriptionPopup(final Context context, final OnShareAddDescrpListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.popup_fbpost_description,
                null);
        // Passing true makes the window focusable, which the EditText needs in order to take
        // keyboard input.
        popupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        
        CheckBox chkPopupFB= (CheckBox) layout.findViewById(R.id.chkPopupFB);
        CheckBox chkPopupTwitter= (CheckBox) layout.findViewById(R.id.chkPopupTwitter);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        final EditText edt_description = (EditText) layout.findViewById(R.id.edt_description);
        Button btnShare = (Button) layout.findViewById(R.id.btnShare);

        btnCancel.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		popupWindow.dismiss();
        	}
        });
        btnShare.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		// Trimming makes whitespace-only input count as empty: "   " becomes "" and leads
        		// to the toast.
        		String shareComment = edt_description.getText().toString().trim();
        		if(!shareComment.isEmpty()){
        			popupWindow.dismiss();
        			listener.onShareDescAdded(shareComment);
        		}else{
        			Toast.makeText(context, "Please enter description", Toast.LENGTH_SHORT).show();
        		}
        		
        	}
        });
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
	
	 /**
	  * Receives the description only when it is non-empty after trimming.
	  */
	 public interface OnShareAddDescrpListener  {
	        public void onShareDescAdded(String shareComment);
	    }
}
