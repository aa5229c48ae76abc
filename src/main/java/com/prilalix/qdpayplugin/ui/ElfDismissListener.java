/*
 * Closes elfDialog when its image is tapped in the dialog from showElfDialog. The field stays set
 * and no callback runs.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

	class ElfDismissListener implements View.OnClickListener{

		final PayDialogHelper owner;
	
		ElfDismissListener(PayDialogHelper owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(View v) {
			if (owner.elfDialog != null && owner.elfDialog.isShowing()) {
				owner.elfDialog.dismiss();
			}
			
		}
		
	}
