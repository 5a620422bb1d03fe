/*
 * Fragment placed by SplashActivity. It only inflates fragment_splash without attaching it,
 * leaving the fragment manager to add the view to the container.
 */
package com.miroro.wishesQuotes.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.miroro.wishesQuotes.R

/**
 * Shown by SplashActivity while the ad settings load: the app's name.
 */
class SplashFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }
}
