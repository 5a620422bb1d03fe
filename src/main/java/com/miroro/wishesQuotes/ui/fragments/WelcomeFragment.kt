/*
 * One path runs through it: the allow button launches the registered permission request. The
 * result callback ignores the granted flag, opens MainActivity and finishes the host.
 */
package com.miroro.wishesQuotes.ui.fragments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.ui.activity.MainActivity

/**
 * Shown by SplashActivity when the storage permission, which downloads need before Android 10,
 * is missing. It says why and asks for it; whatever the answer, MainActivity starts.
 */
class WelcomeFragment : Fragment() {

    // On newer Android the permission is never granted, so a refusal does not hold the user here.
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { openMain() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        view.findViewById<Button>(R.id.allow_button).setOnClickListener {
            // The launcher was registered in a field initialiser, before the fragment reached
            // CREATED, as the Activity Result API requires.
            requestPermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return view
    }

    private fun openMain() {
        // The host is finished after MainActivity starts, so Back does not return to the splash.
        startActivity(Intent(requireActivity(), MainActivity::class.java))
        requireActivity().finish()
    }
}
