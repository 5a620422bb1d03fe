/*
 * Builds the main screen from activity_main: the toolbar becomes the action bar, HomeFragment goes
 * into main_frame, and the text-categories button is wired.
 */
package com.miroro.wishesQuotes.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.ui.fragments.HomeFragment

/**
 * The main screen: the image categories of HomeFragment, whose search and favourites menu shows
 * in this toolbar, and a button that opens the text categories.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))
        supportActionBar?.setTitle(R.string.app_name)
        // Only on a fresh start: after recreation the fragment manager restores HomeFragment
        // itself, and replacing it would drop that restored fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_frame, HomeFragment())
                .commit()
        }
        // Each tap starts a new TextCategory, and this activity stays beneath it.
        findViewById<Button>(R.id.text_wishes_button).setOnClickListener {
            startActivity(Intent(this, TextCategory::class.java))
        }
    }
}
