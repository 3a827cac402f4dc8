/*
 * Shows one interstitial ad and then closes. onCreate hides and disables the button, then starts
 * an ad load capped at content rating G. When the load succeeds, the callback stores the ad and
 * shows it at once. When it fails, the screen finishes. Both paths end in onBackPressed, which
 * only calls finish, so the screen does not stay open once the load settles.
 */
package com.jalvoza.alphabetengdrawing.data;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvoza.alphabetengdrawing.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdModActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private Button mNextLevelButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_mob);
        mNextLevelButton = findViewById(R.id.level_button);
        mNextLevelButton.setVisibility(View.GONE);
        // The second call decides the final state: the button is invisible but keeps its layout
        // space, and it stays disabled until an ad loads.
        mNextLevelButton.setVisibility(View.INVISIBLE);
        mNextLevelButton.setEnabled(false);
        mNextLevelButton.setOnClickListener(view -> showInterstitial());
        loadInterstitial();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all the saved view and fragment state, so a recreated screen
        // starts empty and runs a new load.
        outState.clear();
    }


    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.i("ContentValues", "Ad did not load");
        }
        // Runs on both branches, so the screen finishes right after asking the ad to show, or
        // right after logging that there is none.
        onBackPressed();
    }

    private void loadInterstitial() {
        mNextLevelButton.setEnabled(false);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .setRequestAgent("android_studio:ad_template")
                        .build();

        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        AdModActivity.this.mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded-No-3");
                        mNextLevelButton.setEnabled(true);
                        // Shows the ad as soon as it arrives rather than waiting for a tap on the
                        // button.
                        showInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        mInterstitialAd = null;
                        AdModActivity.this.onBackPressed();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
