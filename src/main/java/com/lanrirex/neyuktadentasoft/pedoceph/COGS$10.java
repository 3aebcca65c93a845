package com.lanrirex.neyuktadentasoft.pedoceph;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * COGS's cephalogram button: asks for the sample cephalogram (COGS$10$1) or an own image from the
 * gallery (COGS$10$2).
 */
class COGS$10 implements View.OnClickListener {
	final COGS cogs;

	COGS$10(final COGS cogs) {
		this.cogs = cogs;

	}

	@Override
	public void onClick(final View v) {
		new AlertDialog.Builder(cogs).setMessage("Trace the sample cephalogram or an own image?")
				.setPositiveButton("Sample", new COGS$10$1(this))
				.setNegativeButton("Own image", new COGS$10$2(this)).show();

	}

}
