/*
 * Shows the registration protocol. onCreate sets the title and fills the content with text read
 * through FileReadUtil, and the back area closes the screen.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.tool.FileReadUtil;

public class ProtocolActivity extends BaseActivity {

	@InjectView(R.id.header_text_title) TextView mTitleText;
	@InjectView(R.id.protocol_text_content) TextView mContentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		ButterKnife.inject(this);
		
		mTitleText.setText(R.string.register_protocol);
		// The text is read once, on creation, and is not reloaded later.
		mContentText.setText(FileReadUtil.getRegisterProtocolText(this));
	}
	
	@OnClick(R.id.header_layout_back)
	public void onClick() {
		finish();
	}
}
