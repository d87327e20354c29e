/*
 * Shows a dialog asking the user to turn on precise location. "No" closes it with RESULT_OK. "Yes"
 * opens location accuracy settings, using the Google Play services activity on Android P and later
 * and the system location source settings on older versions.
 */
package com.lanmenix.link.location.gofence

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.ActivityGoogleLocationAccuracyDialogBinding

class GoogleLocationAccuracyDialogActivity: AppCompatActivity() {
    lateinit var binding: ActivityGoogleLocationAccuracyDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoogleLocationAccuracyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.title.text = getString(R.string.link_family_get_address_tips)
        binding.message.text = getString(R.string.prompt_for_precision_positioning)
        binding.no.setOnClickListener {
            setResult(RESULT_OK)
            finish()

        }
        binding.yes.setOnClickListener {
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {
                val intent = Intent()
                // Targets the settings screen by explicit package and class name, because the
                // platform has no public action for it.
                intent.setClassName("com.google.android.gms",
                    "com.google.android.gms.location.settings.LocationAccuracyActivity")
                startActivity(intent)
            }else {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            // Finishes right after launching settings without setting a result, so the caller
            // receives RESULT_CANCELED.
            finish()
        }
    }
}
