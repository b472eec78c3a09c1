/*
 * Runs in-app purchases against the billing client. The constructor opens a connection, a
 * successful setup loads product details for productIds, and a successful details response stores
 * them and checks which products are already owned. Purchases from that ownership query or from
 * the purchases-updated callback a both go through handlePurchase. It checks the signature with
 * publicKey, then either acknowledges the purchase or reports it as completed. Results reach the
 * app through the four abstract callbacks and Toast messages posted on the UI thread.
 * launchPurchaseFlow can only find a product after its details have been stored.
 */
package app.halloween;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.mygdx.game.AndroidLauncher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.common.collect.ImmutableList;

public abstract class BillingPurchaseHandler implements x0.g_2 {

    /**
     * Rebuilt by each startBillingConnection call; every query and launch below checks it for null
     * and does nothing if it is.
     */
    private com.android.billingclient.api.a_2 billingClient;

    private List<String> productIds;
    /**
     * Stays null until a details response with b() == 0 arrives, so findSkuDetails and
     * launchPurchaseFlow find nothing before then.
     */
    private List<com.android.billingclient.api.f_2> skuDetailsList;

    private AndroidLauncher activity;
    private String publicKey;

    private boolean debugEnabled;

    /**
     * Single slot shared with acknowledgeListener: acknowledgePurchase fills it and a successful
     * response clears it. A second acknowledgement started before the first response replaces the
     * purchase that the response then reports.
     */
    private Purchase pendingPurchase;

