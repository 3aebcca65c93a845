/*
 * Handles the OK button of the calibration dialog; it keeps its enclosing listener, and the click
 * itself only lets the dialog close.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.DialogInterface;

class COGS$10$1$1 implements DialogInterface.OnClickListener {
	final COGS$10$1 outer;
	
	COGS$10$1$1(final COGS$10$1 outer) {
		this.outer = outer;
		
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		
	}
	
}
