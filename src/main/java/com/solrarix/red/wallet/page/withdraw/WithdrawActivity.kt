/*
 * Hosts the withdraw screen by inflating its layout. The toolbar's navigation icon acts as the
 * back button.
 */
package com.solrarix.red.wallet.page.withdraw

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity

class WithdrawActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.qgame.qhongbao.R.layout.activity_withdraw)
        val topAppBar: MaterialToolbar = findViewById(R.id.materialToolbar)
        topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
}
