package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.radio.javan.biz.R;

public class BaseFragment extends Fragment {

	/** Shows the fragment in main_content_frame; Back returns to this one. */
	public void open(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).addToBackStack(null).commit();
	}
}
