/*
 * Handles a dialog choice that loads the bundled sample cephalogram into COGS.imview2 and shows
 * calibration instructions, both on screen and in a follow-up alert dialog, then enables the fab
 * button.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class COGS$10$1 implements DialogInterface.OnClickListener {
	final COGS$10 outer;
	
	COGS$10$1(final COGS$10 outer) {
		this.outer = outer;
		
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		COGS.imview2.setImageResource(R.drawable.cephsample);
		// The text sets the calibration order: first point at 0 mm, then a second point 10 mm
		// away, with calibrate clicked after each.
		outer.cogs.displaytv.setText("Mark 1st point for calibration on the scale of Cephalogram at 0 mm and click calibrate");

		// The outer COGS activity is the dialog's context; its OK button uses COGS$10$1$1.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(outer.cogs);
		// set dialog message

		alertDialogBuilder.setMessage("Calibration: Mark 1st calibration point at 0 on ceph scale and click \ncalibrate button to save followed by 2nd point at 10mm \nfrom 1st point and again click calibrate to finish calibration").setPositiveButton("OK", new COGS$10$1$1(this));
		// create alert dialog and show it
		alertDialogBuilder.create().show();
		// The fab button is enabled only after the image and instructions are in place.
		outer.cogs.fab.setEnabled(true);

	}
	
}
