// Stand-in for a class of an obfuscated card-list library that no registry serves: only what the app calls.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class e_2 {

	protected final Context context;

	public e_2(Context context) {
		this.context = context;
	}

	public abstract View getView(ViewGroup parent);
}
