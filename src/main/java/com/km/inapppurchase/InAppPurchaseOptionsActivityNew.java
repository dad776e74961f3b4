/*
 * Shows a paywall that offers a weekly subscription or a one-time lifetime purchase, fills in
 * prices from Play Billing product details, and hands the user's choice back to the calling
 * activity rather than buying anything itself. onCreate wires the views, starts a three-second
 * countdown before the close button appears, preselects the weekly option and then connects the
 * BillingClient. When setup finishes, PurchaseManager.queryProductDetails loads the details and
 * updatePriceLabels fills in the text on the UI thread. The offermode extra, read once in
 * onCreate, decides everywhere whether the 01 or 02 product ids are priced and returned.
 */
package com.km.inapppurchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.km.multicamera.utils.AppPreferences;
import com.km.multiphoto.camera.R;

import java.util.List;

public class InAppPurchaseOptionsActivityNew extends AppCompatActivity implements PurchasesUpdatedListener {

    private RadioButton lifetimeRadioButton;
    private RadioButton weeklyRadioButton;
    private ImageView closeImageView;
    private TextView counterTextView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so countdown ticks may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the close button is shown; each countdown tick takes one off.
     */
    private int counter = 3;
    private View freeTrialLayout;
    private View lifetimePurchaseLayout;
    /**
     * When true, every price lookup and every returned id uses the 02 products instead of the 01
     * products.
     */
    private boolean offerMode = false;
    private TextView timerTextView;
    private TextView restoreTextView;
    private LinearLayout timerLayout;
    private LinearLayout restoreLayout;
    /**
     * Cancelled in onDestroy if set, so a running timer cannot fire after the activity is gone.
     */
    private CountDownTimer countDownTimer;
    private TextView oneTimeTextView, freeTrialTextView, subscriptionInfoTextView;

    private BillingClient billingClient;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions. It
        // runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The activity itself is registered as the purchases listener. Prices can only be shown after
     * this connection's setup callback fires.
     */
    public void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The details query runs whatever result code setup reports, so a failed setup
                // still leads to a query attempt.
                loadProductDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void loadProductDetails() {
        PurchaseManager.queryProductDetails(
                billingClient,
                this,
                new BillingCallback() {
                    @Override
                    public void onComplete() {
                        // The completion callback is not assumed to be on the main thread, so
                        // label updates are posted with runOnUiThread.
                        runOnUiThread(() -> updatePriceLabels());
                    }
                }
        );
    }


    /**
     * The weekly option is checked first. If neither radio button is checked, nothing happens and
     * the screen stays open.
     */
    public void onClickSelectUpgrade(View view) {
        if (weeklyRadioButton.isChecked()) {
            finishWithWeeklySubscription();
        } else if (lifetimeRadioButton.isChecked()) {
            finishWithLifetimePurchase();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase_options_new);
        lifetimeRadioButton = findViewById(R.id.radio_button_lifetime_purchase); //lifetime

        weeklyRadioButton = findViewById(R.id.radio_button_free_trial);//weekly
        closeImageView = findViewById(R.id.image_view_close);
        counterTextView = findViewById(R.id.text_view_counter);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        freeTrialLayout = findViewById(R.id.rl_free_trial);
        lifetimePurchaseLayout = findViewById(R.id.rl_lifetime_purchase);
        timerTextView = findViewById(R.id.txtTimer);
        timerLayout = findViewById(R.id.layoutTimer);
        restoreLayout = findViewById(R.id.layoutRestore);
        restoreLayout.setVisibility(View.VISIBLE);
        oneTimeTextView = findViewById(R.id.txt_one_time);
        freeTrialTextView = findViewById(R.id.txt_free_trail);
        subscriptionInfoTextView = findViewById(R.id.tv_subscription_info);
        // Read before any price lookup. The billing connection and updatePriceLabels start later
        // in onCreate and depend on this value.
        offerMode = getIntent().getBooleanExtra("offermode", false);
        restoreTextView = findViewById(R.id.txtRestore);
        String str = getString(R.string.txt_click_here_to_restore_purchases);
        // From API 24 the flag overload is used, and older devices fall back to the
        // single-argument fromHtml. Both render the same HTML string into a Spanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Spanned result = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
            restoreTextView.setText(result);
        } else {
            Spanned result = Html.fromHtml(str);
            restoreTextView.setText(result);

        }

        restoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Restore is returned as a purcaseType value like the product ids, so the caller
                // handles it in the same result path.
                intent.putExtra("purcaseType", "multiphotocamera.restore");
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        // The timer row is hidden on every launch, including offer mode.
        timerLayout.setVisibility(View.GONE);
        freeTrialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap anywhere on the row selects it. setChecked alone does not change the
                // highlight or the info text, so the handler is called directly.
                weeklyRadioButton.setChecked(true);
                onRadioButtonClicked(weeklyRadioButton);

            }
        });
        lifetimePurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lifetimeRadioButton.setChecked(true);
                onRadioButtonClicked(lifetimeRadioButton);
            }
        });


        // The close button becomes available only after the countdown reaches zero.
        startCountdown();

        TextView privacyTextView = findViewById(R.id.txt_privacy);
        TextView termsTextView = findViewById(R.id.txt_terms);
        TextView cancelSubscription = findViewById(R.id.txt_cancel_subscription);

        // The links open through ACTION_VIEW, so an external app such as a browser handles them.
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.appsite.example/privacycloudbasic.html"));
                startActivity(i);
            }
        });
        cancelSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                startActivity(i);
            }
        });
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.appsite.example/iosterms.html"));
                startActivity(i);
            }
        });

        // The default selection is weekly. This does not call onRadioButtonClicked, so row
        // backgrounds stay as laid out until the user taps, and the weekly info text arrives later
        // from updatePriceLabels.
        weeklyRadioButton.setChecked(true);

        // Started last so every view the price callback touches is already bound.
        startBillingConnection();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle clicks on the 'up' caret
        if (item.getItemId() == android.R.id.home) {
            // The up caret acts like back, and the super result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishWithWeeklySubscription() {
        Intent intent = new Intent();
        // The id placed here is what the caller receives under purcaseType. For example, with
        // offerMode false the caller gets the weekly01 id.
        if (offerMode) {
            intent.putExtra("purcaseType", "multiphotocamera.subscription.weekly02");
        } else {
            intent.putExtra("purcaseType", "multiphotocamera.subscription.weekly01");
        }


        setResult(Activity.RESULT_OK, intent);
        finish();
    }

     private void finishWithLifetimePurchase() {


        Intent intent = new Intent();
        if (offerMode) {
            intent.putExtra("purcaseType", "multiphotocamera.onetime02");
        } else {
            intent.putExtra("purcaseType", "multiphotocamera.onetime01");
        }


        setResult(Activity.RESULT_OK, intent);
        finish();


    }

    /**
     * The view is cast to RadioButton, so only the two radio buttons should be passed in. Nothing
     * changes unless the button is now checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_button_lifetime_purchase:
                if (checked) {
                    if (offerMode) {
                        // The info line shows the lifetime price of the active product set, read
                        // through PurchaseManager.getPrice at the moment of the tap.
                        subscriptionInfoTextView.setText(String.format(getString(R.string.lifetime_subscription_info),
                                PurchaseManager.getPrice(this, "multiphotocamera.onetime02")));

                    } else {
                        subscriptionInfoTextView.setText(String.format(getString(R.string.lifetime_subscription_info),
                                PurchaseManager.getPrice(this, "multiphotocamera.onetime01")));
                    }

                    // Both buttons are set explicitly so that only one stays checked, whichever
                    // path led here.
                    lifetimeRadioButton.setChecked(true);
                    weeklyRadioButton.setChecked(false);
                    // The chosen row gets a light grey background and the other row is reset to
                    // white.
                    lifetimePurchaseLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
                    freeTrialLayout.setBackgroundColor(getResources().getColor(R.color.white));

                }
                break;
            case R.id.radio_button_free_trial:
                if (checked) {
                    if (offerMode) {
                        subscriptionInfoTextView.setText(String.format(getString(R.string.week_subscription_info),
                                PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly02")));
                    } else {
                        subscriptionInfoTextView.setText(String.format(getString(R.string.week_subscription_info),
                                PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly01")));

                    }

                    // This mirrors the lifetime branch: it clears the lifetime button, checks
                    // weekly and swaps the row highlights.
                    lifetimeRadioButton.setChecked(false);
                    weeklyRadioButton.setChecked(true);
                    freeTrialLayout.setBackgroundColor(Color.parseColor("#ebebeb"));
                    lifetimePurchaseLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
        }
    }

    /**
     * Each run reposts itself one second later until the counter reaches zero. Starting from 3,
     * the counter shows 2, then 1, and at 0 it hides itself and reveals the close button, about
     * three seconds after onCreate.
     */
    private void startCountdown() {

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                counter--;

                counterTextView.setText("" + counter);

                // Using <= instead of == still ends the chain if the counter starts at zero or
                // below.
                if (counter <= 0) {
                    counterTextView.setVisibility(View.GONE);
                    closeImageView.setVisibility(View.VISIBLE);
                } else {
                    startCountdown();
                }


            }
        }, 1000);

    }

    /**
     * Runs only from the product-details callback, on the UI thread. It sets the weekly and
     * lifetime labels and resets the info line to the weekly text, which matches the weekly option
     * preselected in onCreate.
     */
    private void updatePriceLabels() {
        if (offerMode) {
            freeTrialTextView.setText(String.format(getString(R.string.txt_iap_weeklyrate), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly02")));
            oneTimeTextView.setText(String.format(getString(R.string.txt_iap_onetime), PurchaseManager.getPrice(this, "multiphotocamera.onetime02")));
            subscriptionInfoTextView.setText(String.format(getString(R.string.week_subscription_info), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly02")));


            // Called only in offer mode, after the offer prices are shown.
            AppPreferences.getRemainingOfferCooldown(this);
        } else {
            freeTrialTextView.setText(String.format(getString(R.string.txt_iap_weeklyrate), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly01")));
            oneTimeTextView.setText(String.format(getString(R.string.txt_iap_onetime), PurchaseManager.getPrice(this, "multiphotocamera.onetime01")));
            subscriptionInfoTextView.setText(String.format(getString(R.string.week_subscription_info), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly01")));
        }
    }

    /**
     * Required because this activity is the BillingClient's purchases listener; updates it reports
     * are not acted on here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
