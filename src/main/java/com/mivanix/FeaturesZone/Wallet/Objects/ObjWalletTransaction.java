/*
 * Plain holder of one wallet transaction's text fields, each defaulting to empty.
 */
package com.mivanix.FeaturesZone.Wallet.Objects;

public class ObjWalletTransaction {
    public String type = "";
    public String date = "";
    public String amount = "";
    public String balance = "";
    public String details = "";
}
