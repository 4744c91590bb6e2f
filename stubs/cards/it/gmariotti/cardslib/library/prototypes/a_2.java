// Stand-in for a class of an obfuscated card-list library that no registry serves: only what the app calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

public abstract class a_2 {

	protected final Context v;

	public a_2(Context context) {
		v = context;
	}

	protected abstract e_2 a();

	protected abstract void b();

	protected abstract List<g> c();

	public abstract int d();

	public abstract View a(g row, View convertView);

	/** The library's setup step; here it does nothing. */
	protected void o() {
	}

	/** Shows the header, then a view per row; a tap reaches its row. */
	public void show(ViewGroup parent) {
		b();
		parent.removeAllViews();
		parent.addView(a().getView(parent));
		for (g row : c()) {
			View view = a(row, LayoutInflater.from(v).inflate(d(), parent, false));
			view.setOnClickListener(row::onClick);
			parent.addView(view);
		}
	}
}