    /**
     * Reports an acknowledgement only when b() == 0 and a purchase is waiting; on any other code
     * pendingPurchase stays set and nothing is reported.
     */
    private x0.b_2 acknowledgeListener
            = new x0.b_2() {

        @Override
        public void a(com.android.billingclient.api.d_2 billingResult) {
            if (billingResult.b() == 0) {
                if (pendingPurchase != null) {

                    BillingPurchaseHandler.this.onPurchaseAcknowledged(pendingPurchase);


                    if (debugEnabled)
                        System.out.println("OBGMarket: onAcknowledgePurchaseResponse completed");


                    if (activity != null) {

                        // Posting through runOnUiThread shows the Toast on the activity's UI
                        // thread whatever thread runs this callback.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(activity, "Item Purchased", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    // Cleared last, so a later response with no new acknowledgement finds null and
                    // reports nothing.
                    pendingPurchase = null;
                }

            }

        }

    };
    private x0.d_2 consumeListener
            = new x0.d_2() {
    };

    /**
     * Stores the arguments and starts the connection before the constructor returns; productIds
     * must be non-null because querySkuDetails and queryAlreadyOwned iterate it.
     */
    public BillingPurchaseHandler(AndroidLauncher activity, String publicKey, List<String> productIds, boolean debugEnabled) {

        this.activity = activity;
        this.publicKey = publicKey;
        this.productIds = productIds;

        this.debugEnabled = debugEnabled;

        startBillingConnection();

    }

    /**
     * The purchase is kept in pendingPurchase before the request is sent so that
     * acknowledgeListener can report it; the request is built from purchase.c().
     */
    private void acknowledgePurchase(Purchase purchase) {

        this.pendingPurchase = purchase;

        x0.a_2 acknowledgePurchaseParams = x0.a_2.b()

                .b(purchase.c())

                .a();

        billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
    }

    /**
     * Returns the first entry of purchase.e(), or an empty string for a null purchase or a null or
     * empty list; queryAlreadyOwned compares only this first entry against productIds.
     */
    public static String getFirstProductId(Purchase purchase) {

        if (purchase == null || purchase.e() == null || purchase.e().size() == 0)
            return "";

        return purchase.e().get(0);
    }

    //find this inside skuDetailsList
    private com.android.billingclient.api.f_2 findSkuDetails(String productID) {
        // Linear scan comparing each entry's b() with productID; returns null when details are not
        // loaded yet or nothing matches, and the first match wins if there are several.
        if (skuDetailsList == null) return null;

        for (com.android.billingclient.api.f_2 skuDetails : skuDetailsList) {

            if (skuDetails.b().equals(productID)) {
                return skuDetails;
            }
        }

        return null;
    }

    //purchases updated callback
    @Override
    public void a(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {

        // Code 0 with a list sends each purchase to handlePurchase; code 7 re-runs
        // queryAlreadyOwned; code 1 and every other code only show a Toast; a null billingResult
        // is ignored after the log line.
        if (debugEnabled)
            System.out.println("OBGMarket: onPurchasesUpdated");

        if (billingResult != null) {

            if (billingResult.b() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }

            } else if (billingResult.b() == 7) {
                // The purchases argument is not used here: ownership is rebuilt from a fresh
                // query, which also calls onProductUnowned for each product it does not find.
                queryAlreadyOwned();

            } else if (billingResult.b() == 1) {

                if (activity != null) {

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(activity, "Purchase Canceled", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            } else {

                if (activity != null) {

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Toast.makeText(activity, "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        }

    }


    /**
     * Dispatches on purchase.b(): 1 is verified and then acknowledged or completed, 2 and 0 are
     * reported through onProductUnowned with the first product id, and any other value is ignored;
     * a null purchase does nothing.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase != null) {

            if (purchase.b() == 1) {
                if (debugEnabled)
                    System.out.println("OBGMarket: handlePurchase: PURCHASED");

                // A purchase that fails the signature check stops here with only a Toast: no
                // acknowledgement is sent and no abstract callback is called.
                if (!isValidSignature(purchase.a(), purchase.d())) {

                    if (activity != null) {

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(activity, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                    return;
                }


                // When f() is false, success is reported later through onPurchaseAcknowledged;
                // otherwise onPurchaseCompleted is called at once, so a subclass reacting to every
                // verified purchase has to handle both.
                if (!purchase.f()) {
                    acknowledgePurchase(purchase);

                } else {
                    onPurchaseCompleted(purchase);
                }

            } else if (purchase.b() == 2) {

                if (debugEnabled)
                    System.out.println("OBGMarket: handlePurchase: PENDING");

                // If e() is empty, the id passed on is an empty string.
                onProductUnowned(getFirstProductId(purchase));


            } else if (purchase.b() == 0) {

                if (debugEnabled)
                    System.out.println("OBGMarket: handlePurchase: UNSPECIFIED_STATE");


                if (activity != null) {

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(activity, "Purchase Status Unknown", Toast.LENGTH_SHORT).show();

                        }
                    });
                }

                onProductUnowned(getFirstProductId(purchase));

            }
        }
    }

    /**
     * Builds a new client, replacing any earlier one, with this handler passed to d, then starts
     * the connection; only a setup result with b() == 0 goes on to querySkuDetails.
     */
    public void startBillingConnection() {

        billingClient = com.android.billingclient.api.a_2.c(activity).d(this).b().a();

        if (billingClient != null) {

            billingClient.f(new x0.c_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult) {

                    if (debugEnabled)
                        System.out.println("OBGMarket: onBillingSetupFinished");

                    if (billingResult.b() == 0) {
                        querySkuDetails();
                    }
                }

                @Override
                public void b() {
                    // A disconnect is only logged; nothing here reconnects, so restoring the
                    // connection is left to callers of startBillingConnection.
                    if (debugEnabled)
                        System.out.println("OBGMarket: onBillingServiceDisconnected");
                }
            });
        }

    }

    /**
     * Does nothing when the client is null, details are not loaded, or productID is not among
     * them; any Throwable from building or launching the flow is caught and ignored.
     */
    public void launchPurchaseFlow(String productID) {
        try {

            if (billingClient != null) {

                com.android.billingclient.api.f_2 skuDetails = findSkuDetails(productID);

                if (skuDetails != null) {

                    com.android.billingclient.api.c_2.b_2 params = com.android.billingclient.api.c_2.b_2.a()

                            .b(skuDetails).a();

                    if (params != null) {

                        // The single product's params are wrapped in a one-element ImmutableList,
                        // and the flow is launched on the activity.
                        com.android.billingclient.api.c_2 billingParams = com.android.billingclient.api.c_2.a()

                                .b(ImmutableList.of(params)).a();

                        billingClient.b(activity, billingParams);

                    }
                }
            }

        } catch (Throwable e) {
        }

    }

    /**
     * Queries owned purchases of type "inapp" and matches them against productIds. Example: for
     * productIds [a, b] and one owned purchase for b, the result is handlePurchase for b and
     * onProductUnowned("a"). A failed or null result only logs.
     */
    void queryAlreadyOwned() {

        if (debugEnabled)
            System.out.println("OBGMarket: queryAlreadyOwned");

        if (billingClient != null) {

            billingClient.e(x0.h_2.a().b("inapp").a(), new x0.f_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {

                    if (billingResult != null && billingResult.b() == 0 && purchases != null) {

                        // Because the outer loop is over productIds, a purchase whose first id is
                        // not listed is never handled, and a product listed twice is handled
                        // twice.
                        for (String productId : productIds) {
                            boolean isFound = false;
                            for (Purchase purchase : purchases) {
                                if (productId.equals(BillingPurchaseHandler.getFirstProductId(purchase))) {
                                    handlePurchase(purchase);
                                    isFound = true;
                                }
                            }

                            if (!isFound) {
                                onProductUnowned(productId);
                            }
                        }

                    } else {

                        if (debugEnabled)
                            System.out.println("OBGMarket: queryAlreadyOwned returned failed");

                    }


                }
            });


        }

    }

    /**
     * Builds one "inapp" query entry per product id and requests their details; the response
     * callback continues the startup chain.
     */
    public void querySkuDetails() {
        if (billingClient != null) {

            ArrayList productList = new ArrayList<>();
            for (String id : productIds) {
                productList.add(
                        com.android.billingclient.api.g_2.b_2.a()
                                .b(id)
                                .c("inapp")
                                .a()
                );
            }

            com.android.billingclient.api.g_2 clientParams = com.android.billingclient.api.g_2.a()

                    .b(ImmutableList.copyOf(productList)).a();

            billingClient.d(clientParams, new x0.e_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 billingResult, List<com.android.billingclient.api.f_2> skuDetailsList) {

                    if (debugEnabled)
                        System.out.println("OBGMarket: onSkuDetailsResponse");

                    // onSkuDetailsLoaded gets any non-null list even when the result code is not
                    // 0; the list is stored and ownership queried only on code 0.
                    if (skuDetailsList != null) {
                        onSkuDetailsLoaded(skuDetailsList);
                    }

                    if (billingResult != null && billingResult.b() == 0) {
                        // Qualified with BillingPurchaseHandler.this because the callback
                        // parameter shadows the field.
                        BillingPurchaseHandler.this.skuDetailsList = skuDetailsList;

                        queryAlreadyOwned();
                    }


                }
            });

        }
    }


    /**
     * Called with each non-null details list returned to querySkuDetails.
     */
    public abstract void onSkuDetailsLoaded(List<com.android.billingclient.api.f_2> skuList);

    /**
     * Called for a verified purchase whose f() is already true; no acknowledgement is sent for it.
     */
    public abstract void onPurchaseCompleted(Purchase purchase);

    /**
     * Called from acknowledgeListener after a successful acknowledgement, before pendingPurchase
     * is cleared.
     */
    public abstract void onPurchaseAcknowledged(Purchase purchase);

    /**
     * Receives a product id with no owned purchase, or the first id of a purchase in state 2 or 0,
     * which may be an empty string.
     */
    public abstract void onProductUnowned(String productID);

    /**
     * An IOException, which SignatureVerifier raises for a key it cannot parse, is counted as an
     * invalid signature.
     */
    private boolean isValidSignature(String signedData, String signature) {


        try {

            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);

        } catch (IOException e) {

            return false;
        }
    }

}
