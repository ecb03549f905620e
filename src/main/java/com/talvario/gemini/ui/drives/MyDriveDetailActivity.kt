/*
 * Shows drive details by inflating the drive detail binding as its content during creation. All
 * other behaviour comes from MyDriveDetailActivityBase.
 */
package com.talvario.gemini.ui.drives

import android.os.Bundle
import app.ui.binding.ActivityDriveDetailBinding

class MyDriveDetailActivity : MyDriveDetailActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDriveDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLogTag(): String = "MyDriveDetailActivity"
}
