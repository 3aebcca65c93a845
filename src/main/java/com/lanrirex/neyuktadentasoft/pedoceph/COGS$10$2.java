/*
 * Handles the other dialog choice: it lets the user pick their own image and then enables the fab
 * button.
 */
package com.lanrirex.neyuktadentasoft.pedoceph;

import android.content.DialogInterface;

class COGS$10$2 implements DialogInterface.OnClickListener {
	final COGS$10 outer;
	
	COGS$10$2(final COGS$10 outer) {
		this.outer = outer;
		
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		outer.cogs.selectImage();
		outer.cogs.fab.setEnabled(true);

	}
	
}
