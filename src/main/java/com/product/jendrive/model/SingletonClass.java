/*
 * Keeps session values in one object shared through getInstance: an access token, expiry and
 * validity strings, a number option and a payment type. Nothing here fills the fields; callers set
 * and read them, and every caller that uses getInstance sees the same values.
 */
package com.product.jendrive.model;

import java.io.Serializable;

public class SingletonClass implements Serializable {

    /**
     * Created on the first getInstance call; the public constructor at 1107 can still make
     * separate objects that don't share this state.
     */
    private static volatile SingletonClass instance;

    private String expires;

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    private String Access_token;

    public String getAccess_token() {
        return Access_token;
    }

    public void setAccess_token(String access_token) {
        Access_token = access_token;
    }

    private String ExpiryTime;

    public String getExpiryTime() {
        return ExpiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        ExpiryTime = expiryTime;
    }

    private String TokenValidity;

    public String getTokenValidity() {
        return TokenValidity;
    }

    public void setTokenValidity(String tokenValidity) {
        TokenValidity = tokenValidity;
    }

    /**
     * This is an int, so it reads 0 until it is set.
     */
    private int numberoptionsfrom;

    public int getNumberoptionsfrom() {
        return numberoptionsfrom;
    }

    public void setNumberoptionsfrom(int numberoptionsfrom) {
        this.numberoptionsfrom = numberoptionsfrom;
    }

    private String Paymenttype;

    public String getPaymenttype() {
        return Paymenttype;
    }

    public void setPaymenttype(String paymenttype) {
        Paymenttype = paymenttype;
    }

    public SingletonClass() { }

    public static SingletonClass getInstance() {
        // The first call finds null, creates the object and stores it; every later call returns
        // that stored object.
        if(instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }




}
