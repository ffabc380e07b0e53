/*
 * Stand-in for the MuPDF viewer's com.artifex.mupdfdemo.MuPDFActivity, a PDF renderer that no
 * package registry serves: it only shows which file it was asked to open.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("PDF: " + getIntent().getData());
		setContentView(text);
	}
}
