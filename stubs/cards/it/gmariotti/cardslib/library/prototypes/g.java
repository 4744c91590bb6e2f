// Stand-in for a class of an obfuscated card-list library that no registry serves: only what the app calls.
package it.gmariotti.cardslib.library.prototypes;

import android.view.View;

public abstract class g {

	protected final a_2 parentCard;

	public g(a_2 parentCard) {
		this.parentCard = parentCard;
	}

	public abstract void onClick(View view);
}
