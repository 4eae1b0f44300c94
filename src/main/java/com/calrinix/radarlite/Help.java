/*
 * Displays the help layout and nothing else; all of the text comes from that layout.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text on what each menu tile does.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
