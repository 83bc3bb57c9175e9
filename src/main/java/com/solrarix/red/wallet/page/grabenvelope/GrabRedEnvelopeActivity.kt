/*
 * Shows the task layout in an activity with the base status-bar styling, and makes the toolbar's
 * navigation icon act as the back action.
 */
package com.solrarix.red.wallet.page.grabenvelope

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R

class GrabRedEnvelopeActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_task)
		findViewById<MaterialToolbar>(com.solrarix.red.wallet.R.id.materialToolbar)
			.setNavigationOnClickListener { onBackPressed() }
	}
}
